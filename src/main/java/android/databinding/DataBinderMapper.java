/*
 * Maps between layout resource ids, the string tags placed on layout root views, binding objects
 * and bindable property names. getLayoutId turns a root view's tag into a layout id, and
 * getDataBinder takes that id with the view and builds the matching binding. convertBrIdToString
 * turns a numeric property id back into its name through a fixed array. The layout
 * instance_rules_header has two variants that share one layout id, so getDataBinder reads the
 * view's tag again to choose between them.
 */
package android.databinding;

import android.view.View;

import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.FragmentMiniplayerBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceRuleBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceRulesHeaderBindingImpl;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceRulesHeaderBindingSw600dpImpl;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceSongBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceSongDragBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.InstanceSongQueueBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.ViewNowPlayingControlPanelBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.ViewNowPlayingControlsBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.ViewNowPlayingDetailsBinding;
import com.dorlador.wallpaper.pattern.lockscreen.applock.databinding.ViewNowPlayingScrubberBinding;

class DataBinderMapper  {
  final static int TARGET_MIN_SDK = 15;
  public DataBinderMapper() {
  }
  /**
   * Returns a binding for a single root view whose layout id is one of the ten listed layouts. The
   * id that getLayoutId returns for the view's tag is the kind of value expected here.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.fragment_miniplayer: {
        return FragmentMiniplayerBinding.bind(view, bindingComponent);
      }
      case  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_rule: {
        return InstanceRuleBinding.bind(view, bindingComponent);
      }
      case  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_rules_header: {
        // Only this layout reads the tag, because its id alone can't tell the default variant from
        // the sw600dp one.
        final Object tag = view.getTag();
        // A root view with no tag can't be matched to a variant, so it fails with an exception
        // instead of returning null.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Cases fall through so every known layout variant is checked before failing
        switch(tag.hashCode()) {
          // Because the empty default comes first, a tag whose hash matches neither case still
          // runs both equals checks below, which fail and reach the throw.
          default: {
          }
          // A matching hash only narrows the choice; equals confirms the exact tag, so a different
          // string with the same hash falls on to the next check.
          case -269488036: {
            if(tag.equals("layout-sw600dp/instance_rules_header_0")) {
              return new InstanceRulesHeaderBindingSw600dpImpl(bindingComponent, view);
            }
          }
          case 2047664715: {
            if(tag.equals("layout/instance_rules_header_0")) {
              return new InstanceRulesHeaderBindingImpl(bindingComponent, view);
            }
          }
        }
        // Reached for any tag that is neither variant, including a different string whose hash
        // happens to match.
        throw new IllegalArgumentException("The tag for instance_rules_header is invalid. Received: " + tag);
      }
      case  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_song: {
        return InstanceSongBinding.bind(view, bindingComponent);
      }
      case  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_song_drag: {
        return InstanceSongDragBinding.bind(view, bindingComponent);
      }
      case  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_song_queue: {
        return InstanceSongQueueBinding.bind(view, bindingComponent);
      }
      case  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.view_now_playing_control_panel: {
        return ViewNowPlayingControlPanelBinding.bind(view, bindingComponent);
      }
      case  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.view_now_playing_controls: {
        return ViewNowPlayingControlsBinding.bind(view, bindingComponent);
      }
      case  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.view_now_playing_details: {
        return ViewNowPlayingDetailsBinding.bind(view, bindingComponent);
      }
      case  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.view_now_playing_scrubber: {
        return ViewNowPlayingScrubberBinding.bind(view, bindingComponent);
      }
    }
    // Layout ids outside the ten cases give null rather than an exception.
    return null;
  }
  /**
   * The overload for layouts with several root views returns null for every id, so none of the
   * known layouts can be bound this way.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  /**
   * Resolves a root view tag to its layout id by switching on the tag's hash and then confirming
   * with equals; 0 means the tag is unknown. For example, "layout-sw600dp/instance_rules_header_0"
   * and "layout/instance_rules_header_0" both return R.layout.instance_rules_header.
   */
  int getLayoutId(String tag) {
    // A null tag returns 0 here, whereas getDataBinder throws for a tagless instance_rules_header
    // view.
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case -1947452397: {
        if(tag.equals("layout/fragment_miniplayer_0")) {
          return  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.fragment_miniplayer;
        }
        // Each case breaks instead of returning when equals fails, so a colliding string ends at
        // the final return 0.
        break;
      }
      case -1527710286: {
        if(tag.equals("layout/instance_rule_0")) {
          return  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_rule;
        }
        break;
      }
      case -1504560757: {
        if(tag.equals("layout/instance_song_0")) {
          return  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_song;
        }
        break;
      }
      // Both instance_rules_header tags, this one and the one further down, map to the same id;
      // getDataBinder later tells them apart by the tag.
      case -269488036: {
        if(tag.equals("layout-sw600dp/instance_rules_header_0")) {
          return  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_rules_header;
        }
        break;
      }
      case -13734140: {
        if(tag.equals("layout/view_now_playing_control_panel_0")) {
          return  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.view_now_playing_control_panel;
        }
        break;
      }
      case 23074582: {
        if(tag.equals("layout/view_now_playing_controls_0")) {
          return  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.view_now_playing_controls;
        }
        break;
      }
      case 186971616: {
        if(tag.equals("layout/view_now_playing_scrubber_0")) {
          return  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.view_now_playing_scrubber;
        }
        break;
      }
      case 227222378: {
        if(tag.equals("layout/instance_song_drag_0")) {
          return  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_song_drag;
        }
        break;
      }
      case 778066276: {
        if(tag.equals("layout/view_now_playing_details_0")) {
          return  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.view_now_playing_details;
        }
        break;
      }
      case 1491578269: {
        if(tag.equals("layout/instance_song_queue_0")) {
          return  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_song_queue;
        }
        break;
      }
      case 2047664715: {
        if(tag.equals("layout/instance_rules_header_0")) {
          return  com.dorlador.wallpaper.pattern.lockscreen.applock.R.layout.instance_rules_header;
        }
        break;
      }
    }
    return 0;
  }
  /**
   * Returns the property name stored at index id. For example, 0 gives "_all", 26 gives
   * "viewModel", and any id below 0 or at or above 28 gives null instead of an array index
   * exception.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Holds the name table, where the array index is the numeric property id, so reordering entries
   * changes which name each id returns.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all"
      ,"albumName"
      ,"artistName"
      ,"artwork"
      ,"chosenBySelection"
      ,"matchAllRules"
      ,"playlistName"
      ,"playlistNameError"
      ,"positionVisibility"
      ,"seekBarHeadAnimation"
      ,"seekBarHeadMarginLeft"
      ,"seekBarHeadVisibility"
      ,"seekbarEnabled"
      ,"selectedFilter"
      ,"selectedType"
      ,"selectedValue"
      ,"songArtist"
      ,"songCap"
      ,"songCountCapped"
      ,"songDuration"
      ,"songTitle"
      ,"togglePlayIcon"
      ,"valueAdapter"
      ,"valueSpinnerVisibility"
      ,"valueText"
      ,"valueTextVisibility"
      ,"viewModel"
      ,"volumeVisible"};
  }
}

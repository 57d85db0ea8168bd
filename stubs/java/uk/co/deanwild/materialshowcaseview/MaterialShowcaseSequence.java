// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence: shows its items one after another, once per sequence id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress is kept in SharedPreferences under the sequence id: the index of the next item to
 * show, or -1 once the last one was dismissed. A sequence left half-way resumes at that item.
 */
public class MaterialShowcaseSequence {

    private static final String PREFS_NAME = "material_showcaseview_stand_in";
    private static final int FINISHED = -1;

    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<MaterialShowcaseView>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start() {
        showItem(prefs().getInt(key(), 0));
    }

    private void showItem(final int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.getWindow() == null) {
                    return;
                }
                MaterialShowcaseView item = items.get(index);
                item.setOnDismissed(new Runnable() {
                    @Override
                    public void run() {
                        int next = index + 1 < items.size() ? index + 1 : FINISHED;
                        prefs().edit().putInt(key(), next).apply();
                        showItem(next);
                    }
                });
                item.show(activity);
            }
        }, config.getDelay());
    }

    private String key() {
        return "status_" + sequenceId;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

/*
 * Drives a small music panel inside a given view group. The two-argument constructor injects a
 * MusicStore, subscribes to its song list, wires the panel buttons in init and registers
 * PlayReceiver for player broadcasts. Buttons call PlayerController statically, starting the
 * player service first when it is not running. PlayReceiver refreshes title, artist, duration and
 * the play icon, and starts a one-second Timer whose task posts position updates back through
 * mHandle. mSongs is shared by the store subscription, the playlist grid adapter and the play
 * actions, and setPlaylistLayout must run before the list button is tapped, because that handler
 * reads playlistLayout.
 */
package com.telvero.internal.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drareza.music.data.DataBaseManager;
import com.drareza.music.data.SongMetadata;
import com.drareza.music.data.store.MusicStore;
import com.drareza.music.fragments.BaseFragment;
import com.drareza.music.instances.Song;
import com.drareza.music.player.PlayerController;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.MyApplication;
import com.telvero.internal.widget.KImageButton;
import com.telvero.utils.LoggerFactory;
import com.telvero.utils.RandomUtil;
import com.telvero.utils.Utils;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class MusicController extends BaseFragment {
    /**
     * Used as the log tag in PlayReceiver.
     */
    final String TAG = MusicController.class.getSimpleName();
    Context mContext;
    ViewGroup group;
    LinearLayout layoutMusicInfo;

    @Inject
    MusicStore mMusicStore;

    SeekBar song_seekbar;
    TextView tvSongDuration, tvCurrentDuration;
    TextView music_default_title, music_singer_text;
    KImageButton music_play_pause;
    KImageButton music_next;
    KImageButton music_previous;
    KImageButton music_list;
    KImageButton music_collasape;
    /**
     * Created and registered on mContext by the two-argument constructor.
     */
    public PlayReceiver playReceiver;
    LinearLayout playlistLayout;
    GridView gridPlayList;
    SongGridAdapter songGridAdapter;
    /**
     * Non-null only while a position timer runs. startTrackingPosition overwrites this field
     * without cancelling an earlier timer, so every start path either calls stopTrackingPosition
     * first or checks for null.
     */
    private Timer timer;

    /**
     * Both the first delay and the period of the tracking timer, in milliseconds: the first tick
     * comes after 1 s and then one tick follows every 1 s.
     */
    private static final long UPDATE_INTERVAL = 1000;

    public ViewGroup getGroup() {
        return group;
    }

    /**
     * Queue source for every play action and the data behind the grid adapter. The store
     * subscription replaces it whole rather than changing it in place.
     */
    private List<Song> mSongs = new LinkedList<>();

    /**
     * Leaves every field null and runs neither injection nor init, so only the two-argument
     * constructor yields a working panel.
     */
    public MusicController() {
    }

    /**
     * Order matters here: group must be set before init looks up views in it, and inject must run
     * before mMusicStore is used.
     */
    public MusicController(Context context, ViewGroup group) {
        this.mContext = context;
        this.group = group;

        MyApplication.getComponent(mContext).inject(this);

        // Each emission replaces mSongs wholesale and refreshes the playlist grid. Until the first
        // emission it is an empty list, so play or list actions start from an empty queue.
        mMusicStore.getSongs()
                .compose(bindToLifecycle())
                .subscribe(songs -> {
                    this.mSongs = songs;
                    if (songGridAdapter != null) songGridAdapter.notifyDataSetChanged();
                }, throwable ->
                        LoggerFactory.e(throwable, "Failed to get new songs"));

        init();

        playReceiver = new PlayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("PLAY_CHANGE_STATE");
        filter.addAction("bit.music.player.REFRESH");
        // The priority only changes the order in which receivers get ordered broadcasts.
        filter.setPriority(1000000);
        mContext.registerReceiver(playReceiver, filter);

    }

    /**
     * Binds the playlist overlay. It starts hidden, a tap on the overlay itself hides it, and a
     * tap on a grid cell plays the queue from that cell.
     */
    public void setPlaylistLayout(LinearLayout mPlaylistLayout) {
        this.playlistLayout = mPlaylistLayout;
        gridPlayList = (GridView) playlistLayout.findViewById(R.id.gridPlayList);

        playlistLayout.setVisibility(View.GONE);
        playlistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playlistLayout.setVisibility(View.GONE);
            }
        });

        // Until this runs, songGridAdapter is null and the subscription skips its
        // notifyDataSetChanged call.
        songGridAdapter = new SongGridAdapter(mContext);

        gridPlayList.setAdapter(songGridAdapter);
        gridPlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LoggerFactory.d("song queue on select item " + position);
                // Ignores a position at or past the current list size. For example, position 3 is
                // dropped when mSongs holds 3 songs, which can happen if the list was replaced
                // after the grid was drawn.
                if (position < mSongs.size()) {

                    if (!PlayerController.isServiceStarted()) {
                        PlayerController.startService(mContext);
                    }
                    // The whole list becomes the queue and playback starts at the tapped index.
                    PlayerController.setQueue(mSongs, position);
                    PlayerController.begin();
                    PlayerController.play();
                    playlistLayout.setVisibility(View.GONE);


                }

            }
        });
    }

    /**
     * Looks up the panel views in group and attaches click handlers. The button views must exist
     * in group, because their listeners are set without null checks.
     */
    private void init() {

        layoutMusicInfo = (LinearLayout) group.findViewById(R.id.layoutMusicInfo);

        song_seekbar = (SeekBar) group.findViewById(R.id.song_seekbar);
        tvSongDuration = (TextView) group.findViewById(R.id.tvSongDuration);
        tvCurrentDuration = (TextView) group.findViewById(R.id.tvCurrentDuration);
        music_default_title = (TextView) group.findViewById(R.id.music_default_title);
        music_singer_text = (TextView) group.findViewById(R.id.music_singer_text);

        music_play_pause = (KImageButton) group.findViewById(R.id.music_play_pause);
        music_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicPause();
            }
        });
        music_next = (KImageButton) group.findViewById(R.id.music_next);
        music_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                musicNext();
            }
        });
        music_previous = (KImageButton) group.findViewById(R.id.music_previous);
        music_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the previous button catches exceptions; they are logged, not rethrown.
                try {
                    musicPrev();
                } catch (Exception e) {
                    LoggerFactory.logStackTrace(e);

                }

            }
        });


        music_list = (KImageButton) group.findViewById(R.id.music_list);
        music_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list button toggles the overlay. Hiding it also stops position tracking;
                // showing it does not start tracking.
                if (playlistLayout.getVisibility() == View.VISIBLE) {

                    playlistLayout.setVisibility(View.GONE);
                    stopTrackingPosition();
                } else {

                    playlistLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        music_collasape = (KImageButton) group.findViewById(R.id.music_collasape);

        music_collasape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow button toggles the info panel. Expanding it restarts tracking and
                // schedules an automatic collapse after 15 s, which runs the same steps as the
                // collapse branch.
                if (layoutMusicInfo.getVisibility() == View.VISIBLE) {
                    layoutMusicInfo.setVisibility(View.GONE);
                    stopTrackingPosition();
                    music_collasape.setImageDrawable(Utils.getDrawable(mContext, R.drawable.ic_keyboard_arrow_up_white_24dp));
                } else {

                    // Stopping first keeps a running timer from being orphaned when start replaces
                    // the field.
                    stopTrackingPosition();
                    startTrackingPosition();
                    layoutMusicInfo.setVisibility(View.VISIBLE);
                    music_collasape.setImageDrawable(Utils.getDrawable(mContext, R.drawable.ic_keyboard_arrow_down_white_24dp));
                    // Collapse the info panel again after a while
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layoutMusicInfo.setVisibility(View.GONE);
                            stopTrackingPosition();
                            music_collasape.setImageDrawable(Utils.getDrawable(mContext, R.drawable.ic_keyboard_arrow_up_white_24dp));
                        }
                    }, 15 * 1000);
                }
            }
        });

    }


    /**
     * Asks AudioManager whether any music is playing on the device, not just in this player.
     */
    public boolean isMusicActive() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }

    /**
     * Created on the thread that constructs the controller, so it needs a Looper there. Runnables
     * posted to it, including the timer's view updates, run on that thread.
     */
    Handler mHandle = new Handler();

    /**
     * Despite its name, this toggles playback. If the service is not running, it starts the
     * service and schedules a rerun of the whole method after 2 s, but the current call still
     * carries on with the steps below.
     */
    public void musicPause() {
        LoggerFactory.d("musicPause");
        if (!PlayerController.isServiceStarted()) {
            LoggerFactory.d("musicPause", "Start Play service");
            PlayerController.startService(mContext);
            mHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    musicPause();
                }
            }, 2 * 1000);
        }
        // With the service running, nothing playing and an empty queue, all of mSongs is queued
        // from index 0. In every other case playback is toggled.
        if (PlayerController.isServiceStarted() && !PlayerController.isPlaying() && PlayerController.getQueue().size() == 0) {
            LoggerFactory.d("musicPause", "setQueue");
            PlayerController.setQueue(mSongs, 0);
            PlayerController.begin();
            PlayerController.play();
        } else {

            PlayerController.togglePlay();
        }

        // The icon and tracking follow the state read after the toggle: while playing, the pause
        // icon shows and tracking restarts; otherwise the play icon shows and tracking stops.
        if (PlayerController.isServiceStarted() && PlayerController.isPlaying()) {
            music_play_pause.setImageResource(R.drawable.ic_pause_36dp);
            stopTrackingPosition();
            startTrackingPosition();
        } else {
            music_play_pause.setImageResource(R.drawable.ic_play_arrow_36dp);
            stopTrackingPosition();
        }

    }

    /**
     * The skip is issued in the same call, right after starting the service, without waiting for
     * it.
     */
    public void musicNext() {
        if (!PlayerController.isServiceStarted()) {
            PlayerController.startService(mContext);
        }
        PlayerController.skip();
    }

    public void musicPrev() {
        if (!PlayerController.isServiceStarted()) {
            PlayerController.startService(mContext);
        }
        PlayerController.previous();
    }

    /**
     * Simulates one media-button press by sending a down event and then an up event as ordered
     * broadcasts. keyCode is a KeyEvent key code such as KEYCODE_MEDIA_NEXT. The up event is stamped 5
     * ms after the down event.
     */
    public void controller(int keyCode) {

        // Both events use uptimeMillis, the clock KeyEvent times are based on, and share the same
        // down time.
        long eventtime = SystemClock.uptimeMillis();
        Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        KeyEvent downEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, keyCode, 0);
        downIntent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
        mContext.sendOrderedBroadcast(downIntent, null);

        Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        KeyEvent upEvent = new KeyEvent(eventtime, eventtime + 5, KeyEvent.ACTION_UP, keyCode, 0);
        upIntent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
        mContext.sendOrderedBroadcast(upIntent, null);

    }

    /**
     * Start tracking playback position and update the UI.
     */
    private void startTrackingPosition() {
        // The timer thread gets a random numeric suffix from RandomUtil, so separate timers can be
        // told apart in the log line below.
        timer = new Timer("MusicService Timer" + RandomUtil.randomNumber(10000));
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, not on mHandle's thread.
                LoggerFactory.d(Thread.currentThread().getName() + ":" + PlayerController.getCurrentPosition());

                if (PlayerController.isServiceStarted()) {
                    // The views are touched only inside this posted runnable, so they are updated
                    // on mHandle's thread.
                    mHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            // The position is in the same unit as the seekbar max set from the
                            // song duration, and dividing by 1000 gives the seconds formatTime
                            // expects. For example, 75000 becomes 75, shown as "1:15".
                            tvCurrentDuration.setText(formatTime(PlayerController.getCurrentPosition() / 1000));

                            song_seekbar.setProgress(PlayerController.getCurrentPosition());
                        }
                    });
                }

            }
        }, UPDATE_INTERVAL, UPDATE_INTERVAL);
    }


    /**
     * Does nothing when no timer is running, so it can be called repeatedly.
     */
    public void stopTrackingPosition() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Turns whole seconds into m:ss. Minutes are neither padded nor capped, while seconds get two
     * digits: 5 gives "0:05", 75 gives "1:15" and 3725 gives "62:05".
     */
    private String formatTime(int songDuration) {
        int minute = songDuration / 60;
        int second = songDuration % 60;
        String timeStr = "";

        if (minute > 0)
            timeStr = timeStr + minute + ":";
        else
            timeStr = timeStr + "0:";

        if (second >= 10)
            timeStr = timeStr + second;
        else
            timeStr = timeStr + "0" + second;

        return timeStr;
    }

    /**
     * Reads the outer mSongs directly, so after notifyDataSetChanged it always shows the latest
     * list.
     */
    public class SongGridAdapter extends BaseAdapter {
        private Context context;
        DataBaseManager db;

        public List<Song> getList() {
            return mSongs;
        }

        public SongGridAdapter(Context context) {
            this.context = context;
            db = DataBaseManager.instance(mContext);
        }

        private class Holder {
            TextView title;
            CircularImageView cover;
        }

        @Override
        public final int getCount() {
            return mSongs.size();
        }

        /**
         * Items have no object and id 0 here; the grid's click handler uses only the position.
         */
        @Override
        public final Object getItem(int i) {
            return null;
        }

        @Override
        public final long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View cellView = view;
            Holder holder;
            // On first inflation a Holder is stored as the view tag; recycled cells reuse it
            // instead of looking up their views again.
            if (cellView == null) {
                cellView = LayoutInflater.from(context).inflate(R.layout.item_song_small, viewGroup, false);
                holder = new Holder();
                holder.title = (TextView) cellView.findViewById(R.id.grid_item_title);
                holder.cover = (CircularImageView) cellView.findViewById(R.id.grid_item_cover);
                cellView.setTag(holder);
            } else
                holder = (Holder) cellView.getTag();

            Song item = mSongs.get(i);
            holder.title.setText(item.getSongName());

            // Shows the cover from the metadata uri when one exists and is non-empty. Otherwise it
            // sets the default icon, which also clears an image left over in a recycled cell.
            SongMetadata songMetadata = db.getSongMetadata(item.getSongId());

            if (songMetadata != null && songMetadata.get_uri() != null && songMetadata.get_uri().length() > 0) {
                ImageLoader.getInstance().displayImage(songMetadata.get_uri(), holder.cover);

            } else
                holder.cover.setImageResource(R.drawable.btn_musicwidget_m_bg_icon);
            return cellView;
        }
    }

    public class PlayReceiver extends BroadcastReceiver {

        private PlayReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LoggerFactory.d(TAG, "PlayReceiver::" + action);

            // Both actions run the same refresh.
            if ("PLAY_CHANGE_STATE".equals(action) || "bit.music.player.REFRESH".equals(intent.getAction())) {
                // Any exception while reading player state is logged, and the rest of the refresh
                // is skipped.
                try {
                    music_singer_text.setText(PlayerController.getNowPlaying().getArtistName());
                    music_default_title.setText(PlayerController.getNowPlaying().getSongName());
                    song_seekbar.setMax((int) PlayerController.getNowPlaying().getSongDuration());
                    tvCurrentDuration.setText(formatTime(PlayerController.getCurrentPosition() / 1000));
                    tvSongDuration.setText(formatTime((int) PlayerController.getNowPlaying().getSongDuration() / 1000));

                    if(PlayerController.isPlaying()){
                        music_play_pause.setImageResource(R.drawable.ic_pause_36dp);
                    }
                    else {
                        music_play_pause.setImageResource(R.drawable.ic_play_arrow_36dp);
                    }

                    // Starts tracking only when no timer exists, so repeated broadcasts do not
                    // stack timers. Tracking starts even when playback is paused.
                    if (timer == null)
                        startTrackingPosition();
                } catch (Exception e) {
                    LoggerFactory.logStackTrace(e);

                }

            }

        }
    }


}

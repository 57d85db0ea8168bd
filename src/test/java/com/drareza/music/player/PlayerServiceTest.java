/*
 * Runs the player service against the installed test songs and follows one session through the
 * player controller. It starts the service, plays a queue from the second song, lets that song
 * play to its end, skips past the last song and then builds a shuffled queue. A receiver
 * registered on the application records broadcast actions so the test can check the service
 * announced its changes. Play and skip counts are read through a PlayCountStore, and the service
 * is destroyed after the test if it was built.
 */
package com.drareza.music.player;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.drareza.music.TestSongs;
import com.drareza.music.data.store.MusicStore;
import com.drareza.music.data.store.PlayCountStore;
import com.drareza.music.data.store.PreferencesStore;
import com.drareza.music.instances.Song;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player service plays the queue, counts plays and skips, shuffles, and tells the app. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    private ServiceController<PlayerService> service;

    @After
    public void stop() {
        // service stays null when a test fails before the service is built.
        if (service != null) service.destroy();
    }

    @Test
    public void playsTheQueueCountsAndBroadcasts() throws Exception {
        TestSongs.install();
        Application app = RuntimeEnvironment.getApplication();
        // Actions of every matching broadcast, in order of arrival.
        List<String> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter("PLAY_CHANGE_STATE");
        filter.addAction("bit.music.player.REFRESH");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, filter);
        List<Song> songs = new ArrayList<>();
        new MusicStore(app, null).getSongs().take(1).subscribe(songs::addAll);
        assertFalse(PlayerController.isServiceStarted());
        PlayerController.startService(app);
        service = TestSongs.startPlayerService();
        assertTrue(PlayerController.isServiceStarted());

        // Index 1 starts on the second song, Bravo, whose duration is 181000 ms.
        PlayerController.setQueue(songs, 1);
        PlayerController.begin();
        PlayerController.play();
        // idle runs the tasks already due without moving the clock, which is enough for playback
        // to start and the broadcasts to arrive.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PlayerController.isPlaying());
        assertEquals("Bravo", PlayerController.getNowPlaying().getSongName());
        assertEquals(181000, PlayerController.getDuration());
        assertTrue(received.contains("bit.music.player.REFRESH"));
        assertTrue(received.contains("PLAY_CHANGE_STATE"));

        // played through: counted, and the next song plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(182));
        PlayCountStore counts = new PlayCountStore(app);
        assertEquals(1, counts.getPlayCount(songs.get(1)));
        assertEquals("Charlie", PlayerController.getNowPlaying().getSongName());
        // skipped at the end of the queue: counted, and back to the first
        PlayerController.skip();
        assertEquals(1, counts.getSkipCount(songs.get(2)));
        assertEquals("Alpha", PlayerController.getNowPlaying().getSongName());

        // with shuffle on, a new queue starts with the chosen song and holds them all
        new PreferencesStore(app).toggleShuffle();
        // Index 2 is Charlie; with shuffle on, it moves to position 0 and the queue still holds
        // all three songs.
        PlayerController.setQueue(songs, 2);
        assertEquals(0, PlayerController.getQueuePosition());
        assertEquals("Charlie", PlayerController.getQueue().get(0).getSongName());
        assertTrue(PlayerController.getQueue().containsAll(songs));
    }
}

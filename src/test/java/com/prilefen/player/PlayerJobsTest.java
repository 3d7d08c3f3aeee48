/*
 * Tests the player package under Robolectric. It covers ControllerPlayer's detail controls, the
 * no-network error and retry, VideoProgressOverlay's seek display, and SuperPlayerWrapper's shared
 * preview player and its error path. Each test gets a fresh Activity whose content view is one
 * FrameLayout used as the holder. Work the players queue on the main looper runs only when a test
 * calls idle or idleFor, so most assertions come right after one of those calls.
 */
package com.prilefen.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilefen.player.bean.IVideoInfo;
import com.prilefen.player.listener.PlayerListenerStub;
import com.prilefen.player.view.VideoControllerView;
import com.prilefen.player.view.VideoProgressOverlay;
import com.prilefen.player.wrapper.ControllerPlayer;
import com.prilefen.player.wrapper.SuperPlayerWrapper;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    /**
     * setUp recreates these before each test; container is the holder the players are shown in.
     */
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Returns a minimal IVideoInfo that gives back the path and title it was built with.
     */
    private static IVideoInfo video(final String path, final String title) {
        return new IVideoInfo() {
            @Override
            public String getVideoPath() {
                return path;
            }

            @Override
            public String getVideoTitle() {
                return title;
            }
        };
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock; idleFor is used
     * where time must pass.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J165: controls of the detail player: mobile-data warning, continue, pause/play, auto-hide, lock. */
    @Test
    public void j165_playbackControls() {
        ControllerPlayer player = new ControllerPlayer(activity);
        final List<String> callbacks = new ArrayList<>();
        player.playerView.setOnSimplePlayerCallback(new PlayerListenerStub() {
            @Override
            public void onStart() {
                callbacks.add("end");
            }

            @Override
            public void onStop() {
                callbacks.add("begin");
            }
        });
        // idle lets the work queued by show run before the views are read.
        player.show(container, video("https://cdn.example/movie.mp4", "Movie"));
        idle();

        VideoControllerView controls = player.playerView.controlView;
        TXVodPlayer vod = player.playerView.getVodPlayer();
        assertEquals("Movie", ((TextView) controls.findViewById(R.id.video_title)).getText().toString());
        // Robolectric's network is mobile data: the first start stops at the warning
        View error = controls.findViewById(R.id.video_controller_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(vod.isPlaying());
        // The single entry is the one onStop adds, so the warning path called onStop and never
        // onStart.
        assertEquals(Arrays.asList("begin"), callbacks);

        // The retry button on the warning acts as continue: playback starts and the error view
        // hides.
        controls.findViewById(R.id.video_error_retry).performClick();
        assertTrue(vod.isPlaying());
        assertEquals(View.GONE, error.getVisibility());

        ImageView pause = controls.findViewById(R.id.player_pause);
        // The pause button toggles. The first click pauses and shows the play icon, and the second
        // resumes playback.
        pause.performClick();
        assertFalse(vod.isPlaying());
        assertEquals(R.drawable.ic_video_play, shadowOf(pause.getDrawable()).getCreatedFromResId());
        pause.performClick();
        assertTrue(vod.isPlaying());
        View bottom = controls.findViewById(R.id.video_controller_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // After 3 s of looper time with playback running, the bottom bar has hidden itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, bottom.getVisibility());

        // Locking leaves the bottom bar hidden.
        controls.findViewById(R.id.player_lock_screen).performClick();
        assertTrue(player.playerView.isLocked());
        assertEquals(View.GONE, bottom.getVisibility());
    }

    /** J165: without a network the error view offers a retry that starts the video once the network is back. */
    @Test
    public void j165_noNetworkErrorAndRetry() {
        // The default mobile NetworkInfo is kept so it can be put back before the retry.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo mobile = cm.getActiveNetworkInfo();
        ControllerPlayer player = new ControllerPlayer(activity);
        player.show(container, video("movie.mp4", "Offline"));
        // The network is removed after show but before idle runs the queued work, so that work
        // finds no active network.
        shadowOf(cm).setActiveNetworkInfo(null);
        idle();
        VideoControllerView controls = player.playerView.controlView;
        TextView info = controls.findViewById(R.id.video_error_info);
        // The error text is the no-network string, not the mobile-data warning of the first test.
        assertEquals(activity.getString(R.string.player_error_no_network), info.getText().toString());
        assertFalse(player.playerView.getVodPlayer().isPlaying());

        // With the network restored, a retry click hides the error view.
        shadowOf(cm).setActiveNetworkInfo(mobile);
        controls.findViewById(R.id.video_error_retry).performClick();
        assertEquals(View.GONE, controls.findViewById(R.id.video_controller_error).getVisibility());
    }

    /** J165: the seek overlay adds the drag offset to the start position, keeps it inside the video, resets. */
    @Test
    public void j165_seekOverlay() {
        VideoProgressOverlay overlay = new VideoProgressOverlay(activity);
        // The overlay shows times as mm:ss: target 50 reads 00:50 and the 100 s duration reads
        // 01:40, with the forward icon.
        overlay.showSeek(-21, 30, 100);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(50, overlay.getTargetProgress());
        TextView current = overlay.findViewById(R.id.tv_seek_current_progress);
        assertEquals("00:50", current.getText().toString());
        assertEquals("01:40", ((TextView) overlay.findViewById(R.id.tv_seek_duration)).getText().toString());
        ImageView direction = overlay.findViewById(R.id.iv_seek_direction);
        assertEquals(R.drawable.ic_video_speed, shadowOf(direction.getDrawable()).getCreatedFromResId());

        // A large positive offset from 30 clamps the target to 0, the start of the video, and
        // switches to the back icon.
        overlay.showSeek(200, 30, 100);
        assertEquals(0, overlay.getTargetProgress());
        assertEquals(R.drawable.ic_video_back, shadowOf(direction.getDrawable()).getCreatedFromResId());

        // reset hides the overlay and puts the target back to -1.
        overlay.reset();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(-1, overlay.getTargetProgress());
    }

    /** J166: the shared preview player shows a muted stream in a holder, reports play events, pauses, moves, releases. */
    @Test
    public void j166_sharedPreviewPlayer() {
        SuperPlayerWrapper wrapper = new SuperPlayerWrapper(activity);
        final List<Integer> events = new ArrayList<>();
        // Only event codes are kept. The same four-code sequence is expected for both the
        // on-demand and the live start.
        wrapper.setPlayEventListener((event, param) -> events.add(event));
        wrapper.setMute(true);
        // Looping is set on the on-demand player itself, not through the wrapper.
        wrapper.getVodPlayer().setLoop(true);
        wrapper.showVideo(container, "https://cdn.example/clip.mp4");
        idle();
        // showVideo adds the wrapper's single player view to the given holder.
        assertSame(container, wrapper.getPlayerView().getParent());
        assertEquals(Arrays.asList(2007, 2004, 2003, 2009), events);
        assertTrue(wrapper.getVodPlayer().isPlaying());
        assertTrue(wrapper.getVodPlayer().isMute());

        wrapper.pause();
        assertFalse(wrapper.getVodPlayer().isPlaying());
        wrapper.resume();
        assertTrue(wrapper.getVodPlayer().isPlaying());

        // a live stream in another holder: the one player view moves there, the on-demand player stops
        FrameLayout other = new FrameLayout(activity);
        events.clear();
        // Showing in a second holder moves the view there, empties the first holder, stops the
        // on-demand player and records the new path.
        wrapper.showVideo(other, "https://cdn.example/room.flv");
        idle();
        assertSame(other, wrapper.getPlayerView().getParent());
        assertEquals(0, container.getChildCount());
        assertFalse(wrapper.getVodPlayer().isPlaying());
        assertEquals(Arrays.asList(2007, 2004, 2003, 2009), events);
        assertEquals("https://cdn.example/room.flv", wrapper.getVideoPath());

        // release removes the view from its holder and drops the wrapper's context.
        wrapper.release();
        assertEquals(0, other.getChildCount());
        assertFalse(wrapper.hasContext());
    }

    /** J166: a url no stream comes from reports the network error the floating window closes on. */
    @Test
    public void j166_unplayableUrlReportsError() {
        SuperPlayerWrapper wrapper = new SuperPlayerWrapper(activity);
        final List<Integer> events = new ArrayList<>();
        wrapper.setPlayEventListener((event, param) -> events.add(event));
        // A string that is not a url yields one error event and none of the start events.
        wrapper.showVideo(container, "not a stream");
        idle();
        assertEquals(Arrays.asList(-2301), events);
    }
}

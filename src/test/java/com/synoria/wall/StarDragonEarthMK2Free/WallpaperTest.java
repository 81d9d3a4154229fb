/*
 * Robolectric tests for the wallpaper engine: show() runs one engine from creation to visible,
 * with a chosen ringer mode and surface size. The frame step is a delayed task on the main looper,
 * so nextWait() reads the next scheduled task time to get the wait the renderer chose, and
 * passWait() advances the clock by exactly that wait so one step runs. The tests check the trial
 * dialog, the music, the waits from stored settings and tapping.
 */
package com.synoria.wall.StarDragonEarthMK2Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private WallStarDragonEarthMK2Free service;
	private WallpaperService.Engine engine;

	// The picker's part: one engine from creation until it is visible.
	private void show(int ringerMode, int width, int height) {
		// Registers the music with a duration of 600000 ms so the player can be prepared.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.bgm),
				new ShadowMediaPlayer.MediaInfo(600000, 0));
		// The ringer mode is set before the engine becomes visible, since that is when the music
		// is started or not.
		app.getSystemService(AudioManager.class).setRingerMode(ringerMode);
		service = Robolectric.setupService(WallStarDragonEarthMK2Free.class);
		engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, width, height);
		engine.onVisibilityChanged(true);
		// Runs only tasks that are already due, so the delayed frame step stays queued.
		ShadowLooper.idleMainLooper();
	}

	private long nextWait() {
		Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
		// A zero Duration means nothing is queued and gives -1; otherwise the current uptime is
		// subtracted to give the delay left.
		return next.isZero() ? -1 : next.toMillis() - SystemClock.uptimeMillis();
	}

	private void passWait() {
		ShadowLooper.idleMainLooper(nextWait(), TimeUnit.MILLISECONDS);
	}

	@Test
	public void wallpaperShowsTrialOnceAnimatesAndPlaysWhileVisible() {
		show(AudioManager.RINGER_MODE_NORMAL, 1080, 1920);
		Intent dialog = shadowOf(service).getNextStartedActivity();
		assertEquals(DrawDialog.class.getName(), dialog.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, dialog.getFlags());
		assertTrue(service.player.isPlaying());
		// 25000 ms is the default stop2 of 25 seconds on frame 0.
		assertEquals(25000, nextWait());

		engine.onVisibilityChanged(false);
		assertFalse(service.player.isPlaying());
		// -1 shows that hiding removed the pending step.
		assertEquals(-1, nextWait());

		engine.onVisibilityChanged(true);
		// The trial dialog is started only on the first showing.
		assertNull(shadowOf(service).getNextStartedActivity());
		assertTrue(service.player.isPlaying());
	}

	@Test
	public void musicStaysSilentUnlessRingerIsNormal() {
		show(AudioManager.RINGER_MODE_SILENT, 1080, 1920);
		assertFalse(service.player.isPlaying());
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertEquals(-1, nextWait());
	}

	@Test
	public void waitsFollowTheStoredSettingsBackAndForth() {
		SharedPreferences prefs = app.getSharedPreferences("com.synoria.wall.StarDragonEarthMK2Free.settings", Context.MODE_PRIVATE);
		prefs.edit().putInt("animespeed_key", 9).putInt("animestop1_key", 3).putInt("animestop2_key", 4).commit();
		show(AudioManager.RINGER_MODE_NORMAL, 1080, 1920);
		// Frame 0 waits stop2 = 4 s, frame 1 waits 5000/(9+1) = 500 ms, and frame 2 waits stop1 =
		// 3 s, so frame 2 is the last.
		assertEquals(4000, nextWait());
		passWait();
		assertEquals(500, nextWait());
		passWait();
		assertEquals(3000, nextWait());

		// After the bounce, frame 1 waits 5000/(19+1) = 250 ms and frame 0 waits the new stop2 of
		// 7 s.
		prefs.edit().putInt("animespeed_key", 19).putInt("animestop2_key", 7).commit();
		passWait();
		assertEquals(250, nextWait());
		passWait();
		assertEquals(7000, nextWait());
	}

	private void tap(float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// The touch goes first because the renderer takes the tap position from the last
		// ACTION_DOWN.
		engine.onCommand(WallpaperManager.COMMAND_TAP, (int)x, (int)y, 0, null, false);
	}

	@Test
	public void tapOnTheFrameStepsAtOnce() {
		// The 2:1 frame scaled to a height of 200 spans x 340 to 740.
		show(AudioManager.RINGER_MODE_NORMAL, 1080, 200);
		// x = 100 is left of the frame, so nothing steps and frame 0's 25 s wait remains.
		tap(100, 100);
		assertEquals(25000, nextWait());
		tap(500, 100);
		// Inside the frame, so it steps to frame 1, which waits 5000/(50+1) = 98 ms at the default
		// speed.
		assertEquals(5000 / 51, nextWait());
	}
}

/*
 * Runs the app the way the system would, with the launcher, then one wallpaper engine from
 * creation through showing, tapping and hiding, then the settings screen, and prints what happened
 * instead of asserting. The music file is registered with Robolectric's media player before the
 * service is created, so the service's player can be prepared. The engine calls follow the
 * system's order: create, surface created, surface changed, visible.
 */
package com.synoria.wall.StarDragonEarthMK2Free;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.WallpaperManager;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

/**
 * The start: does the system's part (launcher, wallpaper picker, settings) under Robolectric and prints what happens.
 */
@RunWith(RobolectricTestRunner.class)
public class RobolectricHost {
	@Test
	public void run() {
		Activity launcher = Robolectric.setupActivity(OpenLiveWallpaperList.class);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("launcher started: " + shadowOf(launcher).getNextStartedActivity());

		// Robolectric's MediaPlayer knows only the media registered here.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.bgm),
				new ShadowMediaPlayer.MediaInfo(600000, 0));
		WallStarDragonEarthMK2Free service = Robolectric.setupService(WallStarDragonEarthMK2Free.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		// Format 0 with a 1080 by 1920 surface, about the size of a phone screen.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
		engine.onVisibilityChanged(true);
		// On the first showing the service may start the trial dialog activity, which this prints.
		System.out.println("wallpaper started: " + shadowOf(service).getNextStartedActivity());
		System.out.println("music playing: " + service.player.isPlaying());

		// One minute of main-looper time runs every frame step due in that span.
		ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
		// The touch at the centre comes first, because the tap command only steps when the last
		// ACTION_DOWN lies on the frame.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 960, 0));
		engine.onCommand(WallpaperManager.COMMAND_TAP, 540, 960, 0, null, false);
		// Hiding the wallpaper pauses the music, so the next line should print false.
		engine.onVisibilityChanged(false);
		System.out.println("hidden, music playing: " + service.player.isPlaying());

		PreferenceScreen screen = Robolectric.setupActivity(WallpaperSettings.class).getPreferenceScreen();
		// Prints the key of each top-level preference on the settings screen.
		for(int i = 0; i < screen.getPreferenceCount(); i++) {
			System.out.println("setting: " + screen.getPreference(i).getKey());
		}
	}
}

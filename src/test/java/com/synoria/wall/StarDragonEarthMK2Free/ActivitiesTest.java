/*
 * Robolectric tests for the activities: the launcher opens the system live wallpaper picker with a
 * toast, the trial dialog either opens the store or just finishes, and the settings screen resets
 * the animation values and shares a store link. Each test builds its activity with
 * Robolectric.setupActivity and then checks shadows for started intents, toasts, dialogs and
 * whether the activity is finishing.
 */
package com.synoria.wall.StarDragonEarthMK2Free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.SharedPreferences;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
	@Test
	public void launcherOpensPickerWithToastAndFinishes() {
		Activity activity = Robolectric.setupActivity(OpenLiveWallpaperList.class);
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.wallpaper.livepicker.LiveWallpaperListActivity", picker.getComponent().getClassName());
		assertEquals("com.android.wallpaper.livepicker", picker.getComponent().getPackageName());
		// assertEquals on the whole flag set, so any flag beyond FLAG_ACTIVITY_NEW_TASK fails the
		// test.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, picker.getFlags());
		// The toast is three strings joined, with the app name in the middle.
		assertEquals(activity.getString(R.string.app_chooseF) + activity.getString(R.string.app_name)
				+ activity.getString(R.string.app_chooseB), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Takes the dialog shown last, checks its title and message, and returns it so the caller can
	 * press a button or cancel it.
	 */
	private AlertDialog trialDialog(Activity activity) {
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.trial_title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.trial_text), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void trialDialogStoreButtonOpensFullVersionAndFinishes() {
		Activity activity = Robolectric.setupActivity(DrawDialog.class);
		trialDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets work posted by the click run before the checks.
		ShadowLooper.idleMainLooper();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The full version's id is this package's id without the trailing "Free".
		assertEquals("market://details?id=com.synoria.wall.StarDragonEarthMK2", market.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void trialDialogCancelAndBackOnlyFinish() {
		Activity activity = Robolectric.setupActivity(DrawDialog.class);
		trialDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Null means the negative button started nothing and only finished the activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());

		activity = Robolectric.setupActivity(DrawDialog.class);
		// cancel() stands in for the back key dismissing the dialog.
		trialDialog(activity).cancel();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsResetStoresDefaultsAndShareSendsStoreLink() {
		WallpaperSettings settings = Robolectric.setupActivity(WallpaperSettings.class);
		// The same file name that WallpaperTest writes the wallpaper's settings to.
		assertEquals("com.synoria.wall.StarDragonEarthMK2Free.settings", settings.getPreferenceManager().getSharedPreferencesName());
		SharedPreferences prefs = settings.getPreferenceManager().getSharedPreferences();
		// Non-default values are stored first so the reset has something to undo; commit writes
		// synchronously.
		prefs.edit().putInt("animespeed_key", 3).putInt("animestop1_key", 4).putInt("animestop2_key", 5).commit();

		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("animereset_key"));
		// 50, 8 and 25 are also the defaults WallpaperRenderer uses when a key is missing.
		assertEquals(50, prefs.getInt("animespeed_key", 0));
		assertEquals(8, prefs.getInt("animestop1_key", 0));
		assertEquals(25, prefs.getInt("animestop2_key", 0));

		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("share_key"));
		// Sharing goes through a chooser that wraps the text/plain intent in EXTRA_INTENT.
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals(settings.getString(R.string.app_name) + "\nhttp://market.android.com/details?id=com.synoria.wall.StarDragonEarthMK2Free",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}
}

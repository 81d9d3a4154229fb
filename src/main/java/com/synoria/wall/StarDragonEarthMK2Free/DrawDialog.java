/*
 * Shows a trial-version dialog on creation; the positive button opens the store and the negative
 * button finishes this activity, each through a listener that holds it.
 */
package com.synoria.wall.StarDragonEarthMK2Free;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

// 試用版ダイアログ
public class DrawDialog extends Activity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// アラートダイアログの作成
		AlertDialog.Builder confirm = new AlertDialog.Builder(this);
		confirm.setTitle(getResources().getString(R.string.trial_title));
		confirm.setMessage(getResources().getString(R.string.trial_text));
		confirm.setPositiveButton(getResources().getString(R.string.trial_ok), new MarketOnClickListener(this));
		confirm.setNegativeButton(getResources().getString(R.string.trial_cancel), new FinishOnClickListener(this));
		// A back-key cancel fires no click listener, so this one finishes the activity instead.
		confirm.setOnCancelListener(new FinishOnCancelListener(this));
		// 戻るボタンでキャンセル可能
		confirm.setCancelable(true);
		
		// ダイアログの表示
		confirm.create().show();
	}
}

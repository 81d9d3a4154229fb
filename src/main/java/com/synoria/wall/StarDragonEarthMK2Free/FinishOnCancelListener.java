/*
 * Finishes the DrawDialog activity passed to its constructor when the dialog is cancelled, so the
 * host does not outlive the dialog.
 */
package com.synoria.wall.StarDragonEarthMK2Free;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	// 親
	private DrawDialog parent;
	
	// コンストラクタ
	FinishOnCancelListener(DrawDialog parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
    	// 親アクティビティを終了
    	parent.finish();
	}
}

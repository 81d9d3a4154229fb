/*
 * Finishes the DrawDialog activity passed to its constructor on any button click, ignoring which
 * button was pressed; used for the dialog's negative button.
 */
package com.synoria.wall.StarDragonEarthMK2Free;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	// 親
	private DrawDialog parent;
	
	// コンストラクタ
	FinishOnClickListener(DrawDialog parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
    	// 親アクティビティを終了
    	parent.finish();
	}
}

package com.synoria.wall.StarDragonEarthMK2Free;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketOnClickListener implements DialogInterface.OnClickListener {
	// 親
	private DrawDialog parent;
	
	// コンストラクタ
	MarketOnClickListener(DrawDialog parent) {
		this.parent = parent;
	}
	
	/**
	 * Opens the store page of com.synoria.wall.StarDragonEarthMK2, a different package from this one,
	 * then finishes the host.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
    	// インテントを作成
		Uri uri = Uri.parse("market://details?id=" + "com.synoria.wall.StarDragonEarthMK2");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// インテントを設定
        parent.startActivity(intent);
    	
    	// 親アクティビティを終了
        parent.finish();
	}
}

/*
 * On creation it opens the system live wallpaper picker, shows a long toast whose text joins three
 * string resources with the app name in the middle, and finishes itself at once.
 */
package com.synoria.wall.StarDragonEarthMK2Free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

// ライブ壁紙選択画面を開くだけのダミーアクティビティ
public class OpenLiveWallpaperList extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// ライブ背景選択画面を表示
		Intent i = new Intent();
        // This is an explicit component name, so startActivity throws ActivityNotFoundException if
        // the device lacks that picker.
        i.setClassName("com.android.wallpaper.livepicker", "com.android.wallpaper.livepicker.LiveWallpaperListActivity");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        
        // トーストを表示する
        Toast.makeText(this,
        		getResources().getString(R.string.app_chooseF)+
        		getResources().getString(R.string.app_name)+
        		getResources().getString(R.string.app_chooseB), Toast.LENGTH_LONG).show();
        
        // 自分を終了
        finish();
	}
}

/*
 * Settings screen inflated from the settings XML resource and bound to the same named preferences
 * file the wallpaper engine reads. It listens for changes while alive, though its handler does
 * nothing. It handles two clicks: a reset that writes default animation values, and a share that
 * sends the app name and a store link through a chooser.
 */
package com.synoria.wall.StarDragonEarthMK2Free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class WallpaperSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 設定ファイル名をセット
        getPreferenceManager().setSharedPreferencesName("com.synoria.wall.StarDragonEarthMK2Free.settings");
        
        // 設定ファイルを適用
        addPreferencesFromResource(R.xml.settings);
        
        // 状態変更時のリスナをセット
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	//アクティビティの破棄
    @Override
    protected void onDestroy() {
    	// 状態変更時のリスナをセット解除
    	getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        
    	super.onDestroy();
    }
	
	// 設定ボタンイベント(リセット・共有)
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
    	// Keyless preferences skip both branches and go straight to the superclass.
    	if(preference.getKey() != null){
    		// リセットボタン
    		if(preference.getKey().equals("animereset_key")){
    			// Writes speed 50 and stop values 8 and 25 in one commit, which saves
    			// synchronously before click handling continues.
    			SharedPreferences prefs = getSharedPreferences("com.synoria.wall.StarDragonEarthMK2Free.settings", MODE_PRIVATE);
    			SharedPreferences.Editor editor = prefs.edit();
    			editor.putInt("animespeed_key", 50);
    			editor.putInt("animestop1_key", 8);
    			editor.putInt("animestop2_key", 25);
    			editor.commit();
    		}
    		
    		// 共有ボタン
    		else if(preference.getKey().equals("share_key")) {
    			// The chooser offers any app that accepts plain text; the subject is left empty.
    			Intent intent = new Intent(Intent.ACTION_SEND);
    			intent.setType("text/plain");
    			// 件名
    			intent.putExtra(Intent.EXTRA_SUBJECT, "");
    			// 本文
    			intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+"\n"+
        				"http://market.android.com/details?id="+getPackageName());
    			// インテントを設定
    	        startActivity(Intent.createChooser(intent, "Share"));
    		}
    	}
    	
    	// スーパー
        return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	// 設定が変更されたら
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}
}

/*
 * Live wallpaper service that prepares a MediaPlayer from the bgm raw resource each time an engine
 * is requested, then hands itself to a new WallpaperEngine, which reads the player field.
 */
package com.synoria.wall.StarDragonEarthMK2Free;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;

public class WallStarDragonEarthMK2Free extends WallpaperService {
	// BGM再生用
    MediaPlayer player = null;
	
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
    	// BGM再生準備
    	player = MediaPlayer.create(this, R.raw.bgm);
    	
    	// エンジンを起動
        return new WallpaperEngine(this);
    }
    
    @Override
    public void onDestroy() {
    	// スーパー
        super.onDestroy();
    }
}

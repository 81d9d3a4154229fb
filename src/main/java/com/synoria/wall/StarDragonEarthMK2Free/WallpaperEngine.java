/*
 * Bridges the wallpaper engine's lifecycle to a WallpaperRenderer, forwarding surface, offset,
 * touch, command, visibility and preference events after the superclass has handled each. The
 * constructor builds the renderer from the service's resources, the named settings file, the
 * package name, the service's MediaPlayer and the current ringer mode. It then registers for
 * preference changes and calls the change handler once with a null key. When the renderer's
 * visibility handler returns true, the engine launches the DrawDialog trial activity.
 */
package com.synoria.wall.StarDragonEarthMK2Free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.synoria.wall.Library.WallpaperRenderer;

final class WallpaperEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
	/// 変数
	// Preference
	private SharedPreferences prefs;
	// サービス
	private WallStarDragonEarthMK2Free wallservice;
	// レンダラ
	private WallpaperRenderer render;
	
	/// メソッド
	// コンストラクタ
	public WallpaperEngine(WallStarDragonEarthMK2Free wallservice) {
		// 内部クラス Engine の外側インスタンスとしてサービスを渡す
		wallservice.super();
		
		// 参照
		this.wallservice = wallservice;
		
		// プレファレンスのロード
        prefs = wallservice.getSharedPreferences("com.synoria.wall.StarDragonEarthMK2Free.settings", Context.MODE_PRIVATE);
        
        // レンダラを作成
        render = new WallpaperRenderer(
        		this,
        		wallservice.getResources(),
        		prefs,
        		wallservice.getPackageName(),
        		wallservice.player,
        		((AudioManager)wallservice.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        
        // 設定のリスナセット & ロード
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Registering does not fire the handler for values already stored, so it is run once by
        // hand to push the current settings.
        onSharedPreferenceChanged(prefs, null);
    }
	
	// コマンド
    @Override
    public final Bundle onCommand(final String action, final int x, final int y, final int z, final Bundle extras, final boolean resultRequested) {
        // コマンドの処理
    	render.handleCommand(action);
    	
        // スーパー
        return super.onCommand(action, x, y, z, extras, resultRequested);
    }
    
    // 生成・破棄
    @Override
    public final void onCreate(final SurfaceHolder surfaceHolder) {
        // Touch events are enabled after the superclass setup; without that, onTouchEvent below
        // would receive nothing.
        super.onCreate(surfaceHolder);
        
        // タッチイベントを有効化
        setTouchEventsEnabled(true);
    }
    /**
     * Pairs with the registration in the constructor, so a destroyed engine stops receiving
     * setting changes.
     */
    @Override
    public final void onDestroy() {
    	// 設定のリスナ解除
    	prefs.unregisterOnSharedPreferenceChangeListener(this);
    	
    	// スーパー
        super.onDestroy();
    }
    
    // スクロール
    @Override
    public final void onOffsetsChanged(final float xOffset, final float yOffset, final float xOffsetStep, final float yOffsetStep, final int xPixelOffset, final int yPixelOffset) {
    	// スーパー
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		
		// レンダラに渡す
		render.onOffsetsChanged(xOffset, xOffsetStep, yOffsetStep, xPixelOffset);
	}
    
    // プリファレンス
    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        // key is null for the first call from the constructor, otherwise the name of the changed
        // setting.
        render.onPreferenceChanged(key);
    }
    
    // サーフェス
    @Override
    public final void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        super.onSurfaceChanged(holder, format, width, height);
        
        // サーフェスの大きさ変更
        render.onSurfaceChanged(width, height);
    }
    /**
     * Surface creation comes before the first size change and destruction comes last; each
     * renderer call follows the superclass call.
     */
    @Override
    public final void onSurfaceCreated(final SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        
        // 初期設定
        render.onSurfaceCreated();
    }
    @Override
    public final void onSurfaceDestroyed(final SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        
        // 終了処理
        render.onSurfaceDestroyed();
    }
    
    // タッチ
    @Override
    public final void onTouchEvent(final MotionEvent event) {
    	// スーパー
        super.onTouchEvent(event);
        
        // レンダラに操作を伝える
        render.onTouchEvent(event);
    }
    
    // 表示
    @Override
    public final void onVisibilityChanged(final boolean visible) {
    	// スーパー
    	super.onVisibilityChanged(visible);
    	
    	// 表示状態をレンダラに伝え、必要ならダイアログを起動
    	if(render.onVisibilityChanged(visible, ((AudioManager)wallservice.getSystemService(Context.AUDIO_SERVICE)).getRingerMode())) {
            // A service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is required to start the
            // dialog activity from it.
            Intent i = new Intent();
            i.setClassName("com.synoria.wall.StarDragonEarthMK2Free", "com.synoria.wall.StarDragonEarthMK2Free.DrawDialog");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            wallservice.startActivity(i);
    	}
    }
}

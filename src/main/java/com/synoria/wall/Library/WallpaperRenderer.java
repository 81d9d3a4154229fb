/*
 * Loads drawable resources named anime0, anime1 and so on until a name is not found, and draws the
 * current frame on a black background, scaled to the surface height and placed across the width by
 * the scroll offset. A main-looper Handler steps the frame back and forth, waiting stop2 seconds
 * on the first frame, stop1 seconds on the last and 5000/(speed+1) ms on the others. Showing the
 * wallpaper draws, schedules the next step and, in normal ringer mode, starts the music; hiding it
 * or destroying the surface cancels the pending step and pauses the music. Frames must be loaded
 * by onSurfaceCreated and settings read by onPreferenceChanged before anything draws or schedules.
 */
package com.synoria.wall.Library;

import java.util.ArrayList;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * Draws the frames anime0, anime1, ... back and forth on the engine's surface and plays the music.
 */
public class WallpaperRenderer {
	/// 変数
	private final WallpaperService.Engine engine;
	private final Resources res;
	private final SharedPreferences prefs;
	private final String packageName;
	// BGM (生成に失敗した時は null)
	private final MediaPlayer player;
	// 次のコマ送り
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One Runnable is kept so that removeCallbacks matches the task that postDelayed queued; a
	 * method reference written at each call need not be the same object.
	 */
	private final Runnable stepper = this::step;
	// コマ
	private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
	/**
	 * Index into frames; direction is +1 or -1 and flips at either end.
	 */
	private int frame = 0;
	private int direction = 1;
	// 表示位置と大きさ
	private float xOffset = 0.5f;
	private int width, height;
	// 設定
	private int speed, stop1, stop2;
	// 最後にタッチした点
	private float touchX, touchY;
	// 表示されたことがあるか
	private boolean shown = false;
	
	/// メソッド
	// コンストラクタ
	public WallpaperRenderer(WallpaperService.Engine engine, Resources res, SharedPreferences prefs, String packageName, MediaPlayer player, int ringerMode) {
		this.engine = engine;
		this.res = res;
		this.prefs = prefs;
		this.packageName = packageName;
		this.player = player;
		if(player != null) player.setLooping(true);
	}
	
	// コマンド: コマの上をタップしたら次のコマへ
	public void handleCommand(String action) {
		// touchX/touchY come from the last ACTION_DOWN, so onTouchEvent must have run first;
		// step() also reschedules, so the wait restarts from the new frame.
		if(WallpaperManager.COMMAND_TAP.equals(action) && frameRect().contains(touchX, touchY)) step();
	}
	
	// スクロール
	public void onOffsetsChanged(float xOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset) {
		this.xOffset = xOffset;
		draw();
	}
	
	// 設定の読み込み (初回は key が null)
	public void onPreferenceChanged(String key) {
		// The key is ignored, so all three values are reread on any change.
		speed = prefs.getInt("animespeed_key", 50);
		stop1 = prefs.getInt("animestop1_key", 8);
		stop2 = prefs.getInt("animestop2_key", 25);
	}
	
	// コマの読み込み
	public void onSurfaceCreated() {
		// Clearing keeps a recreated surface from loading the frames a second time.
		frames.clear();
		// frames.size() is the next number to look up, and the first missing name ends the loop,
		// so anime0 to anime2 give three frames.
		for(int id; (id = res.getIdentifier("anime" + frames.size(), "drawable", packageName)) != 0; ) {
			frames.add(BitmapFactory.decodeResource(res, id));
		}
	}
	
	public void onSurfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;
		draw();
	}
	
	public void onSurfaceDestroyed() {
		handler.removeCallbacks(stepper);
		if(player != null && player.isPlaying()) player.pause();
	}
	
	public void onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
		}
	}
	
	// 表示状態の変更; 初めて表示された時だけ true (試用版ダイアログ)
	public boolean onVisibilityChanged(boolean visible, int ringerMode) {
		if(!visible) {
			onSurfaceDestroyed();
			return false;
		}
		draw();
		schedule();
		if(player != null && ringerMode == AudioManager.RINGER_MODE_NORMAL) player.start();
		boolean first = !shown;
		shown = true;
		return first;
	}
	
	// 往復で次のコマへ
	private void step() {
		// Bounces at the ends: with three frames, at frame 2 going +1 the next index 3 is out of
		// range, so the direction becomes -1 and the frame becomes 1.
		if(frame + direction < 0 || frame + direction >= frames.size()) direction = -direction;
		frame += direction;
		draw();
		schedule();
	}
	
	// 最初のコマは stop2 秒, 最後のコマは stop1 秒, 他は速度に応じて待つ
	private void schedule() {
		handler.removeCallbacks(stepper);
		// The +1 keeps speed 0 from dividing by zero; speed 50 gives 5000/51 = 98 ms, speed 9
		// gives 500 ms.
		long wait = frame == 0 ? stop2 * 1000L : frame == frames.size() - 1 ? stop1 * 1000L : 5000 / (speed + 1);
		handler.postDelayed(stepper, wait);
	}
	
	// 高さに合わせたコマの位置
	private RectF frameRect() {
		Bitmap bitmap = frames.get(frame);
		// Keeps the aspect ratio: a 2:1 bitmap at height 200 is 400 wide, and on a 1080-wide
		// surface with xOffset 0.5 it spans x 340 to 740.
		float w = bitmap.getWidth() * (float)height / bitmap.getHeight();
		float left = (width - w) * xOffset;
		return new RectF(left, 0, left + w, height);
	}
	
	private void draw() {
		SurfaceHolder holder = engine.getSurfaceHolder();
		Canvas canvas = holder.lockCanvas();
		// lockCanvas returns null while the surface cannot be drawn, and then the frame is
		// skipped.
		if(canvas == null) return;
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(frames.get(frame), null, frameRect(), null);
		holder.unlockCanvasAndPost(canvas);
	}
}

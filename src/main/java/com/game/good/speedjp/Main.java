/*
 * Creates and owns the game's shared objects (settings, stats, engine, AI, sound, both network
 * managers and the panel) and converts base-layout coordinates to screen pixels. createData sets
 * the scale ratios and rebuilds the bitmaps under the engine lock. On its first call it also
 * starts the game and restores a saved game against the AI.
 */
package com.game.good.speedjp;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * ゲーム本体のビュー(レイアウト main の id main)。Holds the game's parts and maps the base layout
 * of each screen-size class onto the screen.
 */
public class Main extends LinearLayout {
	// 画面サイズ別の基準フレーム(SMALL, NORMAL, LARGE, XLARGE): holds every coordinate of
	// PanelView.initComponentPos with its art.
	static final int[] FRAME_WIDTH = {320, 480, 800, 1210};
	static final int[] FRAME_HEIGHT = {345, 600, 975, 1485};

	Speedjp context;
	GameSettings settings;
	GameStats stats;
	GameEngine engine;
	BrainManager brain;
	PanelView vPanel;
	BitmapManager bmpManager;
	SoundManager soundManager;
	NetManager net;
	BluetoothManager bluetooth;
	TcpipManager tcpip;
	boolean destroy;
	int width;
	int height;
	/**
	 * Both ratios stay at 1 until createData sets them.
	 */
	float ratioX = 1;
	float ratioY = 1;

	public Main(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (Speedjp) context;
		settings = new GameSettings(this.context);
		settings.load();
		stats = new GameStats(context);
		stats.load();
		engine = new GameEngine(this);
		brain = new BrainManager(this);
		soundManager = new SoundManager(this);
		bluetooth = new BluetoothManager(this);
		tcpip = new TcpipManager(this);
		vPanel = new PanelView(this);
		addView(vPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 画面サイズ(Configuration.SCREENLAYOUT_SIZE_*)
	 */
	public int size() {
		return getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	/**
	 * Index of the size class into the frame tables; SMALL and undefined share the first.
	 */
	int sizeIndex() {
		int size = size();
		// The size constants run from SMALL = 1 to XLARGE = 4, so NORMAL gives 1 and XLARGE gives
		// 3; SMALL and UNDEFINED give 0.
		return size >= Configuration.SCREENLAYOUT_SIZE_NORMAL && size <= Configuration.SCREENLAYOUT_SIZE_XLARGE ? size - 1 : 0;
	}

	public void createData(int w, int h, int adsize, float scale) {
		// the first time, the game starts
		boolean first = bmpManager == null;
		synchronized (engine) {
			width = w;
			height = h;
			if (settings.getZoom() == GameSettings.ZOOM_STRETCH) {
				// For example, a NORMAL screen 720 by 1200 pixels gives ratioX = 720 / 480 = 1.5
				// and ratioY = 1200 / 600 = 2.0.
				ratioX = (float) w / FRAME_WIDTH[sizeIndex()];
				ratioY = (float) h / FRAME_HEIGHT[sizeIndex()];
			} else if (settings.getZoom() == GameSettings.ZOOM_CUSTOM) {
				// Custom zoom is a percentage: 150 gives 1.5.
				ratioX = settings.getZoomWidth() / 100.0f;
				ratioY = settings.getZoomHeight() / 100.0f;
			} else {
				ratioX = 1;
				ratioY = 1;
			}
			if (bmpManager != null) {
				// The old bitmaps are recycled inside the lock, so onDraw cannot draw them
				// afterwards.
				bmpManager.recycleAll();
			}
			bmpManager = new BitmapManager(this);
			vPanel.initComponent();
			vPanel.initBitmapCardImages();
			vPanel.initBitmapButtonImages();
		}
		if (first) {
			context.initGame();
			// 保存したゲームを読み込む
			GameSave save = new GameSave(this);
			if (settings.getSave() && settings.getOpponent() == GameSettings.OPPONENT_AI && save.existData()) {
				save.loadData();
			}
		}
	}

	public float getRatioX() {
		return ratioX;
	}

	public float getRatioY() {
		return ratioY;
	}

	public void setPosition(DrawBitmap bmp, int x, int y) {
		// Base coordinates are scaled by the ratios; for example, x = 120 with ratioX 1.5 is drawn
		// at pixel 180.
		bmp.setPosition(0, 0, (int) (x * ratioX), (int) (y * ratioY));
	}

	public void drawBitmap(Canvas canvas, DrawBitmap bmp, int x, int y) {
		setPosition(bmp, x, y);
		bmp.drawBitmap(canvas);
	}

	public void drawBitmapWithoutRatio(Canvas canvas, DrawBitmap bmp, int x, int y) {
		// Takes pixel coordinates, such as animation positions read from bitmaps that are already
		// placed.
		bmp.setPosition(0, 0, x, y);
		bmp.drawBitmap(canvas);
	}

	public void drawBitmapResizeWithoutRatio(Canvas canvas, DrawBitmap bmp, int x, int y, float rw, float rh) {
		bmp.setPosition(0, 0, x, y);
		bmp.drawBitmapResize(canvas, rw, rh);
	}

	public void clean() {
		vPanel.clean();
		soundManager.release();
		if (bmpManager != null) {
			bmpManager.recycleAll();
		}
		// After this, onDraw paints only the background.
		destroy = true;
	}

	/**
	 * 終了。Moving cards land first (saveFlg), so the saved layout is whole.
	 */
	public void quit() {
		if (settings.getSave() && settings.getOpponent() == GameSettings.OPPONENT_AI) {
			synchronized (engine) {
				vPanel.saveFlg = true;
				// Finishes every pending move so the saved layout has no card in flight.
				while (engine.getMotionMoveList().size() > 0) {
					vPanel.removeMotionMove();
				}
				new GameSave(this).saveData();
			}
		}
		// The loop has no case for state 7, so no further turns are run while the activity closes.
		vPanel.state = 7;
		context.finish();
	}

	public void finish() {
		context.finish();
	}
}

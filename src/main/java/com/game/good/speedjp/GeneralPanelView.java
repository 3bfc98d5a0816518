/*
 * Base game panel: a background thread wakes every 20 ms, dispatches on state to subclass hooks
 * for animation steps, turns and network handshake, then requests a redraw. startAnimation records
 * a start time and enters state 4. getAnimationRate measures progress from that time, and once it
 * reaches 1 the loop calls process, moving to nextState after the subclass stops anmManager.
 * onDraw, the flip update and the card bitmap setup all lock main.engine, so they do not overlap.
 * Touches try the on-screen buttons first and then reach the subclass.
 */
package com.game.good.speedjp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * パネルの共通処理: the game loop and its states, the animations, drawing, touches and the
 * on-screen buttons.
 * States: 0 waiting, 4 animating, 5 the opponent's turn, 6 my turn, 7 over, 9 connected,
 * 10 handshake.
 */
abstract public class GeneralPanelView extends View implements Runnable {
	// ボタンの位置(画面サイズ別の基準座標): New game, Options, Quit
	static final int[][] BUTTON_X = {{6, 72, 138}, {10, 120, 230}, {17, 200, 383}, {25, 295, 565}};
	/**
	 * Rows are picked by Main.sizeIndex and scaled by Main.setPosition; for example, on a NORMAL
	 * screen the Quit button sits at base (230, 400).
	 */
	static final int[] BUTTON_Y = {226, 400, 667, 1000};
	// アニメーション時間(ミリ秒): slow, medium, fast
	static final int[] TIME_MOVE = {600, 400, 200};
	static final int[] TIME_DELAY = {120, 80, 40};
	static final int[] TIME_FLIP = {500, 300, 150};

	Main main;
	/**
	 * Written from the UI thread (newgame, quit) and read by the loop thread on every pass.
	 */
	volatile int state;
	int nextState;
	Handler handler = new Handler(Looper.getMainLooper());
	AnimationManager anmManager = new AnimationManager();
	boolean saveFlg;
	boolean animationFlg;
	boolean zoomFlg;
	Thread thread;
	/**
	 * Cleared by pausePanelView on another thread and checked by the loop before each pass.
	 */
	volatile boolean running;

	DrawBitmap bmpCard0;
	DrawBitmap bmpCard1;
	DrawBitmap[][] bmpCard = new DrawBitmap[GameEngine.CARD_SUIT_COUNT][GameEngine.CARD_SEQ_COUNT];
	/**
	 * Full width of a card bitmap, used to keep a narrowing flip centred.
	 */
	int baseCardWidth;
	DrawBitmap[] bmpButton = new DrawBitmap[3];

	// フリップアニメーション
	Motion mFlip;
	FlipLayout mFlipLayout;
	Motion mFlipAll;
	FlipAllLayout mFlipAllLayout;
	// 移動アニメーション
	Motion mMoveAll;
	long anmStartTime;

	/**
	 * category and type are kept for the subclass's process; the loop leaves state 4 only after
	 * stop clears running.
	 */
	static class AnimationManager {
		int category;
		int type;
		boolean running;

		void init(int category, int type) {
			this.category = category;
			this.type = type;
			running = true;
		}

		int getCategory() {
			return category;
		}

		int getType() {
			return type;
		}

		void stop() {
			running = false;
		}
	}

	/**
	 * The arrays run in parallel, one entry per card; delay is counted in steps of TIME_DELAY.
	 */
	static class Motion {
		int type;
		Card[] card;
		int[] fromX;
		int[] fromY;
		int[] toX;
		int[] toY;
		int[] delay;
	}

	static class FlipLayout {
		Card card;
		int posX;
		int posY;
		/**
		 * rate scales the card's width from 1 down to 0; reverse true draws the back.
		 */
		float rate;
		boolean reverse;
	}

	static class FlipAllLayout {
		Card[] card;
		int[] posX;
		int[] posY;
		float rate;
		boolean reverse;
	}

	public GeneralPanelView(Main main) {
		super(main.context);
		this.main = main;
	}

	abstract void initComponent();

	abstract void initNewgame();

	abstract void process();

	abstract void aiturn();

	abstract void myturn();

	abstract boolean clickEvent(int x, int y);

	abstract void setTitleBar();

	abstract void drawLayout(Canvas canvas);

	abstract void doBluetooth();

	abstract void doBluetoothInit();

	abstract void doBluetoothError();

	abstract void touchEventMove(int x, int y);

	abstract void touchEventUp(int x, int y);

	abstract void drawCardWithoutRatio(Canvas canvas, Card c, int posX, int posY, boolean isMoveCard);

	public void run() {
		while (running) {
			if (zoomFlg) {
				zoomFlg = false;
				// The bitmaps are rebuilt at the current size on the loop thread.
				main.createData(main.width, main.height, 0, 0);
			}
			switch (state) {
			case 4:
				// If process leaves anmManager running, the state stays 4, and process runs again
				// once the rate is back at 1.
				if (anmManager.running && getAnimationRate() >= 1) {
					process();
					if (!anmManager.running) {
						animationFlg = false;
						state = nextState;
					}
				}
				break;
			case 5:
				aiturn();
				break;
			case 6:
				myturn();
				break;
			case 9:
				doBluetooth();
				break;
			case 10:
				doBluetoothInit();
				break;
			}
			// Redraws on every pass, even in states 0 and 7, so the screen repaints at most about
			// 50 times a second.
			drawView();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void resumePanelView() {
		if (!running) {
			running = true;
			// A fresh Thread is created on each resume, because a Java Thread cannot be started
			// twice.
			thread = new Thread(this);
			thread.start();
		}
	}

	public void pausePanelView() {
		running = false;
		// The loop thread cannot join itself, since that would wait forever; when called from it,
		// the loop simply ends after this pass.
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				// none
			}
		}
	}

	public void clean() {
		pausePanelView();
	}

	public void newgame() {
		initAnimation();
		if (checkNet()) {
			// the loop stops playing before the old link is closed, so that it is not taken as lost
			state = 0;
			// Bluetooth or TCP is picked from the opponent setting.
			main.net = main.settings.getOpponent() == GameSettings.OPPONENT_BLUETOOTH ? main.bluetooth : main.tcpip;
			if (main.net.isConnected()) {
				main.net.closeDialog();
				main.net.releaseConnection();
			}
			initNewgame();
			main.net.connect();
		} else {
			// Against the AI, the brain is set to the chosen level and play begins at once in
			// state 6.
			main.brain.init(main.settings.getAILevel());
			initNewgame();
			state = 6;
		}
		drawView();
	}

	public void clickNewgame(boolean confirm) {
		if (confirm && main.settings.getConfirm()) {
			main.context.showDialog(R.string.menu_restart, R.string.msg_restart, 1);
		} else {
			newgame();
		}
	}

	public void clickOptions() {
		main.context.showPreference();
	}

	public void clickQuit() {
		if (main.settings.getConfirm()) {
			main.context.showDialog(R.string.menu_quit, R.string.msg_quit, 3);
		} else {
			main.quit();
		}
	}

	boolean checkNet() {
		// Every opponent other than the AI is a network game.
		return main.settings.getOpponent() != GameSettings.OPPONENT_AI;
	}

	boolean checkNetConnection() {
		return main.net != null && main.net.isConnected();
	}

	void errorNet() {
		NetManager net = main.net;
		// The link is released first, the error is shown through the main handler, the subclass
		// cleans up, and state 0 halts turn handling.
		net.releaseConnection();
		net.showError(net.lostId);
		doBluetoothError();
		state = 0;
	}

	// *** アニメーション *** //

	void initAnimation() {
		// Stops any running animation so its process step does not run in the new game.
		anmManager.stop();
		animationFlg = false;
		mMoveAll = null;
		mFlipAll = null;
		mFlipAllLayout = null;
	}

	void startAnimation() {
		anmStartTime = System.currentTimeMillis();
		animationFlg = true;
		state = 4;
	}

	float getDistance(int x1, int y1, int x2, int y2) {
		// The differences are squared as doubles, so large coordinates cannot overflow int.
		return (float) Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
	}

	Motion setMotionMove(Card[] card, DrawBitmap[] from, DrawBitmap[] to, int[] delay) {
		Motion m = new Motion();
		m.card = card;
		m.fromX = new int[card.length];
		m.fromY = new int[card.length];
		m.toX = new int[card.length];
		m.toY = new int[card.length];
		// from and to need at least card.length entries; positions are copied now, so later moves
		// of those bitmaps do not change the path.
		for (int i = 0; i < card.length; i++) {
			m.fromX[i] = from[i].getPosX();
			m.fromY[i] = from[i].getPosY();
			m.toX[i] = to[i].getPosX();
			m.toY[i] = to[i].getPosY();
		}
		m.delay = delay;
		// Only one motion kind is active at a time, so setting a move clears any flip.
		mMoveAll = m;
		mFlipAll = null;
		return m;
	}

	void setMotionMoveAll(Card[] card, DrawBitmap[] from, DrawBitmap[] to) {
		// All delays are zero, so every card starts and lands together.
		setMotionMove(card, from, to, new int[card.length]);
	}

	/**
	 * Each card's start is put off by its delay index; type and flip are kept for the caller.
	 */
	void setMotionMoveAllTypeD(Card[] card, DrawBitmap[] from, DrawBitmap[] to, int[] delay, int type, boolean flip) {
		setMotionMove(card, from, to, delay).type = type;
	}

	void setMotionFlipAll(Card[] card, DrawBitmap[] place, int type) {
		mFlipAll = new Motion();
		mFlipAll.type = type;
		mFlipAllLayout = new FlipAllLayout();
		mFlipAllLayout.card = card;
		mFlipAllLayout.posX = new int[card.length];
		mFlipAllLayout.posY = new int[card.length];
		mFlipAll.fromX = new int[card.length];
		for (int i = 0; i < card.length && place[i] != null; i++) {
			mFlipAll.fromX[i] = place[i].getPosX();
			mFlipAllLayout.posY[i] = place[i].getPosY();
		}
		mFlipAllLayout.rate = 1;
		mFlipAllLayout.reverse = true;
		mMoveAll = null;
	}

	int animationSpeed() {
		// The setting is clamped to 1..3 and shifted to an index; for example, 2 gives 1, meaning
		// 400 ms moves, 80 ms delays and 300 ms flips.
		return Math.min(Math.max(main.settings.getAnimation(), 1), 3) - 1;
	}

	/**
	 * Progress of the running animation, from 0 to 1; 1 at once when animation is off. A flip
	 * also updates mFlipAllLayout: the back narrows, then the face widens, centred in place.
	 */
	float getAnimationRate() {
		// With animation off the rate is 1 at once, so the loop runs process on its next pass.
		if (main.settings.getAnimation() == GameSettings.ANIMATION_OFF) {
			return 1;
		}
		long time = System.currentTimeMillis() - anmStartTime;
		int speed = animationSpeed();
		if (mFlipAll != null) {
			// At medium speed, after 75 ms the rate is 0.25: reverse stays true, the layout rate
			// is 0.5 and posX shifts right by a quarter card width; at 300 ms the face is full
			// width.
			float rate = Math.min(1, (float) time / TIME_FLIP[speed]);
			synchronized (main.engine) {
				mFlipAllLayout.reverse = rate < 0.5f;
				mFlipAllLayout.rate = Math.abs(1 - rate * 2);
				for (int i = 0; i < mFlipAll.fromX.length; i++) {
					mFlipAllLayout.posX[i] = mFlipAll.fromX[i] + (int) ((1 - mFlipAllLayout.rate) * baseCardWidth / 2);
				}
			}
			return rate;
		}
		if (mMoveAll != null) {
			int maxDelay = 0;
			for (int d : mMoveAll.delay) {
				maxDelay = Math.max(maxDelay, d);
			}
			// Not clamped. For example, with a largest delay of 3 at medium speed the move lasts
			// 400 + 3*80 = 640 ms.
			return (float) time / (TIME_MOVE[speed] + maxDelay * TIME_DELAY[speed]);
		}
		return 1;
	}

	void drawMotionMoveAll(Canvas canvas) {
		if (state != 4 || mMoveAll == null) {
			return;
		}
		long time = System.currentTimeMillis() - anmStartTime;
		int speed = animationSpeed();
		for (int i = 0; i < mMoveAll.card.length; i++) {
			// A card with delay 2 at medium speed waits 160 ms; at 360 ms, d is 0.5 and the card
			// is drawn halfway along its path.
			float d = (float) (time - mMoveAll.delay[i] * TIME_DELAY[speed]) / TIME_MOVE[speed];
			d = Math.min(1, Math.max(0, d));
			int x = mMoveAll.fromX[i] + (int) ((mMoveAll.toX[i] - mMoveAll.fromX[i]) * d);
			int y = mMoveAll.fromY[i] + (int) ((mMoveAll.toY[i] - mMoveAll.fromY[i]) * d);
			drawCardWithoutRatio(canvas, mMoveAll.card[i], x, y, true);
		}
	}

	// *** 描画 *** //

	public void drawView() {
		// postInvalidate can be called from the loop thread; the redraw runs on the UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int bg = main.settings.getBackgroundColor();
		// The custom colour comes from the settings; every other value indexes the BackgroundColor
		// table.
		if (bg == GameSettings.BACKGROUND_CUSTOM) {
			canvas.drawColor(Color.rgb(main.settings.getBackgroundColorRed(), main.settings.getBackgroundColorGreen(),
					main.settings.getBackgroundColorBlue()));
		} else {
			canvas.drawColor(Color.rgb(BackgroundColor.getRed(bg), BackgroundColor.getGreen(bg), BackgroundColor.getBlue(bg)));
		}
		// Only the background is painted until bitmaps exist and after Main.clean.
		if (main.bmpManager == null || main.destroy) {
			return;
		}
		synchronized (main.engine) {
			drawLayout(canvas);
			drawMotionMoveAll(canvas);
			if (main.settings.getButtons()) {
				for (int i = 0; i < bmpButton.length; i++) {
					// Buttons are given in base coordinates, so main.drawBitmap scales them.
					main.drawBitmap(canvas, bmpButton[i], BUTTON_X[main.sizeIndex()][i], BUTTON_Y[main.sizeIndex()]);
				}
			}
		}
	}

	// *** タッチ *** //

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch is consumed even before the bitmaps are built.
		if (main.bmpManager == null) {
			return true;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!clickButton(x, y)) {
				clickEvent(x, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			touchEventMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			touchEventUp(x, y);
			break;
		}
		// Redraws at once on the UI thread without waiting for the loop.
		invalidate();
		return true;
	}

	boolean clickButton(int x, int y) {
		if (!main.settings.getButtons()) {
			return false;
		}
		for (int i = 0; i < bmpButton.length; i++) {
			// The position is recomputed before each test, because the ratios change when the zoom
			// changes.
			main.setPosition(bmpButton[i], BUTTON_X[main.sizeIndex()][i], BUTTON_Y[main.sizeIndex()]);
			if (bmpButton[i].containsPos(x, y)) {
				if (i == 0) {
					clickNewgame(true);
				} else if (i == 1) {
					clickOptions();
				} else {
					clickQuit();
				}
				return true;
			}
		}
		return false;
	}

	// *** 画像 *** //

	/**
	 * The back of the card_back setting and the faces of the card_face setting: 3 the plain set;
	 * 1 and 2 the full set, with the jacks, queens and kings of face set 1 or 2.
	 */
	public void initBitmapCardImages() {
		synchronized (main.engine) {
			BitmapManager bm = main.bmpManager;
			bm.recycleCards();
			bm.loadCards();
			int face = main.settings.getCardFace();
			bmpCard0 = new DrawBitmap(bm.bmpCard0);
			// The card back setting starts at 1, so value 1 uses bmpCardBack[0].
			bmpCard1 = new DrawBitmap(bm.bmpCardBack[main.settings.getCardBack() - 1]);
			for (int i = 0; i < GameEngine.CARD_SUIT_COUNT; i++) {
				for (int j = 0; j < GameEngine.CARD_SEQ_COUNT; j++) {
					BasicBitmap b;
					if (face == GameSettings.CARD_FACE_IMAGES3) {
						b = bm.bmpCardBasic[i][j];
					} else if (j >= 10) {
						// For j of 10 and up, the face set index is j - 10; for example, j = 12
						// takes entry 2.
						b = face == GameSettings.CARD_FACE_IMAGES1 ? bm.bmpCardFace1[i][j - 10] : bm.bmpCardFace2[i][j - 10];
					} else {
						b = bm.bmpCard[i][j];
					}
					bmpCard[i][j] = new DrawBitmap(b);
				}
			}
			// Set here for the flip centring in getAnimationRate.
			baseCardWidth = bmpCard0.getWidth();
		}
	}

	public void initBitmapButtonImages() {
		BitmapManager bm = main.bmpManager;
		// With the button-area setting on, the Bk variants of the three buttons are used.
		if (main.settings.getButtonArea()) {
			bmpButton = new DrawBitmap[] {new DrawBitmap(bm.bmpBtnNewgameBk), new DrawBitmap(bm.bmpBtnOptionsBk), new DrawBitmap(bm.bmpBtnQuitBk)};
		} else {
			bmpButton = new DrawBitmap[] {new DrawBitmap(bm.bmpBtnNewgame), new DrawBitmap(bm.bmpBtnOptions), new DrawBitmap(bm.bmpBtnQuit)};
		}
	}
}

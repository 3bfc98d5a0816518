package com.game.good.speedjp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The game table view: pixel layout, hit areas, input handling, drawing and the network exchange
 * for one game, built on GeneralPanelView.
 */
public class PanelView extends GeneralPanelView {
	// アニメーション定数
	public final static int AC_SEPARATE = 1;
	/**
	 * Animation categories passed to anmManager.init; process() reads the category back to pick
	 * the matching exit handler once an animation finishes.
	 */
	public final static int AC_DEAL = 2;

	// コンポーネント座標
	int posStartX;
	/**
	 * Base layout coordinates set by initComponentPos for the current size class; drawCard and
	 * main.drawBitmap scale them to the screen afterwards.
	 */
	int posStartY;
    int posHand1X;
    int posHand1Y;
    int posHand2X;
    int posHand2Y;
    /**
     * Horizontal step between neighbouring hand piles; pile i starts at posHand1X or posHand2X
     * plus i times this value.
     */
    int posHandMarginX;
    int posSpit1X;
    int posSpit1Y;
    int posSpit2X;
    int posSpit2Y;
    int posStock1X;
    int posStock1Y;
    int posStock2X;
    int posStock2Y;
    /**
     * Vertical step between stacked cards in one hand pile; drawHand passes it positive for player
     * 1 (stack grows up) and negated for player 2 (stack grows down).
     */
    int posCardDiffY;
    int posMsgBtn1X;
    int posMsgBtn1Y;
    int posArrow1X;
    int posArrow1Y;
    int posArrow2X;
    int posArrow2Y;
    /**
     * Spot of the up arrow that drawArrow shows when the local stock is empty and the game is
     * frozen.
     */
    int posArrowLastX;
    int posArrowLastY;
	/**
	 * Offsets from a stock's position for its card-count digits: the Up value is subtracted for
	 * the count drawn above the pile, the Down value added for below; 1X places a single digit,
	 * 21X and 22X the tens and ones digits.
	 */
	int posCountCardUpY;
	int posCountCardDownY;
	int posCountCard1X;
	int posCountCard21X;
	int posCountCard22X;
    
    // 描画ビットマップ
    DrawBitmap bmpCard2;
    DrawBitmap bmpCard3;
    DrawBitmap bmpBtn1;
    DrawBitmap bmpBtnDeal;
    DrawBitmap bmpArrowUp;
    DrawBitmap bmpArrowDown;
    /**
     * Digit bitmaps indexed by value 0 to 9, used by drawCountCard.
     */
    DrawBitmap[] bmpScoreNum = new DrawBitmap[10];
    
    // エリアビットマップ
    DrawBitmap bmpAreaStart;
    /**
     * Hit areas per hand pile and stack depth: [pile][depth], depth 0 being the bottom card. A
     * pile's top card uses depth size-1, and depth size is used as the destination slot of a move
     * onto that pile, so depths 0 to 6 exist.
     */
    DrawBitmap[][] bmpAreaHand1 = new DrawBitmap[CardLayout.PILE_SIZE_HAND][7];
    DrawBitmap[][] bmpAreaHand2 = new DrawBitmap[CardLayout.PILE_SIZE_HAND][7];
    DrawBitmap bmpAreaSpit1;
    DrawBitmap bmpAreaSpit2;
    DrawBitmap bmpAreaStock1;
    DrawBitmap bmpAreaStock2;
    /**
     * Hit area of the separate button; drawButton1 replaces it with the button bitmap it draws, so
     * clickEvent tests taps against the button that is on screen.
     */
    DrawBitmap bmpAreaBtn;
    
    // 回線対戦データの暗号化キー
	static final String ENCRYPT_KEY = "*)#'%&'*,*$!&";
	
	// パイルに描画する最大枚数
	static final int MAX_DRAW_PILE = 6;
    
    // フリップアニメーション
	final static int SPEED_FLIP = 100;
	
	// セパレート・ディールアニメーションのカード
	Card[] motionCard1;
	/**
	 * Cards in flight during the separate and deal animations; setAnimationSeparate and
	 * setAnimationDeal fill them and the matching exit handler pushes them onto the piles.
	 */
	Card[] motionCard2;
	
	// カード移動アニメーション
	final static int SPEED_MOVE = 30;
	
	// アニメーション段階
	int motionSeq = 0;
	
	// メッセージダイアログ
	AlertDialog msgDialog;
	/**
	 * Set while the end-of-game dialog is pending or shown; cleared when its close button runs.
	 */
	boolean isShowMessage;
	
	// ドラッグカード
	Card dragCard;
	/**
	 * Offset from the touch point to the dragged card's top-left corner, kept fixed while the
	 * finger moves.
	 */
	int dragDiffX;
	int dragDiffY;
	/**
	 * Current screen position of the dragged card, drawn unscaled by drawMoveCard.
	 */
	int dragPosX;
	int dragPosY;
	
	/**
	 * Card picked by the first tap; the next tap on a pile tries to move it there.
	 */
	Card selectCard;
	/**
	 * Hand pile index that selectCard was taken from.
	 */
	int selectIndex;
	
	// カード数の表示位置
	public final static int SHOW_COUNT_NONE = 0;
	/**
	 * Choices for drawCountCard's showCount: UP draws the count above the pile, any other value
	 * below.
	 */
	public final static int SHOW_COUNT_UP = 1;
	public final static int SHOW_COUNT_DOWN = 2;
	
    // *回線対戦プロパティ *//
	int btInitStage;
	/**
	 * True once play messages may be processed: set when "ready" arrives or, on the dealt-to side,
	 * when it sends "ready"; checkGame clears it when the game ends.
	 */
	boolean btReady;
	/**
	 * Which side separates and deals this game: PLAYER1 on the server after the handshake, PLAYER2
	 * on the client, swapped by setGameEnd after each game.
	 */
	int btFirstCut;
	/**
	 * True only while the reply "spitok" is being applied, so the re-entered clickSpitPile1
	 * executes the move instead of asking again.
	 */
	boolean btSpitCheck;
	/**
	 * Set while a "spitcheck" request awaits "spitok" or "spitcancel"; local clicks are ignored
	 * meanwhile.
	 */
	boolean btSpitLock;
	/**
	 * Selection saved when a spit check is sent, restored when "spitok" arrives.
	 */
	int btSpitSelectIndex;
	Card btSpitSelectCard;
	/**
	 * Guards btCheckSpitFlagPush so each spit round registers its card keys once.
	 */
	boolean btSpitPush;
	/**
	 * btSpit1: the local player has asked for a stock spit this round; btSpit2: the opponent has.
	 * The spit runs only when both are set.
	 */
	boolean btSpit1;
	boolean btSpit2;
	/**
	 * Opponent hand pile used for the spit when the opponent's stock is empty; taken from
	 * btHandIndex2List, which queues the indexes received in "spitindex" messages.
	 */
	int btHandIndex2;
	ArrayList<Integer> btHandIndex2List = new ArrayList<Integer>();
	/**
	 * Received opponent moves that could not run yet; btCheckMotionBuffer retries only the head
	 * entry, so they run in arrival order.
	 */
	ArrayList<BtMotion> btMotionBuffer = new ArrayList<BtMotion>();
	/**
	 * Expected order of card keys for spit pile 1 and spit pile 2; pushSpitCard lays a card only
	 * when it is at the head, so both devices stack spit cards in the same order.
	 */
	ArrayList<Integer> btSpitCheck1 = new ArrayList<Integer>();
	ArrayList<Integer> btSpitCheck2 = new ArrayList<Integer>();
	/**
	 * Opponent hand pile indexes in the order their "fill" messages arrived; clickHandFromStock2
	 * refills only the head index.
	 */
	ArrayList<Integer> btFillCheck2 = new ArrayList<Integer>();
	/**
	 * Received "spit" requests not yet turned into btSpit2.
	 */
	int btSpit2Count;
	
	/**
	 * Player names agreed in the handshake, numbered by btSetName when both are equal.
	 */
	String btPlayerName1;
	String btPlayerName2;
	/**
	 * A "separate" or "deal" message received during play, held until btReadSeparate or btReadDeal
	 * reads it after the state changes.
	 */
	String btDealBuffer;
	
	/**
	 * One received opponent move waiting in btMotionBuffer, with the fields parsed from its
	 * message.
	 */
	class BtMotion {
		int cardKey;
		int moveType;
		int indexFrom;
		int indexTo;
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param main
	 *            メインクラス
	 */
	public PanelView(Main main) {
		super(main);
	}

	/**
	 * コンポーネント座標定数。
	 */
	void initComponentPos() {
		// Picks one coordinate set by main.size(): 4, 3 and 2 each have their own values and any
		// other value gets the smallest set; each set keeps the same table arrangement at a
		// different scale.
		if (main.size() == 4) {
			posStartX = 518;
			posStartY = 625;
			posHand1X = 220;
			posHand1Y = 1198;
			posHand2X = 220;
			posHand2Y = 53;
			posHandMarginX = 200;
			posSpit1X = 660;
			posSpit1Y = 625;
			posSpit2X = 379;
			posSpit2Y = 625;
			posStock1X = 970;
			posStock1Y = 851;
			posStock2X = 69;
			posStock2Y = 400;
			posCardDiffY = 12;
			posMsgBtn1X = 373;
			posMsgBtn1Y = 674;
			posArrow1X = 712;
			posArrow1Y = 561;
			posArrow2X = 431;
			posArrow2Y = 561;
			posArrowLastX = 712;
			posArrowLastY = 868;
			posCountCardUpY = 71;
			posCountCardDownY = 244;
			posCountCard1X = 60;
			posCountCard21X = 36;
			posCountCard22X = 84;
			
		} else if (main.size() == 3) {
			posStartX = 345;
			posStartY = 409;
			posHand1X = 145;
			posHand1Y = 786;
			posHand2X = 145;
			posHand2Y = 33;
			posHandMarginX = 133;
			posSpit1X = 442;
			posSpit1Y = 409;
			posSpit2X = 248;
			posSpit2Y = 409;
			posStock1X = 647;
			posStock1Y = 551;
			posStock2X = 43;
			posStock2Y = 268;
			posCardDiffY = 8;
			posMsgBtn1X = 246;
			posMsgBtn1Y = 442;
			posArrow1X = 478;
			posArrow1Y = 363;
			posArrow2X = 284;
			posArrow2Y = 363;
			posArrowLastX = 478;
			posArrowLastY = 576;
			posCountCardUpY = 47;
			posCountCardDownY = 164;
			posCountCard1X = 41;
			posCountCard21X = 25;
			posCountCard22X = 56;
			
		} else if (main.size() == 2) {
			posStartX = 205;
			posStartY = 251;
			posHand1X = 85;
			posHand1Y = 482;
			posHand2X = 85;
			posHand2Y = 20;
			posHandMarginX = 80;
			posSpit1X = 265;
			posSpit1Y = 251;
			posSpit2X = 144;
			posSpit2Y = 251;
			posStock1X = 386;
			posStock1Y = 331;
			posStock2X = 23;
			posStock2Y = 171;
			posCardDiffY = 5;
			posMsgBtn1X = 147;
			posMsgBtn1Y = 271;
			posArrow1X = 288;
			posArrow1Y = 223;
			posArrow2X = 167;
			posArrow2Y = 223;
			posArrowLastX = 288;
			posArrowLastY = 353;
			posCountCardUpY = 31;
			posCountCardDownY = 102;
			posCountCard1X = 26;
			posCountCard21X = 17;
			posCountCard22X = 36;
			
		} else {
			posStartX = 139;
			posStartY = 143;
			posHand1X = 63;
			posHand1Y = 273;
			posHand2X = 63;
			posHand2Y = 12;
			posHandMarginX = 51;
			posSpit1X = 178;
			posSpit1Y = 143;
			posSpit2X = 100;
			posSpit2Y = 143;
			posStock1X = 255;
			posStock1Y = 184;
			posStock2X = 24;
			posStock2Y = 102;
			posCardDiffY = 3;
			posMsgBtn1X = 99;
			posMsgBtn1Y = 155;
			posArrow1X = 191;
			posArrow1Y = 123;
			posArrow2X = 113;
			posArrow2Y = 123;
			posArrowLastX = 191;
			posArrowLastY = 207;
			posCountCardUpY = 18;
			posCountCardDownY = 62;
			posCountCard1X = 15;
			posCountCard21X = 9;
			posCountCard22X = 21;
		}
	}

	@Override
	public void initComponent() {
		// Coordinates come first so the layout is ready before any drawing or hit testing.
		initComponentPos();

		// Each DrawBitmap wraps a shared bitmap from main.bmpManager and keeps its own position,
		// so the same image can sit in many places.
		BitmapManager bm = main.bmpManager;
		bmpCard2 = new DrawBitmap(bm.bmpCard2);
		bmpCard3 = new DrawBitmap(bm.bmpCard3);
		bmpBtn1 = new DrawBitmap(bm.bmpBtn1);
		bmpBtnDeal = new DrawBitmap(bm.bmpBtnDeal);
		bmpArrowUp = new DrawBitmap(bm.bmpArrowUp);
		bmpArrowDown = new DrawBitmap(bm.bmpArrowDown);
		
		// カードスコアビットマップ
		for (int i = 0; i < bm.bmpScoreNum.length; i++) {
			bmpScoreNum[i] = new DrawBitmap(bm.bmpScoreNum[i]);
		}

		// エリアビットマップ
		bmpAreaStart = new DrawBitmap(bm.bmpCard0);
		for (int i = 0; i < bmpAreaHand1.length; i++) {
			for (int j = 0; j < bmpAreaHand1[i].length; j++) {
				bmpAreaHand1[i][j] = new DrawBitmap(bm.bmpCard0);
			}
		}
		for (int i = 0; i < bmpAreaHand2.length; i++) {
			for (int j = 0; j < bmpAreaHand2[i].length; j++) {
				bmpAreaHand2[i][j] = new DrawBitmap(bm.bmpCard0);
			}
		}
		bmpAreaSpit1 = new DrawBitmap(bm.bmpCard0);
		bmpAreaSpit2 = new DrawBitmap(bm.bmpCard0);
		bmpAreaStock1 = new DrawBitmap(bm.bmpCard0);
		bmpAreaStock2 = new DrawBitmap(bm.bmpCard0);
		bmpAreaBtn = new DrawBitmap(bm.bmpCard0);
	}

	@Override
	public void initNewgame() {
		// In network play the per-game sync state is cleared first; btInitStage is reset to 0
		// afterwards, so the separate button stays disabled until a new handshake runs.
		if (checkNet()) {
			btInit();
		}

		isShowMessage = false;
		initSelectedCard();
		main.engine.newgame();
		btInitStage = 0;
		setTitleBar();
	}

	/**
	 * ＜回線対戦＞新規ゲームを初期化する。
	 */
	public void initNewgameBt() {
		// Used between network games by setGameEnd: unlike initNewgame it keeps btInitStage and
		// the connection, so the next separate can start without a new handshake.
		initAnimation();

		isShowMessage = false;
		initSelectedCard();
		main.engine.newgame();
		setTitleBar();
	}

	@Override
	void process() {
		// Runs the exit handler of the animation category set by the latest anmManager.init.
		switch (anmManager.getCategory()) {
		case AC_SEPARATE:
			exitAnimationSeparate();
			break;
		case AC_DEAL:
			exitAnimationDeal();
			break;
		default:
			break;
		}
	}

	@Override
	void aiturn() {
		// Runs under the engine lock so received moves and the brain's moves do not interleave
		// with taps. In network play it first retries one buffered move, then reads one message,
		// then checks whether both spit requests are now present.
		synchronized (main.engine) {
			if (checkNet()) {
				btCheckMotionBuffer();
				doBluetoothRead();
				btCheckSpitFlag();
			} else {
				// Local play: once brain.check() reports a move, its type and indexes are replayed
				// like an opponent tap through clickPile2.
				if (main.brain.check()) {
					int moveType = main.brain.getMoveType();
					int indexFrom = main.brain.getIndexFrom();
					int indexTo = main.brain.getIndexTo();
					clickPile2(moveType, indexFrom, indexTo);
				}
			}
		}
	}

	@Override
	void myturn() {
		// ＜回線対戦＞接続チェック
		if (checkNet() && !checkNetConnection()) {
			errorNet();
			return;
		}

		// モーション移動カードを削除
		removeMotionMove();

		// While saveFlg is set no play runs; removeMotionMove above then finishes every motion at
		// once.
		if (main.engine.getState() == GameEngine.STATE_PLAY && !saveFlg) {
			aiturn();
			drawView();
			checkGame();
			fillHand();
		}
	}
	
	/**
	 * 手持ちカードの補充を行う。
	 */
	void fillHand() {
		// Refills each empty hand pile from its stock, one card per pile per tick. A pile is
		// skipped while a motion still leaves it or a refill is already moving to it, otherwise
		// the same pile would be filled twice.
		synchronized (main.engine) {
			CardLayout layout = main.engine.layout;
			for (int i = 0; i < layout.pileHand1.length; i++) {
				if (layout.pileHand1[i].size() == 0 &&
					!main.engine.existMotionMoveHandFrom(GameEngine.PLAYER1, i) &&
					!main.engine.existMotionMoveFill(GameEngine.PLAYER1, i) && 
					layout.pileStock1.size() > 0) {
					clickHandFromStock1(i);
				}
			}
			// In network play the opponent's refills run only when their "fill" messages arrive.
			if (!checkNet()) { // 相手の補充(回線対戦時は受信データで行う)
				for (int i = 0; i < layout.pileHand2.length; i++) {
					if (layout.pileHand2[i].size() == 0 &&
						!main.engine.existMotionMoveHandFrom(GameEngine.PLAYER2, i) &&
						!main.engine.existMotionMoveFill(GameEngine.PLAYER2, i) && 
						layout.pileStock2.size() > 0) {
						clickHandFromStock2(i);
					}
				}
			}
		}
	}
	
	/**
	 * ストックが存在するのに空の手持ち場がないかを判定する。
	 * @return true:補充待ちなし
	 */
	boolean checkFill() {
		// Returns false when a stock still has cards but one of its hand piles is empty, meaning a
		// refill is due. Example: stock 1 holds 3 cards and hand pile 2 of player 1 is empty, so
		// it returns false and clickSpit waits.
		CardLayout layout = main.engine.layout;
		if (layout.pileStock1.size() > 0) {
			for (int i = 0; i < layout.pileHand1.length; i++) {
				if (layout.pileHand1[i].size() == 0) {
					return false;
				}
			}
		}
		if (layout.pileStock2.size() > 0) {
			for (int i = 0; i < layout.pileHand2.length; i++) {
				if (layout.pileHand2[i].size() == 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 現在の状態からフリーズ状態をチェックする。
	 * 
	 * @return true:フリーズ
	 */
	boolean checkFreeze() {
		// Network rule: frozen only when no motion is running, no refill is due, and each side has
		// either already asked to spit or has no move left per engine.checkFreezeHand. A side that
		// already asked counts as frozen without checking its hand.
		if (checkNet()) {
			CardLayout layout = main.engine.layout;
			boolean flg = checkEmptyMoveList();
			if (flg) {
				flg = checkFill();
			}
			if (flg) {
				if (btSpit1) {
					flg = true;
				} else {
					flg = main.engine.checkFreezeHand(layout.pileStock1, layout.pileHand1);
				}
			}
			if (flg) {
				if (btSpit2) {
					flg = true;
				} else {
					flg = main.engine.checkFreezeHand(layout.pileStock2, layout.pileHand2);
				}
			}
			return flg;
		} else {
			// Local play uses the engine's own freeze test on both sides.
			return main.engine.checkFreeze();
		}
	}

	/**
	 * 移動リストの空チェックを行う。
	 * 
	 * @return true:空
	 */
	boolean checkEmptyMoveList() {
		// True when no card motion is queued or running.
		ArrayList<GameEngine.MotionMoveCard> moveList = main.engine.getMotionMoveList();
		if (moveList.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * スピット処理のフリーズ及び特殊処理を行う。
	 * 
	 * @return true:フリーズスピット
	 */
	boolean checkFreezeSpit() {
		// True when the local stock is empty, a hand card is selected and the game is frozen;
		// tapping spit pile 1 then spits that selected card instead of trying a normal move.
		synchronized (main.engine) {
			CardLayout layout = main.engine.layout;
			if (layout.pileStock1.size() == 0 &&
				selectCard != null &&
				checkFreeze()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * コンポーネントのクリックイベントを実行する。
	 */
	@Override
	boolean clickEvent(int x, int y) {
		// カード移動
		if (clickEventCardMove(x, y)) {
			// The drag path (clickEventCardMove) runs first; if it handles the touch, nothing else
			// does.
			return true;
		}

		// ドラッグカードの場合
		if (main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG) {
			// In tap-and-drag mode, when the drag path did not use a release (touchEventUp calls
			// this method), the drag is simply dropped.
			synchronized (main.engine) {
				if (dragCard != null) {
					dragCard = null;
					return false;
				}
			}
		}
		
		// アニメーション中
		if (animationFlg) {
			// Taps are ignored while an animation runs.
			return false;
		}

		// Before a game only the separate button reacts.
		if (main.engine.getState() == GameEngine.STATE_NONE) {
			// 回線対戦時は接続済みかつセパレート側のみセパレート可
			if (checkNet() &&
				(!main.net.isConnected() || btFirstCut == GameEngine.PLAYER2 || btInitStage == 0)) {
				// In network play only the side that cuts first may separate, and only after
				// connecting and starting the handshake; drawLayout shows the button under the
				// same kind of check.
				return false;
			}
			// セパレート
			if (bmpAreaBtn.containsPos(x, y)) {
				clickSeparate();
				return true;
			}
		} else if (main.engine.getState() == GameEngine.STATE_PLAY) {
			// 終了チェック
			synchronized (main.engine) {
				if (checkPlayEnd()) {
					return false;
				}
			}
			
			// In play, taps are tested in order: local stock (spit request), own hand piles, then
			// the two spit piles.
			CardLayout layout = main.engine.layout;
			// ストック上スピット
			if (layout.pileStock1.size() > 0) {
				if (bmpAreaStock1.containsPos(x, y)) {
					clickSpit();
					return true;
				}
			}
			
			// 自分手持ちカードクリック
			for (int i = 0; i < CardLayout.PILE_SIZE_HAND; i++) {
				// An empty pile counts as size 1, so its bottom slot stays tappable as a move
				// target.
				int size = layout.pileHand1[i].size();
				if (size == 0) {
					size = 1;
				}
				if (bmpAreaHand1[i][size-1].containsPos(x, y)) {
					clickHandPile1(i);
					return true;
				}
			}
			// 自分スピットカードクリック
			if (checkFreezeSpit()) { // フリーズスピット発見の場合
				// Frozen with an empty stock and a selection: tapping spit pile 1 sends the
				// selected card as the spit card through clickSpit.
				if (bmpAreaSpit1.containsPos(x, y)) {
					clickSpit();
					return true;
				}
			} else {
				if (bmpAreaSpit1.containsPos(x, y)) {
					clickSpitPile1(GameEngine.PILE_SPIT1);
					return true;
				}
			}
			if (bmpAreaSpit2.containsPos(x, y)) {
				clickSpitPile1(GameEngine.PILE_SPIT2);
				return true;
			}
		}

		return false;
	}

	/**
	 * セパレートボタンのクリックを行う。
	 */
	void clickSeparate() {
		// Shuffles the deck into the layout, moves to STATE_DEAL and starts the separate
		// animation. Only the first-cut side tells the other device; local play resets the brain
		// for the new game. A failed send goes to errorNet.
		try {
			main.engine.initLayoutShuffle();
			if (checkNet()) {
				// ＜回線対戦＞
				if (btFirstCut == GameEngine.PLAYER1) {
					btWriteSeparate();
				}
			} else {
				main.brain.initGame();
			}
			main.engine.setState(GameEngine.STATE_DEAL);
			motionSeq = 0;
			setAnimationSeparate();
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * 両ストックをシャッフルし、手持ちへのディールを開始する。
	 */
	void clickDeal() {
		// Does nothing unless both stocks have cards; both are shuffled here and, in network play,
		// the first-cut side sends the resulting order so the other device deals the same cards.
		try {
			synchronized (main.engine) {
				CardLayout layout = main.engine.layout;
				if (layout.pileStock1.size() == 0 || layout.pileStock2.size() == 0) {
					return;
				}
				main.engine.shufflePile(layout.pileStock1);
				main.engine.shufflePile(layout.pileStock2);
				if (checkNet() && btFirstCut == GameEngine.PLAYER1) {
					btWriteDeal();
				}
			}
			motionSeq = 0;
			setAnimationDeal();
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * スピットクリック(ストック)を行う。
	 */
	void clickSpit() {
		// Handles a spit: each side puts one card onto its spit pile at the same time. It is
		// refused while the game has ended or a refill is due.
		try {
			synchronized (main.engine) {
				if (checkPlayEnd() || !checkFill()) {
					return;
				}
				
				CardLayout layout = main.engine.layout;
				// Network spit is a two-way agreement: the local request is sent once (btSpit1),
				// then the method returns until the opponent's request (btSpit2) has also arrived;
				// btCheckSpitFlag calls clickSpit again at that point.
				if (checkNet()) {
					// ＜回線対戦＞スピットチェック
					if (!btReady) {
						// Before "ready", with moves still buffered or running, or during a
						// pending spit check, the request is not sent.
						return;
					}
					if (!btCheckEmptyMoveBuffer()) {
						return;
					}
					if (btSpitLock) {
						return;
					}
					if (!btSpit1) {				
						// With cards in the stock a plain "spit" is sent; with an empty stock the
						// selected hand card is sent as "spitindex" so the opponent knows which
						// pile the spit card leaves.
						if (layout.pileStock1.size() > 0) {
							btWriteSpit();
						} else {
							if (layout.pileStock1.size() == 0 &&
									selectCard != null) {
								btWriteSpitIndex(selectCard, selectIndex);
							} else {
								return;
							}
						}
						btSpit1 = true;
					}
					if (!btSpit1 ||
						!btSpit2) {
						return;
					}
					
					// ＜回線対戦＞スピットチェック(相手の手持ちが空なら終了)
					int size = layout.pileHand2[btHandIndex2].size();
					if (size == 0) {
						return;
					}
					
					// ＜回線対戦＞スピットするカードのキーを登録
					btCheckSpitFlagPush();
					btSpit1 = false;
					btSpit2 = false;
					btSpitPush = false;
				} else { // 通常通り
					// Local play: spit only when the engine reports the opponent has no move
					// either.
					if (!main.engine.checkFreezeEnemy()) {
						return;
					}
				}
				
				main.soundManager.play(SoundManager.SE_CARD2);

				Card card;
				boolean checkSpit = false;
				// With a local stock card, the top card is flipped in place (NOPLAYER flip); when
				// that flip finishes, removeMotionMove puts it back on the stock face up and
				// chains a spit move to spit pile 1.
				if (layout.pileStock1.size() != 0) {
					card = layout.pileStock1.getTopCard();
					main.engine.addMotionMove(GameEngine.NOPLAYER, GameEngine.MOVE_TYPE_FLIP, card, GameEngine.PLAYER1, bmpAreaStock1, GameEngine.PLAYER1, bmpAreaStock1);
					checkSpit = true;
				} else {
					// Empty stock: in network play the selected card was already checked before
					// sending, so it is used directly; local play needs a freeze and a selection.
					boolean flg = false;
					if (checkNet()) {
						flg = true;
					} else {
						boolean freeze = checkFreeze();
						if (freeze && selectCard != null) {
							flg = true;
						}
					}
					if (flg) {
						// The card leaves from its top slot (size-1) toward spit pile 1.
						int size = layout.pileHand1[selectIndex].size();
						main.engine.addMotionMove(GameEngine.PLAYER1, GameEngine.MOVE_TYPE_SPIT, selectCard, selectIndex, 
								bmpAreaHand1[selectIndex][size-1], GameEngine.PILE_SPIT1, bmpAreaSpit1);
						selectCard = null;
						checkSpit = true;
					}
				}
				// Opponent side: flip its stock top, or when its stock is empty and the local side
				// did spit, move its hand card to spit pile 2.
				if (layout.pileStock2.size() != 0) {
					card = layout.pileStock2.getTopCard();
					main.engine.addMotionMove(GameEngine.NOPLAYER, GameEngine.MOVE_TYPE_FLIP, card, GameEngine.PLAYER2, bmpAreaStock2, GameEngine.PLAYER2, bmpAreaStock2);
				} else {
					if (checkSpit) {
						int indexFrom;
						// Network play takes the pile named by the opponent's "spitindex"; local
						// play asks the brain.
						if (checkNet()) {
							// ＜回線対戦＞スピットインデックス
							indexFrom = btHandIndex2;
						} else {
							indexFrom = main.brain.getIndexSpit();
						}
						card = layout.pileHand2[indexFrom].getTopCard();
						int size = layout.pileHand2[indexFrom].size();
						main.engine.addMotionMove(GameEngine.PLAYER2, GameEngine.MOVE_TYPE_SPIT, card, indexFrom, bmpAreaHand2[indexFrom][size-1],
								GameEngine.PILE_SPIT2, bmpAreaSpit2);
					}
				}					
				// Local play restarts the brain's wait after a spit.
				if (!checkNet()) {
					main.brain.initWait();
				}
			}
		} catch (IOException e) {
			errorNet();
		}
	}
	
	/**
	 * 自分手持ちインデックスをクリックする。
	 * @param index 手持ちインデックス
	 */
	void clickHandPile1(int index) {
		try {
			synchronized (main.engine) {
				// -1 means no pile was hit.
				if (index == -1) {
					return;
				}
				// Network play ignores hand taps before "ready", during a pending spit check, and
				// when the game is frozen after the local side has already asked to spit.
				if (checkNet()) {
					// ＜回線対戦＞スピットチェック
					if (!btReady) {
						return;
					}
					if (btSpitLock) {
						return;
					}
					if (checkFreeze()) {
						if (btSpit1) {
							return;
						}
					}
				}
				
				// A pile that is the target of a running motion, is empty, or is the source of a
				// running motion is left alone, so one pile is never changed twice in the middle
				// of an animation.
				if (main.engine.existMotionMoveHandTo(GameEngine.PLAYER1, index)) {
					return;
				}
				CardLayout layout = main.engine.layout;
				if (layout.pileHand1[index].size() == 0) {
					return;
				}
				if (main.engine.existMotionMoveHandFrom(GameEngine.PLAYER1, index)) {
					return;
				}
				
				Card card1 = layout.pileHand1[index].getTopCard();
				// A face-down top card is flipped in place and any selection is dropped; network
				// play tells the opponent first.
				if (card1.getReverse()) { // 裏カードの場合、フリップを行う
					if (checkNet()) {
						// ＜回線対戦＞
						btWriteMoveHand(card1, 3, index, index);
					}
					int size1 = layout.pileHand1[index].size();
					main.engine.addMotionMove(GameEngine.PLAYER1, GameEngine.MOVE_TYPE_FLIP, card1, index, 
							bmpAreaHand1[index][size1-1], index, bmpAreaHand1[index][size1-1]);
					selectCard = null;
				} else {
					// Second tap: tapping the selected card again clears the selection; otherwise
					// the selected card moves if enableHandCard allows stacking it on the tapped
					// card.
					if (selectCard != null) {
						if (selectCard.getKey() == card1.getKey()) {
							selectCard = null;
							return;
						}
						
						// 移動可能なら移動させる
						if (main.engine.enableHandCard(selectCard, card1)) {
							if (checkNet()) {
								// ＜回線対戦＞移動を送信
								btWriteMoveHand(selectCard, 1, selectIndex, index);
							}
							// The card leaves from its top slot and lands on the slot above the
							// target's top. Example: selected pile 0 holds 2 cards and pile 3
							// holds 1, so the move goes from area [0][1] to area [3][1].
							int size1 = layout.pileHand1[selectIndex].size();
							int size2 = layout.pileHand1[index].size();
							main.engine.addMotionMove(GameEngine.PLAYER1, GameEngine.MOVE_TYPE_HAND, selectCard, selectIndex, 
									bmpAreaHand1[selectIndex][size1-1], index, bmpAreaHand1[index][size2]);
							selectCard = null;
							return;
						}
						// The stack was not allowed: the tapped card becomes the new selection.
						selectCard = null;
					}
					if (selectCard == null) {
						selectCard = card1;
						selectIndex = index;
					}
				}
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * スピットカードをクリックする。
	 * @param spitIndex スピットインデックス
	 */
	void clickSpitPile1(int spitIndex) {
		try {
			synchronized (main.engine) {
				if (checkNet()) {
					// ＜回線対戦＞スピットチェック
					if (!btReady) {
						return;
					}
					if (btSpitLock) {
						return;
					}
					// After the local side has asked for a stock spit, spit-pile plays are blocked
					// until the spit runs.
					if (btSpit1) { // ＜回線対戦＞自分スピットフラグを先に判定しておく
						return;
					}
				}		
				
				CardLayout layout = main.engine.layout;
				Card card2;
				DrawBitmap bmpSpit;
				// The spit index picks the pile and its hit area; an empty spit pile accepts
				// nothing.
				if (spitIndex == GameEngine.PILE_SPIT1) {
					if (layout.pileSpit1.size() == 0) {
						return;
					}
					card2 = layout.pileSpit1.getTopCard();
					bmpSpit = bmpAreaSpit1;
				} else {
					if (layout.pileSpit2.size() == 0) {
						return;
					}
					card2 = layout.pileSpit2.getTopCard();
					bmpSpit = bmpAreaSpit2;
				}
				
				// カードの移動判定を行う
				if (selectCard != null) {
					// Needs a selection that enableSpitCard allows on the top card, and no motion
					// already heading to that spit pile.
					if (main.engine.enableSpitCard(selectCard, card2) &&
						!main.engine.existMotionMoveSpit(spitIndex)) {
						if (checkNet()) {
							// While a received spit move to this pile is still buffered, a new
							// unconfirmed play on it is dropped.
							if (!btSpitCheck &&
								btExistInMotionBufferSpit(spitIndex)) {
								return;
							}
							// The two sides play spit cards differently: the PLAYER2
							// (non-first-cut) side sends "spitmove" and registers the key at once,
							// while the first-cut side sends "spitcheck", locks input, saves its
							// selection and waits for the other device to accept or refuse.
							if (btFirstCut == GameEngine.PLAYER2) {
								btWriteMoveSpit(selectCard, 2, selectIndex, spitIndex);
								btSpitCheckPush(spitIndex, selectCard.getKey());
							} else {
								if (!btSpitCheck) {
									btSpitLock = true;
									btSpitSelectIndex = selectIndex;
									btSpitSelectCard = selectCard;
									btWriteSpitCheck(selectCard, 2, selectIndex, spitIndex);
									return;
								}
							}
							// Confirmed pass (btReadPlay got "spitok" and called this again): the
							// saved selection is restored before the motion is queued.
							if (btSpitCheck) {
								selectIndex = btSpitSelectIndex;
								selectCard = btSpitSelectCard;
								btSpitCheck = false;
							}
						}
						int size = layout.pileHand1[selectIndex].size();
						main.engine.addMotionMove(GameEngine.PLAYER1, GameEngine.MOVE_TYPE_SPIT, selectCard, selectIndex, 
								bmpAreaHand1[selectIndex][size-1], spitIndex, bmpSpit);
						selectCard = null;
					}
				}
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * AIのカードの移動を行う。
	 * @param moveType 移動タイプ
	 * @param indexFrom 移動元
	 * @param indexTo 移動先
	 */
	void clickPile2(int moveType, int indexFrom, int indexTo) {
		// Queues an opponent move given by the brain or by a received message; callers decide
		// whether it is legal. A flip stays in place, a hand move lands on the slot above the
		// target top, and a spit goes to the chosen spit area; other move types queue nothing.
		Card card2;
		CardLayout layout = main.engine.layout;		
		card2 = layout.pileHand2[indexFrom].getTopCard();
		if (moveType == GameEngine.MOVE_TYPE_FLIP) {
			int size1 = layout.pileHand2[indexFrom].size();
			main.engine.addMotionMove(GameEngine.PLAYER2, GameEngine.MOVE_TYPE_FLIP, card2, indexFrom, 
					bmpAreaHand2[indexFrom][size1-1], indexFrom, bmpAreaHand2[indexFrom][size1-1]);
		} else if (moveType == GameEngine.MOVE_TYPE_HAND) {
			int size1 = layout.pileHand2[indexFrom].size();
			int size2 = layout.pileHand2[indexTo].size();
			main.engine.addMotionMove(GameEngine.PLAYER2, GameEngine.MOVE_TYPE_HAND, card2, indexFrom, 
					bmpAreaHand2[indexFrom][size1-1], indexTo, bmpAreaHand2[indexTo][size2]);
		} else if (moveType == GameEngine.MOVE_TYPE_SPIT) { // スピット
			DrawBitmap bmpSpit;
			if (indexTo == GameEngine.PILE_SPIT1) {
				bmpSpit = bmpAreaSpit1;
			} else {
				bmpSpit = bmpAreaSpit2;
			}
			int size = layout.pileHand2[indexFrom].size();
			main.engine.addMotionMove(GameEngine.PLAYER2, GameEngine.MOVE_TYPE_SPIT, card2, indexFrom, 
					bmpAreaHand2[indexFrom][size-1], indexTo, bmpSpit);
		}
	}
	
	/**
	 * True only during play (checkNetLastFreeze returns false), so drag handling is active only in
	 * STATE_PLAY.
	 */
	public boolean checkEventCardMove() {
		boolean flg = false;
		if (main.engine.getState() == GameEngine.STATE_PLAY) {
			if (!checkNetLastFreeze()) {
				flg = true;
			}
		} else {
			synchronized (main.engine) {
				if (checkPlayEnd()) {
				}
			}
		}
		return flg;
	}
	
	/**
	 * 最終フリーズの場合のカード移動を禁止するか判定を行う。
	 * @return true:禁止
	 */
	public boolean checkNetLastFreeze() {
		// Always false, so it never blocks dragging or the hiding of the dragged card in
		// drawCardWithoutRatio.
		return false;
	}
	
	/**
	 * カードの移動イベントを実行する。
	 * @param x クリック座標X
	 * @param y クリック座標Y
	 * @return true:イベントを実行
	 */
	public boolean clickEventCardMove(int x, int y) {
		// Tap-only control leaves everything to clickEvent. Otherwise this handles touch-down: a
		// hand tap runs the normal selection logic and, if a card ends up selected, starts
		// dragging it from its top slot.
		if (main.settings.getControl() == GameSettings.CONTROL_TAP) {
			return false;
		}
		if (!checkEventCardMove()) {
			return false;
		}
		
		for (int i = 0; i < CardLayout.PILE_SIZE_HAND; i++) {
			CardLayout layout = main.engine.layout;
			int size = layout.pileHand1[i].size();
			if (size == 0) {
				size = 1;
			}
			if (bmpAreaHand1[i][size-1].containsPos(x, y)) {
				clickHandPile1(i);
				synchronized (main.engine) {
					if (selectCard != null) {
						setDragCard(bmpAreaHand1[selectIndex][size-1], selectCard, x, y);
					}
				}
				return true;
			}
		}
		// 自分スピットカードクリック
		if (checkFreezeSpit()) { // フリーズスピット発見の場合
			if (bmpAreaSpit1.containsPos(x, y)) {
				clickSpit();
				return true;
			}
		} else {
			if (bmpAreaSpit1.containsPos(x, y)) {
				clickSpitPile1(GameEngine.PILE_SPIT1);
				return true;
			}
		}
		if (bmpAreaSpit2.containsPos(x, y)) {
			clickSpitPile1(GameEngine.PILE_SPIT2);
			return true;
		}
		return false;
	}
	
	/**
	 * ストック１から手持ちに補充を行う。
	 * @param indexTo 移動先手持ちインデクス
	 */
	void clickHandFromStock1(int indexTo) {
		// Sends the refill first in network play, then queues a flip from the stock area to slot 0
		// of the empty pile; once the flip ends, removeMotionMove chains the move into the hand.
		try {
			CardLayout layout = main.engine.layout;
			Card card = layout.pileStock1.getTopCard();
			if (checkNet()) {
				btWriteMoveFill(card, 4, indexTo);
			}
			main.engine.addMotionMove(GameEngine.PLAYER1, GameEngine.MOVE_TYPE_FILL_FLIP, card, GameEngine.PLAYER1,
					bmpAreaStock1, indexTo, bmpAreaHand1[indexTo][0]);
		} catch (IOException e) {
			errorNet();
		}
	}
	
	/**
	 * ストック２から手持ちに補充を行う。
	 * ＜回線対戦＞補充タイミングの同期を取りながら補充を行う。
	 * @param indexTo 移動先手持ちインデックス
	 * @return true:補充実行
	 */
	boolean clickHandFromStock2(int indexTo) {
		// Network play refills only the pile at the head of btFillCheck2 and removes it from the
		// queue; any other index returns false so the caller buffers it. Example: queue [2, 0] and
		// a refill for 0 returns false; a refill for 2 runs and leaves [0].
		if (checkNet()) {
			if (btFillCheckGetNextIndex(indexTo) != indexTo) {
				return false;
			}
			btFillCheckPop();
		}
		
		CardLayout layout = main.engine.layout;
		Card card = layout.pileStock2.getTopCard();
		main.engine.addMotionMove(GameEngine.PLAYER2, GameEngine.MOVE_TYPE_FILL_FLIP, card, GameEngine.PLAYER2,
				bmpAreaStock2, indexTo, bmpAreaHand2[indexTo][0]);
		
		return true;
	}
	
	void setDragCard(DrawBitmap bmp, Card card, int x, int y) {
		this.dragCard = card;
		// dragPos is later drawn without ratio scaling, so the touch point and the area's position
		// are both treated as screen pixels.
		this.dragDiffX = x - bmp.getPosX();
		this.dragDiffY = y - bmp.getPosY();
		// At the start, dragPos equals the card's own position, so the dragged card is drawn
		// where it already sits.
		this.dragPosX = x - this.dragDiffX;
		this.dragPosY = y - this.dragDiffY;
	}

	public void touchEventMove(int x, int y) {
		if (this.dragCard != null) {
			// Keeps the touch-to-card offset fixed so the card follows the finger without jumping.
			this.dragPosX = x - this.dragDiffX;
			this.dragPosY = y - this.dragDiffY;
		}
	}
	
	public void touchEventUp(int x, int y) {
		if (this.dragCard != null) {
			// A release acts as a tap at the drop point, which moves the dragged selection onto
			// the pile under the finger.
			clickEvent(x,y);
			synchronized (main.engine) {
				// While a network spit check is pending, the selection and drag are kept for the
				// "spitok" or "spitcancel" handler to clear.
				if (!checkNet() || !btSpitLock) {
					selectCard = null;
					this.dragCard = null;
				}
			}
		}
	}

	/**
	 * ゲームの状態をチェックする。<br>
	 * 移動リストの有無及びゲーム終了チェックを行う。
	 */
	void checkGame() {
		synchronized (main.engine) {
			// The end is judged only when no motion is running, so the last cards are on their
			// piles first.
			if (checkEmptyMoveList()) {
				if (checkPlayEnd()) {
					if (checkNet()) {
						// In network play the end is handled once: btReady must be set and is
						// cleared here.
						if (!btReady) {
							return;
						}
						// ＜回線対戦＞通知フラグOFF
						btReady = false;
					}
					// Selection and drag are cleared before STATE_END, then the view is redrawn
					// and the result dialog is posted.
					selectCard = null;
					this.dragCard = null;
					main.engine.setState(GameEngine.STATE_END);
					drawView();
					showMessageThread();
				}
			}
		}
	}

	/**
	 * プレイ終了のチェックを行う。
	 * 
	 * @return true:プレイ終了
	 */
	boolean checkPlayEnd() {
		// Network play: never the end while received moves are buffered or motions run.
		if (checkNet()) {
			// ＜回線対戦＞移動バッファ及びリストが空であること
			if (!btCheckEmptyMoveBuffer()) {
				return false;
			}
			
			// Once one side has asked to spit, its end test comes from engine.checkEnd2 or
			// engine.checkEnd1 instead of checkGameEnd.
			if (btSpit1) {
				// ＜回線対戦＞自分の終了判定
				return main.engine.checkEnd2();
			} else if (btSpit2) {
				// ＜回線対戦＞相手の終了判定
				return main.engine.checkEnd1();
			}
		}
		return main.engine.checkGameEnd();
	}

	/**
	 * 選択カード情報を初期化する。
	 */
	void initSelectedCard() {
		synchronized (main.engine) {
			this.selectCard = null;
		}
	}

	@Override
	void setTitleBar() {
		// The worker thread only posts to handler, so setStatus itself runs on the handler's
		// thread.
		Thread thread = new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                    	main.context.setStatus(getPlayerName1());
                    }
                });
            }
        });
		thread.start();	
	}
	
	String getPlayerName1() {
		// No name before a game; in network play the handshake names are used, otherwise the
		// settings.
		if (main.engine.getState() == GameEngine.STATE_NONE) {
			return "";
		}
		if (checkNet() && checkNetConnection()) { // ＜回線対戦＞
			return btPlayerName1;
		} else {
			return main.settings.getPlayerName();
		}
	}
	
	String getPlayerName2() {
		if (main.engine.getState() == GameEngine.STATE_NONE) {
			return "";
		}
		if (checkNet() && checkNetConnection()) { // ＜回線対戦＞
			return btPlayerName2;
		} else {
			return main.settings.getAIName();
		}
	}
	
	/**
	 * レイアウトを描画する。
	 * 
	 * @param canvas
	 *            描画先オブジェクト
	 */
	@Override
	void drawLayout(Canvas canvas) {
		// Drawing order sets the stacking: frames and arrows, then piles, counts and hands, then
		// moving cards and the dragged card last so they appear on top.
		CardLayout layout = main.engine.getCardLayout();
		
		drawFrame(canvas);
		drawArrow(canvas);
		drawPile(canvas, layout.pile, posStartX, posStartY, bmpAreaStart);
		drawPile(canvas, layout.pileStock1, posStock1X, posStock1Y, bmpAreaStock1);
		drawPile(canvas, layout.pileStock2, posStock2X, posStock2Y, bmpAreaStock2);
		drawPile(canvas, layout.pileSpit1, posSpit1X, posSpit1Y, bmpAreaSpit1);
		drawPile(canvas, layout.pileSpit2, posSpit2X, posSpit2Y, bmpAreaSpit2);
		
		drawCountCard(canvas, layout.pileStock1, posStock1X, posStock1Y, SHOW_COUNT_DOWN);
		drawCountCard(canvas, layout.pileStock2, posStock2X, posStock2Y, SHOW_COUNT_UP);
		
		drawHand(canvas, layout.pileHand1, posHand1X, posHand1Y, posHandMarginX, posCardDiffY, bmpAreaHand1);
		drawHand(canvas, layout.pileHand2, posHand2X, posHand2Y, posHandMarginX, -posCardDiffY, bmpAreaHand2);
		
		drawMotionMove(canvas);
		drawMoveCard(canvas);
		
		// The separate button is drawn only in STATE_NONE, and in network play only on the
		// connected first-cut side after the handshake started.
		if (main.engine.getState() == GameEngine.STATE_NONE) {
			if (!checkNet() ||
				(checkNetConnection() && btFirstCut != GameEngine.PLAYER2 && btInitStage != 0)) {
				drawButton1(canvas, bmpBtnDeal);
			}
		}
	}

	/**
	 * スピットの枠を描画する。
	 * 
	 * @param canvas
	 *            描画先オブジェクト
	 */
	void drawFrame(Canvas canvas) {
		// Empty outlines under both spit piles and both stocks during play.
		if (main.engine.getState() == GameEngine.STATE_PLAY) {
			main.drawBitmap(canvas, bmpCard2, posSpit1X, posSpit1Y);
			main.drawBitmap(canvas, bmpCard2, posSpit2X, posSpit2Y);
			main.drawBitmap(canvas, bmpCard2, posStock1X, posStock1Y);
			main.drawBitmap(canvas, bmpCard2, posStock2X, posStock2Y);
		}
	}
	
	/**
	 * スピットマークを描画する。
	 * 
	 * @param canvas
	 *            描画先オブジェクト
	 */
	void drawArrow(Canvas canvas) {
		if (main.engine.getState() == GameEngine.STATE_PLAY &&
				!main.engine.checkGameEnd()) {
			CardLayout layout = main.engine.getCardLayout();
			boolean checkShow = false;
			// Network play marks each side that has asked to spit with a down arrow at its spit
			// pile.
			if (checkNet()) {
				if (btSpit1) {
					main.drawBitmap(canvas, bmpArrowDown, posArrow1X, posArrow1Y);
					checkShow = true;
				}
				if (btSpit2) {
					main.drawBitmap(canvas, bmpArrowDown, posArrow2X, posArrow2Y);
				}
			}
			
			// Up arrow hint when the local stock is empty, no local request is shown and the game
			// is frozen, meaning a hand card may be spit.
			if (layout.pileStock1.size() == 0 &&
				!checkShow &&
				checkFreeze()) {
				main.drawBitmap(canvas, bmpArrowUp, posArrowLastX, posArrowLastY);
			}
		}
	}

	/**
	 * 手持ちのカードを描画する。
	 * 
	 * @param canvas
	 *            描画先オブジェクト
	 * @param pile
	 *            手持ちパイル配列
	 * @param posX
	 *            描画座標X
	 * @param posY
	 *            描画座標Y
	 * @param marginX
	 *            手持ち間の間隔座標
	 * @param marginY
	 *            重ねたカード間の間隔座標
	 * @param area
	 *            エリアビットマップ
	 */
	void drawHand(Canvas canvas, CardPile[] pile, int posX, int posY, int marginX, int marginY, DrawBitmap[][] area) {
		// カードの描画
		for (int i = 0; i < pile.length; i++) {
			// Card j of pile i sits at x = posX + marginX·i, y = posY − marginY·j. Example at size
			// 4 for player 1: pile 2, card 1 gives x = 220 + 400 = 620 and y = 1198 − 12 = 1186.
			Card[] list = pile[i].getCardList();
			for (int j = 0; j < list.length; j++) {
				if (list[j] == null) {
					continue;
				}
				int x = posX + marginX * i;
				int y = posY - marginY * j;
				drawCard(canvas, list[j], x, y, false);
			}
		}
		
		// カードエリアビットマップの初期化
		for (int i = 0; i < CardLayout.PILE_SIZE_HAND; i++) {
			for (int j = 0; j < 7; j++) {
				int x = posX + marginX * i;
				int y = posY - marginY * j;
				main.setPosition(area[i][j], x, y);
			}
		}
	}

	/**
	 * エリアを描画する。
	 * 
	 * @param canvas
	 *            描画先オブジェクト
	 * @param pile
	 *            描画対象パイル
	 * @param posX
	 *            描画座標X
	 * @param posY
	 *            描画座標Y
	 * @param bmpArea
	 *            エリアビットマップ
	 */
	void drawPile(Canvas canvas, CardPile pile, int posX, int posY, DrawBitmap bmpArea) {
		// The hit area is placed at the pile position even when the pile is empty.
		Card[] list = pile.getCardList();
		int start = 0;
		// Only the top MAX_DRAW_PILE cards are drawn. Deeper cards would be hidden under the stack
		// anyway, and this limits the cost of each frame.
		if (list.length > MAX_DRAW_PILE) {
			start = list.length - MAX_DRAW_PILE;
		}
		for (int i = start; i < list.length; i++) {
			drawCard(canvas, list[i], posX, posY, false);
		}

		// カードエリアビットマップの初期化
		main.setPosition(bmpArea, posX, posY);
	}

	/**
	 * カードを描画する。
	 * 
	 * @param canvas
	 *            描画先オブジェクト
	 * @param card
	 *            カード
	 * @param posX
	 *            描画座標X
	 * @param posY
	 *            描画座標Y
	 * @param isMoveCard
	 *            動きカードフラグ
	 */
	void drawCard(Canvas canvas, Card card, int posX, int posY, boolean isMoveCard) {
		// Base layout coordinates are scaled to screen pixels here; moving and dragged cards
		// already carry screen pixels and call drawCardWithoutRatio directly.
		int x = (int) (posX * main.getRatioX());
		int y = (int) (posY * main.getRatioY());
		drawCardWithoutRatio(canvas, card, x, y, isMoveCard);
	}

	/**
	 * カードを描画する。拡大縮小を行わないバージョン
	 * 
	 * @param canvas
	 *            描画先オブジェクト
	 * @param c
	 *            カード
	 * @param posX
	 *            描画座標X
	 * @param posY
	 *            描画座標Y
	 * @param isMoveCard
	 *            動きカードフラグ
	 */
	void drawCardWithoutRatio(Canvas canvas, Card c, int posX, int posY, boolean isMoveCard) {
		if (c == null) {
			return;
		}

		boolean selected = false;
		// In tap-and-drag mode the dragged card is not drawn at its pile (drawMoveCard draws it
		// with isMoveCard true); in tap mode the selected card gets the highlight background.
		if (main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG &&
			!checkNetLastFreeze()) {
			if (!isMoveCard &&
				dragCard != null &&
				dragCard.getKey() == c.getKey()) {
				return;
			}
		} else {
			if (selectCard != null &&
				selectCard.getKey() == c.getKey()) {
				selected = true;
			}
		}
		
		int x = posX;
		int y = posY;
		float rate = 0.0f;
		boolean flip = false;
		boolean flg = false;
		
		// When state is 4 with animation on, a card that belongs to the running flip layout is
		// drawn at that layout's position and width rate instead of its pile position.
		if (state == 4 && main.settings.getAnimation() != GameSettings.ANIMATION_OFF) {
			if (mFlipLayout != null &&
				mFlipLayout.card != null &&
				anmManager.getType() == 2 &&
				mFlip.type == 2) {
				if (c.getKey() == mFlipLayout.card.getKey()) {
					x = mFlipLayout.posX;
					y = mFlipLayout.posY;
					rate = mFlipLayout.rate;
					flip = mFlipLayout.reverse;
					flg = true;
				}
			} else if (mFlipAllLayout != null &&
				mFlipAllLayout.card != null &&
				anmManager.getType() == 3 &&
				mFlipAll.type == 2) {
				// The flip-all card list ends at its first null entry.
				for (int i = 0; i < mFlipAllLayout.card.length; i++) {
					if (mFlipAllLayout.card[i] == null) {
						break;
					}
					if (c.getKey() == mFlipAllLayout.card[i].getKey()) {
						x = mFlipAllLayout.posX[i];
						y = mFlipAllLayout.posY[i];
						rate = mFlipAllLayout.rate;
						flip = mFlipAllLayout.reverse;
						flg = true;
						break;
					}
				}
			}
		}

		if (flg) {
			drawCardResize2(canvas, c, x, y, rate, flip);
		} else {
			drawCard2(canvas, c, x, y, selected);
		}
	}

	/**
	 * カードエリアを描画する。
	 * 
	 * @param canvas
	 *            描画先オブジェクト
	 * @param card
	 *            カード
	 * @param posX
	 *            描画座標X
	 * @param posY
	 *            描画座標Y
	 * @param selected
	 *            選択カードフラグ
	 */
	void drawCard2(Canvas canvas, Card card, int posX, int posY, boolean selected) {
		// Face-down cards show only the back. Face-up cards draw a background (highlight when
		// selected) and then the face image; suit and rank are 1-based, so suit 1 rank 13 uses
		// bmpCard[0][12].
		if (card.getReverse()) {
			main.drawBitmapWithoutRatio(canvas, bmpCard1, posX, posY);
		} else {
			if (selected) {
				main.drawBitmapWithoutRatio(canvas, bmpCard3, posX, posY);
			} else {
				main.drawBitmapWithoutRatio(canvas, bmpCard0, posX, posY);
			}
			int suit = card.getSuit();
			int rank = card.getRank();
			main.drawBitmapWithoutRatio(canvas, bmpCard[suit - 1][rank - 1], posX, posY);
		}
	}

	/**
	 * カードエリアを描画する。
	 * 
	 * @param canvas
	 *            描画先オブジェクト
	 * @param card
	 *            カード
	 * @param posX
	 *            描画座標X
	 * @param posY
	 *            描画座標Y
	 * @param rate
	 *            縮小比
	 * @param reverse
	 *            true:裏面
	 */
	void drawCardResize2(Canvas canvas, Card card, int posX, int posY, float rate,
			boolean reverse) {
		// Only the width is scaled by rate, the height stays 1.0, which makes the card look as if
		// it turns around its vertical axis.
		if (reverse) {
			main.drawBitmapResizeWithoutRatio(canvas, bmpCard1, posX, posY, rate, 1.0f);
		} else {
			main.drawBitmapResizeWithoutRatio(canvas, bmpCard0, posX, posY, rate, 1.0f);
			int suit = card.getSuit();
			int rank = card.getRank();
			main.drawBitmapResizeWithoutRatio(canvas, bmpCard[suit - 1][rank - 1], posX, posY, rate, 1.0f);
		}
	}

	/**
	 * カード数をカードに重ねて描画する。
	 * 
	 * @param canvas
	 *            描画先オブジェクト
	 * @param pile
	 *            カードパイル
	 * @param posX
	 *            描画座標X
	 * @param posY
	 *            描画座標Y
	 * @param showCount
	 *            1:上、それ以外:下
	 */
	void drawCountCard(Canvas canvas, CardPile pile, int posX, int posY, int showCount) {
		// Counts appear only during play and after it ends.
		if (main.engine.getState() == GameEngine.STATE_PLAY ||
			main.engine.getState() == GameEngine.STATE_END) {
			// カウント場所指定判定
			int y = 0;
			if (showCount == SHOW_COUNT_UP) {
				y = -posCountCardUpY;
			} else {
				y = posCountCardDownY;
			}
			// 描画
			int num = pile.size();
			if (num >= 100) {
				num = 99;
			}
			if (num == 0) {
				return;
			}
			if (num < 10) {
				main.drawBitmap(canvas, bmpScoreNum[num], posX + posCountCard1X, posY + y);
			} else {
				// 十の位
				int iNum10 = num / 10;
				// 一の位
				int iNum1 = num % 10;
				// 十の位
				main.drawBitmap(canvas, bmpScoreNum[iNum10], posX + posCountCard21X, posY + y);
				// 一の位
				main.drawBitmap(canvas, bmpScoreNum[iNum1], posX + posCountCard22X, posY + y);
			}
		}
	}

	/**
	 * マウス移動時のドラッグカードを描画する。
	 * 
	 * @param canvas
	 *            描画先オブジェクト
	 */
	void drawMoveCard(Canvas canvas) {
		// Drawn with isMoveCard true so the hiding rule in drawCardWithoutRatio does not skip it.
		if (main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG &&
			dragCard != null) {
			drawCardWithoutRatio(canvas, dragCard, dragPosX, dragPosY, true);
		}
	}

	/**
	 * ボタン１を描画する。
	 * 
	 * @param canvas
	 *            描画先オブジェクト
	 */
	void drawButton1(Canvas canvas, DrawBitmap bmpBtn) {
		// The button background is drawn first and the label bitmap on top at the same spot.
		main.drawBitmap(canvas, bmpBtn1, posMsgBtn1X, posMsgBtn1Y);
		main.drawBitmap(canvas, bmpBtn, posMsgBtn1X, posMsgBtn1Y);
		
		// ボタンエリアを設定する
		bmpAreaBtn = bmpBtn;
	}

	/**
	 * 移動カードリストがある場合、リスト分を描画する。
	 * 
	 * @param canvas
	 *            描画先オブジェクト
	 */
	void drawMotionMove(Canvas canvas) {
		// Drawing only; finished motions are committed separately in removeMotionMove.
		ArrayList<GameEngine.MotionMoveCard> moveList = main.engine.getMotionMoveList();
		Iterator<GameEngine.MotionMoveCard> it = moveList.iterator();
		while (it.hasNext()) {
			GameEngine.MotionMoveCard motion = it.next();
			Card card = motion.card;
			if (motion.moveType == GameEngine.MOVE_TYPE_FLIP ||
				motion.moveType == GameEngine.MOVE_TYPE_FILL_FLIP) {
				// Flip: progress D (0 to 1, capped at 1) is inverted for a card already face up.
				// Below half the back is drawn shrinking, above half the face grows back; x is
				// shifted by (1 − rateX)·baseX to keep the card centred. Example: D = 0.25 gives
				// rateX = 0.5, a back half as wide, shifted by a quarter card width.
				float rate = 0.5f;
				int baseX = baseCardWidth / 2;
				long motionTime = getMotionTimeFlip();
				float D = getMotionFlipRate(motion, motionTime);
				if (D > 1) {
					D = 1;
				}
				if (!card.getReverse()) {
					D = 1 - D;
				}
				float rateX;
				int x;
				boolean rev;
				if (rate > D) {
					rateX = (rate - D) / rate;
					x = (int) (((1 - rateX) * baseX));
					rev = true;
				} else {
					rateX = (D - rate) / (1 - rate);
					x = (int) (((1 - rateX) * baseX));
					rev = false;
				}
				drawCardResize2(canvas, card, motion.posFromX + x, motion.posFromY, rateX, rev);
			} else {
				// Move: linear interpolation from source to target, D clamped to 0..1. Example:
				// from (100, 200) to (300, 200) at D = 0.5 draws at (200, 200).
				long motionTime = getMotionTimeMove();
				float D = getMotionDistanceRate(motion, motionTime);
				if (D > 1) {
					D = 1;
				} else if (D < 0) {
					D = 0;
				}
				int x = (int) (((motion.posToX - motion.posFromX) * D));
				int y = (int) (((motion.posToY - motion.posFromY) * D));
				drawCard2(canvas, card, motion.posFromX + x, motion.posFromY + y, false);
			}
		}
	}

	/**
	 * 移動完了カードをリストから削除する。
	 */
	void removeMotionMove() {
		// Each tick, motions with progress of at least 1, or every motion while saveFlg is set,
		// are applied to the layout and removed. New follow-up motions are collected and added
		// after the loop, because adding to moveList while iterating it would fail.
		synchronized (main.engine) {
			ArrayList<GameEngine.MotionMoveCard> moveList = main.engine.getMotionMoveList();
			if (moveList.size() == 0) {
				return;
			}
	
			Card spitCard1 = null;
			Card spitCard2 = null;
			GameEngine.MotionMoveCard fillCard1 = null;
			GameEngine.MotionMoveCard fillCard2 = null;
			ArrayList<GameEngine.MotionMoveCard> delList = new ArrayList<GameEngine.MotionMoveCard>();
			Iterator<GameEngine.MotionMoveCard> it = moveList.iterator();
			while (it.hasNext()) {
				GameEngine.MotionMoveCard motion = it.next();
				float D = 0;
				if (motion.moveType == GameEngine.MOVE_TYPE_FLIP ||
					motion.moveType == GameEngine.MOVE_TYPE_FILL_FLIP) {
					long motionTime = getMotionTimeFlip();
					D = getMotionFlipRate(motion, motionTime);
				} else {
					long motionTime = getMotionTimeMove();
					D = getMotionDistanceRate(motion, motionTime);
				}
				if (D >= 1 || saveFlg) {
					delList.add(motion);
					CardLayout layout = main.engine.layout;
					// カード移動処理
					if (motion.moveType == GameEngine.MOVE_TYPE_SPIT) {
						if (motion.player != GameEngine.NOPLAYER) {
							main.soundManager.play(SoundManager.SE_CARD1);
						}
						if (motion.indexTo == GameEngine.PILE_SPIT1) {
							if (!pushSpitCard(GameEngine.PILE_SPIT1, motion.card)) {
								delList.remove(motion); //移動を遅らせる
							}
						} else if (motion.indexTo == GameEngine.PILE_SPIT2) {
							if (!pushSpitCard(GameEngine.PILE_SPIT2, motion.card)) {
								delList.remove(motion); //移動を遅らせる
							}
						}
						// A finished stock spit in local play restarts the brain's wait.
						if (motion.player == GameEngine.NOPLAYER &&
							!checkNet()) {
							main.brain.initWait();
						}
					} else if (motion.moveType == GameEngine.MOVE_TYPE_HAND) {
						if (motion.player == GameEngine.PLAYER1) {
							layout.pileHand1[motion.indexTo].pushCard(motion.card);
						} else if (motion.player == GameEngine.PLAYER2) {
							layout.pileHand2[motion.indexTo].pushCard(motion.card);
						}
					} else if (motion.moveType == GameEngine.MOVE_TYPE_FLIP) {
						if (motion.player == GameEngine.PLAYER1) {
							layout.pileHand1[motion.indexTo].pushCard(motion.card);
						} else if (motion.player == GameEngine.PLAYER2) {
							layout.pileHand2[motion.indexTo].pushCard(motion.card);
						} else if (motion.indexFrom == GameEngine.PLAYER1) {
							layout.pileStock1.pushCard(motion.card);
							spitCard1 = motion.card;
						} else if (motion.indexFrom == GameEngine.PLAYER2) {
							layout.pileStock2.pushCard(motion.card);
							spitCard2 = motion.card;
						}
						motion.card.setReverse(false);
					} else if (motion.moveType == GameEngine.MOVE_TYPE_FILL_FLIP) {
						if (motion.player == GameEngine.PLAYER1) {
							layout.pileStock1.pushCard(motion.card);
							fillCard1 = motion;
						} else if (motion.player == GameEngine.PLAYER2) {
							layout.pileStock2.pushCard(motion.card);
							fillCard2 = motion;
						}
						motion.card.setReverse(false);
					} else if (motion.moveType == GameEngine.MOVE_TYPE_FILL_MOVE) {
						if (motion.player == GameEngine.PLAYER1) {
							layout.pileHand1[motion.indexTo].pushCard(motion.card);
						} else if (motion.player == GameEngine.PLAYER2) {
							layout.pileHand2[motion.indexTo].pushCard(motion.card);
						}
					}
				}
			}
			// Follow-up motions start from the stock areas: flipped stock cards travel to their
			// spit piles, refill cards to slot 0 of their hand pile.
			if (spitCard1 != null) {
				main.engine.addMotionMove(GameEngine.NOPLAYER, GameEngine.MOVE_TYPE_SPIT, spitCard1, GameEngine.PLAYER1, bmpAreaStock1, GameEngine.PILE_SPIT1, bmpAreaSpit1);
			}
			if (spitCard2 != null) {
				main.engine.addMotionMove(GameEngine.NOPLAYER, GameEngine.MOVE_TYPE_SPIT, spitCard2, GameEngine.PLAYER2, bmpAreaStock2, GameEngine.PILE_SPIT2, bmpAreaSpit2);
			}
			if (fillCard1 != null) {
				int handIndex = fillCard1.indexTo;
				main.engine.addMotionMove(GameEngine.PLAYER1, GameEngine.MOVE_TYPE_FILL_MOVE, fillCard1.card, GameEngine.PLAYER1,
						bmpAreaStock1, handIndex, bmpAreaHand1[handIndex][0]);
			}
			if (fillCard2 != null) {
				int handIndex = fillCard2.indexTo;
				main.engine.addMotionMove(GameEngine.PLAYER2, GameEngine.MOVE_TYPE_FILL_MOVE, fillCard2.card, GameEngine.PLAYER2,
						bmpAreaStock2, handIndex, bmpAreaHand2[handIndex][0]);
			}
			// Only the motions applied here are removed; delayed spit moves stay.
			main.engine.removeMotionMove(delList);
		}
	}
	
	public boolean pushSpitCard(int spitIndex, Card card) {
		boolean flg = true;
		CardLayout layout = main.engine.layout;
		// 移動先のスピットパイル
		CardPile pile;
		if (spitIndex == GameEngine.PILE_SPIT1) {
			pile = layout.pileSpit1;
		} else {
			pile = layout.pileSpit2;
		}
		
		// 回線対戦スピットチェック含むパイル移動
		if (checkNet()) {
			// Network play lays the card only if its key is at the head of that pile's expected
			// order, then drops the head. Example: expected [12, 30] and card 30 finishes first:
			// false, and it waits until 12 has been laid.
			if (btSpitCheckGetNextKey(spitIndex) == card.getKey()) {
				pile.pushCard(card);
				btSpitCheckPop(spitIndex);
			} else {
				flg = false;
			}
		} else {
			pile.pushCard(card);
		}
		return flg;
	}

	/**
	 * フリップ移動の移動係数を取得する。
	 * 
	 * @param motion
	 *            カード移動クラス
	 * @param motionTime
	 *            移動ミリ秒
	 * @return 移動係数
	 */
	float getMotionFlipRate(GameEngine.MotionMoveCard motion, long motionTime) {
		// 動作経過ミリ秒
		long runningTime = System.currentTimeMillis() - motion.startTime;
		// Elapsed share of a fixed flip time, not capped. Example: 50 ms into a 100 ms flip gives
		// 0.5.
		return (float) runningTime / motionTime;
	}

	/**
	 * 距離移動の移動係数を取得する。
	 * 
	 * @param motion
	 *            カード移動クラス
	 * @param motionTime
	 *            基準動作ミリ秒、この基準をもとに処理時間を判定する
	 * @return 移動係数
	 */
	float getMotionDistanceRate(GameEngine.MotionMoveCard motion, long motionTime) {
		// 動作経過ミリ秒
		long runningTime = System.currentTimeMillis() - motion.startTime;
		// Longer moves take longer: the duration is motionTime per card width of distance.
		// Example: 3 card widths at 30 ms each take 90 ms, so 45 ms in gives 0.5. A zero distance
		// gives a zero divisor, and the float division then yields Infinity, or NaN when no time
		// has passed yet.
		float distance = getDistance(motion.posFromX, motion.posFromY, motion.posToX, motion.posToY);
		// カード幅を基準とし、それに比例して動作時間を変える
		int workingTime = (int) (motionTime * (distance / baseCardWidth));
		// 時間係数算出
		return (float) runningTime / workingTime;
	}

	/**
	 * フリップ実行の基準時間を取得する。
	 * 
	 * @return 動作ミリ秒
	 */
	long getMotionTimeFlip() {
		// Flip duration in milliseconds (SPEED_FLIP).
		return SPEED_FLIP;
	}

	/**
	 * カード移動の基準時間を取得する。
	 * 
	 * @return 動作ミリ秒
	 */
	long getMotionTimeMove() {
		// Move duration in milliseconds per card width of distance (SPEED_MOVE).
		return SPEED_MOVE;
	}

	/**
	 * メッセージダイアログを表示する。
	 */
	void showMessageThread() {
		// The flag is set before the dialog exists, and the dialog is built on the handler's
		// thread through post.
		isShowMessage = true;
		Thread thread = new Thread(new Runnable() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                    	showMessage();
                    }
                });
            }
        });
		thread.start();
	}

	/**
	 * ゲーム終了後のダイアログを表示する。
	 */
	void showMessage() {
		LayoutInflater factory = LayoutInflater.from(main.context);
		View view = factory.inflate(R.layout.dialog, (ViewGroup)main.context.findViewById(R.id.layout_root));

		CardLayout layout = main.engine.layout;
		String winner1 = "";
		String winner2 = "";
		// Only the winner's side gets the winner label.
		int winPlayer = main.engine.checkWinPlayer();
		if (winPlayer == GameEngine.PLAYER1) {
			winner1 = main.context.getResources().getString(R.string.str_winner);
		}
		if (winPlayer == GameEngine.PLAYER2) {
			winner2 = main.context.getResources().getString(R.string.str_winner);
		}
		String total1;
		String total2;
		// With the spit-stock objective the totals count hand plus stock cards; otherwise only
		// stock cards.
		if (main.settings.getBtObject() == GameSettings.OBJECT_SPIT_STOCK) {
			total1 = String.valueOf(layout.getHandCount2() + layout.pileStock2.size());
			total2 = String.valueOf(layout.getHandCount1() + layout.pileStock1.size());
		} else {
			total1 = String.valueOf(layout.pileStock2.size());
			total2 = String.valueOf(layout.pileStock1.size());
		}
		
		TextView txtPlayerName1 = (TextView) view.findViewById(R.id.dlg_player_name1);
		txtPlayerName1.setText(getPlayerName1());
		TextView txtPlayerName2 = (TextView) view.findViewById(R.id.dlg_player_name2);
		txtPlayerName2.setText(getPlayerName2());
		TextView txtTotal1 = (TextView) view.findViewById(R.id.dlg_score1);
		txtTotal1.setText(total1);
		TextView txtTotal2 = (TextView) view.findViewById(R.id.dlg_score2);
		txtTotal2.setText(total2);
		TextView txtPlayerWin1 = (TextView) view.findViewById(R.id.dlg_player_win1);
		txtPlayerWin1.setText(winner1);
		TextView txtPlayerWin2 = (TextView) view.findViewById(R.id.dlg_player_win2);
		txtPlayerWin2.setText(winner2);

		// Create an alert dialog box
		AlertDialog.Builder builder = new AlertDialog.Builder(main.context);
		builder.setView(view);
		builder.setTitle(R.string.dlg_title);
		// Not cancelable, so the close button is the only way out and the game-end steps always
		// run through it.
		builder.setCancelable(false);
		// OK button and its onClick method
		builder.setPositiveButton(R.string.dlg_close, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The msgDialog check makes the close steps run once: stats are saved, the state
				// goes back to none, and setGameEnd prepares the next game.
				if (msgDialog != null) {
					isShowMessage = false;
					// プレイ統計情報を更新する
					savePlayStats();
					// 対戦状態を終了にする
					main.engine.setState(GameEngine.STATE_NONE);
					state = 0;
					setGameEnd();
					dialog.dismiss();
					msgDialog = null;
				}
			}
		});
		// Display the alert dialog
		msgDialog = builder.show();
	}
	
	/**
	 * ゲーム終了処理を行う。<br>
	 * ＜回線対戦＞にも対応する。
	 */
	void setGameEnd() {
		// Network play keeps the connection, resets the game and swaps who cuts first. The new
		// PLAYER2 side goes to state 5 and the new PLAYER1 side to state 6, the same states
		// btClient and btServer set after the first handshake.
		if (checkNet()) {
			initNewgameBt();
			// 先攻・後攻をスイッチする
			if (btFirstCut == GameEngine.PLAYER1) {
				btFirstCut = GameEngine.PLAYER2;
				main.engine.setFirstCut(GameEngine.PLAYER2);
				drawView();
				state = 5;
			} else {
				btFirstCut = GameEngine.PLAYER1;
				main.engine.setFirstCut(GameEngine.PLAYER1);
				drawView();
				state = 6;
			}
		} else {
			// Local play starts a new game directly.
			newgame();
		}
	}

	/**
	 * 統計情報を保存する。
	 */
	void savePlayStats() {
		int id = main.stats.getPlayerID(main.settings);
		// Only a PLAYER1 win counts as a win; any other result counts as a loss.
		boolean win = main.engine.checkWinPlayer() == GameEngine.PLAYER1;
		main.stats.countWins(id, win);
		main.stats.save();
	}

	// *** 回線対戦用メソッド *** //

	@Override
	void doBluetooth() {
		// Starts the handshake from step 0 and switches the view to state 10.
		this.state = 10;
		btInitStage = 0;
	}

	@Override
	void doBluetoothInit() {
		try {
			// Each call runs one handshake step; connection type 0 runs the server side, anything
			// else the client side.
			if (main.net.getConnectionType() == 0) {
				btServer();
			} else {
				btClient();
			}
		} catch (IOException e) {
			errorNet();
		}
	}

	/**
	 * ＜回線対戦＞受信データを状態に応じて処理する。
	 * 
	 * @return true:読み込み処理実行
	 */
	boolean doBluetoothRead() {
		boolean flg = false;
		try {
			// Reads one message with the reader for the current engine state; errors go to
			// errorNet and the result is false.
			if (main.engine.getState() == GameEngine.STATE_NONE) {
				flg = btReadSeparate();
			} else if (main.engine.getState() == GameEngine.STATE_DEAL) {
				flg = btReadDeal();
			} else if (main.engine.getState() == GameEngine.STATE_PLAY) {
				flg = btReadPlay();
			}
		} catch (IOException e) {
			errorNet();
		}
		return flg;
	}

	@Override
	void doBluetoothError() {
		// Back to before the game with the handshake reset, so separating needs a new connection.
		main.engine.setState(GameEngine.STATE_NONE);
		btInitStage = 0;
		drawView();
	}

	/**
	 * ＜回線対戦＞プロパティを初期化する。
	 */
	void btInit() {
		// Clears the per-game sync state; btInitStage, btFirstCut and the names are not touched,
		// so the connection setup survives.
		btReady = false;
		btSpitLock = false;
		btSpitCheck = false;
		btSpitSelectIndex = -1;
		btSpitSelectCard = null;
		btSpit1 = false;
		btSpit2 = false;
		btDealBuffer = null;
		btHandIndex2List.clear();
		btMotionBuffer.clear();
		btSpitCheck1.clear();
		btSpitCheck2.clear();
		btSpit2Count = 0;
		btSpitPush = false;
		btFillCheck2.clear();
	}

	/**
	 * ＜回線対戦＞サーバーの処理を行う。
	 * 
	 * @throws IOException
	 */
	void btServer() throws IOException {
		// Server handshake, one step per call. Read steps wait for data (a null read leaves the
		// step unchanged), and an unexpected keyword throws IOException, which doBluetoothInit
		// passes to errorNet. For each rule keyword from the client the server answers with its
		// own setting and also stores it in the Bt settings, so both devices play by the server's
		// rules.
		if (btInitStage == 0) {
			String data = main.net.read();
			if (data != null) {
				if (!"hello spit".equals(data)) {
					throw new IOException();
				}
				btInitStage++;
			}

		} else if (btInitStage == 1) {
			main.net.write("hello spit");
			btInitStage++;

		} else if (btInitStage == 2) {
			String data = main.net.read();
			if (data != null) {
				btSetName(main.settings.getPlayerName(), data, true);
				btInitStage++;
			}

		} else if (btInitStage == 3) {
			main.net.write(main.settings.getPlayerName());
			btInitStage++;

		} else if (btInitStage == 4) {
			String data = main.net.read();
			if (data != null) {
				if (!"object".equals(data)) {
					throw new IOException();
				}
				btInitStage++;
			}

		} else if (btInitStage == 5) {
			int object = main.settings.getObject();
			main.settings.setBtObject(main.settings.getObject());
			main.net.write(String.valueOf(object));
			btInitStage++;

		} else if (btInitStage == 6) {
			String data = main.net.read();
			if (data != null) {
				if (!"separate".equals(data)) {
					throw new IOException();
				}
				btInitStage++;
			}

		} else if (btInitStage == 7) {
			boolean separate = main.settings.getSeparate();
			int intSeparate = separate ? 1 : 0;
			main.settings.setBtSeparate(main.settings.getSeparate());
			main.net.write(String.valueOf(intSeparate));
			btInitStage++;

		} else if (btInitStage == 8) {
			String data = main.net.read();
			if (data != null) {
				if (!"wrap around".equals(data)) {
					throw new IOException();
				}
				btInitStage++;
			}

		} else if (btInitStage == 9) {
			boolean wrapAround = main.settings.getWrapAround();
			int intWrapAround = wrapAround ? 1 : 0;
			main.settings.setBtWrapAround(main.settings.getWrapAround());
			main.net.write(String.valueOf(intWrapAround));
			btInitStage++;

		} else if (btInitStage == 10) {
			String data = main.net.read();
			if (data != null) {
				if (!"same rank".equals(data)) {
					throw new IOException();
				}
				btInitStage++;
			}

		} else if (btInitStage == 11) {
			boolean sameRank = main.settings.getSameRank();
			int intSameRank = sameRank ? 1 : 0;
			main.settings.setBtSameRank(main.settings.getSameRank());
			main.net.write(String.valueOf(intSameRank));
			btInitStage++;

		} else if (btInitStage == 12) {
			String data = main.net.read();
			if (data != null) {
				if (!"position".equals(data)) {
					throw new IOException();
				}
				btInitStage++;
			}

		} else if (btInitStage == 13) {
			// The server cuts first (PLAYER1).
			main.net.write("non-dealer");
			// サーバー側を先にセパレートする側にする
			main.engine.setFirstCut(GameEngine.PLAYER1);
			btFirstCut = GameEngine.PLAYER1;
			btInitStage++;

		} else if (btInitStage == 14) {
			// The last step repeats until "ok" arrives; btInitStage stays at 14, which keeps the
			// separate button enabled.
			String data = main.net.read();
			if (data != null) {
				if (!"ok".equals(data)) {
					throw new IOException();
				}

				btInit();
				this.state = 6;
				// 接続OKを表示
				main.net.showConnected();
				drawView();
			}
		}
	}

	/**
	 * ＜回線対戦＞クライアントの処理を行う。
	 * 
	 * @throws IOException
	 */
	void btClient() throws IOException {
		// Client handshake, mirroring btServer: it sends each keyword and stores the server's
		// reply in the Bt settings. Non-numeric replies make Integer.parseInt throw
		// NumberFormatException, which the IOException handler in doBluetoothInit does not catch.
		if (btInitStage == 0) {
			main.net.write("hello spit");
			btInitStage++;

		} else if (btInitStage == 1) {
			String data = main.net.read();
			if (data != null) {
				if (!"hello spit".equals(data)) {
					throw new IOException();
				}
				btInitStage++;
			}

		} else if (btInitStage == 2) {
			main.net.write(main.settings.getPlayerName());
			btInitStage++;

		} else if (btInitStage == 3) {
			String data = main.net.read();
			if (data != null) {
				btSetName(main.settings.getPlayerName(), data, false);
				btInitStage++;
			}

		} else if (btInitStage == 4) {
			main.net.write("object");
			btInitStage++;

		} else if (btInitStage == 5) {
			String data = main.net.read();
			if (data != null) {
				int object = Integer.parseInt(data);
				main.settings.setBtObject(object);
				btInitStage++;
			}

		} else if (btInitStage == 6) {
			main.net.write("separate");
			btInitStage++;

		} else if (btInitStage == 7) {
			String data = main.net.read();
			if (data != null) {
				boolean separate = Integer.parseInt(data) == 1 ? true : false;
				main.settings.setBtSeparate(separate);
				btInitStage++;
			}

		} else if (btInitStage == 8) {
			main.net.write("wrap around");
			btInitStage++;

		} else if (btInitStage == 9) {
			String data = main.net.read();
			if (data != null) {
				boolean wrapAround = Integer.parseInt(data) == 1 ? true : false;
				main.settings.setBtWrapAround(wrapAround);
				btInitStage++;
			}

		} else if (btInitStage == 10) {
			main.net.write("same rank");
			btInitStage++;

		} else if (btInitStage == 11) {
			String data = main.net.read();
			if (data != null) {
				boolean sameRank = Integer.parseInt(data) == 1 ? true : false;
				main.settings.setBtSameRank(sameRank);
				btInitStage++;
			}

		} else if (btInitStage == 12) {
			main.net.write("position");
			btInitStage++;

		} else if (btInitStage == 13) {
			String data = main.net.read();
			if (data != null) {
				if (!"non-dealer".equals(data)) {
					throw new IOException();
				}
				// The client cuts second (PLAYER2).
				main.engine.setFirstCut(GameEngine.PLAYER2);
				btFirstCut = GameEngine.PLAYER2;
				btInitStage++;
			}

		} else if (btInitStage == 14) {
			// Runs on every call at step 14, since the stage does not advance past it.
			btInit();
			main.net.write("ok");
			this.state = 5;
			// 接続OKを表示
			main.net.showConnected();
			drawView();
		}
	}

	/**
	 * セパレートの実行を送信する。
	 * 
	 * @throws IOException
	 */
	void btWriteSeparate() throws IOException {
		// Sent only by the first-cut side; the other side runs its own separate animation when
		// btReadSeparate sees it.
		main.net.write("separate");
	}

	/**
	 * セパレートの実行を読み込む。
	 * 
	 * @return true:読み込み処理実行
	 * @throws IOException
	 */
	boolean btReadSeparate() throws IOException {
		// A message held in btDealBuffer during play is used before reading a new one.
		String data;
		if (btDealBuffer != null) {
			data = btDealBuffer;
			btDealBuffer = null;
		} else {
			data = main.net.read();
		}
		if (data != null && data.equals("separate")) {
			// The receiver builds its deck with initCardList(false) instead of shuffling; the real
			// stock order arrives later in the deal message.
			main.engine.initCardList(false);
			main.engine.setState(GameEngine.STATE_DEAL);
			motionSeq = 0;
			setAnimationSeparate();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * ディールの状態を書き出す。
	 * 
	 * @throws IOException
	 */
	void btWriteDeal() throws IOException {
		CardLayout layout = main.engine.getCardLayout();
		// Format "deal:" followed by the encrypted "stock1#stock2" order strings from
		// getSeqString.
		String buffer = layout.pileStock1.getSeqString() + "#" + layout.pileStock2.getSeqString();
		main.net.write("deal:" + Common.encrypt(buffer, ENCRYPT_KEY));
	}

	/**
	 * ディールの状態を読み込む。
	 * 
	 * @return true:読み込み処理実行
	 * @throws IOException
	 */
	boolean btReadDeal() throws IOException {
		String data;
		if (btDealBuffer != null) {
			data = btDealBuffer;
			btDealBuffer = null;
		} else {
			data = main.net.read();
		}

		// The sender's stock 1 is its own, which is the opponent here, so the first part fills
		// local stock 2 and the second local stock 1.
		if (data != null && data.startsWith("deal")) {
			data = data.substring("deal:".length());
			CardLayout layout = main.engine.getCardLayout();
			// タイトルを更新する
			setTitleBar();

			String[] stocks = Common.decrypt(data, ENCRYPT_KEY).split("#");
			main.engine.setPileString(layout.pileStock2, stocks[0]);
			main.engine.setPileString(layout.pileStock1, stocks[1]);
			// ディールを開始する
			motionSeq = 0;
			setAnimationDeal();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 準備完了を相手に送信する。
	 * 
	 * @throws IOException
	 */
	void btWriteReady() throws IOException {
		// Sent by the dealt-to side once its deal animation ends; the first-cut side sets btReady
		// when this arrives.
		main.net.write("ready");
	}

	/**
	 * スピット実行を相手に送信する。
	 * 
	 * @throws IOException
	 */
	void btWriteSpit() throws IOException {
		main.net.write("spit");
	}

	/**
	 * スピット実行の手持ちインデックスを相手に送信する。 ＜回線対戦＞
	 * 
	 * @throws IOException
	 */
	void btWriteSpitIndex(Card card, int indexFrom) throws IOException {
		// Format "spitindex:key:pile", the pile already mirrored for the receiver.
		main.net.write("spitindex:" + card.getKey() + ":"
				+ btConvertIndexHand(indexFrom));
	}

	/**
	 * 手持ちカードの移動方法を相手に送信する。 ＜回線対戦＞
	 * 
	 * @param card
	 *            カード
	 * @param moveType
	 *            移動タイプ
	 * @param indexFrom
	 *            移動元
	 * @param indexTo
	 *            移動先
	 * @throws IOException
	 */
	void btWriteMoveHand(Card card, int moveType, int indexFrom, int indexTo)
			throws IOException {
		// Format "hand:key:type:from:to" with both hand indexes mirrored for the receiver.
		String send = "hand:" + card.getKey() + ":" + moveType
				+ ":" + btConvertIndexHand(indexFrom) + ":"
				+ btConvertIndexHand(indexTo);
		main.net.write(send);
	}

	/**
	 * スピットカードの移動方法を相手に送信する。 ＜回線対戦＞
	 * 
	 * @param card
	 *            カード
	 * @param moveType
	 *            移動タイプ
	 * @param indexFrom
	 *            移動元
	 * @param indexTo
	 *            移動先
	 * @throws IOException
	 */
	void btWriteMoveSpit(Card card, int moveType, int indexFrom, int indexTo)
			throws IOException {
		// Format "spitmove:key:type:from:to"; the spit index is swapped because the receiver's
		// spit piles are the other way round.
		String send = "spitmove:" + card.getKey() + ":" + moveType
				+ ":" + btConvertIndexHand(indexFrom) + ":"
				+ btConvertIndexSpit(indexTo);
		main.net.write(send);
	}

	/**
	 * ＜回線対戦＞ 手持ちカード補充の移動方法を相手に送信する。
	 * 
	 * @param card
	 *            カード
	 * @param moveType
	 *            移動タイプ
	 * @param indexTo
	 *            移動先
	 * @throws IOException
	 */
	void btWriteMoveFill(Card card, int moveType, int indexTo)
			throws IOException {
		// Format "fill:key:type:pile", pile mirrored.
		String send = "fill:" + card.getKey() + ":" + moveType + ":"
				+ btConvertIndexHand(indexTo);
		main.net.write(send);
	}

	/**
	 * スピットカードの移動チェックを相手に送信する。 ＜回線対戦＞
	 * 
	 * @param card
	 *            カード
	 * @param moveType
	 *            移動タイプ
	 * @param indexFrom
	 *            移動元
	 * @param indexTo
	 *            移動先
	 * @throws IOException
	 */
	void btWriteSpitCheck(Card card, int moveType, int indexFrom, int indexTo)
			throws IOException {
		// Same fields as spitmove, sent by the first-cut side to ask the other device to accept a
		// spit-pile play.
		String send = "spitcheck:" + card.getKey() + ":"
				+ moveType + ":" + btConvertIndexHand(indexFrom) + ":"
				+ btConvertIndexSpit(indexTo);
		main.net.write(send);
	}

	/**
	 * スピットカードの移動チェック済みを相手に送信する。 ＜回線対戦＞
	 * 
	 * @param moveType
	 *            移動タイプ
	 * @param indexFrom
	 *            移動元
	 * @param indexTo
	 *            移動先
	 * @throws IOException
	 */
	void btWriteSpitPileOk(int moveType, int indexFrom, int indexTo)
			throws IOException {
		// Reply "spitok:type:from:to" with the indexes mirrored back; the requester reads only the
		// spit index.
		String send = "spitok:" + moveType + ":"
				+ btConvertIndexHand(indexFrom) + ":"
				+ btConvertIndexSpit(indexTo);
		main.net.write(send);
	}

	/**
	 * スピットカードの移動チェックキャンセルを相手に送信する。 ＜回線対戦＞
	 * 
	 * @throws IOException
	 */
	void btWriteSpitPileCancel() throws IOException {
		main.net.write("spitcancel");
	}

	/**
	 * データを読み込み、プレイに反映させる
	 * 
	 * @return true:反映成功
	 * @throws IOException
	 */
	boolean btReadPlay() throws IOException {
		// While a separate or deal message is held, no further messages are read, so it is handled
		// first once the state changes.
		if (btDealBuffer != null) {
			return false;
		}

		String data = main.net.read();
		if (data != null) {
			// Any message before "ready" is read and then dropped.
			if (data.equals("ready")) {
				btReady = true;
			}
			if (!btReady) {
				return false;
			}

			// Separate and deal messages are held for the state-specific readers instead of being
			// handled here.
			if (data.startsWith("separate")) {
				// セパレートの場合、先にバッファリングする
				btDealBuffer = data;

			} else if (data.startsWith("deal")) {
				// ディールの場合、先にバッファリングする
				btDealBuffer = data;

			} else if (data.equals("spit")) {
				// A remote spit request only counts up here; btCheckSpitFlag pairs it with the
				// local request.
				btSpit2Count++;
				btCheckSpitFlag();

			} else if (data.startsWith("spitindex")) {
				// fields[2] is the opponent's spit pile, already mirrored by the sender and
				// range-checked here; it is queued for btCheckSpitFlag.
				String[] fields = data.split(":");
				btHandIndex2List.add(btCheckIndexHand(Integer.parseInt(fields[2])));
				btSpit2Count++;
				btCheckSpitFlag();

			} else if (data.startsWith("hand")
					|| data.startsWith("spitmove")) {

				// 移動データのフォーマットに合わせる
				String[] fields = data.split(":");
				int cardKey = Integer.parseInt(fields[1]);
				int moveType = Integer.parseInt(fields[2]);
				int indexFrom = btCheckIndexHand(Integer.parseInt(fields[3]));
				int indexTo;
				if (moveType == GameEngine.MOVE_TYPE_SPIT) {
					indexTo = btCheckIndexSpit(Integer.parseInt(fields[4]));
				} else {
					indexTo = btCheckIndexHand(Integer.parseInt(fields[4]));
				}

				// スピットカードの移動の場合、先に更新しておく
				if (moveType == GameEngine.MOVE_TYPE_SPIT) {
					btSpitCheckPush(indexTo, cardKey);
				} else if (moveType == GameEngine.MOVE_TYPE_HAND) {
					CardLayout layout = main.engine.layout;
					// 移動先に１枚も存在しない場合、タイミングをずらす
					if (layout.pileHand2[indexTo].size() == 0) {
						btAddMotionBuffer(cardKey, moveType, indexFrom, indexTo);
						return false;
					}
				}

				// The move waits in the buffer if its card or piles are busy in a motion or an
				// earlier buffered move, or if the card is not yet on top of the named pile.
				if (btExistInMotionMove(cardKey, moveType, indexFrom, indexTo) ||
					btExistInMotionBuffer(cardKey, moveType, indexFrom, indexTo) ||
					!btExistCardKeyInHand2(cardKey, indexFrom)) {
					// 移動バッファを追加する
					btAddMotionBuffer(cardKey, moveType, indexFrom, indexTo);
					return false;
				}

				clickPile2(moveType, indexFrom, indexTo);

			} else if (data.startsWith("fill")) {
				// 移動データのフォーマットに合わせる
				String[] fields = data.split(":");
				int cardKey = Integer.parseInt(fields[1]);
				int moveType = Integer.parseInt(fields[2]);
				int indexFrom = btCheckIndexHand(Integer.parseInt(fields[3]));
				// Fill messages name one hand pile, used as both source and target.
				int indexTo = indexFrom;

				// 補充データは、受信順の移動先のみ補充されるようにする
				// それ以外は遅らせる
				btFillCheckPush(indexTo);

				// カードの存在チェック(補充も移動と同じように処理する)
				CardLayout layout = main.engine.layout;
				// Waits if the pile is busy or still has cards; clickHandFromStock2 may also
				// refuse when this pile is not next in line.
				if (btExistInMotionMove(cardKey, moveType, indexFrom, indexTo) || // 移動列チェック
						btExistInMotionBuffer(cardKey, moveType, indexFrom,
								indexTo) || layout.pileHand2[indexTo].size() > 0) {
					// 移動バッファを追加する
					btAddMotionBuffer(cardKey, moveType, indexFrom, indexTo);
					return false;
				}

				// 未補充ならば、補充実行
				if (!clickHandFromStock2(indexTo)) {
					btAddMotionBuffer(cardKey, moveType, indexFrom, indexTo);
					return false;
				}
				
			} else if (data.startsWith("spitcheck")) {
				// スピットカードの移動データのフォーマットに合わせる
				String[] fields = data.split(":");
				int cardKey = Integer.parseInt(fields[1]);
				int moveType = Integer.parseInt(fields[2]);
				int indexFrom = btCheckIndexHand(Integer.parseInt(fields[3]));
				int indexTo = btCheckIndexSpit(Integer.parseInt(fields[4]));

				// The request is judged against this device's own piles and answered at once.
				if (btCheckSpit(cardKey, moveType, indexFrom, indexTo)) {
					btWriteSpitPileOk(moveType, indexFrom, indexTo);
				} else {
					btWriteSpitPileCancel();
				}

			} else if (data.startsWith("spitok")) {
				// スピットカードの移動データのフォーマットに合わせる
				String[] fields = data.split(":");
				// Only the spit index (fields[3]) is used; the saved card's key is registered, the
				// lock lifted, and clickSpitPile1 re-entered with btSpitCheck set so it runs the
				// move.
				int indexTo = btCheckIndexSpit(Integer.parseInt(fields[3]));

				// スピットチェックを終了させて自分の移動を実行する
				btSpitCheckPush(indexTo, btSpitSelectCard.getKey());
				btSpitLock = false;
				btSpitCheck = true;
				clickSpitPile1(indexTo);
				selectCard = null;
				dragCard = null;

			} else if (data.startsWith("spitcancel")) {
				// スピットチェックを終了させる
				btSpitLock = false;
				btSpitCheck = false;
				dragCard = null;
			}

			// Any message handled after ready returns true.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 相手からのスピット移動チェック要求を判定し、可能なら移動を実行する。
	 * 
	 * @param cardKey
	 *            カードキー(0-51)
	 * @param moveType
	 *            移動タイプ
	 * @param indexFrom
	 *            移動元
	 * @param indexTo
	 *            移動先
	 * @return true:移動可能
	 * @throws IOException
	 */
	boolean btCheckSpit(int cardKey, int moveType, int indexFrom, int indexTo)
			throws IOException {
		// Accepts only if both piles have cards, the opponent's top card may go on the spit top
		// per enableSpitCard, and no motion already heads to that spit pile. On accepting, the key
		// order is registered and the move runs now or waits in the buffer.
		CardLayout layout = main.engine.layout;
		CardPile pileHand2 = layout.pileHand2[indexFrom];
		CardPile pileSpit = null;
		if (indexTo == GameEngine.PILE_SPIT1) {
			pileSpit = layout.pileSpit1;
		} else {
			pileSpit = layout.pileSpit2;
		}

		if (pileHand2.size() == 0 || pileSpit.size() == 0) {
			return false;
		}

		Card cardHand = pileHand2.getTopCard();
		Card cardSpit = pileSpit.getTopCard();
		if (main.engine.enableSpitCard(cardHand, cardSpit)
				&& !main.engine.existMotionMoveSpit(indexTo)) {
			btSpitCheckPush(indexTo, cardKey);
			if (!btExistInMotionMove(cardKey, moveType, indexFrom, indexTo) &&
				!btExistInMotionBuffer(cardKey, moveType, indexFrom, indexTo) &&
				btExistCardKeyInHand2(cardKey, indexFrom)) {
				clickPile2(moveType, indexFrom, indexTo);
			} else {
				// 移動バッファを追加する
				btAddMotionBuffer(cardKey, moveType, indexFrom, indexTo);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * ＜回線対戦＞手持ちインデックスを相手側の並びに逆転させる。
	 * 
	 * @param indexHand
	 *            インデックス
	 * @return 逆転したインデックス
	 */
	int btConvertIndexHand(int indexHand) {
		// Mirrors a hand index because each device sees the other's piles in reverse order: 0
		// becomes PILE_SIZE_HAND − 1 and back, and applying it twice gives the original index.
		return CardLayout.PILE_SIZE_HAND - indexHand - 1;
	}

	/**
	 * ＜回線対戦＞スピットインデックスを逆転させる。
	 * 
	 * @param indexSpit
	 *            インデックス
	 * @return 逆転したインデックス
	 */
	int btConvertIndexSpit(int indexSpit) {
		// Swaps the two spit piles, since each device's pile 1 is the other's pile 2.
		return indexSpit == GameEngine.PILE_SPIT1 ? GameEngine.PILE_SPIT2 : GameEngine.PILE_SPIT1;
	}

	private int btCheckIndexHand(int indexHand) throws IOException {
		// An out-of-range index from the opponent throws IOException, which the callers turn into
		// a network error.
		if (indexHand < 0 || indexHand >= main.engine.layout.pileHand2.length) {
			throw new IOException();
		}
		return indexHand;
	}

	private int btCheckIndexSpit(int indexSpit) throws IOException {
		// Only 1 and 2 are accepted as spit indexes.
		if (indexSpit != 1 && indexSpit != 2) {
			throw new IOException();
		}
		return indexSpit;
	}

	/**
	 * ＜回線対戦＞カード移動のバッファをチェックする。
	 */
	void btCheckMotionBuffer() {
		// Only the head entry is tried, so buffered moves keep their arrival order; the head stays
		// while its card or piles are in motion.
		if (btMotionBuffer.size() == 0) {
			return;
		}

		BtMotion motion = btMotionBuffer.get(0);
		// 移動中の重複があれば待機
		if (btExistInMotionMove(motion.cardKey, motion.moveType, motion.indexFrom, motion.indexTo)) {
			return;
		}

		CardLayout layout = main.engine.layout;
		// スピットカード移動の場合
		if (motion.moveType == GameEngine.MOVE_TYPE_SPIT) {
			Card cardSpit = layout.pileHand2[motion.indexFrom].getTopCard();
			// 最新のキーと一致するまで待機
			if (cardSpit == null || btSpitCheckGetNextKey(motion.indexTo) != cardSpit.getKey()) {
				return;
			}
		}
		// 手持ち移動は移動先にカードが入るまで待機
		if (motion.moveType == GameEngine.MOVE_TYPE_HAND && layout.pileHand2[motion.indexTo].size() == 0) {
			return;
		}
		// A refill waits while the pile is already filled or is not next in the fill order; the
		// entry stays at the head either way.
		if (motion.moveType == GameEngine.MOVE_TYPE_FILL_FLIP) {
			if (layout.pileHand2[motion.indexTo].size() > 0 || // 既に補充されている場合
				!clickHandFromStock2(motion.indexTo)) { // 補充順番が合わない場合
				return;
			}
		} else {
			clickPile2(motion.moveType, motion.indexFrom, motion.indexTo);
		}
		// Reached only after the move was queued, so an entry is removed only when it has run.
		btMotionBuffer.remove(motion);
	}

	/**
	 * ＜回線対戦＞カード移動のバッファを追加する。
	 */
	void btAddMotionBuffer(int cardKey, int moveType, int indexFrom, int indexTo) {
		// Appends in arrival order; btCheckMotionBuffer only ever takes the head.
		BtMotion motion = new BtMotion();
		motion.cardKey = cardKey;
		motion.moveType = moveType;
		motion.indexFrom = indexFrom;
		motion.indexTo = indexTo;
		btMotionBuffer.add(motion);
	}

	/**
	 * ＜回線対戦＞移動リストに重複する移動が存在するかを判定する。
	 * 
	 * @param cardKey カードキー(0-51)
	 * @param moveType 移動タイプ
	 * @param indexFrom 移動元
	 * @param indexTo 移動先
	 * @return true:存在する
	 */
	boolean btExistInMotionMove(int cardKey, int moveType, int indexFrom, int indexTo) {
		// カードキーの重複
		if (main.engine.existMotionMoveCardKey(cardKey)) {
			// Busy if the same card is moving, or the piles this move touches already have
			// motions: source or target of any player-2 hand motion for hand, flip and fill moves;
			// the source pile or the target spit pile for spit moves.
			return true;
		}
		// 手持ちリクエストチェック
		if (moveType == GameEngine.MOVE_TYPE_HAND || moveType == GameEngine.MOVE_TYPE_FLIP || moveType == GameEngine.MOVE_TYPE_FILL_FLIP) {
			if (main.engine.existMotionMoveHandFrom(GameEngine.PLAYER2, indexFrom) ||
				main.engine.existMotionMoveHandTo(GameEngine.PLAYER2, indexFrom) ||
				main.engine.existMotionMoveHandFrom(GameEngine.PLAYER2, indexTo) ||
				main.engine.existMotionMoveHandTo(GameEngine.PLAYER2, indexTo)) {
				return true;
			}
		} else if (moveType == GameEngine.MOVE_TYPE_SPIT) {
			if (main.engine.existMotionMoveHandFrom(GameEngine.PLAYER2, indexFrom) ||
				main.engine.existMotionMoveSpit(indexTo)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ＜回線対戦＞カード移動のバッファに重複する移動が存在するかを判定する。
	 * @param cardKey カードキー(0-51)
	 * @return true:存在する(バッファ追加必要)
	 */
	boolean btExistInMotionBuffer(int cardKey, int moveType, int indexFrom, int indexTo) {
		// カードキーの重複
		Iterator<BtMotion> it = btMotionBuffer.iterator();
		// Busy if any buffered move carries the same card, or overlaps this move's piles. Hand,
		// flip and fill moves clash on any shared pile index; spit moves clash on the same source
		// or on a buffered spit to the same spit pile.
		while (it.hasNext()) {
			BtMotion motion = it.next();
			if (motion.cardKey == cardKey) {
				return true;
			}
			// 手持ち移動、フリップ、補充要求の場合は移動元、移動先が重複してはいけない
			if (moveType == GameEngine.MOVE_TYPE_HAND || moveType == GameEngine.MOVE_TYPE_FLIP || moveType == GameEngine.MOVE_TYPE_FILL_FLIP) {
				if (motion.indexFrom == indexFrom ||
					motion.indexTo == indexFrom ||
					motion.indexFrom == indexTo ||
					motion.indexTo == indexTo) {
					return true;
				}
			} else if (moveType == GameEngine.MOVE_TYPE_SPIT) {
				// スピットカード移動の場合、移動元が重複してはいけない
				if(motion.indexFrom == indexFrom ||
				   motion.moveType == GameEngine.MOVE_TYPE_SPIT && motion.indexTo == indexTo) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * ＜回線対戦＞手持ちカードトップにカードキーが存在するかを判定する。
	 * @param cardKey カードキー(0-51)
	 * @return true:存在する
	 */
	boolean btExistCardKeyInHand2(int cardKey, int indexHand) {
		// Checks only the top card; an empty pile, where getTopCard gives null, counts as not
		// present.
		CardLayout layout = main.engine.layout;
		CardPile pileHand2 = layout.pileHand2[indexHand];
		Card cardHand = pileHand2.getTopCard();
		if (cardHand != null && cardHand.getKey() == cardKey) {
			return true;
		}
		return false;
	}

	/**
	 * ＜回線対戦＞指定スピットへの移動がバッファに存在するか判定する。
	 * 
	 * @param spitIndex スピットインデックス
	 * @return true:存在する
	 */
	boolean btExistInMotionBufferSpit(int spitIndex) {
		// True if any buffered move is a spit to the given pile.
		if (btMotionBuffer.size() == 0) {
			return false;
		}

		BtMotion motion;
		Iterator<BtMotion> it = btMotionBuffer.iterator();
		while (it.hasNext()) {
			motion = it.next();
			if (motion.moveType == GameEngine.MOVE_TYPE_SPIT &&
				motion.indexTo == spitIndex) {
				return true;
			}
		}
		return false;
	}

	/**
	 * ＜回線対戦＞カードの移動が存在しないことを確認する。
	 * 
	 * @return true:存在しない
	 */
	boolean btCheckEmptyMoveBuffer() {
		// Empty only when neither buffered received moves nor running motions remain.
		return btMotionBuffer.size() == 0 && main.engine.moveList.size() == 0;
	}

	/**
	 * ＜回線対戦＞
	 * スピットフラグの状態をチェックし、自分、相手ともスピットが許可されている場合、
	 * スピットカードの移動を実行する。
	 */
	void btCheckSpitFlag() {
		// 準備未完了の場合、スキップする
		if (!btReady) {
			// Nothing happens before ready; remote requests stay counted until then.
			return;
		}

		// スピットフラグチェック:自分が１、相手が２
		if (!btSpit2) {
			// One counted remote request becomes btSpit2. If the opponent's stock is empty, the
			// next hand index from its "spitindex" messages is taken at the same time.
			if (btSpit2Count > 0) {
				// スピットフラグ読み込み
				btSpit2 = true;
				// ストック２が空の場合は相手の手持ちインデックスを取り出す
				CardLayout layout = main.engine.layout;
				if (layout.pileStock2.size() == 0) {
					btHandIndex2 = btHandIndex2List.get(0);
					btHandIndex2List.remove(0);
				}
				btSpit2Count--;
			}
		}
		
		// With both requests present, the spit keys are registered and clickSpit performs the
		// spit; it skips sending because btSpit1 is already set.
		if (btSpit1 && btSpit2) {
			// スピットするカードのキーを登録
			btCheckSpitFlagPush();
			// スピットカードを移動する
			clickSpit();
		}
	}

	/**
	 * ＜回線対戦＞スピットするカードのキーをスピットチェックに登録しておく。
	 */
	void btCheckSpitFlagPush() {
		// Runs once per spit round. Spit pile 1 expects the local stock top or, with an empty
		// stock, the selected card; spit pile 2 expects the opponent's stock top or its hand top
		// at btHandIndex2.
		if (!btSpitPush) {
			CardLayout layout = main.engine.layout;
			// ストックが存在するときはストックのトップカードを登録する
			Card card;
			if (layout.pileStock1.size() > 0) {
				card = layout.pileStock1.getTopCard();
				btSpitCheckPush(GameEngine.PILE_SPIT1, card.getKey());
			} else {
				btSpitCheckPush(GameEngine.PILE_SPIT1, selectCard.getKey());
			}

			if (layout.pileStock2.size() > 0) {
				card = layout.pileStock2.getTopCard();
				btSpitCheckPush(GameEngine.PILE_SPIT2, card.getKey());
			} else {
				card = layout.pileHand2[btHandIndex2].getTopCard();
				btSpitCheckPush(GameEngine.PILE_SPIT2, card.getKey());
			}
			btSpitPush = true;
		}
	}

	/**
	 * ＜回線対戦＞スピットチェックにカードキーを追加する。
	 * @param spitIndex スピットインデックス
	 * @param cardKey カードキー
	 */
	void btSpitCheckPush(int spitIndex, int cardKey) {
		// Both lists share btSpitCheck1's monitor. A key already queued is not added again, so
		// registering the same spit from two paths keeps one entry.
		synchronized (btSpitCheck1) {
			ArrayList<Integer> list = null;
			if (spitIndex == GameEngine.PILE_SPIT1) {
				list = btSpitCheck1;
			} else if (spitIndex == GameEngine.PILE_SPIT2) {
				list = btSpitCheck2;
			}

			Integer value;
			Iterator<Integer> it = list.iterator();
			while (it.hasNext()) {
				value = it.next();
				if (value.intValue() == cardKey) {
					return;
				}
			}
			list.add(cardKey);
		}
	}

	/**
	 * ＜回線対戦＞スピットチェックのキーを１つ取り出す。
	 * @param spitIndex スピットインデックス
	 * @return カードキー
	 */
	int btSpitCheckPop(int spitIndex) {
		// Takes the head key of the chosen pile's queue, or -1 when it is empty.
		synchronized (btSpitCheck1) {
			if (spitIndex == GameEngine.PILE_SPIT1) {
				if (btSpitCheck1.size() > 0) {
					return btSpitCheck1.remove(0);
				}
			} else if (spitIndex == GameEngine.PILE_SPIT2) {
				if (btSpitCheck2.size() > 0) {
					return btSpitCheck2.remove(0);
				}
			}
			return -1;
		}
	}

	/**
	 * ＜回線対戦＞１番目のスピットチェックのキーを取得する。
	 * @param spitIndex スピットインデックス
	 * @return カードキー
	 */
	int btSpitCheckGetNextKey(int spitIndex) {
		// Peeks at the head key without removing it; -1 when empty, which pushSpitCard then
		// compares with the card key.
		synchronized (btSpitCheck1) {
			if (spitIndex == GameEngine.PILE_SPIT1) {
				if (btSpitCheck1.size() > 0) {
					return btSpitCheck1.get(0);
				}
			} else if (spitIndex == GameEngine.PILE_SPIT2) {
				if (btSpitCheck2.size() > 0) {
					return btSpitCheck2.get(0);
				}
			}
			return -1;
		}
	}

	/**
	 * ＜回線対戦＞補充する手持ちインデックスを追加する。
	 * @param fillIndex 手持ちインデックス
	 */
	void btFillCheckPush(int fillIndex) {
		synchronized (btFillCheck2) {
			// Fill order is first in, first out.
			btFillCheck2.add(fillIndex);
		}
	}

	/**
	 * ＜回線対戦＞補充する手持ちインデックスを取り出す。
	 * @return 手持ちインデックス
	 */
	int btFillCheckPop() {
		// Removes and returns the head index, or -1 when empty.
		synchronized (btFillCheck2) {
			if (btFillCheck2.size() > 0) {
				return btFillCheck2.remove(0);
			} else {
				return -1;
			}
		}
	}
	
	/**
	 * ＜回線対戦＞１番目の補充する手持ちインデックスを取得する。
	 * @return 手持ちインデックス
	 */
	int btFillCheckGetNextIndex(int spitIndex) {
		// Peeks at the head index; -1 when empty.
		synchronized (btFillCheck2) {
			if (btFillCheck2.size() > 0) {
				return btFillCheck2.get(0);
			} else {
				return -1;
			}
		}
	}

	/**
	 * プレイヤー名を設定する。名前が同じ場合は、連番をつけて区別する。
	 * 
	 * @param name1 自分の名前
	 * @param name2 相手の名前
	 * @param isServer true:server
	 */
	void btSetName(String name1, String name2, boolean isServer) {
		// Equal names get a suffix that both devices agree on: with both named "Player", the
		// server shows itself as "Player1" and the other as "Player2", and the client shows itself
		// as "Player2" and the other as "Player1".
		if (name1.equals(name2)) {
			if (isServer) {
				btPlayerName1 = name1 + "1";
				btPlayerName2 = name2 + "2";
			} else {
				btPlayerName1 = name1 + "2";
				btPlayerName2 = name2 + "1";
			}
		} else {
			btPlayerName1 = name1;
			btPlayerName2 = name2;
		}
	}

	/**
	 * セパレートアニメーションの開始処理を行う。
	 */
	void setAnimationSeparate() {
		CardLayout layout = main.engine.getCardLayout();
		// All the setup happens at motionSeq 0; later calls only restart the animation.
		if (motionSeq == 0) {
			// 回線対戦時、バッファを初期化
			if (checkNet()) {
				btInit();
			}
			
			Card[] card = new Card[12];
			DrawBitmap[] bmpFrom = new DrawBitmap[12];
			DrawBitmap[] bmpTo = new DrawBitmap[12];
			// 山札を半分ずつに分ける
			motionCard1 = new Card[layout.pile.size()/2];
			for (int i = 0; i < motionCard1.length; i++) {
				motionCard1[i] = layout.pile.popCard();
			}
			motionCard2 = new Card[layout.pile.size()];
			for (int i = 0; i < motionCard2.length; i++) {
				motionCard2[i] = layout.pile.popCard();
			}
			
			// ＜回線対戦＞先攻後攻フラグを判定し、先攻を基準にカードを移動させる
			DrawBitmap bmp1;
			DrawBitmap bmp2;
			// The first-cut side's stock area is the target of motionCard1 in the animation.
			if (main.engine.getFirstCut() == GameEngine.PLAYER1) {
				bmp1 = bmpAreaStock1;
				bmp2 = bmpAreaStock2;
			} else {
				bmp1 = bmpAreaStock2;
				bmp2 = bmpAreaStock1;
			}

			int index = 0;
			// 先頭の６枚ずつを移動アニメーションさせる
			for (int i = 0; i < 6; i++) {
				card[index] = motionCard1[i];
				bmpFrom[index] = bmpAreaStart;
				bmpTo[index] = bmp1;
				index++;
			}
			for (int i = 0; i < 6; i++) {
				card[index] = motionCard2[i];
				bmpFrom[index] = bmpAreaStart;
				bmpTo[index] = bmp2;
				index++;
			}

			setMotionMoveAll(card, bmpFrom, bmpTo);
			anmManager.init(AC_SEPARATE, 6);
		}
		
		startAnimation();
	}

	/**
	 * セパレートアニメーションの終了処理を行う。
	 */
	void exitAnimationSeparate() {
		CardLayout layout = main.engine.getCardLayout();
		// The halves are pushed to the stocks; the first-cut side deals at once, and the other
		// side stays in STATE_DEAL with nextState 5 until btReadDeal receives the deal.
		if (motionSeq == 0) {
			// 移動したカードをストックに積む
			for (int i = 0; i < motionCard1.length; i++) {
				layout.pileStock1.pushCard(motionCard1[i]);
			}
			for (int i = 0; i < motionCard2.length; i++) {
				layout.pileStock2.pushCard(motionCard2[i]);
			}

			// タイトルを更新する
			setTitleBar();

			if (main.engine.getFirstCut() == GameEngine.PLAYER1) {
				clickDeal();
				return;
			}
			// 相手のディールを待つ
			main.engine.setState(GameEngine.STATE_DEAL);
			nextState = 5;
			drawView();
			anmManager.stop();
			return;
		}
		setAnimationSeparate();
	}

	/**
	 * ディールアニメーションの開始処理を行う。
	 */
	void setAnimationDeal() {
		CardLayout layout = main.engine.getCardLayout();
		// Step 0 deals one card per hand pile from each stock (fewer if a stock runs short); step
		// 1 flips the top card of each non-empty hand pile.
		if (motionSeq == 0) {
			// 回線対戦時、バッファを初期化
			if (checkNet()) {
				btInit();
			}
			int sizePile = CardLayout.PILE_SIZE_HAND;
			int size1 = layout.pileStock1.size() < sizePile ? layout.pileStock1.size() : sizePile;
			int size2 = layout.pileStock2.size() < sizePile ? layout.pileStock2.size() : sizePile;
			motionCard1 = new Card[size1];
			motionCard2 = new Card[size2];
			
			Card[] card = new Card[size1+size2];
			DrawBitmap[] bmpFrom = new DrawBitmap[size1+size2];
			DrawBitmap[] bmpTo = new DrawBitmap[size1+size2];
			int[] delay = new int[size1+size2];
			
			int seq = 0;
			int index = 0;
			// Player 1 cards go to piles left to right; player 2 cards fill its piles from the
			// last index down. delay[seq] is each card's position within its own side, so the two
			// sides deal in parallel.
			for (int i = 0; i < layout.pileHand1.length &&
							layout.pileStock1.size() != 0; i++) {
				motionCard1[index] = layout.pileStock1.popCard();
				card[seq] = motionCard1[index];
				bmpFrom[seq] = bmpAreaStock1;
				bmpTo[seq] = bmpAreaHand1[i][0];
				delay[seq] = index;
				seq++;
				index++;
			}
			index = 0;
			for (int i = 0; i < layout.pileHand2.length &&
							layout.pileStock2.size() != 0; i++) {
				motionCard2[index] = layout.pileStock2.popCard();
				card[seq] = motionCard2[index];
				bmpFrom[seq] = bmpAreaStock2;
				bmpTo[seq] = bmpAreaHand2[layout.pileHand2.length-i-1][0];
				delay[seq] = index;
				seq++;
				index++;
			}
			setMotionMoveAllTypeD(card, bmpFrom, bmpTo, delay, 0, true);
			anmManager.init(AC_DEAL, 9);

		} else if (motionSeq == 1) {
			// 手持ちのトップカードのフリップを行う
			int size1 = motionCard1.length < CardLayout.PILE_SIZE_HAND ? motionCard1.length : CardLayout.PILE_SIZE_HAND;
			int size2 = motionCard2.length < CardLayout.PILE_SIZE_HAND ? motionCard2.length : CardLayout.PILE_SIZE_HAND;
			Card[] card = new Card[size1 + size2];
			DrawBitmap[] bmp = new DrawBitmap[size1 + size2];
			int index = 0;
			for (int i = 0; i < layout.pileHand1.length; i++) {
				int size = layout.pileHand1[i].size();
				if (size == 0) {
					continue;
				}
				card[index] = layout.pileHand1[i].getTopCard();
				bmp[index] = bmpAreaHand1[i][size-1];
				index++;
			}
			for (int i = 0; i < layout.pileHand2.length; i++) {
				int size = layout.pileHand2[i].size();
				if (size == 0) {
					continue;
				}
				card[index] = layout.pileHand2[i].getTopCard();
				bmp[index] = bmpAreaHand2[i][size-1];
				index++;
			}
			// Only non-empty piles are flipped; the arrays are sized from the dealt counts, which
			// match that number.
			setMotionFlipAll(card, bmp, 2);
			anmManager.init(AC_DEAL, 3);
		}

		startAnimation();
	}

	/**
	 * ディールアニメーションの終了処理を行う。
	 */
	void exitAnimationDeal() {
		CardLayout layout = main.engine.getCardLayout();
		// Step 0 pushes the dealt cards onto the same piles the animation targeted, moves to step
		// 1 and starts the flip animation.
		if (motionSeq == 0) {
			// 配ったカードを手持ちに積む
			int index = 0;
			for (int i = 0; i < layout.pileHand1.length && index < motionCard1.length; i++, index++) {
				layout.pileHand1[i].pushCard(motionCard1[index]);
			}
			index = 0;
			for (int i = 0; i < layout.pileHand2.length && index < motionCard2.length; i++, index++) {
				layout.pileHand2[layout.pileHand2.length-i-1].pushCard(motionCard2[index]);
			}
			motionSeq++;

		} else if (motionSeq == 1) {
			// 表カードにセット
			for (int i = 0; i < layout.pileHand1.length; i++) {
				if (layout.pileHand1[i].size() != 0) {
					layout.pileHand1[i].getTopCard().setReverse(false);
				}
			}
			for (int i = 0; i < layout.pileHand2.length; i++) {
				if (layout.pileHand2[i].size() != 0) {
					layout.pileHand2[i].getTopCard().setReverse(false);
				}
			}
			main.engine.setState(GameEngine.STATE_PLAY);
			// プレイに状態を移す
			nextState = 6;
			// ディールを受けた側が準備完了を送信する
			if (checkNet() && btFirstCut == GameEngine.PLAYER2) {
				try {
					btWriteReady();
					btReady = true;
				} catch (IOException e) {
					anmManager.stop();
					errorNet();
					return;
				}
			}

			drawView();
			anmManager.stop();
			return;
		}
		setAnimationDeal();
	}
}

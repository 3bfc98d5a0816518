/*
 * Game activity that puts a banner ad into a layout and applies preference changes. It snapshots
 * each setting, reloads them, and runs only the refresh steps for values that changed. A rule or
 * opponent change closes any network connection and starts a new game; otherwise a new player name
 * updates the title bar. An orientation change releases the screen and sets the orientation again,
 * and a zoom change sets zoomFlg so sizes are recomputed. With custom zoom, a change in width or
 * height alone also sets that flag.
 */
package com.game.good.speedjp;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * SPEED本体
 * XMLレイアウトで体裁を整えるためアプリケーション本体はユーティリティクラスを継承してある
 */
public class Speedjp extends GeneralActivity {
	String MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	/**
	 * アクティビティごとの初期化処理
	 */
	@Override
	void initActivity() {
		// AdMob広告作成
		adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);
		// Centres the banner horizontally before it is added to the ll2 layout.
		adView.setGravity(Gravity.CENTER_HORIZONTAL);

		// レイアウト指定
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll2);

		// 作成した広告をレイアウトに追加
		ll.addView(adView);

		// その他広告追加処理
		AdRequest aReq = new AdRequest();

		// 広告読み込み開始
		adView.loadAd( aReq );
	}

	/**
	 * 設定変更
	 */
	@Override
	void doPreference() {
		// 変更前の設定値を保存
		Main main = (Main) findViewById(R.id.main);
		// The old values must be read before settings.load() overwrites them, because every
		// refresh below is decided by comparing old and new.
		int oldControl = main.settings.getControl();
		int oldScreenOrientation = main.settings.getScreenOrientation();
		int oldZoom = main.settings.getZoom();
		int oldZoomWidth = main.settings.getZoomWidth();
		int oldZoomHeight = main.settings.getZoomHeight();
		int oldCardBack = main.settings.getCardBack();
		int oldCardFace = main.settings.getCardFace();
		boolean oldButtonArea = main.settings.getButtonArea();
		int oldOpponent = main.settings.getOpponent();
		int oldAI = main.settings.getAILevel();
		int oldObject = main.settings.getObject();
		boolean oldSeparate = main.settings.getSeparate();
		boolean oldWrapAround = main.settings.getWrapAround();
		boolean oldSameRank = main.settings.getSameRank();
		String oldPlayerName = main.settings.getPlayerName();

		// 設定一覧読み込み
		main.settings.load();

		// ボタンエリア
		if (oldButtonArea != main.settings.getButtonArea()) {
			// ボタン画像を読み込み直す
			main.vPanel.initBitmapButtonImages();
		}

		// 操作性変更
		if (oldControl != main.settings.getControl()) {
			// 選択中のカードを初期化する
			main.vPanel.initSelectedCard();
		}

		// カード絵変更
		if (oldCardBack != main.settings.getCardBack() || oldCardFace != main.settings.getCardFace()) {
			// カード絵をロードする
			main.vPanel.initBitmapCardImages();
		}

		// These settings change the rules of play, so a running game cannot continue under them.
		// Because the title bar update sits in the else branch, it runs only when none of them
		// changed.
		if (oldOpponent != main.settings.getOpponent() || oldAI != main.settings.getAILevel()
				|| oldObject != main.settings.getObject() || oldSeparate != main.settings.getSeparate()
				|| oldWrapAround != main.settings.getWrapAround() || oldSameRank != main.settings.getSameRank()) {
			// 通信対戦中は接続を終了する
			if (main.net != null && main.net.isConnected()) {
				// メッセージダイアログを閉じる
				main.net.closeDialog();

				// 通信終了処理
				main.net.releaseConnection();
			}

			// ルール変更時はゲームを再初期化する
			main.vPanel.newgame();
		}
		// プレイヤー名称変更時にはタイトルバーに反映する
		else if (oldPlayerName.equals(main.settings.getPlayerName()) != true) {
			// タイトルバーを更新する
			main.vPanel.setTitleBar();
		}

		// スクリーンオリエンテーション変更
		if (oldScreenOrientation != main.settings.getScreenOrientation()) {
			// スクリーンオブジェクトをリリースする
			main.clean();
			// スクリーンオリエンテーションをセットする
			setScreenOrientation();
		}
		// 拡大縮小率変更
		else if (oldZoom != main.settings.getZoom()) {
			// 大きさを再計算
			main.vPanel.zoomFlg = true;
		}
		// フリーサイズ指定時
		else if (oldZoom == GameSettings.ZOOM_CUSTOM) {
			// 幅・高さを再設定
			if (oldZoomWidth != main.settings.getZoomWidth() || oldZoomHeight != main.settings.getZoomHeight()) {
				// 大きさを再計算
				main.vPanel.zoomFlg = true;
			}
		}
	}

	/**
	 * 新規ゲーム
	 */
	@Override
	void initGame() {
		// ゲームを初期化する
		Main main = (Main) findViewById(R.id.main);
		// findViewById returns null when the current layout holds no view with this ID; in that
		// case no game is started.
		if (main != null)
			main.vPanel.newgame();
	}

}

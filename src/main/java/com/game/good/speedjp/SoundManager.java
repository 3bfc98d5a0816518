/*
 * Loads two card sound effects into a SoundPool on construction and plays them on request.
 * Playback is skipped when sound is off, when the panel state is 7, or while saving.
 */
package com.game.good.speedjp;

import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
	public static final int SE_CARD1 = 1;
	public static final int SE_CARD2 = 2;

	int se1;
	int se2;
	SoundPool pool;
	Main main;

	/**
	 * コンストラクタ
	 * @param main
	 */
	public SoundManager(Main main) {
		this.main = main;
		init();
	}

	/**
	 * 初期化
	 */
	public void init() {
		// サウンドプールオブジェクトを生成し、サウンドリファレンスを生成する
		pool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		// load returns an ID at once while decoding goes on in the background, so a play right
		// after construction may be silent.
		se1 = pool.load(main.context, R.raw.se_card1, 1);
		se2 = pool.load(main.context, R.raw.se_card2, 1);
	}

	/**
	 * サウンド再生
	 * @param seId
	 */
	public void play(int seId) {
		// サウンド設定が有効の場合、再生する
		if (main.settings.getSound() != true)
			return;

		// ゲーム終了後は再生しない
		if (main.vPanel.state == 7)
			return;

		// セーブ中は再生しない
		if (main.vPanel.saveFlg == true)
			return;

		// 設定されているサウンドボリュームを取得し、小数値に変換する
		int rate = main.settings.getSoundVolume();
		// Turns the percentage setting into SoundPool's volume scale, e.g. 75 becomes 0.75.
		float volume = rate / 100.0f;

		// サウンドを再生する
		if (seId == SE_CARD1) {
			// Plays at the same volume on both channels, with priority 0, no looping and normal
			// speed; any other seId plays nothing.
			pool.play(se1, volume, volume, 0, 0, 1.0f);
		} else if (seId == SE_CARD2) {
			pool.play(se2, volume, volume, 0, 0, 1.0f);
		}
	}

	/**
	 * リソースの開放
	 */
	public void release() {
		// サウンドリソースを開放する
		if (pool != null) {
			pool.release();
			// Clearing the reference makes a second release call do nothing.
			pool = null;
		}
	}

}

/*
 * Loads the game's options from the app's default SharedPreferences into plain fields and hands
 * them out through getters. Each key falls back to a string resource when nothing is stored.
 * Numeric choices are stored as strings and parsed into the int codes declared here, while on/off
 * options are stored as booleans. The bt-prefixed fields are filled only by their setters. The
 * getBt getters choose between those fields and the local rules depending on the opponent type.
 * Until load() runs, every field keeps its Java default of 0, false or null.
 */
package com.game.good.speedjp;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GameSettings {
	// 対戦相手設定
	final static int OPPONENT_AI = 1;	// AI対戦
	final static int OPPONENT_BLUETOOTH = 2;	// Bluetooth対戦
	final static int OPPONENT_TCPIP = 3;	// TCP/IP対戦
	/**
	 * Holds one of the OPPONENT codes. The getBt getters treat only OPPONENT_AI as local play and
	 * use the stored bt values for every other code.
	 */
	int opponent;

	// AIレベル設定
	final static int AI_LEVEL_1 = 1;	// AIレベル1
	final static int AI_LEVEL_2 = 2;	// AIレベル2
	final static int AI_LEVEL_3 = 3;	// AIレベル3
	final static int AI_LEVEL_4 = 4;	// AIレベル4
	final static int AI_LEVEL_5 = 5;	// AIレベル5
	/**
	 * Parsed from "ai_level". GameStats maps values 1 to 5 to its CPU slots and any other value to
	 * slot 0.
	 */
	int aiLevel;

	// プレイヤー名
	String playerName;

	// AI名
	String aiName;

	// 拾う先設定
	final static int OBJECT_SPIT_STOCK = 1;	// クセスト場・ストック場
	final static int OBJECT_STOCK = 2;	// ストック場のみ
	int object;

	// 分離設定
	boolean separate;

	// 回し設定
	boolean wrapAround;

	// スマート設定
	boolean sameRank;

	// アニメーション設定
	final static int ANIMATION_SLOW = 1;	// スロー
	final static int ANIMATION_MEDIUM = 2;	// ミディアム
	final static int ANIMATION_FAST = 3;	// スピード
	final static int ANIMATION_OFF = 4;	// オフ
	int animation;

	// 背景色
	final static int BACKGROUND_CUSTOM = 34;	// カスタム
	int bgColor;

	// 背景色(R)
	int bgColorRed;

	// 背景色(G)
	int bgColorGreen;

	// 背景色(B)
	int bgColorBlue;

	// ボタン表示設定
	boolean buttons;

	// 半透ボタンエリア
	boolean buttonArea;

	// カード裏面
	final static int CARD_BACK_IMAGES1 = 1;	// 裏面1
	final static int CARD_BACK_IMAGES2 = 2;	// 裏面2
	final static int CARD_BACK_IMAGES3 = 3;	// 裏面3
	final static int CARD_BACK_IMAGES4 = 4;	// 裏面4
	final static int CARD_BACK_IMAGES5 = 5;	// 裏面5
	final static int CARD_BACK_IMAGES6 = 6;	// 裏面6
	final static int CARD_BACK_IMAGES7 = 7;	// 裏面7
	final static int CARD_BACK_IMAGES8 = 8;	// 裏面8
	final static int CARD_BACK_IMAGES9 = 9;	// 裏面9
	final static int CARD_BACK_IMAGES10 = 10;	// 裏面10
	final static int CARD_BACK_IMAGES11 = 11;	// 裏面11
	final static int CARD_BACK_IMAGES12 = 12;	// 裏面12
	final static int CARD_BACK_IMAGES13 = 13;	// 裏面13
	final static int CARD_BACK_IMAGES14 = 14;	// 裏面14
	final static int CARD_BACK_IMAGES15 = 15;	// 裏面15
	final static int CARD_BACK_IMAGES16 = 16;	// 裏面16
	int cardBack;

	// カード表面
	final static int CARD_FACE_IMAGES1 = 1;	// 表面1(明朝体)
	final static int CARD_FACE_IMAGES2 = 2;	// 表面2(ゴシック体)
	final static int CARD_FACE_IMAGES3 = 3;	// 表面3(無地)
	int cardFace;

	// 確認ダイヤログ表示設定
	boolean confirm;

	// 操作設定
	final static int CONTROL_TAP = 1;	// カードをタップ
	final static int CONTROL_TAP_AND_DRAG = 2;	// カードをタップ＆ドラッグ
	int control;

	// カード配置保存設定
	boolean save;

	// 画面縦横設定
	final static int SCREEN_PORTRAIT = 1;	// Portrait
	final static int SCREEN_LANDSCAPE = 2;	// Landscape
	int screenOrientation;

	// サウンド設定
	boolean sound;

	// サウンドボリューム設定
	int soundVolume;

	// ズーム設定
	final static int ZOOM_DISABLE = 1;	// ズーム不可
	final static int ZOOM_STRETCH = 2;	// フルスクリーン
	final static int ZOOM_CUSTOM = 3;	// カスタム
	int zoom;

	// ズーム幅設定
	int zoomWidth;

	// ズーム高さ設定
	int zoomHeight;

	// 自分設定
	// 拾う先
	int btObject;

	// 分離
	boolean btSeparate;

	// 回し
	boolean btWrapAround;

	// スマート
	boolean btSameRank;

	// 接続要求設定
	boolean turningOn;

	// Discoverable設定
	final static int DISCOVERABLE_120 = 1;	// 120秒
	final static int DISCOVERABLE_180 = 2;	// 180秒
	final static int DISCOVERABLE_240 = 3;	// 240秒
	final static int DISCOVERABLE_300 = 4;	// 300秒
	final static int DISCOVERABLE_DISABLE = 5;	// 設定しない
	/**
	 * Holds a DISCOVERABLE code, which getDiscoverableDuration turns into seconds.
	 */
	int discoverable;

	// ポート設定
	int port;

	// 表示言語設定
	final static int LANGUAGE_AUTO = 1;	// デバイス時に従う
	final static int LANGUAGE_ENGLISH = 2;	// 英語
	final static int LANGUAGE_JAPANESE = 3;	// 日本語
	int language;

	/**
	 * Needed for every preference read, both for the default resource strings and for finding the
	 * default SharedPreferences.
	 */
	Speedjp context;

	public GameSettings(Speedjp context) {
		this.context = context;
	}

	/**
	 * Reads every option again on each call, so a later call picks up values changed since the
	 * previous one. GeneralActivity also reads the keys "screen_orientation" and "language"
	 * directly, so renaming them here alone would leave the two readers on different keys.
	 */
	public void load() {
		opponent = getIntegerPreference("opponent", R.string.pd_opponent);
		aiLevel = getIntegerPreference("ai_level", R.string.pd_ai_level);
		playerName = getStringPreference("player_name", R.string.pd_player_name);
		aiName = getStringPreference("ai_name", R.string.pd_ai_name);
		object = getIntegerPreference("object", R.string.pd_object);
		separate = getBooleanPreference("separate", R.string.pd_separate);
		wrapAround = getBooleanPreference("wrap_around", R.string.pd_wrap_around);
		sameRank =getBooleanPreference("same_rank", R.string.pd_same_rank);
		animation = getIntegerPreference("animation", R.string.pd_animation);
		bgColor = getIntegerPreference("bg_color", R.string.pd_bg_color);
		bgColorRed = getIntegerPreference("bg_color_red", R.string.pd_bg_color_red);
		bgColorGreen = getIntegerPreference("bg_color_green", R.string.pd_bg_color_green);
		bgColorBlue = getIntegerPreference("bg_color_blue", R.string.pd_bg_color_blue);
		buttons = getBooleanPreference("buttons", R.string.pd_buttons);
		buttonArea = getBooleanPreference("button_area", R.string.pd_button_area);
		cardBack = getIntegerPreference("card_back", R.string.pd_card_back);
		cardFace = getIntegerPreference("card_face", R.string.pd_card_face);
		confirm = getBooleanPreference("confirm", R.string.pd_confirm);
		control = getIntegerPreference("control", R.string.pd_control);
		save = getBooleanPreference("save", R.string.pd_save);
		screenOrientation = getIntegerPreference("screen_orientation", R.string.pd_screen_orientation);
		sound = getBooleanPreference("sound", R.string.pd_sound);
		soundVolume = getIntegerPreference("sound_volume", R.string.pd_sound_volume);
		zoom = getIntegerPreference("zoom", R.string.pd_zoom);
		zoomWidth = getIntegerPreference("zoom_width", R.string.pd_zoom_width);
		zoomHeight = getIntegerPreference("zoom_height", R.string.pd_zoom_height);
		turningOn = getBooleanPreference("turning_on", R.string.pd_turning_on);
		discoverable = getIntegerPreference("discoverable", R.string.pd_discoverable);
		port = getIntegerPreference("port", R.string.pd_port);
		language = getIntegerPreference("language", R.string.pd_language);
		return;
	}

	/**
	 * Integer options are stored as strings, so both the stored text and the default resource
	 * string go through Integer.parseInt. For example, with no stored "animation" and a resource
	 * of "3", the result is 3. Text that is not a decimal integer makes parseInt throw
	 * NumberFormatException, which is not caught here.
	 */
	int getIntegerPreference(String key, int resID) {
		String def = context.getResources().getString(resID);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String value = pref.getString(key, def);
		return Integer.parseInt(value);
	}

	/**
	 * Booleans are stored as real booleans; only the default comes from a resource string.
	 * Boolean.parseBoolean turns any text other than "true", in any letter case, into false.
	 */
	boolean getBooleanPreference(String key, int resID) {
		String def = context.getResources().getString(resID);
		boolean value = Boolean.parseBoolean(def);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getBoolean(key, value);
	}

	/**
	 * Returns the stored text unchanged, or the resource string when the key is absent.
	 */
	String getStringPreference(String key, int resID) {
		String def = context.getResources().getString(resID);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getString(key, def);
	}

	public int getOpponent() {
		return opponent;
	}

	public int getAILevel() {
		return aiLevel;
	}

	public String getPlayerName() {
		return playerName;
	}

	public String getAIName() {
		return aiName;
	}

	public int getObject() {
		return object;
	}

	public boolean getSeparate() {
		return separate;
	}

	public boolean getWrapAround() {
		return wrapAround;
	}

	public boolean getSameRank() {
		return sameRank;
	}

	public int getAnimation() {
		return animation;
	}

	public int getBackgroundColor() {
		return bgColor;
	}

	public int getBackgroundColorRed() {
		return bgColorRed;
	}

	public int getBackgroundColorGreen() {
		return bgColorGreen;
	}

	public int getBackgroundColorBlue() {
		return bgColorBlue;
	}

	public boolean getButtons() {
		return buttons;
	}

	public boolean getButtonArea() {
		return buttonArea;
	}

	public int getCardBack() {
		return cardBack;
	}

	public int getCardFace() {
		return cardFace;
	}

	public boolean getConfirm() {
		return confirm;
	}

	public int getControl() {
		return control;
	}

	public boolean getSave() {
		return save;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public boolean getSound() {
		return sound;
	}

	public int getSoundVolume() {
		return soundVolume;
	}

	public int getZoom() {
		return zoom;
	}

	public int getZoomWidth() {
		return zoomWidth;
	}

	public int getZoomHeight() {
		return zoomHeight;
	}

	public boolean getTurningOn() {
		return turningOn;
	}

	public int getDiscoverable() {
		return discoverable;
	}

	/**
	 * Maps the stored code to seconds; for example, DISCOVERABLE_240 (3) gives 240.
	 * DISCOVERABLE_DISABLE and any unlisted code fall through the switch and leave 0.
	 * GeneralActivity.showDiscoverable takes 0 to mean it should not ask the system for
	 * discoverability.
	 */
	public int getDiscoverableDuration() {
		int duration = 0;
		switch (discoverable) {
		case GameSettings.DISCOVERABLE_180:
			duration = 180;
			break;
		case GameSettings.DISCOVERABLE_120:
			duration = 120;
			break;
		case GameSettings.DISCOVERABLE_240:
			duration = 240;
			break;
		case GameSettings.DISCOVERABLE_300:
			duration = 300;
			break;
		}
		return duration;
	}

	public int getPort() {
		return port;
	}

	public int getLanguage() {
		return language;
	}

	public void setBtObject(int obj) {
		this.btObject = obj;
	}

	public void setBtSeparate(boolean separate) {
		this.btSeparate = separate;
	}

	public void setBtWrapAround(boolean wrapAround) {
		this.btWrapAround = wrapAround;
	}

	public void setBtSameRank(boolean sameRank) {
		this.btSameRank = sameRank;
	}

	/**
	 * During AI play the player's own "object" option applies; for Bluetooth or TCP/IP play the
	 * value given to setBtObject is returned instead. With opponent 1 and object 2 the result is
	 * 2. With opponent 2 and no setBtObject call yet, it is 0, which matches no OBJECT code.
	 */
	public int getBtObject() {
		int ret;
		if (opponent == OPPONENT_AI)
			ret = object;
		else
			ret = btObject;
		return ret;
	}

	/**
	 * Same choice as getBtObject: the local separate option for AI play, otherwise the
	 * setBtSeparate value, which is false if it was never set.
	 */
	public boolean getBtSeparate() {
		boolean ret;
		if (opponent == OPPONENT_AI)
			ret = separate;
		else
			ret = btSeparate;
		return ret;
	}

	/**
	 * Local wrapAround for AI play, otherwise the setBtWrapAround value.
	 */
	public boolean getBtWrapAround() {
		boolean ret;
		if (opponent == OPPONENT_AI)
			ret = wrapAround;
		else
			ret = btWrapAround;
		return ret;
	}

	/**
	 * Local sameRank for AI play, otherwise the setBtSameRank value.
	 */
	public boolean getBtSameRank() {
		boolean ret;
		if (opponent == OPPONENT_AI)
			ret = sameRank;
		else
			ret = btSameRank;
		return ret;
	}
}

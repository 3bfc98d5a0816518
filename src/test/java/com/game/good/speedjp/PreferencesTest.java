/*
 * Robolectric tests of the Preferences screen: its summaries, how each change listener rejects bad
 * input, the colour list, sound and zoom dependencies, per-opponent statistics, reset, and how
 * changes reach a running game. The helpers work the screens the way a user would. click taps an
 * item through the root adapter (opening nested screens), choose then picks a row in the list
 * dialog that appears, and change calls a preference's change listener directly, without any
 * dialog.
 */
package com.game.good.speedjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	Preferences open() {
		// setup carries the activity through create, start and resume, so its preferences are
		// bound and their summaries filled.
		return Robolectric.buildActivity(Preferences.class).setup().get();
	}

	/** 画面の項目を押す(入れ子の画面も開く) */
	static void click(PreferenceScreen screen, String key) {
		ListAdapter a = screen.getRootAdapter();
		// The key is searched for through the screen's root adapter, and a key that is not there
		// throws AssertionError carrying that key.
		for (int i = 0; i < a.getCount(); i++) {
			if (a.getItem(i) instanceof Preference && key.equals(((Preference) a.getItem(i)).getKey())) {
				// The click uses the same adapter position a list tap would pass; for a nested
				// PreferenceScreen it opens that screen, so later clicks can look inside it.
				screen.onItemClick(null, null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError(key);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 一覧ダイアログで選ぶ */
	static void choose(PreferenceScreen screen, String key, int index) {
		click(screen, key);
		// The newest dialog is the one the clicked ListPreference just opened.
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		list.performItemClick(null, index, index);
		idle();
	}

	static PreferenceScreen screen(Preferences prefs, String key) {
		return (PreferenceScreen) prefs.findPreference(key);
	}

	static boolean change(Preferences prefs, String key, String value) {
		Preference p = prefs.findPreference(key);
		// Returns the listener's verdict, where false means the value is refused; a preference
		// with no listener throws NullPointerException.
		return p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
	}

	static void saveStats() {
		// Stores three games with one win under key 1 and one win under key 3, which gives 1 of 3
		// = 33% for the default opponent.
		GameStats stats = new GameStats(RuntimeEnvironment.getApplication());
		stats.countWins(1, true);
		stats.countWins(1, false);
		stats.countWins(1, false);
		stats.countWins(3, true);
		stats.save();
	}

	/** 全設定(入れ子の画面も)に要約がある */
	void assertSummaries(PreferenceGroup group) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			// Categories carry no summary, but as PreferenceGroups they are still searched for
			// their children; the key is used as the assertion message so the failing preference
			// is named.
			if (!(p instanceof PreferenceCategory)) {
				assertNotNull(p.getKey(), p.getSummary());
				assertFalse(p.getKey(), p.getSummary().toString().isEmpty());
			}
			if (p instanceof PreferenceGroup) {
				assertSummaries((PreferenceGroup) p);
			}
		}
	}

	@Test
	public void opensWithEverySummary() {
		Preferences prefs = open();
		assertSummaries(prefs.getPreferenceScreen());
		assertEquals("Player", prefs.findPreference("pre_player_name").getSummary());
		assertEquals("Default (green)", prefs.findPreference("pre_bg").getSummary());
		assertEquals("50%", prefs.findPreference("sound_volume").getSummary());
		assertEquals("Sound is on", prefs.findPreference("pre_sound").getSummary());
		assertEquals("Full screen", prefs.findPreference("pre_zoom").getSummary());
		assertEquals("0 (0%)", prefs.findPreference("player_wins").getSummary());
	}

	@Test
	public void refusesWrongInput() {
		Preferences prefs = open();
		// 名前の入力ダイアログで空白を入れてOK
		click(prefs.getPreferenceScreen(), "pre_player_name");
		click(screen(prefs, "pre_player_name"), "player_name");
		((EditTextPreference) prefs.findPreference("player_name")).getEditText().setText("  ");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Player", prefs.findPreference("player_name").getSummary());

		// The cases give these rules. Names must not be empty. Colour parts run 0..255 without
		// leading zeros. Volume may not exceed 100. Zoom runs from 50 to 200, and a value too
		// large for an int is refused. The port must be digits only, with no sign and no leading
		// zero, and 0 is accepted.
		assertFalse(change(prefs, "ai_name", ""));
		assertTrue(change(prefs, "ai_name", "Hanako"));
		assertFalse(change(prefs, "bg_color_red", "256"));
		assertTrue(change(prefs, "bg_color_green", "255"));
		assertFalse(change(prefs, "bg_color_blue", "050"));
		assertTrue(change(prefs, "bg_color_blue", "0"));
		assertFalse(change(prefs, "sound_volume", "101"));
		assertFalse(change(prefs, "zoom_width", "49"));
		assertTrue(change(prefs, "zoom_width", "50"));
		assertFalse(change(prefs, "zoom_height", "201"));
		assertFalse(change(prefs, "zoom_height", "99999999999"));
		assertFalse(change(prefs, "port", "08888"));
		assertFalse(change(prefs, "port", "88a"));
		assertFalse(change(prefs, "port", "-1"));
		assertTrue(change(prefs, "port", "0"));
	}

	@Test
	public void colourListSoundAndZoomSetTheirFields() {
		Preferences prefs = open();
		click(prefs.getPreferenceScreen(), "pre_graphics");
		click(screen(prefs, "pre_graphics"), "pre_bg");
		click(screen(prefs, "pre_bg"), "bg_color");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		// The colour list has 34 rows, each an image plus checked text, and row 0, the default
		// green, is checked.
		assertEquals(34, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		CheckedTextView text = (CheckedTextView) row.findViewById(R.id.checked_text);
		assertEquals("Default (green)", text.getText().toString());
		assertTrue(text.isChecked());
		assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());

		// Royal blue
		list.performItemClick(null, 27, 27);
		idle();
		// Picking a preset closes the dialog, shows the preset's RGB parts (65, 105, 225) and
		// disables editing of them.
		assertFalse(dialog.isShowing());
		assertEquals("Royal blue", prefs.findPreference("pre_bg").getSummary());
		assertEquals("65", prefs.findPreference("bg_color_red").getSummary());
		assertEquals("105", prefs.findPreference("bg_color_green").getSummary());
		assertEquals("225", prefs.findPreference("bg_color_blue").getSummary());
		assertFalse(prefs.findPreference("bg_color_red").isEnabled());

		// カスタム: 値はそのままで編集できる
		choose(screen(prefs, "pre_bg"), "bg_color", 33);
		// The custom row at position 33 stores "34"; it keeps the last colour values and makes
		// them editable.
		assertEquals("34", ((ListPreference) prefs.findPreference("bg_color")).getValue());
		assertEquals("65", prefs.findPreference("bg_color_red").getSummary());
		assertTrue(prefs.findPreference("bg_color_blue").isEnabled());

		// サウンドオフで音量は灰色
		click(prefs.getPreferenceScreen(), "pre_sound");
		click(screen(prefs, "pre_sound"), "sound");
		assertEquals("Sound is off", prefs.findPreference("pre_sound").getSummary());
		// Turning sound off changes the summary and disables the volume item.
		assertFalse(prefs.findPreference("sound_volume").isEnabled());

		// ズームのカスタムで幅と高さ
		assertFalse(prefs.findPreference("zoom_width").isEnabled());
		click(prefs.getPreferenceScreen(), "pre_zoom");
		choose(screen(prefs, "pre_zoom"), "zoom", 2);
		assertEquals("Custom", prefs.findPreference("pre_zoom").getSummary());
		assertTrue(prefs.findPreference("zoom_width").isEnabled());
		assertTrue(prefs.findPreference("zoom_height").isEnabled());
	}

	@Test
	public void statisticsOfChosenOpponentAndLevel() {
		saveStats();
		Preferences prefs = open();
		assertEquals("3", prefs.findPreference("player_total").getSummary());
		assertEquals("1 (33%)", prefs.findPreference("player_wins").getSummary());
		// Choosing another AI level shows the statistics stored under another key: 1 game, 1 win,
		// 100%.
		choose(prefs.getPreferenceScreen(), "ai_level", 2);
		assertEquals("1", prefs.findPreference("player_total").getSummary());
		assertEquals("1 (100%)", prefs.findPreference("player_wins").getSummary());
		choose(prefs.getPreferenceScreen(), "opponent", 2);
		// The TCP/IP opponent has no saved games, so its total is 0.
		assertEquals("TCP/IP", prefs.findPreference("opponent").getSummary());
		assertEquals("0", prefs.findPreference("player_total").getSummary());
	}

	@Test
	public void resetAsksThenRestoresDefaults() {
		saveStats();
		Preferences prefs = open();
		// The defaults are captured right after opening, once the screen has written its defaults,
		// so they serve as the baseline for reset.
		Map<String, ?> defaults = PreferenceManager.getDefaultSharedPreferences(prefs).getAll();
		choose(prefs.getPreferenceScreen(), "opponent", 1);
		choose(prefs.getPreferenceScreen(), "language", 2);
		((EditTextPreference) prefs.findPreference("player_name")).setText("Taro");
		((ListPreference) prefs.findPreference("bg_color")).setValue("34");
		((EditTextPreference) prefs.findPreference("bg_color_red")).setText("7");
		click(prefs.getPreferenceScreen(), "separate");
		click(prefs.getPreferenceScreen(), "confirm");

		click(prefs.getPreferenceScreen(), "reset");
		// Declining the reset dialog keeps the edited values, such as the name "Taro".
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Taro", prefs.findPreference("pre_player_name").getSummary());

		click(prefs.getPreferenceScreen(), "reset");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reset all settings to their defaults?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming brings back every stored preference, but the statistics survive, and the
		// total still shows 3.
		assertEquals(defaults, PreferenceManager.getDefaultSharedPreferences(prefs).getAll());
		assertEquals("Player", prefs.findPreference("pre_player_name").getSummary());
		assertEquals("Computer", prefs.findPreference("opponent").getSummary());
		assertEquals("3", prefs.findPreference("player_total").getSummary());
	}

	/** 背景スレッドからのpostを待つ */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Allows about 2 s (200 tries of 10 ms), idling the looper so that posts from background
		// threads run.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** メニューの設定から設定画面を開き、変更して戻る */
	static void options(Speedjp game, Consumer<Preferences> edit) {
		shadowOf(game).clickMenuItem(GeneralActivity.MENU_OPTIONS);
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Preferences.class.getName(), started.intent.getComponent().getClassName());
		// The activity is built from the very intent the game started, edited, and then finished,
		// so it sets its result.
		ActivityController<Preferences> c = Robolectric.buildActivity(Preferences.class, started.intent).setup();
		edit.accept(c.get());
		c.get().finish();
		// The finished screen's result code and intent are passed back to the game, the way the
		// system would deliver them.
		shadowOf(game).receiveResult(started.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
		c.pause().stop().destroy();
	}

	@Test
	public void changesTakeEffectInTheGame() throws InterruptedException {
		ActivityController<Speedjp> controller = Robolectric.buildActivity(Speedjp.class).setup().windowFocusChanged(true);
		Speedjp game = controller.get();
		Main main = (Main) game.findViewById(R.id.main);
		// Starting a separate first means the later check can show that cosmetic changes keep the
		// game going.
		main.vPanel.clickSeparate();

		options(game, prefs -> {
			((EditTextPreference) prefs.findPreference("player_name")).setText("Taro");
			((ListPreference) prefs.findPreference("card_back")).setValue("5");
			((CheckBoxPreference) prefs.findPreference("button_area")).setChecked(true);
			((ListPreference) prefs.findPreference("zoom")).setValue("3");
			((EditTextPreference) prefs.findPreference("zoom_width")).setText("150");
		});
		final TextView title = (TextView) game.findViewById(R.id.title_right_text);
		waitFor(() -> "Taro".equals(title.getText().toString()));
		// Zoom "3" with a width of 150 gives a horizontal ratio of 1.5.
		waitFor(() -> main.getRatioX() == 1.5f);
		// The bitmaps are read under the engine's lock: card back "5" selects bmpCardBack[4], and
		// button_area selects the options button bitmap ending in Bk.
		synchronized (main.engine) {
			assertTrue(main.vPanel.bmpCard1.bmp == main.bmpManager.bmpCardBack[4].bmp);
			assertTrue(main.vPanel.bmpButton[1].bmp == main.bmpManager.bmpBtnOptionsBk.bmp);
		}
		assertTrue(main.engine.getState() != GameEngine.STATE_NONE);

		// ルール変更は新しいゲーム
		options(game, prefs -> {
			((ListPreference) prefs.findPreference("ai_level")).setValue("3");
			((ListPreference) prefs.findPreference("screen_orientation")).setValue("2");
		});
		// Changing ai_level resets the game to STATE_NONE, and orientation "2" asks for landscape.
		assertEquals(3, main.brain.aiLevel);
		assertEquals(GameEngine.STATE_NONE, main.engine.getState());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		controller.pause().stop().destroy();
	}

	@Test
	public void japaneseShown() {
		// Language "3" is stored before the activity is built, so the title, the menu and the
		// preference screen all show Japanese text.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("language", "3").commit();
		Speedjp game = Robolectric.buildActivity(Speedjp.class).setup().get();
		assertEquals("スピード", ((TextView) game.findViewById(R.id.title_left_text)).getText().toString());
		RoboMenu menu = new RoboMenu(game);
		game.onCreateOptionsMenu(menu);
		assertEquals("設定", menu.findItem(GeneralActivity.MENU_OPTIONS).getTitle().toString());
		Preferences prefs = open();
		assertEquals("対戦相手", prefs.findPreference("opponent").getTitle().toString());
		assertEquals("コンピュータ", prefs.findPreference("opponent").getSummary().toString());
		assertEquals("音を出します", prefs.findPreference("pre_sound").getSummary().toString());
		assertEquals("プレイヤー", prefs.findPreference("pre_player_name").getSummary().toString());
	}
}

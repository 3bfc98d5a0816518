/*
 * Checks through a live Speedjp activity that the game's rules and the way it draws follow its
 * settings: which spit and hand moves are legal, when a game ends and who wins, which card and
 * button images are used, the zoom ratios, and turning animation off. Each test calls start, which
 * writes string preferences, runs the activity through its lifecycle and window focus, and takes
 * the Main view. Most tests then change fields of main.settings directly and call the matching
 * init method again, so the new value takes effect without a restart. The After method tears the
 * activity down, so every test must call start first.
 */
package com.game.good.speedjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The rules and branches that the game's jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	ActivityController<Speedjp> controller;
	Main main;

	/**
	 * Arguments are name/value pairs, e.g. start("zoom", "3") stores "3" under "zoom"; an odd
	 * count throws at prefs[i + 1]. They are committed before the activity is built, so it reads
	 * them when it is created.
	 */
	void start(String... prefs) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		for (int i = 0; i < prefs.length; i += 2) {
			editor.putString(prefs[i], prefs[i + 1]);
		}
		editor.commit();
		controller = Robolectric.buildActivity(Speedjp.class).create().start().resume().visible();
		// Runs the work already posted to the main looper, so layout is done before the window
		// gets focus.
		shadowOf(Looper.getMainLooper()).idle();
		controller.windowFocusChanged(true);
		main = (Main) controller.get().findViewById(R.id.main);
	}

	@After
	public void stop() {
		// Throws if start was never called, because controller is then null.
		controller.pause().stop().destroy();
	}

	/**
	 * The key is suit * 13 + rank, so card(1, 6) has key 19 and card(2, 5) has key 31.
	 */
	static Card card(int suit, int rank) {
		Card c = new Card();
		c.setKey(suit * 13 + rank);
		c.setSuit(suit);
		c.setRank(rank);
		return c;
	}

	@Test
	public void spitAndStackRulesFollowSettings() {
		start();
		GameEngine engine = main.engine;
		// With default settings a card one rank above or below the spit card is accepted (6 or 4
		// on a 5), while a 7 on a 5 is not.
		assertTrue(engine.enableSpitCard(card(1, 6), card(2, 5)));
		assertTrue(engine.enableSpitCard(card(1, 4), card(2, 5)));
		assertFalse(engine.enableSpitCard(card(1, 7), card(2, 5)));
		// Ranks wrap around: an ace goes on a king and a king on an ace.
		assertTrue(engine.enableSpitCard(card(1, 1), card(2, 13)));
		assertTrue(engine.enableSpitCard(card(1, 13), card(2, 1)));
		// The default settings also let a card be put on a hand card of the same rank.
		assertTrue(engine.enableHandCard(card(1, 9), card(2, 9)));
		main.settings.wrapAround = false;
		main.settings.sameRank = false;
		// With wrapAround and sameRank both off, the wrap cases and the same-rank case are all
		// refused.
		assertFalse(engine.enableSpitCard(card(1, 1), card(2, 13)));
		assertFalse(engine.enableSpitCard(card(1, 13), card(2, 1)));
		assertFalse(engine.enableHandCard(card(1, 9), card(2, 9)));
	}

	@Test
	public void endAndWinnerFollowObject() {
		start();
		CardLayout l = main.engine.layout;
		l.initLayout();
		// Player 1 keeps one hand card and player 2 keeps one stock card, so each side still holds
		// something.
		l.pileHand1[0].pushCard(card(1, 3));
		l.pileStock2.pushCard(card(2, 3));
		// object 1: hand and stock must be out
		assertFalse(main.engine.checkGameEnd());
		assertEquals(GameEngine.NOPLAYER, main.engine.checkWinPlayer());
		// Under OBJECT_STOCK only the stock counts, and player 1's stock is empty, so the game
		// ends with PLAYER1 as the winner.
		main.settings.object = GameSettings.OBJECT_STOCK;
		assertTrue(main.engine.checkGameEnd());
		assertEquals(GameEngine.PLAYER1, main.engine.checkWinPlayer());
	}

	@Test
	public void cardImagesFollowFaceAndBackSettings() {
		// Face style "3" draws the [1][11] card from bmpCardBasic, and back "5" maps to
		// bmpCardBack[4].
		start("card_face", "3", "card_back", "5");
		BitmapManager bm = main.bmpManager;
		assertSame(bm.bmpCardBasic[1][11].bmp, main.vPanel.bmpCard[1][11].bmp);
		assertSame(bm.bmpCardBack[4].bmp, main.vPanel.bmpCard1.bmp);
		main.settings.cardFace = 2;
		main.vPanel.initBitmapCardImages();
		// With face style 2 the [1][11] card comes from bmpCardFace2[1][1], while the [1][9] card
		// still comes from bmpCard.
		assertSame(bm.bmpCardFace2[1][1].bmp, main.vPanel.bmpCard[1][11].bmp);
		assertSame(bm.bmpCard[1][9].bmp, main.vPanel.bmpCard[1][9].bmp);
		main.settings.cardFace = 1;
		main.vPanel.initBitmapCardImages();
		assertSame(bm.bmpCardFace1[1][1].bmp, main.vPanel.bmpCard[1][11].bmp);
	}

	@Test
	public void buttonsFollowButtonAreaAndShowSettings() {
		start();
		// By default button 2 uses the bmpBtnQuit image; once buttonArea is on it uses
		// bmpBtnQuitBk.
		assertSame(main.bmpManager.bmpBtnQuit.bmp, main.vPanel.bmpButton[2].bmp);
		main.settings.buttonArea = true;
		main.vPanel.initBitmapButtonImages();
		assertSame(main.bmpManager.bmpBtnQuitBk.bmp, main.vPanel.bmpButton[2].bmp);
		DrawBitmap quit = main.vPanel.bmpButton[2];
		// Puts the quit button at its table position for the current size, so the clicks two
		// pixels inside it land on the button.
		main.setPosition(quit, GeneralPanelView.BUTTON_X[main.sizeIndex()][2], GeneralPanelView.BUTTON_Y[main.sizeIndex()]);
		// Confirm is off, so an accepted quit click is expected to finish the activity at once
		// rather than open a dialog.
		main.settings.confirm = false;
		main.settings.buttons = false;
		// With buttons hidden the same click is not handled; once they are shown it is handled and
		// the activity finishes.
		assertFalse(main.vPanel.clickButton(quit.getPosX() + 2, quit.getPosY() + 2));
		main.settings.buttons = true;
		assertTrue(main.vPanel.clickButton(quit.getPosX() + 2, quit.getPosY() + 2));
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void zoomSetsRatios() {
		// Zoom "3" takes the width and height as percentages: 150 gives ratio 1.5 and 80 gives
		// 0.8.
		start("zoom", "3", "zoom_width", "150", "zoom_height", "80");
		assertEquals(1.5f, main.getRatioX(), 0.001f);
		assertEquals(0.8f, main.getRatioY(), 0.001f);
		// Cards are scaled by the X ratio: 71 * 1.5 gives 106 pixels.
		assertEquals((int) (71 * 1.5f), main.vPanel.bmpCard0.getWidth());
		main.settings.zoom = GameSettings.ZOOM_STRETCH;
		// In stretch mode 960 x 300 gives ratios 2 and 0.5, so each axis is scaled on its own.
		main.createData(960, 300, 0, 1);
		assertEquals(2f, main.getRatioX(), 0.001f);
		assertEquals(0.5f, main.getRatioY(), 0.001f);
		main.settings.zoom = GameSettings.ZOOM_DISABLE;
		// With zoom disabled the X ratio goes back to 1 for the same size.
		main.createData(960, 300, 0, 1);
		assertEquals(1f, main.getRatioX(), 0.001f);
	}

	@Test
	public void animationOffEndsAtOnce() {
		// Animation "4" is the setting the test treats as off.
		start("animation", "4");
		PanelView panel = main.vPanel;
		panel.clickSeparate();
		long end = System.currentTimeMillis() + 2000;
		// Runs the main looper until the panel reaches state 6, giving up after two seconds, and
		// the asserts below then check the result.
		while (panel.state != 6 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Once it is separated, the engine is in state 2 and no animation is still running.
		assertEquals(2, main.engine.getState());
		assertFalse(panel.animationFlg);
	}
}

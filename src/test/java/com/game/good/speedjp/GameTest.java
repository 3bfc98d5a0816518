/*
 * Robolectric tests that play games against the computer through the real activity, view and
 * engine, with native graphics so that drawn pixels can be checked. start stores preference pairs
 * and builds the activity. touch renders a frame, then sends a MotionEvent just inside a
 * DrawBitmap area, and tap is a down followed by an up. table overwrites the dealt piles while
 * holding the engine's lock, which gives each test a known layout. The engine moves cards on other
 * threads, so results are awaited with waitFor, which idles the main looper against a 10 s
 * deadline.
 */
package com.game.good.speedjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * A game against the computer, from the start to the end dialog, through the real Speedjp, Main
 * and PanelView.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
	ActivityController<Speedjp> controller;
	Speedjp activity;
	Main main;
	PanelView panel;
	/**
	 * Incremented by set for each card it builds, so the rigged cards get distinct keys.
	 */
	int key = 100;

	/**
	 * Arguments are key/value pairs: the literal "false" is stored as a boolean, and every other
	 * value is stored as a string. An odd count throws ArrayIndexOutOfBoundsException.
	 */
	void start(String... prefs) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		for (int i = 0; i < prefs.length; i += 2) {
			if (prefs[i + 1].equals("false")) {
				editor.putBoolean(prefs[i], false);
			} else {
				editor.putString(prefs[i], prefs[i + 1]);
			}
		}
		editor.commit();
		// as on a device, the window gets focus once it has been laid out
		controller = Robolectric.buildActivity(Speedjp.class).create().start().resume().visible();
		// Running the layout passes before focus arrives keeps the order a device would use, as
		// the comment above says.
		idle();
		controller.windowFocusChanged(true);
		activity = controller.get();
		main = (Main) activity.findViewById(R.id.main);
		panel = main.vPanel;
		draw();
	}

	@After
	public void stop() {
		// Tests that destroy the activity themselves are skipped here, so teardown never destroys
		// it twice.
		if (controller != null && !activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A deadline, not a try count, bounds the wait. The last idle flushes UI work posted together
	 * with the state the test was waiting for.
	 */
	void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		idle();
	}

	Bitmap draw() {
		// The bitmap takes the laid-out size of main; Bitmap.createBitmap rejects a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
		panel.draw(new Canvas(bitmap));
		return bitmap;
	}

	void touch(int action, DrawBitmap area) {
		draw();
		// The event is placed 3 px inside the area's top-left corner; its down time, event time
		// and meta state are all 0.
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, area.getPosX() + 3, area.getPosY() + 3, 0));
	}

	void tap(DrawBitmap area) {
		touch(MotionEvent.ACTION_DOWN, area);
		touch(MotionEvent.ACTION_UP, area);
	}

	void deal() {
		tap(panel.bmpAreaBtn);
		// Engine state 2 together with panel state 6 is how every test here detects that a deal
		// has finished.
		waitFor(() -> main.engine.getState() == 2 && panel.state == 6);
	}

	void set(CardPile pile, int suit, int... ranks) {
		// The pile is emptied, then one card per rank is pushed in argument order, each with the
		// same suit and a fresh key.
		pile.clear();
		for (int rank : ranks) {
			Card c = new Card();
			c.setKey(key++);
			c.setSuit(suit);
			c.setRank(rank);
			pile.pushCard(c);
		}
	}

	/**
	 * After the deal: the computer has no move (1, 3, 8, 12 against 5 and 10).
	 */
	CardLayout table() {
		CardLayout l = main.engine.layout;
		// Holding the engine's lock keeps the engine threads from acting on half-replaced piles,
		// and the move list is cleared so that no queued move applies to cards that are no longer
		// there.
		synchronized (main.engine) {
			main.engine.getMotionMoveList().clear();
			set(l.pileSpit1, 1, 5);
			set(l.pileSpit2, 1, 10);
			set(l.pileHand1[0], 2, 6);
			set(l.pileHand1[1], 2, 13);
			set(l.pileHand1[2], 3, 2);
			set(l.pileHand1[3], 1, 2);
			set(l.pileStock1, 4, 9, 4);
			int[] ai = {1, 3, 8, 12};
			for (int i = 0; i < 4; i++) {
				set(l.pileHand2[i], 4, ai[i]);
			}
			set(l.pileStock2, 3, 7, 7);
			// The top of the player's two-card stock (ranks 9 and 4) is set face down.
			l.pileStock1.getTopCard().setReverse(true);
		}
		return l;
	}

	@Test
	public void startShowsTableDealButtonAndNameOnceDealt() {
		start();
		Bitmap bitmap = draw();
		// Pixel (2, 2) shows the table colour rgb(0, 102, 51), and all 52 cards start in the
		// undealt pile.
		assertEquals(Color.rgb(0, 102, 51), bitmap.getPixel(2, 2));
		assertEquals(52, main.engine.layout.pile.size());
		DrawBitmap button = panel.bmpAreaBtn;
		assertEquals(panel.bmpBtnDeal, button);
		// The centre of the deal button differs from the table colour, which shows the button is
		// drawn.
		assertNotEquals(Color.rgb(0, 102, 51), bitmap.getPixel(button.getPosX() + button.getWidth() / 2, button.getPosY() + button.getHeight() / 2));
		TextView name = (TextView) activity.findViewById(R.id.title_right_text);
		assertEquals("", name.getText().toString());
		deal();
		waitFor(() -> "Player".equals(name.getText().toString()));
	}

	@Test
	public void dealSplitsAndDealsFourCardsEach() {
		// with no same-rank stacking the computer has no move on empty spit piles
		start("same_rank", "false");
		tap(panel.bmpAreaBtn);
		// The first tap puts the panel in state 4 with the separate animation, which is followed
		// by the deal animation.
		assertEquals(4, panel.state);
		assertEquals(PanelView.AC_SEPARATE, panel.anmManager.getCategory());
		waitFor(() -> panel.anmManager.getCategory() == PanelView.AC_DEAL);
		deal();
		CardLayout l = main.engine.layout;
		assertEquals(0, l.pile.size());
		// 52 cards split as 22 in each stock plus 4 single-card hand piles each (22 + 4 = 26 per
		// side), which leaves 0 undealt.
		assertEquals(22, l.pileStock1.size());
		assertEquals(22, l.pileStock2.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(1, l.pileHand1[i].size());
			assertFalse(l.pileHand1[i].getTopCard().getReverse());
			assertFalse(l.pileHand2[i].getTopCard().getReverse());
		}
	}

	@Test
	public void tapPlaysFlipsStacksAndFills() {
		start();
		deal();
		CardLayout l = table();
		Card six = l.pileHand1[0].getTopCard();
		// Tapping a hand card and then a spit pile plays the card: the 6 goes onto the 5, and the
		// play sound se_card1 is used.
		tap(panel.bmpAreaHand1[0][0]);
		tap(panel.bmpAreaSpit1);
		waitFor(() -> l.pileSpit1.getTopCard() == six);
		assertTrue(shadowOf(main.soundManager.pool).wasResourcePlayed(R.raw.se_card1));
		// the emptied place is filled from the stock
		waitFor(() -> l.pileHand1[0].size() == 1 && l.pileStock1.size() == 1);
		// same rank stacks
		Card two = l.pileHand1[2].getTopCard();
		// The 2 of suit 3 goes onto the 2 of suit 1 in the fourth hand place, which shows cards of
		// the same rank stacking.
		tap(panel.bmpAreaHand1[2][0]);
		tap(panel.bmpAreaHand1[3][0]);
		waitFor(() -> l.pileHand1[3].getTopCard() == two);
		// a face-down top card turns
		synchronized (main.engine) {
			l.pileHand1[1].getTopCard().setReverse(true);
		}
		// A tap on the face-down top card turns it face up without moving it, so the pile keeps
		// size 1.
		tap(panel.bmpAreaHand1[1][0]);
		waitFor(() -> l.pileHand1[1].size() == 1 && !l.pileHand1[1].getTopCard().getReverse());
	}

	@Test
	public void dragPlaysOntoSpitPile() {
		// With control set to "2", touching down picks the card up as dragCard, and the pile under
		// the lifting finger receives it.
		start("control", "2");
		deal();
		CardLayout l = table();
		Card six = l.pileHand1[0].getTopCard();
		touch(MotionEvent.ACTION_DOWN, panel.bmpAreaHand1[0][0]);
		assertEquals(six, panel.dragCard);
		// Passing over the second spit pile drops nothing; only the position where the finger
		// lifts counts.
		touch(MotionEvent.ACTION_MOVE, panel.bmpAreaSpit2);
		touch(MotionEvent.ACTION_UP, panel.bmpAreaSpit1);
		assertEquals(six, l.pileSpit1.getTopCard());
		assertEquals(null, panel.dragCard);
	}

	@Test
	public void spitTurnsBothStocksThenHandCardWhenStockIsOut() {
		start();
		deal();
		CardLayout l = main.engine.layout;
		int stock2;
		// the computer can't move: no two of its cards share a rank
		synchronized (main.engine) {
			stock2 = l.pileStock2.size();
			main.engine.getMotionMoveList().clear();
			// The computer's ranks 1, 4, 7 and 10 share no rank, so it cannot stack while the spit
			// piles are still empty.
			for (int i = 0; i < 4; i++) {
				set(l.pileHand2[i], 4, i * 3 + 1);
			}
		}
		tap(panel.bmpAreaStock1);
		waitFor(() -> l.pileSpit1.size() == 1 && l.pileSpit2.size() == 1);
		// The spit turns one card from each stock: 22 becomes 21 for the player, and the
		// computer's stock loses one.
		assertEquals(21, l.pileStock1.size());
		assertEquals(stock2 - 1, l.pileStock2.size());
		// own stock out, both stuck: the selected hand card goes instead
		table();
		synchronized (main.engine) {
			l.pileStock1.clear();
			set(l.pileHand1[0], 2, 7);
		}
		assertTrue(main.engine.checkFreeze());
		Bitmap bitmap = draw();
		DrawBitmap up = panel.bmpArrowUp;
		// The up arrow is sampled at two thirds of its height, and a non-table colour there shows
		// it is drawn.
		assertNotEquals(Color.rgb(0, 102, 51), bitmap.getPixel(up.getPosX() + up.getWidth() / 2, up.getPosY() + up.getHeight() * 2 / 3));
		Card seven = l.pileHand1[0].getTopCard();
		tap(panel.bmpAreaHand1[0][0]);
		// With a hand card selected during the freeze, the spit tap plays that card, and the
		// computer's 7 comes from its stock onto the other spit pile.
		assertTrue(panel.checkFreezeSpit());
		tap(panel.bmpAreaSpit1);
		waitFor(() -> l.pileSpit1.getTopCard() == seven && l.pileSpit2.getTopCard().getRank() == 7);
	}

	@Test
	public void computerPlaysItsHand() {
		start("ai_level", "5");
		deal();
		CardLayout l = table();
		Card four;
		synchronized (main.engine) {
			set(l.pileHand2[0], 4, 4);
			four = l.pileHand2[0].getTopCard();
		}
		waitFor(() -> l.pileSpit1.getTopCard() == four);
	}

	@Test
	public void endDialogShowsScoresAndCloseStartsNewGame() {
		start();
		deal();
		CardLayout l = table();
		synchronized (main.engine) {
			// The player is left with only the 6 in the first place, so playing it onto the 5 ends
			// the game.
			l.pileStock1.clear();
			for (int i = 1; i < 4; i++) {
				l.pileHand1[i].clear();
			}
		}
		tap(panel.bmpAreaHand1[0][0]);
		tap(panel.bmpAreaSpit1);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Player", ((TextView) dialog.findViewById(R.id.dlg_player_name1)).getText().toString());
		assertEquals("Computer", ((TextView) dialog.findViewById(R.id.dlg_player_name2)).getText().toString());
		assertEquals("6", ((TextView) dialog.findViewById(R.id.dlg_score1)).getText().toString());
		assertEquals("0", ((TextView) dialog.findViewById(R.id.dlg_score2)).getText().toString());
		assertEquals(activity.getString(R.string.str_winner), ((TextView) dialog.findViewById(R.id.dlg_player_win1)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Closing the dialog records one game and one win under key 1, then resets the engine to
		// state 0 with all 52 cards back in the pile.
		assertEquals(1, main.stats.getTotal(1));
		assertEquals(1, main.stats.getWins(1));
		assertEquals(52, main.engine.layout.pile.size());
		assertEquals(0, main.engine.getState());
	}

	@Test
	public void menuAsksFirstOptionsOpensSettingsBackQuits() {
		start();
		deal();
		// A new game in the middle of play asks first, and confirming resets the engine to state
		// 0.
		shadowOf(activity).clickMenuItem(GeneralActivity.MENU_NEWGAME);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.msg_restart), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, main.engine.getState());
		shadowOf(activity).clickMenuItem(GeneralActivity.MENU_OPTIONS);
		// Options starts Preferences for a result; the back key then asks to quit, and confirming
		// finishes the activity.
		assertEquals(Preferences.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.msg_quit), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savedGameIsBackAfterQuitAndStart() {
		start();
		deal();
		CardLayout l = table();
		tap(panel.bmpAreaHand1[0][0]);
		tap(panel.bmpAreaSpit1);
		// quit finishes the activity, and the tops are read only after destroy, so they show what
		// was saved.
		main.quit();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		String spit = l.pileSpit1.getTopCard().getSeqString();
		String hand = l.pileHand1[3].getTopCard().getSeqString();
		// The second start reads the saved game, which shows up as engine state 2, panel state 6
		// and the same top cards.
		start();
		CardLayout loaded = main.engine.layout;
		assertEquals(spit, loaded.pileSpit1.getTopCard().getSeqString());
		assertEquals(hand, loaded.pileHand1[3].getTopCard().getSeqString());
		assertEquals(2, main.engine.getState());
		assertEquals(6, panel.state);
	}
}

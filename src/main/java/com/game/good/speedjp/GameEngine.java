/*
 * Holds the rules and card state of a two-player speed game. It builds and shuffles the 52-card
 * deck into a CardLayout, tests which plays are legal, and detects freezes, the end of the game
 * and the winner. It also tracks card moves that are still animating. Moves enter through
 * addMotionMove, which either applies them straight to the layout or records a MotionMoveCard in
 * moveList and lifts the card off its source pile; removeMotionMove later prunes that list. The
 * game-end and freeze checks answer true only while moveList is empty, so pending animations defer
 * them.
 */
package com.game.good.speedjp;

import java.util.ArrayList;
import java.util.Random;

/**
 * ゲームエンジン。ルール定義
 */
public class GameEngine {

	/**
	 * Game phase values kept in state; the engine itself only sets STATE_NONE, and the others
	 * arrive through setState.
	 */
	static final int STATE_NONE = 0;
	static final int STATE_DEAL = 1;
	static final int STATE_PLAY = 2;
	static final int STATE_NEW_LAYOUT = 3;
	static final int STATE_END = 4;

	/**
	 * SHUFFLE_COUNT1 is the number of random swap rounds in shuffleCard. Every SHUFFLE_COUNT2
	 * rounds the array is also interleaved, which gives 60 interleaves in all (i = 0, 1000, ...,
	 * 59000).
	 */
	static final int SHUFFLE_COUNT1 = 60000;
	static final int SHUFFLE_COUNT2 = 1000;
	static final int CARD_COUNT = 52;
	static final int CARD_SEQ_COUNT = 13;
	static final int CARD_SUIT_COUNT = 4;

	/**
	 * Kinds of MotionMoveCard; FLIP and both FILL kinds are always queued for animation, and the
	 * FILL kinds take their card from a stock pile.
	 */
	static final int MOVE_TYPE_HAND = 1;
	static final int MOVE_TYPE_SPIT = 2;
	static final int MOVE_TYPE_FLIP = 3;
	static final int MOVE_TYPE_FILL_FLIP = 4;
	static final int MOVE_TYPE_FILL_MOVE = 5;

	static final int PILE_SPIT1 = 1;
	static final int PILE_SPIT2 = 2;

	/**
	 * NOPLAYER is what checkWinPlayer returns on a tie.
	 */
	static final int PLAYER1 = 1;
	static final int PLAYER2 = 2;
	static final int NOPLAYER = 3;

	int state;
	int firstCut;
	int dealCount;

	Main main;
	CardLayout layout;
	Random rnd;

	/**
	 * Pending card animations, newest first, since entries are inserted at index 0.
	 */
	ArrayList<MotionMoveCard> moveList;


	public GameEngine(Main a_main) {
	    main = a_main;

		layout = new CardLayout();// レイアウト
		rnd = new Random(); // 乱数

		moveList = new ArrayList<MotionMoveCard>();

	}

	public void initLayout() {
		initCardList(false); // カードリスト作成
	}

	public void initLayoutShuffle() {
		initCardList(true);
	}

	/**
	 * The separate setting chooses between one shuffled 52-card deck and two 26-card halves that
	 * are each shuffled on their own.
	 */
	public void initCardList(boolean a_flgShuffle) {
		if(!main.settings.getBtSeparate()){
			initCardList1(a_flgShuffle);
		}else{
			initCardList2(a_flgShuffle);
		}
	}

	public void initCardList1(boolean a_flgShuffle) {
		Card[] list = new Card[CARD_COUNT];

		// Keys run 1..52 in suit-major order, so key = (suit - 1) * 13 + rank; for example, suit 2
		// rank 5 gets key 18. Every card starts with reverse set.
		int k = 1;
		int j = 0;
		for (int i = 1; i <= CARD_SUIT_COUNT; i++) {
			for (int i2 = 1; i2 <= CARD_SEQ_COUNT; i2++) {
				Card c = new Card();
				c.setKey(k);
				c.setSuit(i);
				c.setRank(i2);
				c.setReverse(true);
				list[j] = c;
				j++;
				k++;
			}
		}

		if (a_flgShuffle) {
			shuffleCard(list); // シャッフル
		}

		layout.setLayout(list);
	}

	public void initCardList2(boolean a_flgShuffle) {
		Card[] list1 = new Card[CARD_COUNT / 2];
		Card[] list2 = new Card[CARD_COUNT / 2];

		// k is not reset between the two loops, so keys 1..26 go to the first-half suits and
		// 27..52 to the rest, which keeps every key unique.
		int k = 1;
		int j = 0;
		for (int i = 1; i <= CARD_SUIT_COUNT; i++) {
			if (checkFirstSuit(i)) {
				for (int i2 = 1; i2 <= CARD_SEQ_COUNT; i2++) {
					Card c = new Card();
					c.setKey(k);
					c.setSuit(i);
					c.setRank(i2);
					c.setReverse(true);
					list1[j] = c;
					j++;
					k++;
				}
			}
		}
		j = 0;
		for (int i = 1; i <= CARD_SUIT_COUNT; i++) {
			if (!checkFirstSuit(i)) {
				for (int i2 = 1; i2 <= CARD_SEQ_COUNT; i2++) {
					Card c = new Card();
					c.setKey(k);
					c.setSuit(i);
					c.setRank(i2);
					c.setReverse(true);
					list2[j] = c;
					j++;
					k++;
				}
			}
		}


		if (a_flgShuffle) {
			shuffleCard(list1); // シャッフル
			shuffleCard(list2); // シャッフル
		}

		// list1 fills positions 0..25 of the layout array and list2 fills positions 26..51.
		j = 0;

		Card[] list = new Card[CARD_COUNT];

		for (int i = 0; i < list1.length; i++) {
			list[j] = list1[i];
			j++;
		}
		for (int i = 0; i < list2.length; i++) {
			list[j] = list2[i];
			j++;
		}

		layout.setLayout(list);
	}

	/**
	 * The parity of the player's total from stats alternates which colour pair goes first: an even
	 * total puts spades and clubs in the first half, an odd total puts hearts and diamonds there.
	 */
	boolean checkFirstSuit(int a_suit) {
		boolean result = false;

		int playerID = main.stats.getPlayerID(main.settings);

		if ((main.stats.getTotal(playerID) % 2) == 0) {
			if ((a_suit == Card.SUIT_SPADE) || (a_suit == Card.SUIT_CLUB)) {
				result = true;
			}
		} else {
			if ((a_suit == Card.SUIT_HEART) || (a_suit == Card.SUIT_DIAMOND)) {
				result = true;
			}
		}

		return result;
	}

	public void shuffleCard(Card[] a_list) {
		// An empty array is left alone, because nextInt throws when its bound is zero.
		if (!(a_list.length == 0)) {
			for (int i = 0; i < SHUFFLE_COUNT1; i++) {
				
				int x1 = rnd.nextInt(a_list.length);
				int x2 = rnd.nextInt(a_list.length);
				
				// Picks that land on the same index are skipped, so fewer than 60000 real swaps
				// happen.
				if (x1 != x2) {
					Card c = a_list[x1];
					a_list[x1] = a_list[x2];
					a_list[x2] = c;
				}
				
				if(i % SHUFFLE_COUNT2 == 0){
					// Interleave step: the first half of the array goes to the even slots and the
					// rest to the odd slots, so [a,b,c,d] becomes [a,c,b,d]. For an odd length the
					// even slots take one extra card.
					Card[] newList = new Card[a_list.length];
					int index = 0;
					
					for(int j = 0; j < newList.length; j = j + 2){
						newList[j] = a_list[index];
						index++;
					}
					
					for(int j = 1; j < newList.length; j = j + 2){
						newList[j] = a_list[index];
						index++;
					}

					for(int j = 0; j < a_list.length; j++) a_list[j] = newList[j];
				}
			}
		}
	}

	public void shufflePile(CardPile a_pile) {
		// After the pile is cleared, the cards go back in the shuffled array order.
		Card[] card = a_pile.getCardList();

		shuffleCard(card);

		a_pile.clear();
		for (int i = 0; i < card.length; i++) {
			a_pile.pushCard(card[i]);
		}
	}

	public CardLayout getCardLayout() {
		return layout;
	}

	public void newgame() {
		// A new game always starts with PLAYER1 as the first cut.
		firstCut = PLAYER1;

		initLayout();

		initGame();
	}

	public void initGame() {
		moveList.clear();

		state = STATE_NONE;
		dealCount = 1;
	}

	public int getState() {
		return state;
	}

	public void setState(int a_state) {
		state = a_state;
	}

	public int getFirstCut() {
		return firstCut;
	}

	public void setFirstCut(int a_cutPlayer) {
		firstCut = a_cutPlayer;
	}

	public int getDealCount() {
		return dealCount;
	}

	/**
	 * Returns the count before incrementing it: with dealCount at 1 it returns 1 and leaves 2.
	 */
	public int setDealCount() {
		return dealCount++;
	}

	/**
	 * Always returns PLAYER1.
	 */
	public int getTurn() {
		return PLAYER1;
	}

	/**
	 * Checks only once no move animation is pending, and is true if either side has run out.
	 */
	public boolean checkGameEnd() {
		boolean result = false;

		if (moveList.size() == 0) {
			if (checkEnd1()) {
				result = true;
			} else if (checkEnd2()) {
				result = true;
			}
		}

		return result;
	}

	public boolean checkEnd1() {
		// Under the spit-stock objective a side is finished only when both its stock and its hand
		// count are zero; otherwise an empty stock is enough.
		if (main.settings.getBtObject() == GameSettings.OBJECT_SPIT_STOCK) {
			if (layout.pileStock1.size() == 0) {
				if (layout.getHandCount1() == 0) {
					return true;
				}
			}
		} else {
			if (layout.pileStock1.size() == 0) {
				return true;
			}
		}
		return false;
	}

	public boolean checkEnd2() {
		if (main.settings.getBtObject() == GameSettings.OBJECT_SPIT_STOCK) {
			if (layout.pileStock2.size() == 0) {
				if (layout.getHandCount2() == 0) {
					return true;
				}
			}
		} else {
			if (layout.pileStock2.size() == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The side with fewer cards left wins: size1 > size2 gives PLAYER2, size1 < size2 gives
	 * PLAYER1, and equal sizes give NOPLAYER. Hand counts are added to the totals only under the
	 * spit-stock objective.
	 */
	public int checkWinPlayer() {
		int result;

		int size1 = 0;
		int size2 = 0;

		if (main.settings.getBtObject() == GameSettings.OBJECT_SPIT_STOCK) {
			size1 = layout.getHandCount1() + layout.pileStock1.size();
			size2 = layout.getHandCount2() + layout.pileStock2.size();
		} else {
			size1 = layout.pileStock1.size();
			size2 = layout.pileStock2.size();
		}

		if (size1 >= size2) {
			if (size1 > size2) {
				result = PLAYER2;
			} else {
				result = NOPLAYER;
			}
		} else {
			result = PLAYER1;
		}

		return result;
	}

	/**
	 * The hand card must be one rank above or below the spit card, and 13 and 1 connect only with
	 * wrap-around. For example, spit 5 accepts 4 or 6, while spit 13 accepts 12 always and 1 only
	 * with wrap-around.
	 */
	public boolean enableSpitCard(Card a_hand, Card a_spit) {
		if (a_spit.getRank() == CARD_SEQ_COUNT) {
			if (main.settings.getBtWrapAround()) {
				if (a_hand.getRank() == 1) {
					return true;
				}
			}
		} else {
			if (a_hand.getRank() == a_spit.getRank() + 1) {
				return true;
			}
		}
		if (a_spit.getRank() == 1) {
			if (main.settings.getBtWrapAround()) {
				if (a_hand.getRank() == CARD_SEQ_COUNT) {
					return true;
				}
			}
		} else {
			if (a_hand.getRank() == a_spit.getRank() - 1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Same-rank stacking between two hand piles is allowed only when that setting is on, and never
	 * a card onto itself, which is detected by an equal key.
	 */
	public boolean enableHandCard(Card a_hand1, Card a_hand2) {
		// 場札同士で同じ数字を重ねられるか
		if (!(a_hand1.getKey() == a_hand2.getKey())) {
			if (main.settings.getBtSameRank()) {
				if (a_hand1.getRank() == a_hand2.getRank()) {
					return true;
				}
			}
		}
		return false;
	}

	// 場の札でフリーズかチェック
	// ただ自分フリーズという意味ではない。ただのフリーズ。
	public boolean checkFreeze() {
		return ((moveList.size() == 0) && checkFreezeHand(layout.pileStock1, layout.pileHand1) && checkFreezeHand(layout.pileStock2, layout.pileHand2));
	}

	/**
	 * Same test as checkFreeze, but for the PLAYER2 side alone.
	 */
	public boolean checkFreezeEnemy() {
		return ((moveList.size() == 0) && checkFreezeHand(layout.pileStock2, layout.pileHand2));
	}

	/**
	 * Returns false as soon as any play exists. A play is an empty hand pile with stock left to
	 * fill it, a top card playable on either non-empty spit pile, or, only while stock remains, a
	 * same-rank stack onto another hand pile.
	 */
	public boolean checkFreezeHand(CardPile a_stock, CardPile[] a_pileHand) {
		for (int j1 = 0; j1 < a_pileHand.length; j1++) {
			if (a_pileHand[j1].size() == 0) {
				if (a_stock.size() > 0) {
					return false;
				}
			} else {
				Card c1 = a_pileHand[j1].getTopCard();
				if (!(layout.pileSpit1.size() == 0)) {
					Card c2 = layout.pileSpit1.getTopCard();
					if (enableSpitCard(c1, c2)) {
						return false;
					}
				}
				if (!(layout.pileSpit2.size() == 0)) {
					Card c2 = layout.pileSpit2.getTopCard();
					if (enableSpitCard(c1, c2)) {
						return false;
					}
				}
				if (a_stock.size() > 0) {
					for (int j2 = 0; j2 < a_pileHand.length; j2++) {
						if (j1 != j2) {
							if (a_pileHand[j2].size() != 0) {
								Card c2 = a_pileHand[j2].getTopCard();
								if (enableHandCard(c1, c2)) {
									return false;
								}
							}
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Piles with fewer than two cards are never reported, even if their one card has reverse set.
	 */
	public boolean existReverse(CardPile a_pile) {
		if (a_pile.size() >= 2) {
			Card[] list = a_pile.getCardList();

			for (int i = 0; i < list.length; i++) {
				if (list[i].getReverse()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True only for a pile of at least two cards with exactly one card whose reverse flag is
	 * clear.
	 */
	public boolean isOneFlipPile(CardPile a_pile) {
		boolean result = false;

		if (a_pile.size() >= 2) {
			Card[] list = a_pile.getCardList();

			int count = 0;
			for (int i = 0; i < list.length; i++) {
				if (!list[i].getReverse()) {
					count++;
				}
			}

			if (count == 1) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * A spit move keeps the target spit pile number in indexTo, which is compared here with
	 * a_spitIndex.
	 */
	public boolean existMotionMoveSpit(int a_spitIndex) {
		boolean result = false;

		if (!(moveList.size() == 0)) {
			for (MotionMoveCard m : moveList) {
				if (m.moveType == MOVE_TYPE_SPIT) {
					if (m.indexTo == a_spitIndex) {
						result = true;
						break;
					}
				}
			}
		}

		return result;
	}

	// 指定されたプレイヤーからのカードムーブの存在チェック
	public boolean existMotionMoveHandFrom(int a_player, int a_handIndex) {
		boolean result = false;

		if (!(moveList.size() == 0)) {
			for (MotionMoveCard m : moveList) {
				if ((m.moveType == MOVE_TYPE_HAND) || (m.moveType == MOVE_TYPE_FLIP)) {
					if (m.player == a_player) {
						if (m.indexFrom == a_handIndex) {
							result = true;
							break;
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Unlike the From check, FILL_MOVE also counts here, because a fill lands on a hand pile.
	 */
	public boolean existMotionMoveHandTo(int a_player, int a_handIndex) {
		boolean result = false;

		if (!(moveList.size() == 0)) {
			for (MotionMoveCard m : moveList) {
				if ((m.moveType == MOVE_TYPE_HAND) || (m.moveType == MOVE_TYPE_FLIP) || (m.moveType == MOVE_TYPE_FILL_MOVE)) {
					if (m.player == a_player) {
						if (m.indexTo == a_handIndex) {
							result = true;
							break;
						}
					}
				}
			}
		}

		return result;
	}

	
	/**
	 * Any pending fill by the player counts whatever the index. Otherwise a match needs a hand
	 * move touching the index at either end, or a spit move leaving it.
	 */
	public boolean existMotionMoveFill(int a_player, int a_handIndex) {
		boolean result = false;

		if (!(moveList.size() == 0)) {
			for (MotionMoveCard m : moveList) {
				if (m.player == a_player) {
					if ((m.moveType == MOVE_TYPE_FILL_FLIP) || (m.moveType == MOVE_TYPE_FILL_MOVE)) {
						result = true;
						break;
					}
					if(m.moveType == MOVE_TYPE_HAND){
						if(a_handIndex == m.indexTo){
							result = true;
							break;
						}
						if(a_handIndex == m.indexFrom){
							result = true;
							break;
						}
					}else{
						if (m.moveType == MOVE_TYPE_SPIT) {
							if (a_handIndex == m.indexFrom) {
								result = true;
								break;
							}
						}						
					}
				}
			}
		}

		return result;
	}

	/**
	 * Tells whether a card, matched by key, is still in flight.
	 */
	public boolean existMotionMoveCardKey(int a_cardKey) {
		boolean result = false;

		if (!(moveList.size() == 0)) {
			for (MotionMoveCard m : moveList) {
				if (m.card.getKey() == a_cardKey) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	public ArrayList<MotionMoveCard> getMotionMoveList() {
		return moveList;
	}

	public void addMotionMove(int a_player, int a_moveType, Card a_card, int a_indexFrom, DrawBitmap a_from, int a_indexTo, DrawBitmap a_to) {
		// Only PLAYER1's hand and spit moves may skip the animation; flips, fills and every
		// PLAYER2 move are always queued.
		if ((a_player == PLAYER1) && (a_moveType != MOVE_TYPE_FLIP) && (a_moveType != MOVE_TYPE_FILL_FLIP) && (a_moveType != MOVE_TYPE_FILL_MOVE)) {

			// 操作方法によってはアニメーションせずに直接カードを移す
			if(main.settings.getControl() != GameSettings.CONTROL_TAP){
	    		// The card is popped before it is placed directly, so it never sits on two piles
	    		// at once.
	    		CardLayout pl = main.engine.layout;
				pl.pileHand1[a_indexFrom].popCard(); // 手札を取り上げておく
				
				if(a_moveType == MOVE_TYPE_SPIT){
					if (a_player == PLAYER1) {
						if(main.settings.getControl() == GameSettings.CONTROL_TAP_AND_DRAG){
			        		main.soundManager.play(SoundManager.SE_CARD1);
		            	}
					}
					
					if (a_indexTo == PILE_SPIT1) {
						// When the panel refuses the direct push, the card goes back on the hand
						// pile, since queuing the move as an animation lifts it off again.
						if (main.vPanel.pushSpitCard(PILE_SPIT1, a_card) == false) {
							pl.pileHand1[a_indexFrom].pushCard(a_card);
							addMotionMoveInMoveList(a_player, a_moveType, a_card, a_indexFrom, a_from, a_indexTo, a_to);
						}
					} else {
						if (main.vPanel.pushSpitCard(PILE_SPIT2, a_card) == false) {
							pl.pileHand1[a_indexFrom].pushCard(a_card);
							addMotionMoveInMoveList(a_player, a_moveType, a_card, a_indexFrom, a_from, a_indexTo, a_to);
						}
					}
				}else if(a_moveType == MOVE_TYPE_HAND){					
					// A direct hand-to-hand move just pushes the card onto the target pile, and no
					// motion entry is created.
					pl.pileHand1[a_indexTo].pushCard(a_card);
				}				
			} else {
				addMotionMoveInMoveList(a_player, a_moveType, a_card, a_indexFrom, a_from, a_indexTo, a_to);
			}
		} else {
			addMotionMoveInMoveList(a_player, a_moveType, a_card, a_indexFrom, a_from, a_indexTo, a_to);
		}
	}

	/**
	 * Screen positions are copied from the two DrawBitmap objects when the move is queued, and the
	 * current time becomes the animation start.
	 */
	void addMotionMoveInMoveList(int a_player, int a_moveType, Card a_card, int a_indexFrom, DrawBitmap a_from, int a_indexTo, DrawBitmap a_to) {
		MotionMoveCard m = new MotionMoveCard();

		m.player = a_player;
		m.moveType = a_moveType;
		m.card = a_card;
		m.indexFrom = a_indexFrom;
		m.posFromX = a_from.posX;
		m.posFromY = a_from.posY;
		m.indexTo = a_indexTo;
		m.posToX = a_to.posX;
		m.posToY = a_to.posY;
		m.startTime = System.currentTimeMillis();
		moveList.add(0, m);

		// Lifting the card off its source right away keeps it out of the pile checks until the
		// animation lands it.
		popMotionMoveCard(m);
	}

	public void popMotionMoveCard(MotionMoveCard m) {
		CardLayout pl = main.engine.layout;

		// Fill moves take from the stock chosen by indexFrom, and other moves take from the
		// mover's hand pile at indexFrom. A move with neither player falls back to using indexFrom
		// to pick a stock.
		if ((m.moveType == MOVE_TYPE_FILL_FLIP) || (m.moveType == MOVE_TYPE_FILL_MOVE)) {
			if (m.indexFrom == PLAYER1) {
				pl.pileStock1.popCard();
			} else if (m.indexFrom == PLAYER2) {
				pl.pileStock2.popCard();
			}
		} else {
			if (m.player == PLAYER1) {
				pl.pileHand1[m.indexFrom].popCard();
			} else if (m.player == PLAYER2) {
				pl.pileHand2[m.indexFrom].popCard();
			} else {
				if (m.indexFrom == PLAYER1) {
					pl.pileStock1.popCard();
				} else if (m.indexFrom == PLAYER2) {
					pl.pileStock2.popCard();
				}
			}
		}
	}

	/**
	 * MotionMoveCard does not override equals, so entries are removed by identity.
	 */
	public void removeMotionMove(ArrayList<MotionMoveCard> a_delList) {
		for (MotionMoveCard m : a_delList) {
			moveList.remove(m);
		}
	}

	/**
	 * Each ":"-separated token becomes one card through setSeqString and is pushed in the given
	 * order. A bad token can throw NumberFormatException after the pile has already been cleared.
	 */
	public void setPileString(CardPile a_pile, String a_seq) throws NumberFormatException {
		a_pile.clear();
		String[] val = a_seq.split(":");
		for (int i = 0; i < val.length; i++) {
			Card c = new Card();
			c.setSeqString(val[i]);
			a_pile.pushCard(c);
		}
	}

	/**
	 * One queued animation: the card, the mover, the source and target pile indexes with their
	 * screen positions, and the start time.
	 */
	class MotionMoveCard {
		int player;
		int moveType;
		Card card;
		int indexFrom;
		int posFromX;
		int posFromY;
		int indexTo;
		int posToX;
		int posToY;
		long startTime;
	}
}

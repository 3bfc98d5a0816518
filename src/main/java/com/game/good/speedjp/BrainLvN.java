/*
 * Computer opponent for player 2. Each poll of check first waits out a timer, then scans player
 * 2's hand piles for one move in a fixed priority and stores its type and from/to indices for the
 * caller to read through the getters. The check array marks which hand piles are free of an
 * ongoing motion, and isWait, startTime and waitTime form the shared timer. init must run before
 * check, because it allocates that array.
 */
package com.game.good.speedjp;

import java.util.Random;

class BrainLvN implements Brain {

	Main main;
	Random rnd;

	public BrainLvN(Main main, int aiLevel, int shortWaitTime, int waitTimeRange, int minWaitTime) {
		this.main = main;
		this.rnd = new Random();

		this.aiLevel = aiLevel;
		this.shortWaitTime = shortWaitTime;
		this.waitTimeRange = waitTimeRange;
		this.minWaitTime = minWaitTime;
	}

	@Override
	public void init() {
		// Sized by PILE_SIZE_HAND, which is also the length of pileHand2, so the index loops in
		// check and the scans stay in bounds.
		check = new boolean[CardLayout.PILE_SIZE_HAND];
		isWait = false;
	}

	@Override
	public void initWait() {
		startTime = System.currentTimeMillis();
		// The delay is drawn from [minWaitTime, minWaitTime + waitTimeRange) ms. For example, 1600
		// and 1400 give a delay of 1400 to 2999 ms. nextInt throws if waitTimeRange is not positive.
		waitTime = rnd.nextInt(waitTimeRange) + minWaitTime;
		isWait = true;
	}

	@Override
	public boolean check()
	{
		if( checkWait() == false ) {
			return false;
		}

		CardLayout layout = main.engine.layout;

		// A pile with a card already moving away from it is marked unavailable, so no scan picks a
		// card that is still in flight.
		for( int i=0; i<layout.pileHand2.length; i++ ){
			if( main.engine.existMotionMoveHandFrom( GameEngine.PLAYER2, i ) ) {
				check[i] = false;
			} else {
				check[i] = true;
			}
		}

		// Priority order: playing to a spit pile keeps the random delay. Every other move shortens
		// the next delay to shortWaitTime.
		if( checkHandSpit() ) return true;
		if( checkHandFlip() ) { waitTime = shortWaitTime; return true; }
		if( checkHandSameCard1() ) { waitTime = shortWaitTime; return true; }
		if( checkHandEmpty() ) { waitTime = shortWaitTime; return true; }
		if( checkHandSameCard2() ) { waitTime = shortWaitTime; return true; }

		// No move found. The random delay armed by checkWait stays in force, so the next attempt
		// waits a full delay.
		return false;
	}

	/**
	 * Only face-up top cards are played. Spit pile 1 is tried before spit pile 2, and a spit pile
	 * is skipped while a motion is heading to it.
	 */
	boolean checkHandSpit() {
		CardLayout layout = main.engine.layout;

		for( int j=0; j<layout.pileHand2.length; j++ ) {
			if( check[j] == false ) continue;
			if( layout.pileHand2[j].size() == 0 ) continue;

			Card c2 = layout.pileHand2[j].getTopCard();
			if( c2.getReverse() == false ) {
				if( layout.pileSpit1.size() != 0 ) {
					Card c1 = layout.pileSpit1.getTopCard();
					if( main.engine.enableSpitCard( c2, c1 ) ) {
						if( main.engine.existMotionMoveSpit( GameEngine.PILE_SPIT1 ) == false ) {
							setMoveType( GameEngine.MOVE_TYPE_SPIT, j, GameEngine.PILE_SPIT1 );
							return true;
						}
					}
				}
				if( layout.pileSpit2.size() != 0 ) {
					Card c1 = layout.pileSpit2.getTopCard();
					if( main.engine.enableSpitCard( c2, c1 ) ) {
						if( main.engine.existMotionMoveSpit( GameEngine.PILE_SPIT2 ) == false ) {
							setMoveType( GameEngine.MOVE_TYPE_SPIT, j, GameEngine.PILE_SPIT2 );
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	boolean checkHandFlip() {
		CardLayout layout = main.engine.layout;

		for( int j=0; j<layout.pileHand2.length; j++ ) {
			if( check[j] == false ) continue;
			if( layout.pileHand2[j].size() == 0 ) continue;

			Card c2 = layout.pileHand2[j].getTopCard();
			if( c2.getReverse() == true ) {
				// A flip uses the same index for from and to, meaning flip in place.
				setMoveType( GameEngine.MOVE_TYPE_FLIP, j, j );
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills an empty hand pile that no motion is already targeting. The source is the first other
	 * free pile for which the engine's existReverse returns true.
	 */
	boolean checkHandEmpty() {
		CardLayout layout = main.engine.layout;
		for( int i=0; i<layout.pileHand2.length; i++ ){
			if( check[i] == false ) continue;
			if( layout.pileHand2[i].size() == 0 ) {
				if( main.engine.existMotionMoveHandTo( GameEngine.PLAYER2, i ) == false ) {
					for( int j=0; j<layout.pileHand2.length; j++ ){
						if( i == j ) continue;
						if( check[j] == false ) continue;
						if( main.engine.existReverse( layout.pileHand2[j] ) ) {
							setMoveType( GameEngine.MOVE_TYPE_HAND, j, i );
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Moves the top card of pile i onto pile j when enableHandCard accepts the pair and
	 * existReverse is false for the target pile.
	 */
	boolean checkHandSameCard1() {
		CardLayout layout = main.engine.layout;
		for( int i=0; i<layout.pileHand2.length; i++ ){
			if( check[i] == false ) continue;
			if( layout.pileHand2[i].size() == 0 ) continue;
			Card c1 = layout.pileHand2[i].getTopCard();
			for( int j=0; j<layout.pileHand2.length; j++ ){
				if( i == j ) continue;
				if( check[j] == false ) continue;
				if( layout.pileHand2[j].size() == 0 ) continue;
				Card c2 = layout.pileHand2[j].getTopCard();
				if( main.engine.enableHandCard( c1, c2 ) ) {
					if( main.engine.existReverse( layout.pileHand2[j] ) == false) {
						setMoveType( GameEngine.MOVE_TYPE_HAND, i, j );
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same pairing as checkHandSameCard1, but the move is allowed only when isOneFlipPile holds
	 * for the source pile i.
	 */
	boolean checkHandSameCard2() {
		CardLayout layout = main.engine.layout;
		for( int i=0; i<layout.pileHand2.length; i++ ){
			if( check[i] == false ) continue;
			if( layout.pileHand2[i].size() == 0 ) continue;
			Card c1 = layout.pileHand2[i].getTopCard();
			for( int j=0; j<layout.pileHand2.length; j++ ){
				if( i == j ) continue;
				if( check[j] == false ) continue;
				if( layout.pileHand2[j].size() == 0 ) continue;
				Card c2 = layout.pileHand2[j].getTopCard();
				if( main.engine.enableHandCard( c1, c2 ) ) {

					if( main.engine.isOneFlipPile( layout.pileHand2[i] ) ) {
						setMoveType( GameEngine.MOVE_TYPE_HAND, i, j );
						return true;
					}
				}
			}
		}
		return false;
	}


	boolean isWait;
	long startTime;
	long waitTime;
	boolean[] check;
	/**
	 * moveType, indexFrom and indexTo hold the last move chosen. They are meaningful only after
	 * check has returned true.
	 */
	int moveType;
	int indexFrom;
	int indexTo;

	int aiLevel;
	int shortWaitTime;
	int waitTimeRange;
	int minWaitTime;

	/**
	 * Returns false while the delay is still running. Once it has elapsed, or when no wait is
	 * active, it arms a new random delay and returns true, so every move attempt also starts the
	 * next delay.
	 */
	boolean checkWait() {
		if( isWait ) {
			long nowTime = System.currentTimeMillis();
			// Example: startTime 1000 and waitTime 1500 give false at time 2400, because 1400 ms
			// have elapsed, and true from time 2500.
			if( (nowTime-startTime) < waitTime ) {
				return false;
			}
			isWait = false;
		}

		if( isWait == false ) {

			startTime = System.currentTimeMillis();
			waitTime = rnd.nextInt( waitTimeRange ) + minWaitTime;
			isWait = true;
		}
		return true;
	}

	void setMoveType( int type, int from, int to ) {
		moveType = type;
		indexFrom = from;
		indexTo = to;
	}

	@Override
	public boolean isWait() {
		return isWait;
	}

	@Override
	public int getMoveType() {
		return moveType;
	}

	@Override
	public int getIndexFrom() {
		return indexFrom;
	}

	@Override
	public int getIndexTo() {
		return indexTo;
	}

	/**
	 * Returns the first hand pile holding at least two cards, otherwise the first non-empty pile,
	 * otherwise -1. Example: sizes {1,0,3,2} give 2, and sizes {0,1,0,0} give 1.
	 */
	@Override
	public int getIndexSpit() {
		CardLayout layout = main.engine.layout;

		for( int i=0; i<layout.pileHand2.length; i++ ){
			if( layout.pileHand2[i].size() >= 2 ) {
				return i;
			}
		}
		for( int i=0; i<layout.pileHand2.length; i++ ){
			if( layout.pileHand2[i].size() > 0 ) {
				return i;
			}
		}
		return -1;
	}
}

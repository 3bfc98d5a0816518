/*
 * Holds one serializable playing card: a key that identifies the card itself, its suit and rank,
 * and a reverse flag. getSeqString and setSeqString convert it to and from a comma-separated text
 * form. Jokers store -1 as both suit and rank.
 */
package com.game.good.speedjp;

import java.io.Serializable;

public class Card implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int JOKER = -1;
	public static final int SUIT_SPADE = 1;
	public static final int SUIT_HEART = 2;
	public static final int SUIT_DIAMOND = 3;
	public static final int SUIT_CLUB = 4;

	int key;
	int suit;
	int rank;
	boolean reverse;

	public Card(){
	}

	public void setKey( int val ) {
		key = val;
	}
	public void setSuit( int val ) {
		suit = val;
	}
	public void setRank( int val ) {
		rank = val;
	}
	public void setReverse( boolean val ) {
		reverse = val;
	}

	public int getKey() {
		return key;
	}
	public int getSuit() {
		return suit;
	}
	public int getRank() {
		return rank;
	}
	public boolean getReverse() {
		return reverse;
	}

	public void setJoker() {
		suit = JOKER;
		rank = JOKER;
	}
	public boolean isJoker() {
		return (suit==JOKER && rank==JOKER);
	}

	public void copy(Card c) {
		key = c.getKey();
		suit = c.getSuit();
		rank = c.getRank();
		reverse = c.getReverse();
	}

	/**
	 * Compares the key only, so two cards with the same suit and rank but different keys are not
	 * equal here. Use equalValue for that.
	 */
	public boolean equal(Card c) {
		return (c.getKey() == getKey());
	}

	public boolean equalValue(Card c) {
		return (c.getSuit() == getSuit() && c.getRank() == getRank());
	}

	public boolean equalSuitAndRank(int s, int r) {
		return (s==suit && r==rank);
	}

	public boolean isSameSuit(Card c) {
		return (c.getSuit() == getSuit());
	}

	public boolean isSameColor(Card c) {
		return !isAltColor(c);
	}

	/**
	 * Spade and club form one color and every other suit value the other. Example: a spade against
	 * a heart gives true. Two cards whose ranks are both JOKER give false.
	 */
	public boolean isAltColor(Card c) {
		boolean result = false;
		if(c.getRank()==JOKER && getRank()==JOKER){
			result = false;
		} else {
			if( c.getSuit()==SUIT_SPADE || c.getSuit()==SUIT_CLUB ) {
				if( getSuit() == SUIT_HEART || getSuit() == SUIT_DIAMOND ) {
					result = true;
				}
			} else {
				if( getSuit() == SUIT_SPADE || getSuit() == SUIT_CLUB ) {
					result = true;
				}
			}
		}
		return result;
	}

	public boolean isSameRank(Card c) {
		return (c.getRank() == getRank());
	}

	/**
	 * True when this card is exactly one rank above c, for example 5 on 4. There is no wraparound.
	 */
	public boolean isNextRank(Card c) {
		return (c.getRank() + 1 == getRank());
	}

	/**
	 * Example: key 12, suit 2, rank 5 with reverse set gives "12,2,5,1".
	 */
	public String getSeqString(){
		int r;
		if(reverse) r=1;
		else r=0;
		return new StringBuilder().append(key).append(",")
				.append(suit).append(",").append(rank).append(",").append(r).toString();
	}
	/**
	 * Any fourth field other than 1 clears reverse. A string with fewer than four fields throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setSeqString(String seq) throws NumberFormatException {
		String[]val = seq.split(",");
		key = Integer.parseInt(val[0]);
		suit = Integer.parseInt(val[1]);
		rank = Integer.parseInt(val[2]);
		int r = Integer.parseInt(val[3]);
		if(r==1) reverse=true;
		else reverse=false;
	}
	/**
	 * Reads only the first three fields and takes reverse from the argument.
	 */
	public void setSeqStringWithReverse(String seq, boolean rev) throws NumberFormatException {
		String[]val = seq.split(",");
		key = Integer.parseInt(val[0]);
		suit = Integer.parseInt(val[1]);
		rank = Integer.parseInt(val[2]);
		reverse = rev;
	}
}

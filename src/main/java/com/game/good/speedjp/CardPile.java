/*
 * Ordered stack of cards backed by an ArrayList, with the top at the end of the list. The text
 * form joins each card's comma-separated string with ":".
 */
package com.game.good.speedjp;

import java.io.Serializable;
import java.util.ArrayList;

public class CardPile implements Serializable {
	private static final long serialVersionUID = 1L;

	ArrayList<Card> data;

	public CardPile(){
		data = new ArrayList<Card>();
	}

	public Card getTopCard(){
		// Returns null on an empty pile instead of throwing.
		return data.size() == 0 ? null : data.get( data.size()-1 );
	}
	public Card getBottomCard(){
		return data.size() == 0 ? null : data.get( 0 );
	}
	public Card[] getCardList(){
		return data.toArray(new Card[0]);
	}
	/**
	 * Copies the cards from index up to the top, in bottom-to-top order. An index at or past the
	 * size gives an empty array.
	 */
	public Card[] getCardListByIndex(int index){
		ArrayList<Card> list = new ArrayList<Card>();
		for(int i=index; i<data.size(); i++){
			list.add(data.get(i));
		}
		return list.toArray(new Card[0]);
	}

	public Card popCard(){
		Card result;
		if( data.size() == 0 ) {
			result = null;
		} else {
			result = data.get( data.size()-1 );
			data.remove( data.size()-1 );
		}
		return result;
	}

	public Card[] popCardList(){
		Card[]list = data.toArray(new Card[0]);
		data.clear();
		return list;
	}
	public Card[] popCardListByIndex(int index){
		Card[]list = getCardListByIndex(index);
		// Removes from the end down to index, so the positions still to be removed do not shift.
		for(int i=data.size()-1; i>=index; i--){
			data.remove(i);
		}
		return list;
	}

	public void pushCard(Card c){
		data.add( c );
	}

	public void pushCardList(Card[] list){
		for(int i=0; i<list.length; i++){
			data.add( list[i] );
		}
	}

	public void removeCard(int index){
		data.remove(index);
	}

	public int size(){
		return data.size();
	}

	public void clear(){
		data.clear();
	}

	/**
	 * Appends fresh copies of the other pile's cards on top of the current contents without
	 * clearing first.
	 */
	public void copy(CardPile pile){
		Card[] list = pile.getCardList();
		for(int i=0; i<list.length; i++){
			Card c = new Card();
			c.copy( list[i] );
			pushCard( c );
		}
	}

	/**
	 * Compares position by position using card keys only.
	 */
	public boolean equal(CardPile pile){
		if( pile.size() != size() ) return false;

		Card[] card1 = pile.getCardList();
		Card[] card2 = getCardList();
		for(int i=0; i<card1.length; i++){
			if( card1[i].equal(card2[i]) == false ) return false;
		}
		return true;
	}

	public String getSeqString()
	{
		StringBuffer buf = new StringBuffer();

		for(int i=0; i<data.size(); i++)
		{
			buf.append( data.get(i).getSeqString() );
			if( i != data.size()-1 ) {
				buf.append(":");
			}
		}
		return buf.toString();
	}

	/**
	 * Replaces the contents. A blank string gives an empty pile. Example: "1,1,1,0:2,1,2,1" gives
	 * two cards, with the second on top.
	 */
	public void setSeqString(String seq) throws NumberFormatException {
		data = new ArrayList<Card>();
		if( "".equals(seq.trim()) ) return;
		String[] val = seq.split(":");
		for(int i=0; i<val.length; i++){
			Card c = new Card();
			c.setSeqString( val[i] );
			data.add(c);
		}
	}
}

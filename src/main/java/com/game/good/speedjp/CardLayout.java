/*
 * Holds every pile of one game: a main pile, four hand piles for each player, and two spit piles
 * and two stock piles. setLayout clears all piles and then pushes the given cards onto the main
 * pile in array order, so the last card ends up on top. getHandCount1 and getHandCount2 total the
 * cards across each player's hand piles.
 */
package com.game.good.speedjp;

import java.io.Serializable;

public class CardLayout implements Serializable {
	private static final long serialVersionUID = 1L;

	static final int PILE_SIZE_HAND = 4;
	CardPile pile;
	CardPile[] pileHand1;
	CardPile[] pileHand2;

	CardPile pileSpit1;
	CardPile pileSpit2;
	CardPile pileStock1;
	CardPile pileStock2;


	public CardLayout(){
		pile = new CardPile();

		pileHand1 = new CardPile[PILE_SIZE_HAND];
		for(int i=0; i<pileHand1.length; i++){
			pileHand1[i] = new CardPile();
		}

		pileHand2 = new CardPile[PILE_SIZE_HAND];
		for(int i=0; i<pileHand2.length; i++){
			pileHand2[i] = new CardPile();
		}

		pileSpit1 = new CardPile();
		pileSpit2 = new CardPile();
		pileStock1 = new CardPile();
		pileStock2 = new CardPile();
	}


	public void initLayout(){

		pile.clear();

		for(int i=0; i<pileHand1.length; i++){
			pileHand1[i].clear();
		}
		for(int i=0; i<pileHand2.length; i++){
			pileHand2[i].clear();
		}
		pileSpit1.clear();
		pileSpit2.clear();
		pileStock1.clear();
		pileStock2.clear();
	}

	public void setLayout( Card[] data ){
		initLayout();

		for(int i=0; i<data.length; i++){
			pile.pushCard( data[i] );
		}
	}

	public int getHandCount1() {
		int sum = 0;
		for(int j=0; j<pileHand1.length; j++){
			sum += pileHand1[j].size();
		}
		return sum;
	}

	public int getHandCount2() {
		int sum = 0;
		for(int j=0; j<pileHand2.length; j++){
			sum += pileHand2[j].size();
		}
		return sum;
	}
}

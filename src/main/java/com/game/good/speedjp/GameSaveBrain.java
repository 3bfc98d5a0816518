package com.game.good.speedjp;

import java.io.Serializable;

class GameSaveBrain implements Serializable {

	private static final long serialVersionUID = 1L;

	public GameSaveBrain() {

	}

	public void saveData(Brain a_brain) {

	}

	/**
	 * Nothing from the brain is stored, so loading resets it through init.
	 */
	public void loadData(Brain a_brain) {
		a_brain.init();
	}

}

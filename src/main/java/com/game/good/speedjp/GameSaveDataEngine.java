/*
 * Copies the engine's layout, state, first cut and deal count into serializable fields and back.
 * The layout is held by reference and serialized with the record, and the engine's move list is
 * not kept.
 */
package com.game.good.speedjp;

import java.io.Serializable;

/**
 * エンジンセーブデータ
 * 
 */
class GameSaveDataEngine implements Serializable {

	private static final long serialVersionUID = 1L;

	int state;
	int firstCut;
	int dealCount;
	CardLayout layout;

	public GameSaveDataEngine() {

	}

	public void saveData(GameEngine a_engine) {
		layout = a_engine.layout;
		state = a_engine.state;
		firstCut = a_engine.firstCut;
		dealCount = a_engine.dealCount;
	}

	public void loadData(GameEngine a_engine) {
		a_engine.layout = layout;
		a_engine.state = state;
		a_engine.firstCut = firstCut;
		a_engine.dealCount = dealCount;
	}
}

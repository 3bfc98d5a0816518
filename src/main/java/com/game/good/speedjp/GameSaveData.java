/*
 * Top-level serialized save record: the panel state and AI level, plus engine, brain and panel
 * parts that the constructor creates empty and GameSave fills.
 */
package com.game.good.speedjp;

import java.io.Serializable;

/**
 * ゲームセーブデータ
 * 
 */
class GameSaveData implements Serializable {

	private static final long serialVersionUID = 1L;

	int state;
	int aiLevel;
	GameSaveDataEngine engine;
	GameSaveBrain brain;
	GameSavePanel panel;

	public GameSaveData() {
		engine = new GameSaveDataEngine();
		brain = new GameSaveBrain();
		panel = new GameSavePanel();
	}
}

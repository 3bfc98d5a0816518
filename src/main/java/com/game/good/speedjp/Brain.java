/*
 * Declares how the game drives an AI player and reads its move.
 */
package com.game.good.speedjp;

/**
 * AIの思考ルーチン
 */
interface Brain {
	void init();

	void initWait();

	boolean check();

	boolean isWait();

	int getMoveType();

	int getIndexFrom();

	int getIndexTo();

	int getIndexSpit();
}

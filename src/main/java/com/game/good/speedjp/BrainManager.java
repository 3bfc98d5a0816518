/*
 * Picks a BrainLvN whose timing matches the chosen AI level and forwards every call to it.
 * init(aiLevel) must run before any other method, because it creates the brain.
 */
package com.game.good.speedjp;

public class BrainManager {

	Main main;

	public BrainManager( Main main ) {
		this.main = main;
	}

	Brain brain;
	int aiLevel;

	public void init( int aiLevel )
	{

		this.aiLevel = aiLevel;
		// Arguments are the short wait, the random range and the minimum wait. Level 1 waits 1400
		// to 2999 ms, and level 5 waits 500 to 999 ms.
		switch( aiLevel ) {
		case GameSettings.AI_LEVEL_1:
			brain = new BrainLvN( main, aiLevel, 500, 1600, 1400 );
			break;
		case GameSettings.AI_LEVEL_2:
			brain = new BrainLvN( main, aiLevel, 350, 1200, 1000 );
			break;
		case GameSettings.AI_LEVEL_3:
			brain = new BrainLvN( main, aiLevel, 300, 900, 700 );
			break;
		case GameSettings.AI_LEVEL_4:
			brain = new BrainLvN( main, aiLevel, 250, 700, 600 );
			break;
		case GameSettings.AI_LEVEL_5:
			brain = new BrainLvN( main, aiLevel, 200, 500, 500 );
			break;
		}

		brain.init();
	}

	/**
	 * Resets the current brain for a new game without changing its level.
	 */
	public void initGame() {
		brain.init();
	}

	public void initWait() {
		brain.initWait();
	}

	public boolean check()
	{
		return brain.check();
	}

	public int getMoveType() {
		return brain.getMoveType();
	}

	public int getIndexFrom() {
		return brain.getIndexFrom();
	}

	public int getIndexTo() {
		return brain.getIndexTo();
	}

	public int getIndexSpit() {
		return brain.getIndexSpit();
	}
}

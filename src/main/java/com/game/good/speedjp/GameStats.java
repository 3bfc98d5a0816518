/*
 * Counts games played and won against each kind of opponent in two parallel arrays indexed by a
 * player ID. The counts are stored in a private app file as one "wins:total" line per ID.
 * getPlayerID turns the opponent type and AI level into that index, and countWins updates the
 * counts at it. load and save move both arrays from and to the file.
 */
package com.game.good.speedjp;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class GameStats {
	final static int PLAYER_COUNT = 6;	// ID0:Bluetooth, TCP/IP,  ID1-ID5:CPU
	final static String FILENAME = "stats";

	long[] wins = new long[PLAYER_COUNT];
	long[] total = new long[PLAYER_COUNT];
	Context context;

	public GameStats(Context context) {
		this.context = context;
	}

	public void initData() {
		for (int i = 0; i < PLAYER_COUNT; i++) {
			wins[i] = total[i] = 0;
		}
	}

	public long getWins(int id) {
		return wins[id];
	}

	public long getTotal(int id) {
		return total[id];
	}

	/**
	 * Total always grows and wins grows only on a win, so wins never exceeds total for any ID.
	 */
	public void countWins(int id, boolean isWin) {
		if (isWin)
			wins[id]++;
		total[id]++;
	}

	/**
	 * Truncates to a whole percent; for example, 2 wins in 3 games gives 66.66, which returns as
	 * 66. With no games played the division is skipped and 0 is returned.
	 */
	public int getWinsRate(int id) {
		int rate;
		if (total[id] == 0) {
			rate = 0;
		} else {
			rate = (int)(((float)wins[id] / (float)total[id]) * 100);
		}
		return rate;
	}

	/**
	 * Remote opponents and any AI level outside 1 to 5 share slot 0.
	 */
	public int getPlayerID(int opponent, int aiLevel) {
		int id;
		if (opponent == GameSettings.OPPONENT_BLUETOOTH || opponent == GameSettings.OPPONENT_TCPIP)
			id = 0;	// Remote Players
		else {
			switch(aiLevel) {
			default:	// unknown level
				id = 0;
				break;
			case GameSettings.AI_LEVEL_1:	// CPU Level 1
				id = 1;
				break;
			case GameSettings.AI_LEVEL_2:	// CPU Level 2
				id = 2;
				break;
			case GameSettings.AI_LEVEL_3:	// CPU Level 3
				id = 3;
				break;
			case GameSettings.AI_LEVEL_4:	// CPU Level 4
				id = 4;
				break;
			case GameSettings.AI_LEVEL_5:	// CPU Level 5
				id = 5;
				break;
			}
		}
		return id;
	}

	public int getPlayerID(GameSettings settings) {
		int opponent = settings.getOpponent();
		int aiLevel = settings.getAILevel();
		return getPlayerID(opponent, aiLevel);
	}

	public void save() {
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(context.openFileOutput(FILENAME, Context.MODE_PRIVATE));
			for(int i = 0; i < PLAYER_COUNT; i++) {
				writer.println(Long.toString(wins[i]) + ":" + Long.toString(total[i]));
			}
			writer.flush();
			writer.close();
		} catch (IOException ioe) {
			// If the write fails, the counts in memory are kept, so a later save still writes them.
		} finally {
			if(writer != null)
				writer.close();
		}
	}

	/**
	 * Lines fill IDs 0, 1, 2 and so on in order, so a shorter file leaves the later slots at their
	 * current values. A missing file on first run raises FileNotFoundException, which is an
	 * IOException, so all counts reset to zero.
	 */
	public void load() {
		BufferedReader reader = null;
		try {
			String readString;
			int id = 0;
			reader = new BufferedReader(new InputStreamReader(context.openFileInput(FILENAME)));
			while((readString = reader.readLine()) != null) {
				String[] splits = readString.split(":");
				wins[id] = Long.parseLong(splits[0]);
				total[id] = Long.parseLong(splits[1]);
				id++;
			}
			reader.close();
		} catch (IOException ioe) {
			initData();
		} finally {
			try {
				if(reader != null)
					reader.close();
			} catch (IOException ioe) {}
		}
	}
}

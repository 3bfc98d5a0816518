/*
 * Saves and restores a game snapshot as one serialized GameSaveData object in an app-private file.
 * saveData gathers the panel state, AI level, engine, brain and panel data, and loadData reads
 * them back. The loaded data is applied only when the saved AI level matches the current setting.
 * existData checks that a whole object can be read, and each method reports any I/O or class
 * failure as false.
 */
package com.game.good.speedjp;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * ゲームセーブ
 * 
 */
public class GameSave {

	final static String FILENAME = "save";

	Main main;

	public GameSave(Main a_main) {
		main = a_main;
	}

	/**
	 * The data counts as existing only when the file opens and a whole object deserializes, not
	 * merely when the file is present.
	 */
	public boolean existData() {
		boolean result = true;
		FileInputStream fis = null;
		ObjectInputStream ois = null;

		try {
			fis = main.context.openFileInput(FILENAME);
			ois = new ObjectInputStream(fis);
			GameSaveData obj = (GameSaveData) ois.readObject();
		} catch (FileNotFoundException e) {
			result = false;
		} catch (StreamCorruptedException e) {
			result = false;
		} catch (IOException e) {
			result = false;
		} catch (ClassNotFoundException e) {
			result = false;
		} finally {
			// Closing the ObjectInputStream also closes the file stream, so fis is closed on its
			// own only when the object stream was never built.
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					// none
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					// none
				}
			}
		}

		return result;
	}

	public boolean deleteData() {
		return main.context.deleteFile(FILENAME);
	}

	public boolean saveData() {
		boolean result = true;
		ObjectOutputStream oos = null;

		try {
			GameSaveData obj = new GameSaveData();
			obj.state = main.vPanel.state;
			obj.aiLevel = main.settings.getAILevel();
			obj.engine.saveData(main.engine);
			obj.brain.saveData(main.brain.brain);
			obj.panel.saveData(main.vPanel);
			// The file is opened only after the snapshot is built, and MODE_PRIVATE replaces any
			// earlier save.
			oos = new ObjectOutputStream(main.context.openFileOutput(FILENAME, Context.MODE_PRIVATE));
			oos.writeObject(obj);
		} catch (FileNotFoundException e) {
			result = false;
		} catch (IOException e) {
			result = false;
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					// none
				}
			}
		}

		return result;
	}

	public boolean loadData() {
		boolean result = true;
		FileInputStream fis = null;
		ObjectInputStream ois = null;

		try {
			fis = main.context.openFileInput(FILENAME);
			ois = new ObjectInputStream(fis);

			GameSaveData obj = (GameSaveData) ois.readObject();

			// If the AI level differs, nothing is applied, yet the method still returns true.
			if (main.settings.getAILevel() == obj.aiLevel) {
				main.vPanel.state = obj.state;
				obj.engine.loadData(main.engine);
				obj.brain.loadData(main.brain.brain);
				obj.panel.loadData(main.vPanel);
			}

		} catch (StreamCorruptedException e) {
			result = false;
		} catch (FileNotFoundException e) {
			result = false;
		} catch (IOException e) {
			result = false;
		} catch (ClassNotFoundException e) {
			result = false;
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					// none

				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					// none
				}
			}
		}

		return result;
	}
}

/*
 * Base activity for the game. It applies the stored screen orientation and language and installs
 * the main layout with a custom title bar, then lets the subclass finish setup through
 * initActivity. The back key, options menu, lifecycle events and request results are passed to the
 * Main view found under R.id.main, mostly through its vPanel. Dialogs pause that panel while open
 * and resume it when a button closes them.
 */
package com.game.good.speedjp;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.Locale;

abstract public class GeneralActivity extends Activity {
	boolean isQuit;
	/**
	 * Last Main size passed to createData; a focus change that reports the same size does not
	 * rebuild.
	 */
	int w = 0;
	int h = 0;

	final static int REQUEST_PREFERENCES = 100;
	final static int REQUEST_DISCOVERABLE = 101;
	final static int REQUEST_ENABLE_BT = 102;
	final static int MENU_NEWGAME = Menu.FIRST;
	final static int MENU_OPTIONS = Menu.FIRST + 1;
	final static int MENU_QUIT = Menu.FIRST + 2;
	public static int ADMOB_SIZE = 50;
	AdView adView;
	Locale currentLocale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setScreenOrientation returns true after requesting a rotation. In that case no layout,
		// title or initActivity setup runs in this call, so R.id.main is not found and handlers
		// that check main for null do nothing.
		if (!setScreenOrientation()) {
			setLanguage();
			// Android requires window features to be requested before setContentView, and the
			// custom title layout can only be set afterwards.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.main);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
			isQuit = false;
			// Replaces the locale that setLanguage just stored, so the setLanguage call in onStart
			// compares against the device default.
			currentLocale = Locale.getDefault();
			initActivity();
		}
		return;
	}

	abstract void initActivity();

	@Override
	public void onStart() {
		// Applies the stored language on every start, so a language change saved while the
		// activity was away takes effect on return.
		setLanguage();
		super.onStart();
		return;
	}

	@Override
	public void onStop() {
		super.onStop();
		return;
	}

	/**
	 * Closes the Bluetooth link, then the TCP/IP link, then Main, each in its own try so that one
	 * failure does not stop the rest. The references are nulled afterwards.
	 */
	@Override
	public void onDestroy() {
		Main main = (Main)findViewById(R.id.main);
		if (main != null) {
			if (main.bluetooth != null) {
	        	try {
	        		main.bluetooth.clean();
	        	} catch (Exception e) {}
	        	main.bluetooth = null;
			}
			if (main.tcpip != null) {
				try {
					main.tcpip.clean();
				} catch (Exception e) {}
				main.tcpip = null;
			}
			try {
				main.clean();
			} catch (Exception e) {}
		}
		if (adView != null && adView.isReady()) {
			try {
				adView.destroy();
			} catch (Exception e) {}
			adView = null;
		}
		super.onDestroy();
		return;
	}

	@Override
	public void onPause() {
		Main main = (Main)findViewById(R.id.main);
		if (main != null)
			main.vPanel.pausePanelView();
		super.onPause();
		return;
	}

	@Override
	public void onResume() {
		Main main = (Main)findViewById(R.id.main);
		if (main != null)
			main.vPanel.resumePanelView();
		super.onResume();
		return;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With confirmation on, the quit dialog (procId 3) opens and the method returns without
		// calling the superclass, so default back handling does not run. Without confirmation,
		// Main quits at once and the key still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Main main = (Main)findViewById(R.id.main);
			if (main.settings.getConfirm() == true) {
				// 3: 終了確認
				showDialog(R.string.menu_quit, R.string.msg_quit, 3);
				return false;
			} else {
				main.quit();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_NEWGAME, 0, R.string.menu_restart);
		menu.add(0, MENU_OPTIONS, 0, R.string.menu_options);
		menu.add(0, MENU_QUIT, 0, R.string.menu_quit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet = true;
		Main main = (Main)findViewById(R.id.main);
		switch(item.getItemId()) {
		case MENU_NEWGAME:
			main.vPanel.clickNewgame(true);
			break;
		case MENU_OPTIONS:
			main.vPanel.clickOptions();
			break;
		case MENU_QUIT:
			main.vPanel.clickQuit();
			break;
		default:
			bRet = super.onOptionsItemSelected(item);
			break;
		}
		return bRet;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * View sizes are known only after layout, so they are read here. A size of 0 means layout has
	 * not happened yet, and it is skipped.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Main main = (Main)findViewById(R.id.main);
		if (main != null) {
			int w1 = main.getWidth();
			int h1 = main.getHeight();
			if (w1 != 0 && h1 != 0 && ((w != w1) || (h != h1))) {
				synchronized(this) {
					w = w1;
					h = h1;
					final float scale = getResources().getDisplayMetrics().density;
					// Converts the ad height to pixels with rounding: at density 2.0, (int)(50 ×
					// 2.0 + 0.5) = 100, so createData receives h − 100 for the game area and 100
					// for the ad.
					int adsize = (int)(ADMOB_SIZE * scale + 0.5f);
					main.createData(w, h - adsize , adsize, scale);
				}
			}
		}
		return;
	}

	/**
	 * Uses "1" (SCREEN_PORTRAIT) when no value is stored. A rotation is requested only when the
	 * current orientation is the opposite of the stored one; any other orientation value requests
	 * nothing and returns false.
	 */
	boolean setScreenOrientation() {
		// プリファレンスに格納されている画面回転設定を取得
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String value = pref.getString("screen_orientation", "1");
		int sc_orientation = Integer.parseInt(value);

		// 設定と現在の画面向きが違うときに強制的に回転させる
		boolean bRet = false;
		Configuration cf = getResources().getConfiguration();
		if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (sc_orientation == GameSettings.SCREEN_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				bRet = true;
			}
		} else if (cf.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (sc_orientation == GameSettings.SCREEN_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				bRet = true;
			}
		}
		return bRet;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PREFERENCES) {
			if (resultCode == RESULT_OK) {
				doPreference();
			}
		} else if (requestCode == REQUEST_DISCOVERABLE) {
			// The server dialog opens whatever the user answered to the discoverable request.
			Main main = (Main)findViewById(R.id.main);
			main.bluetooth.showServerDialog();
		} else if (requestCode == REQUEST_ENABLE_BT) {
			// An error message follows unless the user agreed and the adapter now reports itself
			// enabled.
			boolean bEnabled = false;
			if (resultCode == Activity.RESULT_OK) {
				Main main = (Main)findViewById(R.id.main);
				if (main.bluetooth.isEnabled()) {
					main.bluetooth.showBluetoothDialog();
					bEnabled = true;
				}
			}
			if (bEnabled == false)
				showMessage(R.string.bt_title, R.string.bt_err_turn_on);
		}
		return;
	}

	abstract void doPreference();

	/**
	 * Starts the activity named Preferences in this class's package. onActivityResult then calls
	 * doPreference only on RESULT_OK. Nothing starts when Main is missing or its destroy flag is
	 * set.
	 */
	public void showPreference() {
		Intent i = new Intent();
		String packageName = getClass().getPackage().getName();
		i.setClassName(
				this,
				packageName + ".Preferences"
				);
		Main main = (Main)findViewById(R.id.main);
		if (main != null) {
			if (main.destroy == false)
				startActivityForResult(i, REQUEST_PREFERENCES);
		}
		return;
	}

	/**
	 * Asks the system for discoverability only when the device is not already connectable and
	 * discoverable and a non-zero duration is set; the server dialog then opens from
	 * onActivityResult. Otherwise the dialog opens here directly.
	 */
	public void showDiscoverable() {
		Main main = (Main)findViewById(R.id.main);
		if (main.bluetooth.getBluetoothAdapter().getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
			int duration = main.settings.getDiscoverableDuration();
			if (duration != 0) {
				Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
				discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, duration);
				startActivityForResult(discoverableIntent, REQUEST_DISCOVERABLE);
				return;
			}
		}
		main.bluetooth.showServerDialog();
	}

	public void showEnableBluetooth() {
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
	}

	/**
	 * procId selects the Yes action: 1 for new game, 2 for options, 3 for quit. The dialog cannot
	 * be cancelled, so only Yes or No closes it. No always resumes the panel; Yes resumes it for
	 * new game and quit but not on the options path.
	 */
	public void showDialog(int title, int message, final int procId) {
    	Main main = (Main)findViewById(R.id.main);
		main.vPanel.pausePanelView();
		new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
		        	Main main = (Main)findViewById(R.id.main);
					switch (procId) {
					case 3:	// 終了
						main.vPanel.resumePanelView();
						main.quit();
						break;
					case 2:	// オプション
						main.vPanel.clickOptions();
						break;
					case 1:	// 新規ゲーム
						main.vPanel.clickNewgame(false);
						main.vPanel.resumePanelView();
						break;
					}
				}
			})
			.setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
		        	Main main = (Main)findViewById(R.id.main);
					main.vPanel.resumePanelView();
				}
			})
			.show();
		return;
	}

	public void showMessage(int title, int message) {
    	Main main = (Main)findViewById(R.id.main);
		main.vPanel.pausePanelView();
		new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
		        	Main main = (Main)findViewById(R.id.main);
					main.vPanel.resumePanelView();
				}
			})
			.show();
		return;
	}

	abstract void initGame();

	public void setStatus(String string) {
		Main main = (Main)findViewById(R.id.main);
		if (main != null) {
			// Puts the status text in the right-hand field of the custom title installed in
			// onCreate.
			TextView txtTitle = (TextView)main.context.findViewById(R.id.title_right_text);
			txtTitle.setText(string);
		}
		return;
	}

	public GameSettings getSettings() {
		Main main = (Main)findViewById(R.id.main);
		return main.settings;
	}

	public void startBluetooth() {
		Main main = (Main)findViewById(R.id.main);
		if (main != null) {
			// 9: Bluetooth接続状態
			main.vPanel.state = 9;
		}
	}

	public void finishBluetooth() {
		Main main = (Main)findViewById(R.id.main);
		if (main != null)
			main.finish();
	}

	/**
	 * Maps the stored code to a locale: "2" gives Locale.US, "3" gives Locale.JAPAN, and "1" or
	 * any other code keeps the device default.
	 */
	public void setLanguage() {
		String def = getResources().getString(R.string.pd_language);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String value = pref.getString("language", def);
		Locale newLocale = Locale.getDefault();
		switch (Integer.parseInt(value)) {
		case GameSettings.LANGUAGE_AUTO:
			break;
		case GameSettings.LANGUAGE_ENGLISH:
			newLocale = Locale.US;
			break;
		case GameSettings.LANGUAGE_JAPANESE:
			newLocale = Locale.JAPAN;
			break;
		}
		// Locales are compared by reference. Repeating the same English or Japanese setting skips
		// the update, because the same constant is already held in currentLocale.
		if (currentLocale != newLocale) {
			currentLocale = newLocale;
			Configuration config = new Configuration();
			config.locale = newLocale;
			getResources().updateConfiguration(config, null);
		}
	}

}

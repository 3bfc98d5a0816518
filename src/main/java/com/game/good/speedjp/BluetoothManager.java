package com.game.good.speedjp;

import android.bluetooth.BluetoothAdapter;

/**
 * Bluetooth対戦の接続
 */
public class BluetoothManager extends NetManager {

	public BluetoothManager(Main main) {
		super(main, R.string.bt_title, R.string.bt_title_connected_to, R.string.bt_err_lost_connection);
	}

	@Override
	void connect() {
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	public boolean isEnabled() {
		return getBluetoothAdapter().isEnabled();
	}

	public void showBluetoothDialog() {
	}

	public void showServerDialog() {
	}

	public void clean() {
		releaseConnection();
	}
}

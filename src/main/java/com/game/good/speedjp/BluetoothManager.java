/*
 * Sets up a Bluetooth game link as server or client and hands the connected socket to
 * NetManager.startConnection. connect checks the adapter, and the role dialog then leads to the
 * discoverable request or to the device list. The server listens on an RFCOMM record and accepts
 * on a background thread. The client lists paired devices, adds devices found by discovery through
 * a broadcast receiver, and connects on a background thread. The receiver and the server socket
 * are the shared state: stopScan and closeServer release them, and clean releases both along with
 * the link.
 */
package com.game.good.speedjp;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ArrayAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

/**
 * Bluetooth対戦の接続
 */
public class BluetoothManager extends NetManager {
	// ゲーム固有のUUID(サーバーとクライアントで共通)
	static final UUID MY_UUID = UUID.fromString("5c1f3a6e-8d2b-4e7a-9b41-2f6d0c8e7a13");
	/**
	 * Service name published with the server's record; the client finds the server by MY_UUID
	 * alone.
	 */
	static final String NAME = "Speedjp";
	/**
	 * Non-null only while the server is listening; closeServer closes it and sets it back to null.
	 */
	BluetoothServerSocket serverSocket;
	// 機器検索の受信
	BroadcastReceiver receiver;

	public BluetoothManager(Main main) {
		super(main, R.string.bt_title, R.string.bt_title_connected_to, R.string.bt_err_lost_connection);
	}

	@Override
	void connect() {
		// getDefaultAdapter returns null on a device without Bluetooth, which is reported here as
		// unavailable.
		BluetoothAdapter adapter = getBluetoothAdapter();
		if (adapter == null) {
			main.context.showMessage(R.string.bt_title, R.string.bt_err_available);
		} else if (!adapter.isEnabled()) {
			// 設定によりBluetoothの有効化を要求する
			if (main.settings.getTurningOn()) {
				main.context.showEnableBluetooth();
			} else {
				main.context.showMessage(R.string.bt_title, R.string.bt_msg_disable);
			}
		} else {
			showBluetoothDialog();
		}
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}

	public boolean isEnabled() {
		return getBluetoothAdapter().isEnabled();
	}

	/**
	 * サーバーかクライアントかを選択する。
	 */
	public void showBluetoothDialog() {
		CharSequence[] items = {main.context.getString(R.string.bt_item_server), main.context.getString(R.string.bt_item_client)};
		// Stored in the shared dialog field so that closeDialog can dismiss it.
		dialog = new AlertDialog.Builder(main.context)
			.setTitle(R.string.bt_title)
			.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					// Choosing an item already dismisses the list, so the field is only cleared.
					dialog = null;
					if (which == 0) {
						main.context.showDiscoverable();
					} else {
						showClientDialog();
					}
				}
			})
			.show();
	}

	/**
	 * 接続を待つ。Cancel closes the server socket, which ends accept.
	 */
	public void showServerDialog() {
		try {
			// If listening fails, only a message is shown: no wait dialog and no accept thread.
			serverSocket = getBluetoothAdapter().listenUsingRfcommWithServiceRecord(NAME, MY_UUID);
		} catch (IOException e) {
			main.context.showMessage(R.string.bt_title, R.string.bt_err_failed_connect);
			return;
		}
		showWaitDialog(main.context.getString(R.string.bt_title), R.string.bt_msg_waiting, new Runnable() {
			public void run() {
				closeServer();
			}
		});
		// The thread keeps its own reference because closeServer sets the field to null; Cancel
		// closes this socket, so accept throws and the catch ends the thread.
		final BluetoothServerSocket server = serverSocket;
		new Thread(new Runnable() {
			public void run() {
				try {
					BluetoothSocket socket = server.accept();
					// The listening socket is closed after the first client, so no second device
					// can join. The accepted socket stays open.
					closeServer();
					// Type 0 marks this side as the server of the link.
					startConnection(socket, socket.getInputStream(), socket.getOutputStream(), 0, socket.getRemoteDevice().getName());
				} catch (IOException e) {
					// キャンセル
				}
			}
		}).start();
	}

	/**
	 * 接続先を選択する: paired devices first, then those found by discovery.
	 */
	void showClientDialog() {
		final ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
		// devices and names stay index-aligned, because the click handler uses the list position
		// to pick from devices.
		final ArrayAdapter<String> names = new ArrayAdapter<String>(main.context, android.R.layout.select_dialog_item);
		Set<BluetoothDevice> bonded = getBluetoothAdapter().getBondedDevices();
		if (bonded != null) {
			for (BluetoothDevice device : bonded) {
				devices.add(device);
				names.add(getName(device));
			}
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// Discovery can report a device more than once or report one already paired.
					// The contains check (BluetoothDevice compares by address) keeps both lists in
					// step.
					if (!devices.contains(device)) {
						devices.add(device);
						names.add(getName(device));
					}
				} else if (dialog != null) {
					dialog.setTitle(R.string.bt_title);
				}
			}
		};
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Registered here and unregistered in stopScan. Cancel reaches stopScan through
		// closeDialog, and a selection reaches it through connectDevice.
		main.context.registerReceiver(receiver, filter);
		// Not cancelable, so the list cannot be dismissed without passing through stopScan.
		AlertDialog list = new AlertDialog.Builder(main.context)
			.setTitle(R.string.bt_title)
			.setCancelable(false)
			.setAdapter(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					dialog = null;
					connectDevice(devices.get(which));
				}
			})
			.setPositiveButton(R.string.str_scan, null)
			.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					closeDialog();
				}
			})
			.show();
		// The Scan button's listener is replaced after show, because getButton returns a button
		// only once the dialog is shown, and the default listener would dismiss the list.
		dialog = list;
		// Scan は一覧を閉じずに検索する
		list.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startScan();
			}
		});
		startScan();
	}

	void startScan() {
		BluetoothAdapter adapter = getBluetoothAdapter();
		// Any running discovery is cancelled first so the scan restarts. When startDiscovery
		// fails, the title stays unchanged.
		adapter.cancelDiscovery();
		if (adapter.startDiscovery()) {
			dialog.setTitle(R.string.bt_msg_scanning);
		}
	}

	/**
	 * 選択した機器に接続する(別スレッド)。
	 */
	void connectDevice(final BluetoothDevice device) {
		// Unregisters the receiver and cancels discovery before connecting.
		stopScan();
		final String name = getName(device);
		// No cancel runnable is passed, so this wait dialog has no Cancel button.
		showWaitDialog(main.context.getString(R.string.bt_title_connecting_to) + name, R.string.bt_msg_connecting, null);
		new Thread(new Runnable() {
			public void run() {
				try {
					BluetoothSocket socket = device.createRfcommSocketToServiceRecord(MY_UUID);
					socket.connect();
					// Type 1 marks this side as the client.
					startConnection(socket, socket.getInputStream(), socket.getOutputStream(), 1, name);
				} catch (IOException e) {
					// This runs on the worker thread; showError posts the message to the main
					// thread.
					showError(R.string.bt_err_failed_connect);
				}
			}
		}).start();
	}

	/**
	 * 機器名(名前のない機器はアドレス)
	 */
	String getName(BluetoothDevice device) {
		String name = device.getName();
		return name != null ? name : device.getAddress();
	}

	void stopScan() {
		// The null check lets stopScan run more than once, for example from both connectDevice and
		// clean.
		if (receiver != null) {
			main.context.unregisterReceiver(receiver);
			receiver = null;
			getBluetoothAdapter().cancelDiscovery();
		}
	}

	void closeServer() {
		if (serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				// none
			}
			serverSocket = null;
		}
	}

	@Override
	public void closeDialog() {
		stopScan();
		super.closeDialog();
	}

	/**
	 * Releases discovery, the listening socket and the game link, in that order.
	 */
	public void clean() {
		stopScan();
		closeServer();
		releaseConnection();
	}
}

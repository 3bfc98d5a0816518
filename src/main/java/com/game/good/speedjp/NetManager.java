package com.game.good.speedjp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 回線対戦の接続。One line of text a message, over the streams of a Bluetooth or TCP socket.
 */
abstract public class NetManager {
	Main main;
	// 0: server, 1: client
	int connectionType;
	String remoteName;
	Dialog dialog;
	Closeable link;
	OutputStream out;
	ExecutorService writer;
	/**
	 * The reader thread fills the queue, and read() drains it from the game.
	 */
	LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	volatile boolean connected;
	volatile boolean lost;
	// タイトル、接続済み、切断のメッセージ
	int titleId;
	int connectedId;
	int lostId;

	public NetManager(Main main, int titleId, int connectedId, int lostId) {
		this.main = main;
		this.titleId = titleId;
		this.connectedId = connectedId;
		this.lostId = lostId;
	}

	/**
	 * 接続処理を開始する(接続方法の選択から)。
	 */
	abstract void connect();

	/**
	 * Takes over a connected socket: lines are read on a thread of their own, and the game's
	 * handshake starts on the main thread.
	 */
	void startConnection(Closeable link, final InputStream in, OutputStream out, int type, String name) {
		this.link = link;
		this.out = out;
		connectionType = type;
		remoteName = name;
		// Lines left from an earlier link are dropped.
		lines.clear();
		lost = false;
		connected = true;
		// A new writer is made for each link, since releaseConnection shut down the old one.
		writer = Executors.newSingleThreadExecutor();
		new Thread(new Runnable() {
			public void run() {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
					String line;
					while ((line = reader.readLine()) != null) {
						lines.add(line);
					}
				} catch (IOException e) {
					// 切断
				}
				// The end of the stream or an error marks the link lost.
				lost = true;
			}
		}).start();
		// startConnection runs on a socket thread, so the dialog and the game start are posted to
		// the main thread.
		main.vPanel.handler.post(new Runnable() {
			public void run() {
				closeDialog();
				main.context.startBluetooth();
			}
		});
	}

	public boolean isConnected() {
		return connected && !lost;
	}

	public String read() throws IOException {
		// poll does not block, and null means no line yet. It throws only when the queue is empty
		// and the link is down, so lines already received are still read.
		String line = lines.poll();
		if (line == null && !isConnected()) {
			throw new IOException();
		}
		return line;
	}

	/**
	 * The line is sent by a writer thread, so that no socket is written from the main thread; a
	 * failed send marks the link lost.
	 */
	public void write(final String line) throws IOException {
		if (!isConnected()) {
			throw new IOException();
		}
		// A queued line goes to the stream of the link it was written on.
		final OutputStream stream = out;
		writer.execute(new Runnable() {
			public void run() {
				try {
					// The newline ends the line for readLine on the other side.
					stream.write((line + "\n").getBytes("UTF-8"));
					stream.flush();
				} catch (IOException e) {
					lost = true;
				}
			}
		});
	}

	public void releaseConnection() {
		// isConnected turns false first. Closing the link ends the reader, which then sets lost.
		connected = false;
		if (writer != null) {
			// shutdown still sends lines already queued.
			writer.shutdown();
		}
		if (link != null) {
			try {
				link.close();
			} catch (IOException e) {
				// none
			}
			link = null;
		}
	}

	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void showConnected() {
		main.vPanel.handler.post(new Runnable() {
			public void run() {
				String text = main.context.getString(connectedId) + remoteName;
				Toast.makeText(main.context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public int getConnectionType() {
		return connectionType;
	}

	/**
	 * 待機中のダイアログ(接続待ち・接続中)。With a cancel, its Cancel button runs it.
	 */
	void showWaitDialog(CharSequence title, int messageId, final Runnable cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(main.context)
			.setTitle(title)
			.setMessage(messageId)
			.setCancelable(false);
		if (cancel != null) {
			builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					// The button dismisses the dialog itself, so only the reference is dropped.
					dialog = null;
					cancel.run();
				}
			});
		}
		dialog = builder.show();
	}

	/**
	 * エラーメッセージを表示する(メインスレッドから)。
	 */
	void showError(final int messageId) {
		// This is called from connection threads, so the dialog is posted to the main thread.
		main.vPanel.handler.post(new Runnable() {
			public void run() {
				closeDialog();
				main.context.showMessage(titleId, messageId);
			}
		});
	}
}

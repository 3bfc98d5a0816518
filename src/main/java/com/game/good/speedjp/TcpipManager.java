/*
 * Lets the player pick server or client for a TCP game, then either listens on the configured port
 * or connects to a typed host and port on a background thread. Once a peer is reached, the
 * socket's streams go to startConnection, with 0 for the listening side and 1 for the connecting
 * side. The volatile socket field holds the ServerSocket or Socket that is still pending. The
 * Runnable passed to showWaitDialog and clean both close it through closeSocket, and each
 * background thread compares the field with its own socket to tell whether it was cancelled.
 */
package com.game.good.speedjp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * TCP/IP対戦の接続
 */
public class TcpipManager extends NetManager {
	// 接続のタイムアウト(ミリ秒)
	static final int CONNECT_TIMEOUT = 10000;

	// 待ち受け中・接続中のソケット(キャンセルで閉じる)
	volatile Closeable socket;

	public TcpipManager(Main main) {
		super(main, R.string.tcp_title, R.string.tcp_title_connected_to, R.string.tcp_err_lost_connection);
	}

	/**
	 * サーバー・クライアントの選択ダイアログを表示する。
	 */
	@Override
	void connect() {
		// The order of the items matters: index 0 is the server and index 1 is the client,
		// matching the which check in the listener.
		CharSequence[] items = {main.context.getString(R.string.tcp_item_server),
				main.context.getString(R.string.tcp_item_client)};
		dialog = new AlertDialog.Builder(main.context)
			.setTitle(R.string.tcp_title)
			.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					if (which == 0) {
						showServerDialog();
					} else {
						showClientDialog();
					}
				}
			})
			.show();
	}

	/**
	 * ポート設定で接続を待つ。
	 */
	void showServerDialog() {
		final ServerSocket server;
		try {
			// A port already in use throws IOException, and one outside 0..65535 throws
			// IllegalArgumentException; either case shows the error and returns before any dialog
			// or thread starts.
			server = new ServerSocket(main.settings.getPort());
		} catch (IOException | IllegalArgumentException e) {
			showError(R.string.tcp_err_connection);
			return;
		}
		// The server is stored before the wait dialog appears, so a cancel can close it; closing
		// makes the blocking accept throw, and the thread then ends silently.
		socket = server;
		showWaitDialog(main.context.getString(R.string.tcp_title), R.string.tcp_msg_waiting, new Runnable() {
			public void run() {
				closeSocket();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				try {
					Socket s = server.accept();
					// キャンセルと行き違った接続は閉じる
					if (socket != server) {
						s.close();
						return;
					}
					// Closes only the listening ServerSocket and clears the field, so no second
					// peer is accepted; the accepted socket s stays open for the game.
					closeSocket();
					startConnection(s, s.getInputStream(), s.getOutputStream(), 0, s.getInetAddress().getHostAddress());
				} catch (IOException e) {
					// キャンセル
				}
			}
		}).start();
	}

	/**
	 * ホストとポートを入力して接続する。
	 */
	void showClientDialog() {
		View view = LayoutInflater.from(main.context).inflate(R.layout.input_hosts, null);
		final EditText textHost = (EditText) view.findViewById(R.id.text_host);
		final EditText textPort = (EditText) view.findViewById(R.id.text_port);
		// The port field is pre-filled from settings and the host field starts empty.
		textPort.setText(String.valueOf(main.settings.getPort()));
		dialog = new AlertDialog.Builder(main.context)
			.setTitle(R.string.tcp_title)
			.setView(view)
			.setPositiveButton(R.string.str_connect, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					// An empty or non-numeric port is not checked here: parseInt throws on the
					// connect thread, and the catch there reports a failed connection.
					connectHost(textHost.getText().toString().trim(), textPort.getText().toString().trim());
				}
			})
			.setNegativeButton(R.string.str_cancel, null)
			.show();
	}

	void connectHost(final String host, final String port) {
		showWaitDialog(main.context.getString(R.string.tcp_title_connecting_to) + host, R.string.tcp_msg_connecting, new Runnable() {
			public void run() {
				closeSocket();
			}
		});
		// The socket is created unconnected and published before the thread starts, so a cancel
		// can close it during a connect that lasts up to CONNECT_TIMEOUT.
		final Socket s = new Socket();
		socket = s;
		new Thread(new Runnable() {
			public void run() {
				try {
					s.connect(new InetSocketAddress(host, Integer.parseInt(port)), CONNECT_TIMEOUT);
					// The field is cleared without closing the socket, so a later closeSocket (for
					// example from clean) leaves this live connection to startConnection.
					socket = null;
					startConnection(s, s.getInputStream(), s.getOutputStream(), 1, host);
				} catch (Exception e) {
					// キャンセル時は表示しない
					if (socket == s) {
						closeSocket();
						showError(R.string.tcp_err_failed_connect);
					}
				}
			}
		}).start();
	}

	void closeSocket() {
		// The field is cleared before closing, so a thread that compares socket with its own
		// reference sees the cancel; close failures are ignored.
		Closeable c = socket;
		socket = null;
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// none
			}
		}
	}

	/**
	 * Closes any socket still connecting or listening, then calls releaseConnection.
	 */
	public void clean() {
		closeSocket();
		releaseConnection();
	}
}

package com.game.good.speedjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * TCP/IP対戦: Speedjp against a peer on 127.0.0.1 that speaks the protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpipTest {
	ActivityController<Speedjp> controller;
	Main main;
	int port;
	Socket peer;
	LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	static final String EOF = "(eof)";
	PrintWriter out;

	@After
	public void tearDown() throws Exception {
		if (peer != null) {
			peer.close();
		}
		if (controller != null && main.tcpip != null) {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void connectsAsServer() throws Exception {
		start();
		choose(0);
		String text = shadowOf((AlertDialog) main.tcpip.dialog).getMessage().toString();
		assertEquals(main.context.getString(R.string.tcp_msg_waiting), text);
		connectPeer();
		// client側のハンドシェイク: 同じ名前は1と2になる
		send("hello spit");
		expect("hello spit");
		send("Player");
		expect("Player");
		String[] rules = {"object", "separate", "wrap around", "same rank"};
		for (String rule : rules) {
			send(rule);
			assertTrue(read().matches("[0-9]"));
		}
		send("position");
		expect("non-dealer");
		send("ok");
		waitFor(() -> main.vPanel.state == 6 && ShadowToast.getTextOfLatestToast() != null);
		assertNull(main.tcpip.dialog);
		assertEquals("Connected to  127.0.0.1", ShadowToast.getTextOfLatestToast().toString());
		assertEquals("Player1", main.vPanel.btPlayerName1);
		assertEquals("Player2", main.vPanel.btPlayerName2);
	}

	// *** helpers *** //

	void start() throws Exception {
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		port = s.getLocalPort();
		s.close();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putString("opponent", "3").putString("port", String.valueOf(port))
			.putString("animation", "4").putBoolean("sound", false).commit();
		// レイアウト後のフォーカスでゲームが始まる
		controller = Robolectric.buildActivity(Speedjp.class).setup().windowFocusChanged(true);
		main = (Main) controller.get().findViewById(R.id.main);
		waitFor(() -> main.tcpip.dialog != null);
	}

	void choose(int item) {
		shadowOf((AlertDialog) main.tcpip.dialog).clickOnItem(item);
		idle();
	}

	void connectPeer() throws Exception {
		for (int i = 0; peer == null; i++) {
			try {
				peer = new Socket(InetAddress.getLoopbackAddress(), port);
			} catch (java.io.IOException e) {
				assertTrue(i < 100);
				Thread.sleep(50);
			}
		}
		listen();
	}

	// 受信は別スレッドで(待つ間もメインルーパーを回す)
	void listen() throws Exception {
		final BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));
		out = new PrintWriter(peer.getOutputStream(), true);
		new Thread(() -> {
			try {
				for (String line; (line = in.readLine()) != null; ) {
					lines.add(line);
				}
			} catch (Exception e) {
				// 切断
			}
			lines.add(EOF);
		}).start();
	}

	String read() throws Exception {
		String line = null;
		for (int i = 0; line == null; i++) {
			assertTrue("no line", i < 500);
			idle();
			line = lines.poll(20, TimeUnit.MILLISECONDS);
		}
		return line;
	}

	void send(String line) {
		out.println(line);
	}

	void expect(String line) throws Exception {
		assertEquals(line, read());
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; !condition.call(); i++) {
			assertTrue("timed out", i < 500);
			idle();
			Thread.sleep(20);
		}
	}
}

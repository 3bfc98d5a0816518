/*
 * Plays the TCP/IP mode over the loopback address. Either a test peer socket speaks the line
 * protocol against one Speedjp, or two Speedjp activities connect to each other. start writes the
 * preferences and opens the activity, and choose then picks server (item 0) or client (item 1) in
 * the tcpip dialog. listen starts a thread that puts every received line, followed by EOF, into
 * the queue lines. read, expect and waitFor poll that queue or a condition while running the main
 * looper, so the game's main-thread work goes on while the test waits. Each of them fails after
 * 500 rounds.
 */
package com.game.good.speedjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * TCP/IP対戦: Speedjp against a peer on 127.0.0.1 that speaks the protocol, or against a second Speedjp.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpipTest {
	/**
	 * The activity that the helpers act on; start replaces it with each new activity.
	 */
	ActivityController<Speedjp> controller;
	/**
	 * Every activity that is started is kept here, so tearDown can close both sides of the
	 * two-game test.
	 */
	List<ActivityController<Speedjp>> controllers = new ArrayList<ActivityController<Speedjp>>();
	Main main;
	int port;
	Socket peer;
	/**
	 * Written by the reader thread and taken by read on the test thread.
	 */
	LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	/**
	 * Put in the queue after the peer's stream ends or fails, so a closed link shows up as a line.
	 */
	static final String EOF = "(eof)";
	/**
	 * Built with autoflush, so each send reaches the app at once.
	 */
	PrintWriter out;

	@After
	public void tearDown() throws Exception {
		if (peer != null) {
			peer.close();
		}
		for (ActivityController<Speedjp> c : controllers) {
			// Only activities whose Main still holds a tcpip object are torn down.
			if (((Main) c.get().findViewById(R.id.main)).tcpip != null) {
				c.pause().stop().destroy();
			}
		}
	}

	@Test
	public void connectsAsServer() throws Exception {
		start(freePort());
		choose(0);
		// As server, the app shows a waiting dialog until a peer connects.
		AlertDialog waiting = (AlertDialog) main.tcpip.dialog;
		assertEquals(text(R.string.tcp_msg_waiting), shadowOf(waiting).getMessage().toString());
		acceptPeer();
		// The server side reaches panel state 6 and shows a toast with the peer's address.
		waitFor(() -> main.vPanel.state == 6 && ShadowToast.getTextOfLatestToast() != null);
		assertTrue(!waiting.isShowing());
		assertEquals(text(R.string.tcp_title_connected_to) + "127.0.0.1", ShadowToast.getTextOfLatestToast());
		// The peer sent the same name the app uses, "Player", so the two sides become Player1 and
		// Player2.
		assertEquals("Player1", main.vPanel.btPlayerName1);
		assertEquals("Player2", main.vPanel.btPlayerName2);
	}

	@Test
	public void connectsAsClient() throws Exception {
		connectAsClient();
		AlertDialog connecting = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.tcp_title_connecting_to) + "127.0.0.1", shadowOf(connecting).getTitle().toString());
		assertEquals(text(R.string.tcp_msg_connecting), shadowOf(connecting).getMessage().toString());
		// The client side reaches panel state 5 once the handshake is done.
		waitFor(() -> main.vPanel.state == 5 && ShadowToast.getTextOfLatestToast() != null);
		assertTrue(!connecting.isShowing());
		// The names come from the handshake: the app sends "Player" and the peer answers "Guest".
		assertEquals("Player", main.vPanel.btPlayerName1);
		assertEquals("Guest", main.vPanel.btPlayerName2);
		// The peer, acting as server, sent object "2", and after its "non-dealer" answer
		// btFirstCut is 2.
		assertEquals(2, main.settings.getBtObject());
		assertEquals(2, main.vPanel.btFirstCut);
	}

	@Test
	public void twoGamesShowTheSameDealAndSpit() throws Exception {
		start(freePort());
		Main server = main;
		choose(0);
		// Opens a second activity on the same port, which becomes the client of the first.
		start(port);
		Main client = main;
		choose(1);
		clickConnect();
		waitFor(() -> server.vPanel.state == 6 && client.vPanel.state == 5);
		assertEquals("Player1", server.vPanel.btPlayerName1);
		assertEquals("Player2", client.vPanel.btPlayerName1);
		// tap works on main, so main is pointed at the side being tapped.
		main = server;
		tap(() -> server.vPanel.bmpAreaBtn);
		// The server separates and deals; the client has to reach engine state 2 as well.
		waitFor(() -> server.vPanel.btReady && client.engine.getState() == 2);
		// 相手の画面では左右・上下が逆
		CardLayout a = server.engine.layout;
		CardLayout b = client.engine.layout;
		assertEquals(a.pileStock1.getSeqString(), b.pileStock2.getSeqString());
		assertEquals(a.pileStock2.getSeqString(), b.pileStock1.getSeqString());
		for (int i = 0; i < 4; i++) {
			// Hand pile i on one screen is hand pile 3 - i on the other.
			assertEquals(a.pileHand1[i].getSeqString(), b.pileHand2[3 - i].getSeqString());
			assertEquals(a.pileHand2[i].getSeqString(), b.pileHand1[3 - i].getSeqString());
		}
		// Each side taps its own stock1, so both stocks are turned over into the spit piles.
		tap(() -> server.vPanel.bmpAreaStock1);
		main = client;
		tap(() -> client.vPanel.bmpAreaStock1);
		waitFor(() -> a.pileSpit1.size() == 1 && b.pileSpit1.size() == 1 && a.pileSpit2.size() == 1 && b.pileSpit2.size() == 1);
		assertEquals(a.pileSpit1.getSeqString(), b.pileSpit2.getSeqString());
		assertEquals(a.pileSpit2.getSeqString(), b.pileSpit1.getSeqString());
	}

	@Test
	public void playsToTheEndThenDealsTheNextGame() throws Exception {
		connectAsClient();
		// 相手(サーバー)のディール: 相手のストック#こちらのストック
		send("separate");
		// Each pile holds seven cards; the deal text is encrypted with PanelView.ENCRYPT_KEY
		// before it is sent.
		send("deal:" + Common.encrypt(pile(3, 1, 2, 5, 10, 9, 7, 6) + "#" + pile(1, 1, 2, 5, 10, 9, 7, 6), PanelView.ENCRYPT_KEY));
		expect("ready");
		CardLayout layout = main.engine.layout;
		// The app's hand1[0] shows a 6 on top, and the peer's hand2[3] shows key 32, which pile
		// gives for suit 3 rank 5: (3 - 1) * 13 + 5.
		assertEquals(6, layout.pileHand1[0].getTopCard().getRank());
		assertEquals(32, layout.pileHand2[3].getTopCard().getKey());
		// スピット(両方のストックをめくる)
		tap(() -> main.vPanel.bmpAreaStock1);
		expect("spit");
		send("spit");
		// Of seven stock cards, four are in the hands and one on the spit, which leaves two in
		// stock1.
		waitFor(() -> layout.pileSpit1.size() == 1 && layout.pileSpit2.size() == 1 && layout.pileStock1.size() == 2);
		// 相手の移動と補充
		send("spitmove:32:2:3:2");
		send("fill:28:4:3");
		waitFor(() -> layout.pileSpit2.getTopCard().getKey() == 32 && layout.pileHand2[3].size() == 1
				&& layout.pileHand2[3].getTopCard().getKey() == 28 && layout.pileStock2.size() == 1);
		// 自分の移動と補充: ストックが空になって終了
		tap(() -> main.vPanel.bmpAreaHand1[0][0]);
		tap(() -> main.vPanel.bmpAreaSpit1);
		expect("spitmove:6:2:3:2");
		expect("fill:2:4:3");
		// Waits until the move has landed and no motion is left before making the next move.
		waitFor(() -> layout.pileHand1[0].size() == 1 && main.engine.getMotionMoveList().isEmpty());
		// The second move uses card key 7 and a refill, which empties the stock, so the game ends
		// and a message dialog opens.
		tap(() -> main.vPanel.bmpAreaHand1[1][0]);
		tap(() -> main.vPanel.bmpAreaSpit1);
		expect("spitmove:7:2:2:2");
		expect("fill:1:4:2");
		waitFor(() -> main.vPanel.msgDialog != null);
		assertEquals(7, layout.pileSpit1.getTopCard().getRank());
		// 次のゲームはこちらがセパレートしてディールする
		main.vPanel.msgDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> main.vPanel.state == 6 && main.vPanel.btFirstCut == 1);
		tap(() -> main.vPanel.bmpAreaBtn);
		expect("separate");
		assertTrue(read().startsWith("deal:"));
	}

	@Test
	public void spitHeldBackByAnEarlierSpitTakesOneHandCard() throws Exception {
		// タップとドラッグ: 自分のカードはアニメーションせずに置かれる
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("control", "2").commit();
		start(freePort());
		choose(0);
		acceptPeer();
		waitFor(() -> main.vPanel.state == 6);
		// As server, this side separates and sends the deal, and the peer then answers ready.
		tap(() -> main.vPanel.bmpAreaBtn);
		expect("separate");
		assertTrue(read().startsWith("deal:"));
		send("ready");
		CardLayout layout = main.engine.layout;
		waitFor(() -> main.vPanel.btReady && main.engine.getState() == 2 && !main.vPanel.animationFlg);
		// 6が2枚の手札をスピットの5へ(先攻なのでスピットチェックで聞く)
		synchronized (main.engine) {
			// The spit pile gets suit 1 rank 5 (key 5); hand pile 0 gets two sixes, key 19 below
			// and key 32 on top, with the top card face up.
			main.engine.setPileString(layout.pileSpit1, pile(1, 5));
			main.engine.setPileString(layout.pileHand1[0], pile(2, 6) + ":" + pile(3, 6));
			layout.pileHand1[0].getTopCard().setReverse(false);
		}
		tap(() -> main.vPanel.bmpAreaHand1[0][1]);
		tap(() -> main.vPanel.bmpAreaSpit1);
		// The top card, key 32, is put to the peer as a spitcheck and not yet moved.
		expect("spitcheck:32:2:3:2");
		// 相手のスピットが先に届き(まだ手札の上にないので待たされる)、その後にOK
		send("spitmove:40:2:0:1");
		send("spitok:2:0:1");
		// Once spitok arrives, card 32 moves, leaving only card 19 in the hand pile.
		waitFor(() -> main.engine.existMotionMoveCardKey(32));
		assertEquals(1, layout.pileHand1[0].size());
		assertEquals(19, layout.pileHand1[0].getTopCard().getKey());
	}

	@Test
	public void lostLinkShowsMessage() throws Exception {
		connectAsClient();
		waitFor(() -> main.vPanel.state == 5);
		// Closing the peer's socket should bring up the lost-connection message and return the
		// panel to state 0.
		peer.close();
		waitFor(() -> isMessage(R.string.tcp_err_lost_connection));
		assertEquals(0, main.vPanel.state);
	}

	@Test
	public void changingRulesEndsTheLink() throws Exception {
		connectAsClient();
		waitFor(() -> main.vPanel.state == 5);
		// オプション画面の間はパネルが止まり、結果は再開の前に届く
		main.vPanel.clickOptions();
		controller.pause();
		// Changing a rule and returning RESULT_OK makes the app close the link, so the peer reads
		// EOF, and the tcpip dialog is shown again.
		PreferenceManager.getDefaultSharedPreferences(main.context).edit().putBoolean("wrap_around", false).commit();
		ShadowActivity activity = shadowOf(controller.get());
		activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		controller.resume();
		expect(EOF);
		assertTrue(!main.tcpip.isConnected());
		waitFor(() -> main.tcpip.dialog != null && main.tcpip.dialog.isShowing());
	}

	@Test
	public void leavingClosesTheLink() throws Exception {
		connectAsClient();
		waitFor(() -> main.vPanel.state == 5);
		// Destroying the activity closes the socket, so the peer reads EOF.
		controller.pause().stop().destroy();
		expect(EOF);
	}

	@Test
	public void refusedConnectShowsError() throws Exception {
		// Nothing listens on the free port, so connecting as client fails with the connect error
		// and state 0.
		start(freePort());
		choose(1);
		clickConnect();
		waitFor(() -> isMessage(R.string.tcp_err_failed_connect));
		assertEquals(0, main.vPanel.state);
	}

	@Test
	public void portInUseShowsError() throws Exception {
		// Holding the port open makes the app's server fail with the connection error.
		ServerSocket used = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		start(used.getLocalPort());
		choose(0);
		waitFor(() -> isMessage(R.string.tcp_err_connection));
		used.close();
	}

	@Test
	public void portOutOfRangeShowsError() throws Exception {
		// 70000 is above the largest TCP port, 65535, so the server cannot open and the panel
		// stays in state 0.
		start(70000);
		choose(0);
		waitFor(() -> isMessage(R.string.tcp_err_connection));
		assertEquals(0, main.vPanel.state);
	}

	@Test
	public void cancelStopsWaiting() throws Exception {
		start(freePort());
		choose(0);
		((AlertDialog) main.tcpip.dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// 閉じたポートにはつながらない
		for (int i = 0; ; i++) {
			try {
				new Socket(InetAddress.getLoopbackAddress(), port).close();
			} catch (ConnectException e) {
				break;
			}
			assertTrue(i < 100);
			Thread.sleep(50);
		}
		idle();
		assertTrue(!main.tcpip.isConnected());
		assertEquals(0, main.vPanel.state);
	}

	// *** helpers *** //

	int freePort() throws Exception {
		// Binding to port 0 gets a port from the system; the socket is closed so the app can bind
		// that port.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		s.close();
		return s.getLocalPort();
	}

	void start(int port) throws Exception {
		this.port = port;
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
			.putString("opponent", "3").putString("port", String.valueOf(port))
			.putString("animation", "4").putBoolean("sound", false).commit();
		// レイアウト後のフォーカスでゲームが始まる
		controller = Robolectric.buildActivity(Speedjp.class).setup().windowFocusChanged(true);
		controllers.add(controller);
		main = (Main) controller.get().findViewById(R.id.main);
		// The game starts on focus after layout; the tcpip dialog appearing shows that it has.
		waitFor(() -> main.tcpip.dialog != null);
	}

	// サーバーとして接続を受け、相手がクライアントのハンドシェイクをする
	void acceptPeer() throws Exception {
		connectPeer();
		// client側のハンドシェイク: 同じ名前は1と2になる
		send("hello spit");
		expect("hello spit");
		send("Player");
		expect("Player");
		// For each rule name the peer sends, the app answers 0 or 1.
		String[] rules = {"object", "separate", "wrap around", "same rank"};
		for (String rule : rules) {
			send(rule);
			assertTrue(read().matches("[01]"));
		}
		// To "position" the app answers "non-dealer", and the peer closes the handshake with "ok".
		send("position");
		expect("non-dealer");
		send("ok");
	}

	// クライアントとして接続し、相手がサーバーのハンドシェイクをする
	void connectAsClient() throws Exception {
		// The test listens on a system-chosen port and the app connects to it as client.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		start(server.getLocalPort());
		choose(1);
		clickConnect();
		// accept gives up after ten seconds if the app never connects.
		server.setSoTimeout(10000);
		peer = server.accept();
		server.close();
		listen();
		// Each pair is a line the app sends followed by the peer's reply, so "object" is answered
		// with "2".
		String[] lines = {"hello spit", "hello spit", "Player", "Guest", "object", "2", "separate", "0",
				"wrap around", "1", "same rank", "1", "position", "non-dealer"};
		for (int i = 0; i < lines.length; i += 2) {
			expect(lines[i]);
			send(lines[i + 1]);
		}
		expect("ok");
	}

	void clickConnect() {
		AlertDialog dialog = (AlertDialog) main.tcpip.dialog;
		// The port field is filled in from the port preference that start stored.
		assertEquals(String.valueOf(port), ((EditText) dialog.findViewById(R.id.text_port)).getText().toString());
		((EditText) dialog.findViewById(R.id.text_host)).setText("127.0.0.1");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	// 描画で位置が決まったエリアをタップする
	void tap(Callable<DrawBitmap> area) throws Exception {
		main.vPanel.draw(new Canvas(Bitmap.createBitmap(main.width, main.height, Bitmap.Config.ARGB_8888)));
		DrawBitmap bmp = area.call();
		// Clicks one pixel inside the area's top-left corner, which is set by the draw above.
		main.vPanel.clickEvent(bmp.getPosX() + 1, bmp.getPosY() + 1);
		idle();
	}

	String text(int id) {
		return main.context.getString(id);
	}

	boolean isMessage(int id) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// True only when the latest dialog is showing and its message is the string with that id.
		return dialog != null && dialog.isShowing() && text(id).equals(shadowOf(dialog).getMessage().toString());
	}

	// カードの並び(スート, ランク...)、下から
	String pile(int suit, int... ranks) {
		StringBuilder sb = new StringBuilder();
		for (int rank : ranks) {
			// Each card is written as key,suit,rank,1 with key (suit - 1) * 13 + rank, and the
			// cards are joined by ':'; pile(1, 5) gives "5,1,5,1".
			sb.append(sb.length() > 0 ? ":" : "").append((suit - 1) * 13 + rank).append(",").append(suit).append(",").append(rank).append(",1");
		}
		return sb.toString();
	}

	void choose(int item) {
		shadowOf((AlertDialog) main.tcpip.dialog).clickOnItem(item);
		idle();
	}

	void connectPeer() throws Exception {
		// Retries up to 100 times, 50 ms apart, while the app's server socket may not be open yet.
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
		// With autoflush each println goes out at once.
		out = new PrintWriter(peer.getOutputStream(), true);
		new Thread(() -> {
			try {
				// Reads until the stream ends; a read error also ends the loop, so EOF is queued
				// in both cases.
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
		// Polls up to 500 times, 20 ms each (about ten seconds), running the main looper between
		// polls so the app can send.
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
		// Checks the condition up to 500 times, running the looper and then sleeping 20 ms between
		// checks.
		for (int i = 0; !condition.call(); i++) {
			assertTrue("timed out", i < 500);
			idle();
			Thread.sleep(20);
		}
	}
}

/*
 * Robolectric tests of Bluetooth play, from a missing or switched-off adapter up to games as
 * server and as client. start commits preferences that select opponent "2", sets the shadow
 * adapter's enabled state and builds Speedjp. The test acts as the peer: send queues lines into
 * the shadow socket's input feeder, and expect reads back the lines the game wrote to the output
 * sink. Connecting and reading happen off the main thread, so waitFor keeps idling the main looper
 * until posted UI updates arrive.
 */
package com.game.good.speedjp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Bluetooth対戦: Robolectric's Bluetooth shadows stand in for the radio; the other side is the
 * test, speaking the protocol on the shadow socket's streams.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
	ActivityController<Speedjp> controller;
	Main main;

	/**
	 * The preferences are committed before the activity is built, so the values are already stored
	 * when it reads them.
	 */
	Speedjp start(boolean enabled, boolean turningOn) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("opponent", "2").putBoolean("turning_on", turningOn).putString("discoverable", "5").commit();
		// missingBluetooth turns off Bluetooth support first, so the default adapter can be null
		// here and setEnabled is skipped.
		if (BluetoothAdapter.getDefaultAdapter() != null) {
			shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(enabled);
		}
		controller = Robolectric.buildActivity(Speedjp.class).setup().windowFocusChanged(true);
		main = (Main) controller.get().findViewById(R.id.main);
		// Runs the work posted to the main thread during setup, such as the first dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@After
	public void finish() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Polls up to 500 times with 20 ms sleeps (about 10 s), idling the looper each pass; the final
	 * assert fails the test if the condition never held.
	 */
	void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	String message() {
		// Reads the newest dialog only, so the caller must make sure the dialog it expects has
		// been shown.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	void choose(int item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks list position item as a tap would, and idling afterwards runs the click handler.
		dialog.getListView().performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The peer's lines are sent at once; the game reads them one handshake step at a time. */
	void send(BluetoothSocket socket, String... lines) throws Exception {
		for (String line : lines) {
			// Each line ends in a newline and is UTF-8 encoded, so the game can read it as one
			// line.
			shadowOf(socket).getInputStreamFeeder().write((line + "\n").getBytes("UTF-8"));
		}
	}

	void expect(BluetoothSocket socket, String... lines) throws Exception {
		// The lines are compared in order with what the game wrote to the socket's output sink.
		BufferedReader reader = new BufferedReader(new InputStreamReader(shadowOf(socket).getOutputStreamSink(), "UTF-8"));
		for (String line : lines) {
			assertEquals(line, reader.readLine());
		}
	}

	@Test
	public void missingBluetooth() {
		// With support turned off, start leaves the adapter untouched and the game shows
		// bt_err_available.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		Speedjp activity = start(false, true);
		assertEquals(activity.getString(R.string.bt_err_available), message());
	}

	@Test
	public void offWithoutTurningOn() {
		// With turning_on false, a disabled adapter gives the bt_msg_disable message instead of an
		// enable request.
		Speedjp activity = start(false, false);
		assertEquals(activity.getString(R.string.bt_msg_disable), message());
	}

	@Test
	public void offTurnedOnThenChooses() {
		Speedjp activity = start(false, true);
		// With turning_on true, the game asks for ACTION_REQUEST_ENABLE; the adapter is enabled
		// before RESULT_OK is delivered, and the server/client dialog then appears with the client
		// at position 1.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.bt_title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.bt_item_client), dialog.getListView().getItemAtPosition(1));
	}

	@Test
	public void offNotTurnedOn() {
		Speedjp activity = start(false, true);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// Cancelling the enable request gives bt_err_turn_on.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals(activity.getString(R.string.bt_err_turn_on), message());
	}

	/** サーバー: accepts the peer, plays the handshake; a tap on the deck separates. */
	BluetoothSocket serve() throws Exception {
		start(true, true);
		choose(0);
		assertEquals(main.context.getString(R.string.bt_msg_waiting), message());
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("Peer");
		// deviceConnected makes the game's server socket accept the device and returns the socket
		// used to talk to it.
		BluetoothSocket socket = shadowOf(main.bluetooth.serverSocket).deviceConnected(device);
		// The peer sends its whole side of the handshake at once. The game reads it step by step,
		// and panel state 6 marks the end of the handshake.
		send(socket, "hello spit", "Peer", "object", "separate", "wrap around", "same rank", "position", "ok");
		waitFor(() -> main.vPanel.state == 6);
		// As server, the game answers with the greeting, its player name, four numeric lines and
		// "non-dealer".
		expect(socket, "hello spit", "Player", "1", "0", "1", "1", "non-dealer");
		return socket;
	}

	@Test
	public void serverPlays() throws Exception {
		BluetoothSocket socket = serve();
		DrawBitmap deck = main.vPanel.bmpAreaBtn;
		// The +1 offset puts the tap inside the deck button; the tap starts the separate, which
		// the peer receives as one line.
		main.vPanel.clickEvent(deck.getPosX() + 1, deck.getPosY() + 1);
		expect(socket, "separate");
	}

	@Test
	public void lostLink() throws Exception {
		BluetoothSocket socket = serve();
		// Closing the feeder ends the game's input stream, and the game then reports the lost
		// connection.
		shadowOf(socket).getInputStreamFeeder().close();
		waitFor(() -> main.context.getString(R.string.bt_err_lost_connection).equals(message()));
	}

	/** クライアント: picks the paired device, plays the handshake and follows the server's separate. */
	@Test
	public void clientPlays() throws Exception {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("Peer");
		start(true, true);
		// The bonded devices are set after start but before choosing client, so the device list is
		// built with this one device.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		choose(1);
		// The test relies on this call returning the same shadow socket the game connects with;
		// clientFails also relies on it when it closes the socket.
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BluetoothManager.MY_UUID);
		// The peer's lines, including its "separate", are queued before the connection exists.
		send(socket, "hello spit", "Peer", "1", "1", "0", "0", "non-dealer", "separate");
		// Picks position 0 in the paired-device list, the only device.
		choose(0);
		assertEquals(main.context.getString(R.string.bt_msg_connecting), message());
		// Engine state 1 is reached only after the client follows the server's separate.
		waitFor(() -> main.engine.getState() == 1);
		expect(socket, "hello spit", "Player", "object", "separate", "wrap around", "same rank", "position", "ok");
	}

	@Test
	public void clientFails() throws Exception {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		start(true, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		// 閉じたソケットは接続に失敗する
		device.createRfcommSocketToServiceRecord(BluetoothManager.MY_UUID).close();
		// Choosing client, then the device, starts a connect on the closed socket.
		choose(1);
		choose(0);
		waitFor(() -> main.context.getString(R.string.bt_err_failed_connect).equals(message()));
	}
}

package com.game.good.speedjp;

/**
 * TCP/IP対戦の接続
 */
public class TcpipManager extends NetManager {

	public TcpipManager(Main main) {
		super(main, R.string.tcp_title, R.string.tcp_title_connected_to, R.string.tcp_err_lost_connection);
	}

	@Override
	void connect() {
	}

	public void clean() {
		releaseConnection();
	}
}

/*
 * TCP transport for the socket game. The base class runs listen() and then accept() on its
 * background thread, and each accepted socket is wrapped in a Conn. A client joins by typing the
 * host's address into a dialog, which hands a connecting callable to join().
 */
package com.game.good.scopone;

import android.widget.EditText;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

/**
 * The TCP/IP game: the host listens on the port setting and shows its address; a client enters it.
 */
class NetServiceTcp extends NetServiceSocket {

	static final int CONNECT_TIMEOUT = 10000;

	NetServiceTcp(Main main) {
		super(main);
	}

	int getTitle() {
		return R.string.tcp_title;
	}

	String listen() throws IOException {
		ServerSocket socket = new ServerSocket(main.settings.getPort());
		// Stored before the interface scan, so a cancel or failure can still close it.
		server = socket;
		for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(network.getInetAddresses())) {
				if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
					return address.getHostAddress() + " : " + socket.getLocalPort();
				}
			}
		}
		return String.valueOf(socket.getLocalPort());
	}

	Conn accept() throws IOException {
		Socket socket = ((ServerSocket)server).accept();
		return new Conn(socket, socket.getInputStream(), socket.getOutputStream());
	}

	void showJoinDialog() {
		final EditText address = new EditText(main.context);
		address.setSingleLine();
		show(builder().setMessage(R.string.net_address).setView(address)
				.setPositiveButton(R.string.str_ok, (d, w) -> join(() -> {
					Socket socket = new Socket();
					// The port comes from the local setting, not from the typed text. The connect
					// attempt gives up after 10 seconds.
					socket.connect(new InetSocketAddress(address.getText().toString().trim(), main.settings.getPort()), CONNECT_TIMEOUT);
					return new Conn(socket, socket.getInputStream(), socket.getOutputStream());
				}))
				.setNegativeButton(R.string.str_cancel, null));
	}
}

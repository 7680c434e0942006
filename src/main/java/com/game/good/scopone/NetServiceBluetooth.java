package com.game.good.scopone;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.UUID;

/**
 * The Bluetooth game over RFCOMM: the host listens under the game's service record, discoverable
 * for the discoverable setting's duration; a client picks a paired device. The adapter is turned
 * on when the turning-on setting asks for it.
 */
class NetServiceBluetooth extends NetServiceSocket {

	static final UUID SERVICE_UUID = UUID.fromString("6d3f0a52-94c1-4e7b-a8d5-2f91c07b3e64");
	static final String[] PERMISSIONS = {Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE};

	BluetoothAdapter adapter;

	NetServiceBluetooth(Main main) {
		super(main);
		BluetoothManager manager = main.context.getSystemService(BluetoothManager.class);
		adapter = (manager == null) ? null : manager.getAdapter();
	}

	int getTitle() {
		return R.string.bt_title;
	}

	/**
	 * Where the permissions are asked at run time, asks first; GeneralActivity starts again once
	 * they are granted.
	 */
	@Override
	public void prepare() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && main.context.checkSelfPermission(PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
			main.context.requestPermissions(PERMISSIONS, 0);
			return;
		}
		if (adapter == null) {
			failed();
			return;
		}
		if (!adapter.isEnabled() && main.settings.getTurningOn()) {
			adapter.enable();
		}
		super.prepare();
	}

	/**
	 * Gives an adapter being turned on a few seconds.
	 */
	void waitEnabled() throws IOException {
		for (int i = 0; i < 50 && !adapter.isEnabled(); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}
		}
	}

	String listen() throws IOException {
		waitEnabled();
		final int duration = main.settings.getDiscoverableDuration();
		if (duration > 0) {
			post(() -> main.context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)
					.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, duration)));
		}
		server = adapter.listenUsingRfcommWithServiceRecord(main.context.getString(R.string.app_name), SERVICE_UUID);
		return adapter.getName();
	}

	Conn accept() throws IOException {
		BluetoothSocket socket = ((BluetoothServerSocket)server).accept();
		return new Conn(socket, socket.getInputStream(), socket.getOutputStream());
	}

	void showJoinDialog() {
		final BluetoothDevice[] devices = adapter.getBondedDevices().toArray(new BluetoothDevice[0]);
		CharSequence[] names = new CharSequence[devices.length];
		for (int i = 0; i < devices.length; i++) {
			names[i] = devices[i].getName();
		}
		show(builder().setItems(names, (d, which) -> join(() -> {
			waitEnabled();
			BluetoothSocket socket = devices[which].createRfcommSocketToServiceRecord(SERVICE_UUID);
			socket.connect();
			return new Conn(socket, socket.getInputStream(), socket.getOutputStream());
		})).setNegativeButton(R.string.str_cancel, null));
	}
}

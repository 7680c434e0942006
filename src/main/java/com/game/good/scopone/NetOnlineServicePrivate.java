package com.game.good.scopone;

import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Online play in private rooms: the player signs in with an ID and password, then creates a room
 * and gives its number to the others, or joins one by its number. The account is kept in the
 * system save when the player asks for it.
 */
public class NetOnlineServicePrivate extends NetOnlineService {

	boolean saveId;
	String userID;
	String userPassword;

	NetOnlineServicePrivate(Main main) {
		super(main);
	}

	int getTitle() {
		return R.string.online_title_private;
	}

	boolean isPublic() {
		return false;
	}

	/**
	 * Sign in, with the account kept last.
	 */
	@Override
	public void prepare() {
		super.prepare();
		LinearLayout layout = new LinearLayout(main.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText id = new EditText(main.context);
		id.setSingleLine();
		id.setHint(R.string.online_id);
		id.setText(userID);
		EditText password = new EditText(main.context);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		password.setHint(R.string.online_password);
		password.setText(userPassword);
		CheckBox remember = new CheckBox(main.context);
		remember.setText(R.string.online_remember);
		remember.setChecked(saveId);
		layout.addView(id);
		layout.addView(password);
		layout.addView(remember);
		show(builder().setView(layout)
				.setPositiveButton(R.string.online_sign_in, (d, w) -> signIn(id.getText().toString().trim(),
						password.getText().toString(), remember.isChecked()))
				.setNegativeButton(R.string.str_cancel, null));
	}

	void signIn(String id, String password, boolean remember) {
		new Thread(() -> {
			try {
				if (connect("\t" + id + "\t" + password)) {
					post(() -> signedIn(id, password, remember));
				} else {
					releaseConnection();
					post(() -> show(builder().setMessage(R.string.online_sign_in_refused).setPositiveButton(R.string.str_ok, null)));
				}
			} catch (Exception e) {
				failed();
			}
		}).start();
	}

	/**
	 * The account is remembered when asked for; then create a room or join one.
	 */
	void signedIn(String id, String password, boolean remember) {
		userID = id;
		userPassword = password;
		saveId = remember;
		main.save.saveSystemData();
		CharSequence[] items = {getString(R.string.net_host), getString(R.string.net_join)};
		show(builder().setItems(items, (d, which) -> {
			if (which == 0) {
				choosePlayerCount();
			} else {
				showJoinDialog();
			}
		}).setNegativeButton(R.string.str_cancel, (d, w) -> stop()));
	}

	/**
	 * Asks the room's number.
	 */
	void showJoinDialog() {
		EditText number = new EditText(main.context);
		number.setSingleLine();
		number.setInputType(InputType.TYPE_CLASS_NUMBER);
		show(builder().setMessage(R.string.online_room_number).setView(number)
				.setPositiveButton(R.string.str_ok, (d, w) -> joinRoom(number.getText().toString().trim()))
				.setNegativeButton(R.string.str_cancel, (d, w) -> stop()));
	}
}

/*
 * Activity that lists a merchant's users and sends add, edit and delete commands to the engine.
 * Each command is a colon-separated FORMID record plus the session fields. It is encrypted with
 * key, prefixed with "mp" and handed to a task built with this activity: UserListTask,
 * AddUserTask, UpdateUserTask or DeleteUserTask. The tasks and this screen share package fields
 * such as response, alertMessage, loading and the location values. DeleteUserTask, for one, writes
 * them and calls back reloadUsers, showMessage and showAlert.
 */
package com.mitarel.mitarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The admin's user accounts: the merchant's users from the engine, with add, edit and delete.
 */
public class Setting_UserAccount extends Activity {

	/**
	 * Endpoint that DeleteUserTask appends ?c= and the escaped command to.
	 */
	public static String serverUrl = "http://merchant-server.example:8250/WebServer/Engine.aspx";
	/**
	 * Encrypts each command, is sent inside it as the KEY field, and is the key DeleteUserTask
	 * decrypts replies with.
	 */
	String key = "YOUR_ENCRYPTION_KEY";
	/**
	 * An AppPreferences: it supplies the session values and the lookup that DeleteUserTask runs on
	 * replies.
	 */
	AppPreferences parser;
	LogoutReceiver logoutReceiver;
	ArrayList users = new ArrayList();
	ListView userList;
	Typeface typeface;
	String response = "";
	String alertMessage = "";
	boolean loading = false;
	LocationManager locationManager;
	Location gpsLocation;
	Location networkLocation;
	double latitude = 0;
	double longitude = 0;

	public static String encode(String s) {
		return Reg1_Activation.escapeUrl(s);
	}

	private String encryptString(String toEncrypt) {
		return Crypto.encryptToBase64(toEncrypt, key);
	}

	final String decode(String line, String decodeKey) {
		return Crypto.decryptBase64(line, decodeKey);
	}

	/**
	 * Appends the same seven session pairs to each command built here; a value that contains a
	 * colon would shift the pairs after it.
	 */
	private String sessionFields() {
		return ":MERCHANTID:" + parser.getCustomerId() + ":IMEI:" + parser.getImei()
				+ ":SESSIONID:" + parser.getSessionId() + ":CodeBase:ANDROID:KEY:" + key
				+ ":COUNTRY:" + parser.getCountry() + ":BRANCHNAME:" + parser.getBranch();
	}

	final void reloadUsers() {
		// Example: with customer id C1 the plain text starts
		// FORMID:GETUSERS:MERCHANTID:C1:IMEI:..., and the task receives "mp" followed by its
		// encrypted Base64.
		new UserListTask(this).execute("mp" + encryptString("FORMID:GETUSERS" + sessionFields()));
	}

	final void showUserList() {
		// A new adapter on each call rebuilds the rows from users.
		userList.setAdapter(new UserAccountAdapter(this, this, users));
	}

	final void addUser(String admin, String userId, String name, String password, String email, String mobile) {
		// CREATEDBY carries the logged-in user's MyId.
		String data = "FORMID:ADDUSER:ADMINUSER:" + admin + ":USERID:" + userId + ":USERNAME:" + name
				+ ":PASSWORD:" + password + ":EMAIL:" + email + ":MOBILE:" + mobile
				+ ":CREATEDBY:" + parser.getMyId() + sessionFields();
		new AddUserTask(this).execute("mp" + encryptString(data));
	}

	final void updateUser(String admin, String userId, String name, String password, String email, String mobile) {
		String data = "FORMID:EDITUSER:CREATEDBY:" + parser.getMyId() + ":ADMINUSER:" + admin + ":USERID:" + userId
				+ ":USERNAME:" + name + ":PASSWORD:" + password + ":EMAIL:" + email + ":MOBILE:" + mobile
				+ sessionFields();
		new UpdateUserTask(this).execute("mp" + encryptString(data));
	}

	final void deleteUser(String userId) {
		// The explicit String[] matters, because DeleteUserTask casts its params to String[]. A
		// bare string passed to the raw execute(Object...) would arrive as an Object[] and fail
		// that cast.
		new DeleteUserTask(this).execute(new String[]{"mp" + encryptString("FORMID:DELETEUSER:USERID:" + userId + sessionFields())});
	}

	final void showMessage(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	final void showAlert(String title, String msg) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton("Ok", new UserAccountDialogCancelListener(this))
				.setNegativeButton("Close", new CancelAndFinishListener(this))
				.create().show();
	}

	// The add-user form; editing opens it filled, with the user id fixed
	private void showUserDialog(String userId, String name, String email, String mobile) {
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_add_user);
		// A null userId means add; any other value means edit.
		dialog.setTitle(userId == null ? "Add user" : "Edit user");
		EditText id = (EditText) dialog.findViewById(R.id.edtUserID);
		EditText first = (EditText) dialog.findViewById(R.id.edtUsername);
		EditText last = (EditText) dialog.findViewById(R.id.edtUsername2);
		EditText password = (EditText) dialog.findViewById(R.id.edtNewPassword);
		EditText confirm = (EditText) dialog.findViewById(R.id.edtConfirmNewPassword);
		EditText emailField = (EditText) dialog.findViewById(R.id.edtEmail);
		EditText phone = (EditText) dialog.findViewById(R.id.edtPhone);
		CheckBox admin = (CheckBox) dialog.findViewById(R.id.chkAdmin);
		Button save = (Button) dialog.findViewById(R.id.btnAddUser);
		if (userId == null) {
			save.setOnClickListener(new AddUserClickListener(this, id, first, last, password, confirm, emailField, phone, admin, dialog));
		} else {
			// Splits the full name at its first space: "first second third" gives first "first"
			// and last "second third", and a name without a space fills only the first field.
			int space = name.indexOf(' ');
			id.setText(userId);
			// Disabled so an edit cannot change which user id it applies to.
			id.setEnabled(false);
			first.setText(space < 0 ? name : name.substring(0, space));
			last.setText(space < 0 ? "" : name.substring(space + 1));
			emailField.setText(email);
			phone.setText(mobile);
			// When editing, the password fields and the admin checkbox are left unset.
			save.setOnClickListener(new UpdateUserClickListener(this, id, first, last, password, confirm, emailField, phone, admin, dialog));
		}
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new CloseDialogListener(this, dialog));
		dialog.show();
	}

	final void editUser(String userId, String name, String email, String mobile) {
		showUserDialog(userId, name, email, mobile);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_account);
		parser = new AppPreferences(getApplicationContext());
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		userList = (ListView) findViewById(R.id.listusers);

		findViewById(R.id.btnRefresh).setOnClickListener(new AccountClickListener(this));
		findViewById(R.id.btnAdd).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showUserDialog(null, "", "", "");
			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.MitaRel.ACTION_LOGOUT_");
		logoutReceiver = new LogoutReceiver(this);
		// Registered before reloadUsers starts, so a logout during the first load still reaches
		// the receiver.
		registerReceiver(logoutReceiver, filter);
		// Runs on every creation, including after a configuration change, since nothing is
		// restored from savedInstanceState.
		reloadUsers();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_logout, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_logout) {
			Intent intent = new Intent();
			intent.setAction("com.MitaRel.ACTION_LOGOUT_");
			sendBroadcast(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

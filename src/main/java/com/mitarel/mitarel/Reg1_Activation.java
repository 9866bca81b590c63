package com.mitarel.mitarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Reg1_Activation extends Activity {

	EditText passwordField;

	AppPreferences session;
	private static String deviceId = "";
	LocationManager locationManager;
	Location gpsLocation, networkLocation;
	double longitude = 0;
	double latitude = 0;
	String encryptionKey = "YOUR_ENCRYPTION_KEY";
	String activationKey = "YOUR_ACTIVATION_KEY";
	String response = "";
	String request = "";
	public boolean loggingFlag = false;
	public static String preferencesName = "userdata";
	public static String defaultServerUrl = "http://merchant-server.example:8250/WebServer/Engine.aspx";
	public static String serverUrl = "http://merchant-server.example:8250/WebServer/Engine.aspx";
	Boolean debugEnabled = false;
	String activationCode = "";

	final String decryptString(String encrypted, String key) {
		String toReturn = encrypted;
		Crypto crypto = new Crypto();
		String decrypted;
		try {
			byte[] message = crypto
					.decrypt(
							Base64Codec.decode(encrypted.toCharArray()),
							key.toCharArray());
			decrypted = new String(message);
			try {
				toReturn = decrypted.replace('\u0000', ' ');
				toReturn = toReturn.trim();
			} catch (Exception e1) {
				toReturn = decrypted;
			}
		} catch (Exception e) {
			try {
				decrypted = new String(Base64Codec.decode(encrypted.toCharArray()));
				try {
					toReturn = decrypted.replace('\u0000', ' ');
					toReturn = toReturn.trim();
				} catch (Exception e1) {
					toReturn = decrypted;
				}
			} catch (Exception e2) {
				e2.printStackTrace();
				toReturn = encrypted;
			}
		}

		return toReturn;
	}

	// For Location GPS
	private void loadLocation() {
		try {
			locationManager = (LocationManager) this
					.getSystemService(Context.LOCATION_SERVICE);
			// Create a criteria object to retrieve provider
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			networkLocation = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (gpsLocation != null) {
				latitude = gpsLocation.getLatitude();
				longitude = gpsLocation.getLongitude();
			} else if (networkLocation != null) {
				latitude = networkLocation.getLatitude();
				longitude = networkLocation.getLongitude();
			}

		} catch (Exception e) {
			longitude = 0;
			latitude = 0;
		}
	}

	public static String escapeUrl(String toEscape) {
		StringBuilder result = new StringBuilder();
		char c;
		for (int i = 0; i < toEscape.length(); i++) {
			c = toEscape.charAt(i);
			switch (c) {
			case ':':
				result.append("%3A");
				break;
			case '<':
				result.append("%3C");
				break;
			case '>':
				result.append("%3E");
				break;
			case ' ':
				result.append("%20");
				break;
			case '/':
				result.append("%2F");
				break;
			case '-':
				result.append("%2D");
				break;
			case '+':
				result.append("%2B");
				break;
			default:
				result.append(c);
			}
		}
		return result.toString();
	}

	private String encryptString(String toEncrypt, String key) {
		Crypto crypto = new Crypto();
		String encrypted = toEncrypt;
		try {
			byte[] cipher = crypto.encrypt(toEncrypt.getBytes(),
					key.toCharArray());
			encrypted = Base64Codec.encode(cipher);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;

	}

	final void sendActivation() {

		request = "FORMID:ACTIVATION:IMEI:" + session.getImei()
				+ ":ACTIVATIONCODE:" + activationCode + ":";
		request = encryptString(request, encryptionKey);
		sendRequest("mp" + request);
	}

	

	final void logDebug(String message) {

		if (debugEnabled) {
			Log.d("Reg1_Activation", "-" + message);
		}
	}
	
	final void showAlert(String title, String msg) {
		new AlertDialog.Builder(Reg1_Activation.this).setTitle(title)
				.setMessage(msg)
				.setPositiveButton("RETRY", new Reg1RetryListener(this))
				.setNegativeButton("CANCEL", new Reg1CancelListener(this)).create()
				.show();

	}
	

	public void sendRequest(String request) {
		try {
			new Reg1ActivationTask(this).execute(request);
		} catch (Exception e) {
			showAlert("Connection Error",
					"Please check your internet connection");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg1_activate);

		session = new AppPreferences(getApplicationContext());

		deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId();
		session.setImei(deviceId);

		session.setServerUrl(serverUrl);
		session.setShowLogs(false);

		// Loading location object
		loadLocation();

		TextView tvActivation = (TextView) findViewById(R.id.txtActivate);

		// Loading UI elements
		passwordField = (EditText) findViewById(R.id.password);
		passwordField.setHintTextColor(getResources()
				.getColor(R.color.hintcolor));
		Button signin = (Button) findViewById(R.id.email_sign_in_button);

		signin.setOnClickListener(new Reg1CodeClickListener(this));

		if (session.getMyActivation().equals("1")) {
			tvActivation.setText("Loading..");
			passwordField.setVisibility(View.GONE);
			signin.setVisibility(View.GONE);
			Intent startReg2 = new Intent(getApplicationContext(),
					Reg2_Login_GetBranches.class);
			startActivity(startReg2);
			finish();
		}

	}

}

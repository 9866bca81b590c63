package com.mitarel.mitarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class RefreshSessionID extends Activity implements
		AdapterView.OnItemSelectedListener {

	// UI references.
	AutoCompleteTextView emailField;
	EditText passwordField;
	RelativeLayout loginLayout;
	Button signInButton;
	Typeface boldFont, lightFont, regularFont, lightItalicFont;
	AppPreferences session;
	public SharedPreferences sharedPreferences;
	Spinner branchSpinner;
	String merchantEmail, merchantPin, loginImageUrl, secondCustomerId,
			mobileNumber, coreWebUrl, merchantLogoUrl, sessionId;
	String branches, menuIds, menuTexts,
			publicKey;
	String sessionKey = "";
	Location gpsLocation, networkLocation;
	private static String debugTag = "";
	LocationManager locationManager;
	double longitude = 0;
	double latitude = 0;
	String encryptionKey = "YOUR_ENCRYPTION_KEY";
	String request = "";
	String response = "";
	public static String preferencesName = "userdata";
	public static String defaultServerUrl = "http://merchant-server.example:8250/WebServer/Engine.aspx";
	String serverUrl = "";
	String mCameraPhotoPath = "";
	Bitmap mBitmap1 = null;
	String selectedBranch = "Branch1";
	String mCameraPhotoPath2 = "";
	Boolean debugFlag = false;
	public boolean fetching = false;

	final void showAlert(String title, String msg) {
		new AlertDialog.Builder(RefreshSessionID.this)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("RETRY", new RefreshSessionRetryListener(this))
				.setNegativeButton("CANCEL", new RefreshSessionCancelListener(this)).create()
				.show();

	}

	public static String escapeUrl(String toEscape) {

		StringBuffer result = new StringBuffer();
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

	private void hideLoginForm() {
		loginLayout.setVisibility(View.INVISIBLE);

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

	private void loadFonts() {
		boldFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Bold.ttf");
		lightFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Light.ttf");
		regularFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-Regular.ttf");
		lightItalicFont = Typeface.createFromAsset(getAssets(),
				"fonts/Roboto-LightItalic.ttf");

	}

	final void logDebug(String msg) {
		if (debugFlag) {
			Log.d("RefreshSessionID", "-" + msg);
		}
	}

	private void applyFonts() {

		emailField.setTypeface(boldFont);

		passwordField.setTypeface(boldFont);
		signInButton.setTypeface(boldFont);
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
			// Get the name of the best provider
			locationManager.getBestProvider(criteria, true);
			networkLocation = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			gpsLocation = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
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

	

	public void sendRequest(String request) {

		try {
			new RefreshSessionTask(this).execute(request);

		} catch (Exception e) {

			showAlert(getString(R.string.net_error),
					getString(R.string.net_error_message));
		}

	}

	final void refreshSession() {

		request = "MERCHANTID:" + session.getCustomerId()
				+ ":CUSTOMERID:" + session.getSecondCustomerId() + ":IMEI:"
				+ session.getImei() + ":CodeBase:ANDROID:KEY:" + sessionKey +
				":COUNTRY:"+session.getCountry();

		logDebug("RefreshDataToSend" + request);
		request = encryptString(request, encryptionKey);
		sendRequest("X" + request);

	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg2_login_getbranches);

		session = new AppPreferences(getApplicationContext());

		if (session.getServerUrl().length() >= 2
				&& !session.getServerUrl().contains(" ")) {
			serverUrl = session.getServerUrl();

		} else {
			serverUrl = defaultServerUrl;
			session.setServerUrl(defaultServerUrl);

		}
		sessionKey= session.getRandomKey();
		// Set up the login form.
		emailField = (AutoCompleteTextView) findViewById(R.id.email);

		passwordField = (EditText) findViewById(R.id.password);

		signInButton = (Button) findViewById(R.id.email_sign_in_button);

		loginLayout = (RelativeLayout) findViewById(R.id.lllogin);
		hideLoginForm();

		// Loading font

		loadFonts();
		applyFonts();

		loadLocation();
		refreshSession();

		sharedPreferences = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

		emailField.setHintTextColor(getResources().getColor(R.color.hintcolor));
		passwordField.setHintTextColor(getResources().getColor(
				R.color.hintcolor));
		branchSpinner = (Spinner) findViewById(R.id.spinner1);

		signInButton.setOnClickListener(new RefreshSessionLoginClickListener(this));

	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		branchSpinner.setSelection(position);
		selectedBranch = (String) branchSpinner.getSelectedItem();

		try {
			((TextView) parent.getChildAt(0)).setTextColor(getResources()
					.getColor(R.color.hintcolor));
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

}

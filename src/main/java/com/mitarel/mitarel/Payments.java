package com.mitarel.mitarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Payments extends Activity {

	AppPreferences session;
	ArrayList payments = new ArrayList();
	ListView lv;
	protected PowerManager.WakeLock wakeLock;
	PaymentsFinishReceiver finishReceiver;
	String sorryText = "";
	Typeface boldFont, lightFont, regularFont, lightItalicFont;
	TransactionListAdapter adapter;
	public static String preferencesName = "userdata";
	public static String defaultServerUrl = "http://merchant-server.example:8250/WebServer/Engine.aspx";
	LocationManager locationManager;
	Location gpsLocation, networkLocation;
	double longitude = 0;
	double latitude = 0;
	String request, serverUrl;
	String encryptionKey = "YOUR_ENCRYPTION_KEY";
	String response = "";
	public boolean fetching = false;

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

	final void setupList() {
		lv = (ListView) findViewById(R.id.listpayments);
		adapter = new TransactionListAdapter(this, this, payments);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new TransactionItemClickListener(this));

	}

	final void showReceipt(String uniqueID, String date, String tid,
			String tName, String tNum, String tipValue, String amount,
			String tipService, String remarks) {
		final Dialog dialog = new Dialog(Payments.this,
				R.style.CustomDialogTheme);
		dialog.setContentView(R.layout.dialog_receipt);

		ImageView logo = (ImageView) dialog.findViewById(R.id.receiptLogo);

		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		Button btnClear = (Button) dialog.findViewById(R.id.btnClear);
		final TextView dlUniqueId = (TextView) dialog.findViewById(R.id.dlUniqueID);
		TextView dlTID = (TextView) dialog.findViewById(R.id.dlTID);
		TextView dlTime = (TextView) dialog.findViewById(R.id.dlDate);
		TextView dlTName = (TextView) dialog.findViewById(R.id.dlName);
		TextView dlTNum = (TextView) dialog.findViewById(R.id.dlNumber);
		TextView dlAmount = (TextView) dialog.findViewById(R.id.dlAmount);
		TextView dlTipValue = (TextView) dialog.findViewById(R.id.dlTips);
		TextView dlTipService = (TextView) dialog.findViewById(R.id.dlService);
		TextView dlRemarks = (TextView) dialog.findViewById(R.id.dlRemarks);

		LinearLayout rl_dismiss = (LinearLayout) dialog
				.findViewById(R.id.rl_makecomment);
		LinearLayout rl_receipt = (LinearLayout) dialog
				.findViewById(R.id.rl_makecomment2);

		rl_dismiss.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		rl_receipt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});

		dlUniqueId.setText(uniqueID);
		dlTID.setText(tid);
		dlTime.setText(date);
		dlTName.setText(tName);
		dlTNum.setText(tNum);
		dlAmount.setText(amount);
		dlTipValue.setText(tipValue);
		if(tipService.length()<2){
			tipService = "No Rating Available";
		}
		if(remarks.length()<2){
			remarks = "No Remarks Available";
		}
		
		
		dlTipService.setText(tipService);
		dlRemarks.setText(remarks);

		btnClear.setOnClickListener(new TransactionClearClickListener(this, dialog, dlUniqueId));
		btnCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		String logoEncoded = session.getMerchantLogo();
		if (logoEncoded.length() > 1) {
			byte[] decode = Base64Codec.decode(logoEncoded.toCharArray());

			Bitmap bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);

			Drawable d = new BitmapDrawable(bmp);
			logo.setBackgroundDrawable(d);
		}
		dialog.show();

	}

	public static String escapeUrl(String s) {
		StringBuffer result = new StringBuffer();
		char c;
		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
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
		new TransactionListTask(this).execute(request);
	}

	final void loadTransactions() {

		request = "FORMID:GETTRX:MERCHANTID:" + session.getCustomerId()
				+ ":IMEI:" + session.getImei() + ":SESSIONID:"
				+ session.getSessionId() + ":CodeBase:ANDROID:KEY:"
				+ encryptionKey + ":COUNTRY:" + session.getCountry()
				+ ":BRANCHNAME:" + session.getBranch();
		request = encryptString(request, encryptionKey);
		sendRequest("mp" + request);

	}

	final void clearTransaction(String uniqueid) {
		request = "FORMID:CLEARTRX:UNIQUEID:" + uniqueid + ":MERCHANTID:"
				+ session.getCustomerId() + ":IMEI:" + session.getImei()
				+ ":SESSIONID:" + session.getSessionId()
				+ ":CodeBase:ANDROID:KEY:" + encryptionKey + ":COUNTRY:"
				+ session.getCountry() + ":BRANCHNAME:" + session.getBranch();
		request = encryptString(request, encryptionKey);
		new PaymentsStatusTask(this).execute("mp" + request);

	}
	
	final void showAlert(String title, String msg) {
		new AlertDialog.Builder(Payments.this).setTitle(title)
				.setMessage(msg)
				.setPositiveButton("Ok", new PaymentsDismissListener(this))
				.create().show();
	}

	final void showNotice(String title, String msg) {
		new AlertDialog.Builder(Payments.this).setTitle(title)
				.setMessage(msg)
				.setPositiveButton("Ok", new PaymentsExitDialogListener(this))
				.create().show();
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payments);

		session = new AppPreferences(getApplicationContext());

		loadLocation();
		// Keeping the screen ON
		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);

		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		wakeLock.acquire();

		if (session.getServerUrl().length() >= 2
				&& !session.getServerUrl().contains(" ")) {
			serverUrl = session.getServerUrl();

		} else {
			serverUrl = defaultServerUrl;
			session.setServerUrl(defaultServerUrl);

		}

		/* LOGOUT INTENT HANDLER */
		IntentFilter filter_finish = new IntentFilter();
		filter_finish.addAction("com.MitaRel.ACTION_LOGOUT_");
		finishReceiver = new PaymentsFinishReceiver(this);
		registerReceiver(finishReceiver, filter_finish);
		
		loadTransactions();
		loadFonts();

	}

	@Override
	protected void onDestroy() {
		wakeLock.release();
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_logout, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case R.id.action_logout:
			Intent intent = new Intent();
			intent.setAction("com.MitaRel.ACTION_LOGOUT_");
			sendBroadcast(intent);
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

}

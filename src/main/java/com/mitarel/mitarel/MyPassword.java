package com.mitarel.mitarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MyPassword extends Activity {
	
	AppPreferences session;
	String alertMessage = "";
	double longitude = 0;
	double latitude = 0;
	String appKey = "YOUR_APP_KEY";
	String backupKey = "YOUR_BACKUP_KEY";
	String response = "";
	public static String userDataName = "userdata";
	
	public static String serviceUrl = "http://merchant-server.example:8250/WebServer/Engine.aspx";
	
	public static String defaultServiceUrl = "http://merchant-server.example:8250/WebServer/Engine.aspx"; 
	
	String firstName = "";
	String lastName = "";
	
	Typeface boldFont;
	Typeface lightFont;
	Typeface regularFont;
	Typeface lightItalicFont;
	
	Button addUserButton;
	Button cancelButton;
	EditText userIdEdit;
	TextView addText;
	EditText firstNameEdit;
	EditText lastNameEdit;
	EditText emailEdit;
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmNewPasswordEdit;
	
	protected PowerManager.WakeLock wakeLock;
	PasswordLogoutReceiver logoutReceiver;
	public boolean busy = false;
	
	LocationManager locationManager;
	Location networkLocation;
	Location gpsLocation;
	String[] nameParts;
	
	public static String urlEncode(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            switch (c) {
                case ':' :sb.append("%3A");break;
                case '/' :sb.append("%2F");break;
                case ' ' :sb.append("%20");break;
                case '+' :sb.append("%2B");break;
                case '-' :sb.append("%2D");break;
                case '>' :sb.append("%3E");break;
                case '<' :sb.append("%3C");break;
                default  :sb.append(c);break;
            }
        }
        return sb.toString();
    }
	
	private void initViews() {

		cancelButton = (Button) findViewById(R.id.btnCancel);
		addUserButton = (Button) findViewById(R.id.btnAddUser);		
		userIdEdit = (EditText) findViewById(R.id.edtUserID);
		addText = (TextView) findViewById(R.id.dltxtAdd);
		firstNameEdit = (EditText) findViewById(R.id.edtUsername);
		lastNameEdit = (EditText) findViewById(R.id.edtUsername2);
		oldPasswordEdit = (EditText) findViewById(R.id.edtOldPassword);
		newPasswordEdit = (EditText) findViewById(R.id.edtNewPassword);
		confirmNewPasswordEdit = (EditText) findViewById(R.id.edtConfirmNewPassword);
		emailEdit = (EditText) findViewById(R.id.edtEmail);
	}
	
	final void showAlert(String title, String msg) {
		new AlertDialog.Builder(this).setTitle(title)
		.setMessage(msg)
		.setPositiveButton("Ok", new PasswordAlertListener(this)).create().show(); 
	}
	
	final void updateUser(String admin, String userId, String name, String password, String email)
	{
		String data = "FORMID:EDITUSER:CREATEDBY:"+session.getMyId() +":ADMINUSER:"+admin + ":USERID:"+ userId +":USERNAME:"+name+ ":PASSWORD:"+password+":EMAIL:"+email+":MERCHANTID:"+session.getCustomerId()+":IMEI:"+session.getImei()+":SESSIONID:"+session.getSessionId()+":CodeBase:ANDROID"+":KEY:YOUR_APP_KEY"+":COUNTRY:"+session.getCountry()+":BRANCHNAME:"+session.getBranch();
		new PasswordUpdateTask(this).execute("mp" + encrypt(data, appKey));
	}
	
	// Falls back to plain Base64 decoding when decryption fails
	final String decrypt( String line, String key )
	{
		 Crypto crypto = new Crypto();
		 String text;
			try
			{
					byte[] output = crypto.decrypt(Base64Codec.decode(line.toCharArray()), key.toCharArray());
					text = new String(output);					 
					try {
						text = text.replace('\u0000', ' ');						
						text = text.trim();
					}
					catch (Exception er)
					{
						
					}
		    } catch (Exception e) { 
		    	text = line;
		    	
		    	try
		    	{
		    		byte[] decodedBytes = Base64Codec.decode(text.toCharArray());
		    		text = new String(decodedBytes);	
		    		
		    		try 
		    		{
						text = text.replace('\u0000', ' ');
						text = text.trim();
					}
		    		catch (Exception e3)
					{
						
					}
		    	}
		    	catch (Exception e2)
		    	{
		    		e2.printStackTrace();
		    	}
		    	    		 	
		    }
		return text;
	}
	
	private void fillFields()
	{
		
		String fullName = session.getMyName().trim();				
		userIdEdit.setText(session.getMyId());
		userIdEdit.setEnabled(false);
		if ( session.getNameReturned().equals("0"))
		{
			firstNameEdit.setEnabled(false);
			lastNameEdit.setEnabled(false);
		}
		else
		{
			firstNameEdit.setEnabled(true);
			lastNameEdit.setEnabled(true);
		}
		if ( fullName.contains(" ") )
		{
			nameParts = fullName.split("\\s+", 2);
			firstName = nameParts[0];
			lastName = nameParts[1];
		}
		else
		{
			firstName = fullName;
			lastName = "     ";
		}
		
		firstNameEdit.setText(firstName);
		lastNameEdit.setText(lastName);
		emailEdit.setText(session.getEmail());
	}
	
	final void showToast(String msg)
	{
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
	
	private String encrypt( String line, String key )
	 {
		 Crypto crypto = new Crypto();
		 String encoded = "";
			try
			{
					byte[] output = crypto.encrypt(line.getBytes(),key.toCharArray()); 
					encoded = Base64Codec.encode(output);				 
		    } catch (Exception e) { 
		    	e.printStackTrace();
		    	 
		    }
		 return encoded;
	 }
	
	private void setupNoop()
	{
		
	}
	
	
	private void setupListeners()
	{
		addUserButton.setOnClickListener(new PasswordAddClickListener(this));
	}
	
	private void loadFonts()
	{
		boldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		regularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		lightItalicFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-LightItalic.ttf");
	}
	
	
	private void loadLocation()
	{			
		try
    	{
    	locationManager=(LocationManager)getSystemService(LOCATION_SERVICE);
    	Criteria criteria = new Criteria();
    	criteria.setAccuracy(Criteria.ACCURACY_FINE);
    	criteria.setAltitudeRequired(false);
    	criteria.setBearingRequired(false);
    	criteria.setCostAllowed(true);
    	criteria.setPowerRequirement(Criteria.POWER_LOW);
    	locationManager.getBestProvider(criteria, true);	
    	networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    	gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    	
    	if ( gpsLocation != null )
    	{
    		latitude =  gpsLocation.getLatitude();
    		longitude = gpsLocation.getLongitude();
    	}
    	else if ( networkLocation != null )
    	{
    		latitude =  networkLocation.getLatitude();
    		longitude = networkLocation.getLongitude();
    	}
    	}
      	catch (Exception e4)
      	{
      		longitude = 0;
      		latitude= 0;
      	}		
					
		
		
	}
	
	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_mypassword);
	    session = new AppPreferences(getApplicationContext());
	    
	    
	    final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
	    wakeLock.acquire();		
	    serviceUrl = session.getElmaUrl(); 
	    
	    loadLocation();
	    loadFonts();
	   	initViews();
	   	setupNoop();
	   	setupListeners();
	   	fillFields();
	   	IntentFilter filter = new IntentFilter();
	   	filter.addAction("com.MitaRel.ACTION_LOGOUT_");
	   	logoutReceiver = new PasswordLogoutReceiver(MyPassword.this);
	   	registerReceiver(logoutReceiver, filter);	    	   	
	 }	  

	 @Override
	  protected void onDestroy() {
	    wakeLock.release();
	    unregisterReceiver(logoutReceiver);
	    super.onDestroy();
	  }

	 @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.menu_logout, menu);
	    return true;
	  }
	 
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 
		 boolean result = true;
		 
		 switch ( item.getItemId() )
		 {
		 case R.id.action_logout:
			 
			 Intent intent = new Intent();
			    intent.setAction("com.MitaRel.ACTION_LOGOUT_");
			    sendBroadcast(intent);				
			 
			 break;
		 
		 
		 default:
			 result = super.onOptionsItemSelected(item);
		 }		 
		 
		 return result;
		 
	 }

}

/*
 * Login screen: onCreate sets fonts and a background, chooses the server URL, reads the last known
 * location, and fills the branch spinner from a comma-separated intent extra. Spinner callbacks
 * keep selectedBranch current. sendLoginRequest builds a colon-delimited LOGIN record from session
 * values, selectedBranch and the userId and password fields as they stand when it is called. It
 * then encrypts and Base64-encodes the record and passes it with an "mp" prefix to
 * connectToServer, which starts Reg2LoginTask. The RETRY button of showErrorDialog resends
 * pendingValue through the same connectToServer path.
 */
package com.mitarel.mitarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * The activity is its own spinner listener, so onCreate can register it and selections update
 * selectedBranch.
 */
public class Reg2_Login extends Activity implements AdapterView.OnItemSelectedListener {
    private static String serverReply = "";
    double longitude = 0.0D;
    double latitude = 0.0D;
    public static String serverUrl = "http://merchant-server.example:8250/WebServer/Engine.aspx";
    String encryptionKey = "<ENCRYPTION_KEY>";
    String sessionKey = "<SESSION_KEY>";
    EditText passwordField;
    String publicKey = "";
    AutoCompleteTextView emailField;
    Button signInButton;
    String userId;
    String password;
    Spinner branchSpinner;
    Location gpsLocation;
    Location networkLocation;
    LocationManager locationManager;
    String lastMessage;
    /**
     * Sent in the BRANCH field of the login record if no selection callback has run yet.
     */
    String selectedBranch = "Branch1";
    Typeface fontBold;
    Typeface fontLight;
    Typeface fontRegular;
    Typeface fontLightItalic;
    public static String prefsName = "userdata";
    public SharedPreferences prefs;
    AppPreferences session;
    /**
     * The message the RETRY button of showErrorDialog passes back to connectToServer.
     */
    String pendingValue = "";
    String pendingMessage = "";
    RelativeLayout loginLayout;
    String logoUrl = "";
    public boolean debugMode     = false;
    String loginPayload = "";

    /**
     * Server address in use: the stored preference or serverUrl at first, then replaced in
     * onCreate by the intent's coreweburl extra.
     */
    String serverUrlOverride = "";


    private void loadFonts() {
        fontBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        fontLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        fontRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        fontLightItalic = Typeface.createFromAsset(getAssets(), "fonts/Roboto-LightItalic.ttf");
    }

    private void applyTypefaces() {
        emailField.setTypeface(fontBold);
        passwordField.setTypeface(fontBold);
        signInButton.setTypeface(fontBold);
    }


    /**
     * Encrypts the bytes of plainText in the platform default charset with Crypto under key, then
     * Base64-encodes them. On any exception it prints the stack trace and returns plainText
     * unchanged, so the result alone does not show whether encryption happened.
     */
    private String encryptPayload(String plainText, String key) {
        Crypto crypto = new Crypto();
        String result = plainText;
        try {
            byte[] cipherBytes = crypto.encrypt(plainText.getBytes(), key.toCharArray());
            result = Base64Codec.encode(cipherBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Three tiers: Base64-decode then decrypt; if that throws, only Base64-decode; if that also
     * throws, return payload as given. In the first two tiers NUL characters become spaces and the
     * ends are trimmed, so "OK\0\0" yields "OK".
     */
    final String decryptPayload(String payload, String key) {


        Crypto crypto = new Crypto();
        String clearText = "";
        String finaltext = "";

        try {
            byte[] cipherBytes = Base64Codec.decode(payload.toCharArray());
            byte[] clearBytes = crypto.decrypt(cipherBytes, key.toCharArray());
            clearText = new String(clearBytes);
            finaltext = clearText.replace('\0', ' ');
            finaltext = finaltext.trim();
        } catch (Exception e) {
            // Not decryptable: fall back to the plain Base64 content, or the payload itself
            try {
                // Reached when decryption fails: the Base64 bytes are read as plain text instead.
                byte[] cipherBytes = Base64Codec.decode(payload.toCharArray());
                clearText = new String(cipherBytes);
                finaltext = clearText.replace('\0', ' ');
                finaltext = finaltext.trim();
            } catch (Exception t) {
                t.printStackTrace();
                // Neither decoding worked, so the raw payload is returned verbatim.
                finaltext = payload;
            }
        }
        return finaltext;

    }


    /**
     * Percent-encodes only space, '<', '>', '/', '-', ':' and '+'; every other character,
     * including '%' and '&', passes through. For example "a b-c" becomes "a%20b%2Dc".
     */
    public static String encodeUrl(String url) {
        StringBuffer strBuf = new StringBuffer();

        for (int i = 0; i < url.length(); i++) {
            switch (url.charAt(i)) {
                case ' ':
                    strBuf.append("%20");
                    break;
                case '<':
                    strBuf.append("%3C");
                    break;
                case '>':
                    strBuf.append("%3E");
                    break;
                case '/':
                    strBuf.append("%2F");
                    break;
                case '-':
                    strBuf.append("%2D");
                    break;
                case ':':
                    strBuf.append("%3A");
                    break;
                case '+':
                    strBuf.append("%2B");
                    break;
                default:
                    strBuf.append(url.charAt(i));
                    break;
            }

        }
        return strBuf.toString();
    }

    /**
     * Reads the show-logs preference on every call, so toggling it takes effect without recreating
     * the activity.
     */
    final void logDebug(String message)
    {
        if (session.getShowLogs()) {
            Log.d("Reg2_Login", "-" + message );
        }
    }

    /**
     * Draws the Base64 image stored in the session as the layout background; onCreate chooses this
     * path from the length of the stored image URL, not from the image itself.
     */
    private void loadBackground()
    {
        byte[] loginImageArray = Base64Codec.decode(session.getLoginImage().toCharArray());
        Bitmap loginImage = BitmapFactory.decodeByteArray(loginImageArray,0,loginImageArray.length);
        BitmapDrawable bd = new BitmapDrawable(loginImage);
        loginLayout.setBackgroundDrawable(bd);
    }

    private void setDefaultBackground()
    {
        loginLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.loginpage));
    }


    /**
     * Prefers the GPS last-known fix, then the network one. If neither exists, latitude and
     * longitude keep their current values (0.0 on a fresh activity). Any exception, for example a
     * denied location permission, resets both to 0.0.
     */
    private void loadLocation()
    {
        try {
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);

            locationManager.getBestProvider(criteria, true);
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (gpsLocation!=null) {
                latitude = gpsLocation.getLatitude();
                longitude = gpsLocation.getLongitude();
            } else if (networkLocation!=null) {
                latitude = networkLocation.getLatitude();
                longitude = networkLocation.getLongitude();
            }
        } catch (Exception ex) {
            longitude = 0.0D;
            latitude = 0.0D;
        }
    }

    /**
     * Each call makes a fresh random key and stores it in the session before it goes out in the
     * KEY field.
     */
    final void sendLoginRequest() {
        sessionKey = new RandomCodeGenerator().generateCode();
        session.setRandomKey(sessionKey);

        Log.d("DataToSendNotEncrypted",  loginPayload + "");

        // Fields are name:value pairs joined by ':', e.g.
        // "FORMID:LOGIN:MERCHANTID:<id>:BRANCH:Branch1:…", so each value is expected to contain no
        // ':' of its own.
        loginPayload = "FORMID:LOGIN"
        + ":MERCHANTID:"+session.getCustomerId()
        + ":BRANCH:"+selectedBranch
        + ":CUSTOMERID:"+session.getDefaultCustomerId()
        + ":IMEI:"+session.getImei()
        + ":SESSIONID:"+session.getSessionId()
        + ":CodeBase:ANDROID"
        + ":KEY:"+sessionKey
        + ":USERID:"+userId
        + ":PASSWORD:"+password
        + ":COUNTRY:"+session.getCountry();


        loginPayload = encryptPayload(loginPayload, encryptionKey);

        // Only the record is encrypted; the "mp" prefix goes ahead of the Base64 text in the
        // clear.
        connectToServer("mp" + loginPayload);
    }

    /**
     * Only exceptions thrown while creating or starting the task reach this catch; failures inside
     * the running task do not show this dialog.
     */
    public void connectToServer(String message) {
        try {
            Log.d("connecttoserver", message);
            new Reg2LoginTask(this).execute(message);
        } catch (Exception e) {
            showErrorDialog("Error","Could not connect");
        }
    }

    /**
     * True only when there is an active network and it reports itself connected; a missing network
     * gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstances)
    {
        super.onCreate(savedInstances);
        setContentView(R.layout.activity_reg2_login);

        session = new AppPreferences(getApplicationContext());
        loginLayout = (RelativeLayout) findViewById(R.id.lllogin);

        emailField = (AutoCompleteTextView) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.password);
        signInButton = (Button)findViewById(R.id.email_sign_in_button);
        loadFonts();
        applyTypefaces();


        // A stored image URL longer than two characters selects the stored image; anything shorter
        // uses the bundled drawable.
        if (session.getLoginImageUrl().length()>2)
        {
            loadBackground();
        }
        else
        {
            setDefaultBackground();
        }

        // Accepts the stored URL only if it has at least two characters and no space. Otherwise
        // the default serverUrl is used and saved back, so later launches find a valid value.
        if ((session.getElmaUrl().length() >= 2) && (!session.getElmaUrl().contains(" ")))
        {
            this.serverUrlOverride = session.getElmaUrl();
        }
        else
        {
            this.serverUrlOverride = serverUrl;
            session.setElmaUrl(serverUrl);
        }

        this.loadLocation();

        prefs = this.getSharedPreferences(prefsName,MODE_PRIVATE);

        emailField.setHintTextColor(getResources().getColor(R.color.hintcolor));
        passwordField.setHintTextColor(getResources().getColor(R.color.hintcolor));
        String spinneritems = "Branch1";
        String pubKey = "";

        try {
            Intent intent = getIntent();
            spinneritems = intent.getStringExtra("spinneritems");
            pubKey = intent.getStringExtra("publickey");

            serverUrlOverride = intent.getStringExtra("coreweburl");
            logoUrl = intent.getStringExtra("MerchantLogoUrl");
            // The URL arrives with '!' in place of ':'
            while (serverUrlOverride.contains("!"))
            {
                serverUrlOverride = serverUrlOverride.replace("!",":");
            }
            AppPreferences ap = new AppPreferences(getApplicationContext());
            ap.setElmaUrl(serverUrlOverride);

            ap.setMyId(userId);
            ap.setPass(password);

        } catch (Exception e) {
            spinneritems = "Branch1";
            pubKey = "";
        }

        // A logo URL of two or more characters starts Reg2InitTask to load it.
        if (logoUrl.length()>1)
        {
            new Reg2InitTask(this).execute(logoUrl);
        }

        this.publicKey = pubKey;

        // "A,B" gives two branches; a list without commas gives one entry.
        String[] items = spinneritems.split(",");

        branchSpinner = (Spinner) findViewById(R.id.spinner1);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        branchSpinner.setAdapter(adapter);
        branchSpinner.setOnItemSelectedListener(this);

        signInButton.setOnClickListener(new Reg2LoginClickListener(this));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Re-selects the same position, then reads the item text into selectedBranch for the next
        // login record.
        branchSpinner.setSelection(pos);
        selectedBranch = (String)branchSpinner.getSelectedItem();
        // Recolors the selected item's view (child 0) with the hint color; the
        // NullPointerException when no child view exists yet is ignored.
        try
        {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.hintcolor));
        }
        catch (NullPointerException ne)
        {}
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * RETRY resends pendingValue through connectToServer, so a failure there can open this dialog
     * again; CANCEL only dismisses it.
     */
    final void showErrorDialog(String title,String errorMessage)
    {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(errorMessage)
                .setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Reg2_Login.this.connectToServer(Reg2_Login.this.pendingValue);
                    }
                })
                .setNegativeButton("CANCEL",new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }

                })
                .create().show();
    }


}

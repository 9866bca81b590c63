/*
 * Sends a branch request to the server as soon as the activity is created, with the login layout
 * hidden. onCreate chooses the server URL from preferences and generates a random session key,
 * storing it in the session. It then reads the last known location and calls sendBranchRequest.
 * That method builds a colon-delimited record with the key, encrypts and Base64-encodes it, and
 * passes it with an "X" prefix to connectToServer, which starts LoginFetchTask. The key has to
 * exist before the request is built, so onCreate generates it first.
 */
package com.mitarel.mitarel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Selection callbacks copy the chosen branch text into selectedBranch.
 */
public class Reg2_Login_GetBranches extends Activity implements AdapterView.OnItemSelectedListener {
    private static String serverReply = "";
    double longitude = 0.0D;
    double latitude = 0.0D;
    public static String serverUrl = "http://merchant-server.example:8250/WebServer/Engine.aspx";
    String encryptionKey = "<ENCRYPTION_KEY>";
    /**
     * Empty until onCreate generates the random key that sendBranchRequest sends in the KEY field.
     */
    String sessionKey = "";
    EditText passwordField;
    String picture    = "";
    AutoCompleteTextView emailField;
    Button signInButton;
    String userId;
    String password;
    Spinner branchSpinner;
    Location gpsLocation;
    Location networkLocation;
    LocationManager locationManager;
    public static String prefsName = "userdata";
    public SharedPreferences prefs;
    AppPreferences session;
    String pendingValue = "";
    String pendingMessage = "";
    /**
     * Holds the plaintext record first, then its encrypted Base64 form.
     */
    String encryptedRequest = "";
    public boolean debugMode     = false;
    String selectedBranch = "Branch1";
    Bitmap backgroundBitmap = null;

    String serverUrlOverride = "";

    String loginImageUrl;
    String menuIds;
    String menuTexts;
    String mobileNumber;
    String coreWebUrl;
    String merchantLogoUrl;
    String sessionId;
    String secondCustomerId;
    String branches;
    String publicKey;

    /**
     * A copy of the show-logs preference taken once in onCreate, so logDebug ignores later changes
     * until the activity is recreated.
     */
    Boolean debugEnabled = false;

    RelativeLayout loginLayout;

    BitmapDrawable backgroundDrawable;

    Typeface fontBold;
    Typeface fontLight;
    Typeface fontRegular;
    Typeface fontLightItalic;



    /**
     * Percent-encodes only space, '<', '>', '/', '-', ':' and '+'; other characters are copied
     * unchanged, e.g. "x:1" becomes "x%3A1".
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
     * Decrypts the Base64-decoded payload with key and turns NULs into spaces before trimming. If
     * decryption throws, it returns the trimmed Base64-decoded text. If that throws too, it
     * returns payload itself.
     */
    final String decryptPayload(String payload, String key) {
        Crypto crypto = new Crypto();
        String clearText = "";
        String finaltext = "";
        try {
            byte[] cipherBytes = Base64Codec.decode(payload.toCharArray());
            byte[] clearBytes = crypto.decrypt(cipherBytes, key.toCharArray());
            clearText = new String(clearBytes);
            finaltext = clearText.replace('\000', ' ');
            finaltext = finaltext.trim();
            return finaltext;
        } catch (Exception e) {
            // Not decryptable: fall back to the plain Base64 content, or the payload itself
            try {
                // Decryption failed, so the Base64 content is taken as plain text.
                clearText = new String(Base64Codec.decode(payload.toCharArray()));
                finaltext = clearText.replace('\000', ' ');
                finaltext = finaltext.trim();
            } catch (Exception t) {
                t.printStackTrace();
                finaltext = payload;
            }
            return finaltext;
        }
    }

    /**
     * Logs only when the debugEnabled copy taken in onCreate is true.
     */
    final void logDebug(String message)
    {
        if (debugEnabled) {
            Log.d("Reg2_Login_GetBranches", "-" + message );
        }
    }

    /**
     * Encrypts with Crypto under key and Base64-encodes the result; on any exception it returns
     * plainText unchanged after printing the stack trace.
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

    private void loadFonts() {
        fontBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        fontLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        fontRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        fontLightItalic = Typeface.createFromAsset(getAssets(), "fonts/Roboto-LightItalic.ttf");
    }

    private void applyTypefaces() {
        this.emailField.setTypeface(this.fontBold);
        this.passwordField.setTypeface(this.fontBold);
        this.signInButton.setTypeface(this.fontBold);
    }



    /**
     * GPS last-known fix wins over the network one. With neither, the coordinates stay as they
     * were. Any exception, such as a denied permission, sets both to 0.0.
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
            if (gpsLocation!=null)
            {
                latitude = gpsLocation.getLatitude();
                longitude = gpsLocation.getLongitude();
            }
            else
            if (networkLocation!=null)
            {
                latitude = networkLocation.getLatitude();
                longitude = networkLocation.getLongitude();
            }

        } catch (Exception ex) {
            longitude = 0.0D;
            latitude = 0.0D;
        }
    }


    /**
     * Builds e.g.
     * "MERCHANTID:<id>:IMEI:<imei>:CUSTOMERID:<cid>:CodeBase:ANDROID:KEY:<key>:COUNTRY:<c>".
     * Values must not contain ':' or field boundaries shift. The record carries no FORMID field.
     */
    final void sendBranchRequest() {

        encryptedRequest    = "MERCHANTID:"+session.getCustomerId()
                            + ":IMEI:"+session.getImei()
                            + ":CUSTOMERID:"+session.getDefaultCustomerId()
                            + ":CodeBase:ANDROID"
                            + ":KEY:"+sessionKey
                            + ":COUNTRY:"+session.getCountry();

        encryptedRequest = encryptPayload(encryptedRequest, encryptionKey);
        // The "X" prefix travels unencrypted in front of the Base64 text.
        connectToServer("X"+encryptedRequest);
    }

    /**
     * Only errors thrown while starting LoginFetchTask show the network-error dialog; errors
     * inside the task are not caught here.
     */
    public void connectToServer(String message) {
        try {
            new LoginFetchTask(this).execute(message);
        } catch (Exception ce) {
            showErrorDialog(getString(R.string.net_error),getString(R.string.net_error_message));
        }
    }

    /**
     * Returns false when there is no active network, and otherwise whatever isConnected reports.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * RETRY calls connectToServer with pendingValue; CANCEL only dismisses.
     */
    final void showErrorDialog(String title,String errorMessage)
    {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(errorMessage)
                .setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        connectToServer(pendingValue);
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

    /**
     * INVISIBLE keeps the layout's space while hiding it.
     */
    private void hideLayout()
    {
        loginLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstances)
    {
        super.onCreate(savedInstances);
        setContentView(R.layout.activity_reg2_login_getbranches);

        session = new AppPreferences(getApplicationContext());
        // A stored URL is kept only if it has at least two characters and no space; otherwise the
        // default is used and written back.
        if ((session.getElmaUrl().length() >= 2) && (!session.getElmaUrl().contains(" "))) {
            serverUrlOverride = session.getElmaUrl();
        } else {
            serverUrlOverride = serverUrl;
            session.setElmaUrl(serverUrl);
        }
        this.debugEnabled = session.getShowLogs();
        // Generated before sendBranchRequest runs below, since the request sends this key.
        sessionKey = new RandomCodeGenerator().generateCode();
        session.setRandomKey(sessionKey);

        emailField = (AutoCompleteTextView) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.password);
        signInButton = (Button)findViewById(R.id.email_sign_in_button);
        loginLayout = (RelativeLayout) findViewById(R.id.lllogin);

        // The login form stays hidden while the branch request is pending.
        hideLayout();

        loadFonts();
        applyTypefaces();

        this.loadLocation();
        // The request starts before prefs and the hint colors are set, while onCreate is still
        // running.
        sendBranchRequest();

        prefs = this.getSharedPreferences(prefsName,MODE_PRIVATE);

        emailField.setHintTextColor(getResources().getColor(R.color.hintcolor));
        passwordField.setHintTextColor(getResources().getColor(R.color.hintcolor));


        branchSpinner = (Spinner) findViewById(R.id.spinner1);


        signInButton.setOnClickListener(new LoginClickListener(this));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Re-selects the position and stores its text as selectedBranch.
        branchSpinner.setSelection(pos);
        selectedBranch = (String)branchSpinner.getSelectedItem();
        // Recolors the selected item's view with the hint color and ignores the
        // NullPointerException when no child view exists.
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

}

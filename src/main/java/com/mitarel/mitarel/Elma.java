package com.mitarel.mitarel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Vector;

public class Elma extends Activity {

    boolean dataLoaded = false;
    private boolean pendingReloadFlag = false;
    private String pendingPin = "";
    private String pendingUser = "";
    AppPreferences prefs;
    int displayWidth;
    int requestId;
    int screenHeight;
    String launchData;
    public String menuTitle = "";
    public String menuSubtitle = "";
    public String menuFooter = "";
    String menuCode;
    String menuSubCode;
    String menuTarget = "";
    public String messagePrefix = "";
    boolean premiumAccount = false;
    String customerId = "";
    public String menuNumber = "";
    Boolean debugEnabled = false;
    public String lastCommandType = "";
    public static boolean exitRequested = false;

    public static String imei;
    String appKey = "YOUR_APP_KEY";
    String encryptionKey = "";
    private String extraParams = "";
    Location gpsLocation;
    Location networkLocation;
    int pinCount = 0;
    int pinLimit = 3;
    String auxiliaryText = "";
    String codeBase = "";
    String softwareName = "";
    String startMenu = "";
    public static String screenName;
    String formName;
    String messageType;
    public static TextView pinLabel;
    String moduleUnavailableMessage = "Module will be available soon";
    public boolean backupEnabled = false;
    boolean dialogShown = false;
    public BitmapDrawable backgroundDrawable = null;
    public ImageView backgroundImage = null;
    public int retryDelay = 0;
    String extraData = "";
    public String pendingPrefix = "";
    public String pendingCode = "";
    public String pendingMenuId = "";
    public boolean menuOpen = false;
    boolean loadingFlag = false;
    public static String pendingMessage = "";
    public static String companyName = "EXAMPLECORP";
    public static boolean activated = false;
    public static String defaultServerUrl = "https://server.example/webserver/default.aspx";
    public static String userDataName = "userdata";

    String companyLabel = "ExampleCorp";
    String senderId = "YOUR_SENDER_ID";
    String sessionId = "";
    ListView listView;

    String[] fieldTypes = new String[50];
    String[] fieldLabels = new String[50];
    String[] fieldTags = new String[50];
    String[] fieldLengths = new String[50];
    String[] fieldDefaults = new String[50];
    String[] fieldLimits = new String[50];
    String[] fieldValues = new String[50];
    String[] fieldOptions = new String[50];
    boolean[] fieldRequired = new boolean[50];

    public static void setListViewHeight(ListView listview) {
        ListAdapter listadp = listview.getAdapter();
        if (listadp != null) {
            int totalHeight = 0;
            for (int i = 0; i < listadp.getCount(); i++) {
                View listItem = listadp.getView(i, null, listview);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listview.getLayoutParams();
            params.height = totalHeight + (15 + (listview.getDividerHeight() * (listadp.getCount() - 1)));
            listview.setLayoutParams(params);
        }
    }

    String tempCode = "";
    String tempText = "";
    String unusedText = "";

    final boolean collectFormData(String buttonLabel, String buttonTag) {

        String formData = formName + ":";
        boolean activator = false;
        if (screenName.equals("BookJambojetTicket")) {
            try {
                contentLayout.setBackgroundResource(0);
            } catch (Exception e) {
            }
        }
        int i;
        for (i = 0; i < fieldValues.length; i++) {
            if (fieldValues[i].trim().equals("-ExitElma-")) {
                finish();
                return false;
            }
            if (fieldValues[i].trim().equals("-Exit-")) {
                finish();
                return false;
            }
        }
        if (formName.equals(".Welcome.")) {
            for (i = 0; i < loginLayout.getChildCount(); i++) {
                EditText editText;
                String tag;

                if (loginLayout.getChildAt(i) instanceof EditText) {
                    editText = (EditText) loginLayout.getChildAt(i);
                    tag = editText.getTag().toString();
                    int f;
                    for (f = 0; f < fieldTags.length && !fieldTags[f].equals(tag); f++) {
                    }
                    if (fieldRequired[f] && editText.getText().toString().equals("")) {
                        new AlertDialog.Builder(this).setTitle("Error7").setMessage("Dear Customer, Field " + fieldLabels[f] + " Is Required.").setPositiveButton("Ok", new ElmaLoginRequiredDialogCancelListener(this)).create().show();
                        return false;
                    } else {
                        if (tag.equals("LoginPW")) {
                            editText.getText().toString();
                        }
                        if (tag.equals("PW")) {
                            editText.getText().toString();
                        }
                        if (tag.equals("TrxPW")) {
                            editText.getText().toString();
                        }
                        formData = formData + tag + ":" + editText.getText().toString() + ":";
                    }
                } else if (loginLayout.getChildAt(i) instanceof RadioButton) {
                    RadioButton choiceButton = (RadioButton) loginLayout.getChildAt(i);
                    if (choiceButton.isSelected()) {
                        formData = formData + choiceButton.getTag() + ":" + choiceButton.getText() + ":";
                    }
                } else if (loginLayout.getChildAt(i) instanceof Spinner) {
                    Spinner spinner = (Spinner) loginLayout.getChildAt(i);
                    formData = formData + spinner.getTag() + ":" + String.valueOf(spinner.getSelectedItemPosition()) + ":";
                }
            }
        } else {

            String transferDetails = "";
            for (i = 0; i < contentLayout.getChildCount(); i++) {
                EditText editText;
                String tag;
                if (contentLayout.getChildAt(i) instanceof EditText) {
                    editText = (EditText) contentLayout.getChildAt(i);
                    tag = editText.getTag().toString();
                    int f;
                    for (f = 0; f < fieldTags.length && !fieldTags[f].equals(tag); f++) {
                    }
                    if (fieldTypes[f].equals("P")) {
                        fieldRequired[f] = true;
                    }
                    if (fieldRequired[f] && editText.getText().toString().equals("")) {
                        new AlertDialog.Builder(this).setTitle("Error8").setMessage("Dear Customer, Field " + fieldLabels[f] + " Is Required.").setPositiveButton("Ok", new ElmaFormRequiredDialogCancelListener(this)).create().show();
                        return false;
                    }
                    if (screenName.equalsIgnoreCase("TRNSFER")) {
                        if (i == 2) {
                            if (!editText.getText().toString().equals("")) {
                                transferDetails = "Transfer To:" + editText.getText().toString();
                            }
                        }
                        if (i == 3) {
                            if (!editText.getText().toString().equals("")) {
                                transferDetails = transferDetails + "\nAmount: " + editText.getText().toString();
                            }
                        }
                    }
                    formData = formData + tag + ":" + editText.getText().toString() + ":";
                } else if (contentLayout.getChildAt(i) instanceof RadioGroup) {
                    RadioGroup radioGroup = (RadioGroup) contentLayout.getChildAt(i);
                    int rgCount = radioGroup.getChildCount();
                    for (int j = 0; j < rgCount; j++) {
                        View child = radioGroup.getChildAt(j);
                        if (child instanceof RadioButton) {
                            RadioButton choiceButton = (RadioButton) child;
                            if (formName.equals("ActivationForm") && j == 1 && choiceButton.isChecked()) {
                                activator = true;
                            }
                            if (formName.equals("ActivationForm") && j == 2 && choiceButton.isChecked()) {
                                activator = true;
                                activated = true;
                            }
                            if (choiceButton.isChecked()) {
                                formData = formData + choiceButton.getTag() + ":" + choiceButton.getText() + ":";
                            }
                        }
                    }
                } else if (contentLayout.getChildAt(i) instanceof Spinner) {
                    Spinner spinner = (Spinner) contentLayout.getChildAt(i);
                    formData = formData + spinner.getTag() + ":" + spinner.getSelectedItem() + ":";
                } else if (contentLayout.getChildAt(i) instanceof DatePicker) {
                    DatePicker datePicker = (DatePicker) contentLayout.getChildAt(i);
                    String date = datePicker.getDayOfMonth() + "/" + (datePicker.getMonth() + 1) + "/" + datePicker.getYear();
                    formData = formData + datePicker.getTag() + ":" + date + ":";
                } else if (contentLayout.getChildAt(i) instanceof TimePicker) {
                    TimePicker timePicker = (TimePicker) contentLayout.getChildAt(i);
                    String minute = "" + timePicker.getCurrentMinute();
                    if (minute.length() < 2) {
                        minute = "0" + minute;
                    }
                    formData = formData + timePicker.getTag() + ":" + (timePicker.getCurrentHour() + ":" + minute) + ":";
                } else if (contentLayout.getChildAt(i) instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) contentLayout.getChildAt(i);
                    if (((String) checkBox.getTag()).equals("BACKUPOPTION")) {
                        if (checkBox.isChecked()) {
                            backupEnabled = true;
                        } else {
                            backupEnabled = false;
                        }
                    }
                    if (checkBox.isChecked()) {
                        formData = formData + checkBox.getTag() + ":" + checkBox.getText() + ":";
                    }
                } else if (contentLayout.getChildAt(i) instanceof Button) {
                    if (((String) ((Button) contentLayout.getChildAt(i)).getTag()).equals("o-UpdateCustomer-o")) {
                        int k;
                        for (k = 0; k < fieldTags.length && !fieldTags[k].equals("NEWCUSTOMERID"); k++) {
                        }
                        String label = fieldLabels[k];
                        if (updateCustomer(label)) {
                            Toast.makeText(this, "Dear Customer your ID has been sucessfully updated .", Toast.LENGTH_LONG).show();
                            sendRequest("UpdateCustomerID:NewCustomerID:" + label + ":", "");
                            customerId = label;
                            return true;
                        }
                    }
                } else if (contentLayout.getChildAt(i) instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) contentLayout.getChildAt(i);
                    View child = linearLayout.getChildAt(0);
                    if (child instanceof EditText) {
                        editText = (EditText) child;
                        formData = formData + editText.getTag().toString() + ":" + editText.getText().toString() + ":";
                    }
                }
            }
        }

        try {
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (gpsLocation != null) {
                latitude = gpsLocation.getLatitude();
                longitude = gpsLocation.getLongitude();
            } else if (networkLocation != null) {
                latitude = networkLocation.getLatitude();
                longitude = networkLocation.getLongitude();
            }
        } catch (Exception e) {
        }
        if (!(latitude == 0.0d || longitude == 0.0d)) {
            formData = formData + "_LAT:" + Double.toString(latitude) + ":_LON:" + Double.toString(longitude) + ":";
        }
        if (!extraParams.equals("")) {
            formData = formData + extraParams;
        }
        for (i = 0; i < fieldTypes.length; i++) {
            if (fieldTags[i].equals("PINCOUNT")) {
                if (fieldLabels[i].equals("")) {
                    fieldLabels[i] = "0";
                }
                pinCount = Integer.parseInt(fieldLabels[i]);
            }
            if (fieldTags[i].equals("PREMIUMAC")) {
                if (fieldLabels[i].equals("1")) {
                    premiumAccount = true;
                } else {
                    premiumAccount = false;
                }
            }
        }
        if (pinCount > 3) {
            new AlertDialog.Builder(this).setTitle("Alert").setMessage("Dear Customer,you have input too many wrong PINs. For security reasons, we have blocked your account.").setPositiveButton("Ok", new ElmaNoticeDialogCancelListener(this)).create().show();
            finish();
        }

        if (!screenName.equals("CreateProfile") && !screenName.equals("UpdateProfile")) {
            if (!sendCompleted) {
                pendingData = formData;
            }
            if (screenName.equalsIgnoreCase("Activation Key") && pendingData.equals("")) {
                pendingData = formData;
            }
        } else {
            sendRequest(formData + "CODEBASE:" + codeBase + ":IMEI:" + imei + ":EXTRA:" + extraData + ":SOFTWARENAME:" + softwareName + ":STARTMENU:" + startMenu, Integer.toString(requestId));
            return true;
        }
        if (activator) {
            finish();
        } else {
            String result = sendRequest(formData, "");
            sendCompleted = true;
            if (result.startsWith("M:") || result.startsWith(":M:")) {
                messageQueue.addElement(result);
            }
        }
        return true;
    }

    public static String urlEncode(String text) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case ' ':
                    stringBuffer.append("%20");
                    break;
                case '+':
                    stringBuffer.append("%2B");
                    break;
                case '-':
                    stringBuffer.append("%2D");
                    break;
                case '/':
                    stringBuffer.append("%2F");
                    break;
                case ':':
                    stringBuffer.append("%3A");
                    break;
                case '<':
                    stringBuffer.append("%3C");
                    break;
                case '>':
                    stringBuffer.append("%3E");
                    break;
                default:
                    stringBuffer.append(c);
                    break;
            }
        }
        return stringBuffer.toString();
    }

    String sendRequest(String data, String tag) {
        String encodedData;
        if (data.endsWith(":")) {
            encodedData = data + "SESSIONID:" + sessionId;
        } else {
            encodedData = data + ":SESSIONID:" + sessionId;
        }
        try {
            if (customerId.equals("")) {
                requestPayload = appKey + ":" + customerId + ":" + tag + ":" + encryptText(encodedData, appKey);
                requestPayload = encryptText(requestPayload, appKey);
                debugLog("elmarandmky2");
            } else {
                requestPayload = appKey + ":" + customerId + ":" + tag + ":" + encryptText(encodedData, encryptionKey);
                requestPayload = encryptText(requestPayload, appKey);
                debugLog("elmarandmky3");
            }
            sendRequestAsync("l" + requestPayload);
            return "";
        } catch (Exception e) {
            new AlertDialog.Builder(this).setTitle("Alert").setMessage(errorMessage).setPositiveButton("Ok", new ElmaSendRequestDialogCancelListener(this)).create().show();
            return "";
        }
    }

    private void initLocation() {
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            locationManager.getBestProvider(criteria, true);
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (gpsLocation != null) {
                latitude = gpsLocation.getLatitude();
                longitude = gpsLocation.getLongitude();
            } else if (networkLocation != null) {
                latitude = networkLocation.getLatitude();
                longitude = networkLocation.getLongitude();
            }
        } catch (Exception e) {
            longitude = 0.0d;
            latitude = 0.0d;
        }
    }

    private String decryptWithKey(String value, String key) {
        String result;
        Crypto crypto = new Crypto();
        try {
            result = new String(crypto.decrypt(Base64Codec.decode(value.toCharArray()), key.toCharArray()));
            return result.replace('\u0000', ' ').trim();
        } catch (Exception e) {
        }
        // Decryption failed: fall back to plain Base64 decoding
        try {
            result = new String(Base64Codec.decode(value.toCharArray()));
        } catch (Exception e2) {
            e2.printStackTrace();
            return value;
        }
        return result.replace('\u0000', ' ').trim();
    }

    private void buildScreen() {
        int i;
        TextView textView;
        boolean isLoginScreen = formName.equals(".Welcome.");
        extraParams = "";
        clearViews();
        if (!isLoginScreen) {
            if (formName.equals("ActivationForm")) {
                sendCompleted = false;
            } else if (formName.equals("GetReCreateKey")) {
                sendCompleted = false;
            } else {
                sendCompleted = true;
            }
            mainButtonsLayout.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            sendCompleted = false;
            for (i = 0; i < 6; i++) {
                textView = new TextView(this);
                textView.setText("");
            }
            mainButtonsLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
            if (backgroundDrawable != null) {
                loginScroll.setBackgroundDrawable(backgroundDrawable);
            }
            headerText.setText("");
        }
        headerText.setText(screenName);
        if (screenName.equals("BookJambojetTicket")) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentLayout.setBackground(getResources().getDrawable(R.drawable.jambojet));
                } else {
                    contentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.jambojet));
                }
            } catch (Exception e) {
            }
        }
        try {
            for (i = 0; i < fieldTags.length; i++) {
                if (fieldTypes[i].equals("")) {
                    break;
                }
                if (fieldTypes[i].equals("=")) {
                    textView = new TextView(this);
                    textView.setText("========================================================================================================");
                    textView.setSingleLine();
                    contentLayout.addView(textView);
                } else if (fieldTypes[i].equals("-")) {
                    textView = new TextView(this);
                    textView.setText("____________________________________________________________________________________________________");
                    textView.setSingleLine();
                    contentLayout.addView(textView);
                } else if (fieldTypes[i].equals("I")) {
                    sendInquiry(fieldValues[i], fieldDefaults[i]);
                } else if (fieldTypes[i].equals("L")) {
                    textView = new TextView(this);
                    textView.setText(Html.fromHtml(fieldLabels[i]));
                    textView.setTag(fieldTags[i]);
                    if (isLoginScreen) {
                        TableLayout.LayoutParams labelLP = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        labelLP.setMargins(10, 0, 10, 0);
                        textView.setTextColor(Color.WHITE);
                        textView.setTypeface(null, Typeface.BOLD);
                        textView.setLayoutParams(labelLP);
                        loginLayout.addView(textView);
                    } else {
                        textView.setTextSize(20.0f);
                        contentLayout.addView(textView, -2);
                    }
                } else if (fieldTypes[i].equals("H")) {
                    extraParams = extraParams + fieldTags[i] + ":" + fieldLabels[i] + ":";
                    if (fieldTags[i].equals("MYACCOUNTS")) {
                        prefs.setMyAccounts(fieldLabels[i]);
                    }
                } else if (fieldTypes[i].equals("U")) {
                    customerId = fieldLabels[i];
                    if (isCustomerUpdated()) {
                        new AlertDialog.Builder(this).setTitle("Info").setMessage(infoMessage).setPositiveButton("Ok", new ElmaCustomerIdDialogCancelListener(this)).create().show();
                    } else {
                        new AlertDialog.Builder(this).setTitle("Error6").setMessage(customerErrorText).setPositiveButton("Ok", new ElmaCustomerIdDialogCancelListener(this)).create().show();
                    }
                } else {
                    if (fieldTypes[i].equals("B")) {
                        final Button button = new Button(this);

                        button.setText(fieldValues[i]);
                        if (fieldValues[i].equals("-ExitElma-")) {
                            button.setText("-Exit-");
                        }
                        button.setOnClickListener(new ElmaActionClickListener(this, fieldLabels[i], fieldTags[i]));
                        button.setTag(fieldTags[i]);
                        getSharedPreferences("myColors", Context.MODE_PRIVATE);
                        TableLayout.LayoutParams labelLP = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        labelLP.setMargins(10, 5, 10, 5);
                        button.setLayoutParams(labelLP);
                        button.setTypeface(null, Typeface.BOLD);
                        if (isLoginScreen) {
                            loginLayout.addView(button);
                        } else {
                            contentLayout.addView(button);
                        }
                    }
                    if (fieldTypes[i].equals("E")) {
                        String[] buttons = splitTrimmed(fieldValues[i], ",");
                        addButtons(fieldLabels[i], buttons, 0, fieldTags[i]);
                    }
                    if (fieldTypes[i].equals("T")) {
                        if (fieldLengths[i].equals("")) {
                            fieldLengths[i] = "50";
                        }
                        if (fieldLengths[i].equals(null)) {
                            fieldLengths[i] = "50";
                        }
                        EditText editText = new EditText(new ContextThemeWrapper(this, R.style.AppBaseTheme));
                        editText.setText(fieldValues[i]);
                        editText.setTag(fieldTags[i]);
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(fieldLengths[i]))});
                        editText.setHint(fieldLabels[i]);
                        contentLayout.addView(editText);
                    } else if (fieldTypes[i].equals("S")) {
                        buildTable(fieldLabels[i], fieldValues[i]);
                    } else if (fieldTypes[i].equals("N")) {
                        EditText editText = new EditText(new ContextThemeWrapper(this, R.style.AppBaseTheme));
                        editText.setText(fieldValues[i]);
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        editText.setTag(fieldTags[i]);
                        editText.setHint(fieldLabels[i]);
                        if (!fieldLengths[i].equals("")) {
                            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(fieldLengths[i]))});
                        }
                        contentLayout.addView(editText);
                    } else if (fieldTypes[i].equals("P")) {
                        TableLayout.LayoutParams labelLP = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        labelLP.setMargins(5, screenHeight / 10, 5, 5);
                        EditText passwordEditText = new EditText(new ContextThemeWrapper(this, R.style.AppBaseTheme));
                        passwordEditText.setText("");
                        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        passwordEditText.setTag(fieldTags[i]);
                        passwordEditText.setHint(fieldLabels[i]);
                        if (isLoginScreen) {
                            if (screenHeight > 800) {
                                passwordEditText.setLayoutParams(labelLP);
                            }
                            labelLP = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            labelLP.setMargins(10, 5, 10, 5);
                            passwordEditText.setLayoutParams(labelLP);
                            passwordEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lock, 0, 0, 0);
                            pinLabel = new TextView(this);
                            pinLabel.setTextColor(Color.WHITE);
                            pinLabel.setTypeface(null, Typeface.BOLD);

                            pinLabel.setText(screenName);
                            labelLP.setMargins(10, 0, 10, 0);
                            pinLabel.setLayoutParams(labelLP);
                            loginLayout.addView(pinLabel);
                            loginLayout.addView(passwordEditText);
                        } else {
                            contentLayout.addView(passwordEditText);
                        }
                    } else if (fieldTypes[i].equals("D**")) {
                        DatePicker datePicker = new DatePicker(this);
                        contentLayout.addView(datePicker);
                    } else if (fieldTypes[i].equals("D")) {
                        addDatePicker(fieldLabels[i], 0, fieldTags[i]);
                    } else if (fieldTypes[i].equals("TM")) {
                        addTimePicker(fieldLabels[i], 0, fieldTags[i]);
                    } else if (fieldTypes[i].equals("C")) {
                        String[] spinnerItems = splitTrimmed(fieldValues[i], ",");
                        addSpinner(fieldLabels[i], spinnerItems, 0, fieldTags[i]);
                    } else if (fieldTypes[i].equals("PH")) {
                        addContactField(fieldLabels[i], fieldTags[i], fieldLabels[i]);
                    } else if (fieldTypes[i].equals("SEL")) {
                        selectItems = splitTrimmed(fieldValues[i], ",");
                        addSelectField(fieldLabels[i], fieldTags[i], fieldLabels[i]);
                    } else if (fieldTypes[i].equals("R")) {
                        String[] radioButtons = splitTrimmed(fieldValues[i], ",");
                        addRadioGroup(fieldLabels[i], radioButtons, 0, fieldTags[i]);
                    } else if (fieldTypes[i].equals("X")) {
                        String[] checkboxItems = splitTrimmed(fieldValues[i], ",");
                        addCheckBoxes(fieldLabels[i], checkboxItems, 0, fieldTags[i]);
                    }
                }
            }
            if (!isLoginScreen) {

                setContentView(rootLayout);
            }
        } catch (Exception e2) {
        }
    }


    final String encryptText(String plainText, String key) {
        Crypto crypt = new Crypto();
        try {
            plainText = Base64Codec.encode(crypt.encrypt(plainText.getBytes(), key.toCharArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }


    private void clearViews() {
        int j;
        for (j = contentLayout.getChildCount(); j > 0; j--) {
            try {
                contentLayout.removeViewAt(0);
            } catch (Exception e) {
            }
        }
        for (j = loginLayout.getChildCount(); j > 0; j--) {
            try {
                loginLayout.removeViewAt(0);
            } catch (Exception e2) {
            }
        }
    }


    final void debugLog(String message) {
        if (debugEnabled) {
            Log.d("elmaactivity", "-" + message);
        }
    }

    private void sendInquiry(String data, String code) {
        try {
            lastCommandType = "I";
            requestPayload = appKey + ":" + data + ":" + Integer.toString(requestId) + ":";
            sendRequestAsync("i" + requestPayload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String[] splitTrimmed(String source, String delimiter) {
        if (source == null) {
            return new String[0];
        }
        Vector v = new Vector();
        while (source.indexOf(delimiter) != -1) {
            v.addElement(source.substring(0, source.indexOf(delimiter)).trim());
            source = source.substring(source.indexOf(delimiter) + delimiter.length());
        }
        if (!source.trim().equals("")) {
            v.addElement(source.trim());
        }
        String[] splitArray = new String[v.size()];
        v.copyInto(splitArray);
        return splitArray;
    }

    Vector messageQueue = new Vector<>(5, 3);
    private String tempSecret = "";


    void addDatePicker(String title, int index, String tag) {
        try {
            TextView titleTextView = new TextView(this);
            titleTextView.setText(title);
            titleTextView.setTextSize(20.0f);
            contentLayout.addView(titleTextView);
            DatePicker dp = new DatePicker(new ContextThemeWrapper(this, R.style.AppBaseTheme));
            dp.setTag(tag);
            contentLayout.addView(dp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void processUtilityResponse() {
        if (utilityResponse.equals("")) {
            new AlertDialog.Builder(this).setTitle("Error3").setMessage(networkErrorText).setPositiveButton("Ok", new ElmaResponseDialogCancelListener(this)).create().show();
        } else {
            utilityResponse = decryptWithKey(utilityResponse, encryptionKey);
            debugLog("utilitiesRETURN" + utilityResponse);
            utilityResponse = ":" + utilityResponse;
            debugLog("utilitiesRETURN" + utilityResponse);
            messageQueue.addElement(utilityResponse);
            if (utilityResponse.startsWith(":M:") && !pendingMenuId.equals("")) {
                saveMenuToCache(menuTarget, utilityResponse);
            }
            if (utilityResponse.startsWith(":F:")) {
                handleResponse(utilityResponse);
            } else if (utilityResponse.startsWith(":M:")) {
                handleResponse(utilityResponse);
            } else if (utilityResponse.startsWith(":SALESITEM:")) {
                handleResponse(utilityResponse);
            } else {
                new AlertDialog.Builder(this).setTitle("Error4").setMessage(errorMessage).setPositiveButton("Ok", new ElmaResponseDialogCancelListener(this)).create().show();
            }
        }
    }

    public void sendRequestAsync(String data) {
        try {
            new UtilitiesQueryTask(this).execute(new String[]{data});
        } catch (Exception e) {
            new AlertDialog.Builder(this).setTitle("Error1").setMessage(networkErrorText).setPositiveButton("Ok", new ElmaSendAsyncDialogCancelListener(this)).create().show();
        }
    }


    private static String[] splitAll(String source, String delimiter) {
        if (source == null) {
            return new String[0];
        }
        Vector v = new Vector();
        int start;
        while (source.indexOf(delimiter) != -1) {
            start = source.indexOf(delimiter);
            v.addElement(source.substring(0, start).trim());
            source = source.substring(source.indexOf(delimiter) + delimiter.length());
        }
        v.addElement(source.trim());
        String[] splitArray = new String[v.size()];
        v.copyInto(splitArray);
        return splitArray;
    }

    private void buildTable(String columns, String data) {
        TableLayout tablelayout = new TableLayout(this);

        int numColumns = splitTrimmed(columns, ";").length;
        String[] celldata = splitAll(columns + data + ";", ";");
        int c = 0;
        int k = 0;
        try {
            for (; k < celldata.length; ) {
                TableRow row = new TableRow(this);
                for (int i = 0; i < numColumns; i++) {
                    TextView tv = new TextView(this);
                    tv.setText(celldata[c]);
                    tv.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                    row.addView(tv);
                    c++;
                    k++;
                }
                tablelayout.addView(row, new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } catch (Exception e) {
        }
        contentLayout.addView(tablelayout);
    }

    public void saveMenuToCache(String target, String response) {
        try {
            SQLiteDatabase database = new MenuDatabaseHelper(getApplicationContext()).getWritableDatabase();
            ContentValues dbValue = new ContentValues();
            dbValue.put("InMessage", target);
            dbValue.put("OutMessage", response);
            dbValue.put("UsageCount", "0");
            database.insert("ElmaMenus", "BODY", dbValue);
            database.close();
        } catch (Exception e) {
        }
    }

    @SuppressLint("NewApi")
    void addContactField(String title, String tag, String hint) {
        LinearLayout searchLayout = new LinearLayout(this);
        searchLayout.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        searchLayout.setGravity(Gravity.CENTER_VERTICAL);
        ImageButton searchButton = new ImageButton(this);
        searchButton.setImageResource(R.drawable.searchicon);
        searchButton.setBackgroundColor(Color.TRANSPARENT);
        searchButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f));
        searchButton.setOnClickListener(new ElmaPickContactListener(this));
        contactField = new EditText(this);
        contactField.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f));
        contactField.setHint(hint);
        contactField.setTag(tag);
        searchLayout.addView(contactField);
        searchLayout.addView(searchButton);
        contentLayout.addView(searchLayout);
    }

    void addRadioGroup(String title, String[] items, int selected, String tag) {
        try {
            if (items.length != 0) {
                TextView titleTextView = new TextView(this);
                titleTextView.setTextSize(20.0f);
                titleTextView.setText(title);
                contentLayout.addView(titleTextView);
                RadioGroup radioGroup = new RadioGroup(this);
                for (int i = 0; i < items.length; i++) {
                    RadioButton radioButton = new RadioButton(new ContextThemeWrapper(this, R.style.AppBaseTheme));
                    radioButton.setText(items[i]);
                    radioButton.setTag(tag);
                    radioGroup.addView(radioButton);
                }
                contentLayout.addView(radioGroup);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void handleResponse(String response) {
        pendingMenuId = "";
        if (!response.startsWith("EX:CLEAR_DATABASE:")) {
            clearViews();
            if (response.startsWith("M:")) {
                response = ":" + response;
            }
            if (response.startsWith("F:")) {
                response = ":" + response;
            }
            int index = response.indexOf(":");
            messagePrefix = response.substring(0, index);
            String message = response.substring(index + 1);
            if (message.startsWith(":M:")) {
                messageQueue.addElement(message);
            }
            for (int i = 0; i < fieldTypes.length; i++) {
                fieldValues[i] = "";
                fieldTypes[i] = "";
                fieldTags[i] = "";
                fieldLabels[i] = "";
            }
            // Header: type:form:screen:... followed by colon separated field records
            messageType = message.substring(0, 1);
            String rest = message.substring(2);
            index = rest.indexOf(':');
            formName = rest.substring(0, index);
            rest = rest.substring(index + 1);
            index = rest.indexOf(':');
            screenName = rest.substring(0, index);
            rest = rest.substring(index + 1);
            if (messageType.equals("M")) {
                index = rest.indexOf(':');
                menuTitle = rest.substring(0, index);
                rest = rest.substring(index + 1);
                index = rest.indexOf(':');
                menuSubtitle = rest.substring(0, index);
                rest = rest.substring(index + 1);
                index = rest.indexOf(':');
                menuFooter = rest.substring(0, index);
                rest = rest.substring(index + 1);
                index = rest.indexOf(':');
                pendingMenuId = rest.substring(0, index);
                rest = rest.substring(index + 1);
                index = rest.indexOf(':');
                rest.substring(0, index);
                rest = rest.substring(index + 1);
                index = rest.indexOf(':');
                rest.substring(0, index);
                rest = rest.substring(index + 1);
                index = rest.indexOf(':');
                rest.substring(0, index);
                rest = rest.substring(index + 1);
            } else {
                index = rest.indexOf(':');
                menuCode = rest.substring(0, index);
                rest = rest.substring(index + 1);
                index = rest.indexOf(':');
                menuSubCode = rest.substring(0, index);
                rest = rest.substring(index + 1);
            }
            int spinnerCount = 2;
            int field = 0;
            while (rest.length() > 0) {
                if (messageType.equals("F")) {
                    index = rest.indexOf(':');
                    fieldTypes[field] = rest.substring(0, index);
                    if (fieldTypes[field].equals("C")) {
                        if (spinnerCount % 2 == 0) {
                            rest = "L:: :::::0:" + rest;
                            fieldTypes[field] = "L";
                        }
                        spinnerCount++;
                    }
                    rest = rest.substring(index + 1);
                }
                index = rest.indexOf(':');
                fieldTags[field] = rest.substring(0, index);
                rest = rest.substring(index + 1);
                index = rest.indexOf(':');
                fieldLabels[field] = rest.substring(0, index);
                rest = rest.substring(index + 1);
                if (messageType.equals("F")) {
                    index = rest.indexOf(':');
                    fieldLengths[field] = rest.substring(0, index);
                    rest = rest.substring(index + 1);
                    index = rest.indexOf(':');
                    fieldValues[field] = rest.substring(0, index);
                    rest = rest.substring(index + 1);
                    index = rest.indexOf(':');
                    fieldDefaults[field] = rest.substring(0, index);
                    rest = rest.substring(index + 1);
                    index = rest.indexOf(':');
                    fieldLimits[field] = rest.substring(0, index);
                    rest = rest.substring(index + 1);
                    index = rest.indexOf(':');
                    fieldRequired[field] = rest.substring(0, index).equals("1");
                    rest = rest.substring(index + 1);
                    if (fieldTypes[field].equals("N")) {
                        try {
                            if (fieldDefaults[field] == null || fieldDefaults[field].equals("")) {
                                fieldDefaults[field] = "0";
                            }
                            if (fieldLimits[field] == null || fieldLimits[field].equals("")) {
                                fieldLimits[field] = "0";
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                field++;
                if (field >= fieldTags.length) {
                    break;
                }
            }
            if (messageType.equals("F")) {
                buildScreen();
                return;
            }
            int count = 0;
            for (int i = 0; i < fieldLabels.length && !fieldLabels[i].equals(""); i++) {
                count++;
            }
            String[] labels = new String[count];
            int i;
            for (i = 0; i < count; i++) {
                labels[i] = fieldLabels[i];
            }
            Button[] buttons = new Button[i];
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.allist, null);
            listView = (ListView) view.findViewById(R.id.listall);
            ArrowListAdapter adapter = new ArrowListAdapter(this, labels);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ElmaItemClickListener(this));
            headerText.setText(menuTitle);
            setListViewHeight(listView);
            contentLayout.addView(view);
            mainButtonsLayout.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            setContentView(rootLayout);
            return;
        }
        new MenuDatabaseHelper(getApplicationContext()).getReadableDatabase().delete("ElmaMenus", null, null);
        new AlertDialog.Builder(this).setTitle("Info").setMessage("Internal Cache memory Cleared").setPositiveButton("Ok", new ElmaNoticeDialogCancelListener(this)).create().show();
    }

    void dialPhone(String number) {
        try {
            Toast.makeText(this, Uri.encode(number), Toast.LENGTH_LONG).show();
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(number))));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    TextView contactField;

    public Dialog createItemsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Items");
        builder.setItems(selectItems, new ElmaItemSelectListener(this));
        return builder.create();
    }

    void addSpinner(String title, String[] items, int selected, String tag) {
        try {
            if (items.length != 0) {
                TextView titleTextView = new TextView(this);
                titleTextView.setText(title);
                titleTextView.setTextSize(20.0f);
                contentLayout.addView(titleTextView);
                Spinner spinner = new Spinner(new ContextThemeWrapper(this, R.style.AppBaseTheme));
                spinner.setTag(tag);
                try {
                    spinner.setPrompt(title);
                } catch (Exception e) {
                }
                spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items));
                contentLayout.addView(spinner);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void addTimePicker(String title, int index, String tag) {
        try {
            TextView textView = new TextView(this);
            textView.setText(title);
            textView.setTextSize(20.0f);
            contentLayout.addView(textView);
            TimePicker timePicker = new TimePicker(this);
            timePicker.setTag(tag);
            contentLayout.addView(timePicker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void addCheckBoxes(String title, String[] items, int selected, String tag) {
        try {
            if (items.length != 0) {
                for (int i = 0; i < items.length; i++) {
                    CheckBox checkBox = new CheckBox(new ContextThemeWrapper(this, R.style.AppBaseTheme));
                    checkBox.setText(items[i]);
                    checkBox.setTag(tag);
                    contentLayout.addView(checkBox);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    TextView selectField;

    void addSelectField(String title, String tag, String hint) {
        LinearLayout searchLayout = new LinearLayout(this);
        searchLayout.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        searchLayout.setGravity(Gravity.FILL_HORIZONTAL);
        ImageButton searchButton = new ImageButton(this);
        searchButton.setImageResource(R.drawable.searchicon);
        searchButton.setBackgroundColor(Color.TRANSPARENT);
        searchButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f));
        searchButton.setOnClickListener(new ElmaShowDialogListener(this));
        selectField = new EditText(this);
        selectField.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f));
        selectField.setHint(hint);
        selectField.setTag(tag);
        searchLayout.addView(selectField);
        searchLayout.addView(searchButton);
        contentLayout.addView(searchLayout);
    }

    void addButtons(String title, String[] buttons, int selected, String tag) {
        try {
            if (buttons.length != 0) {
                for (String entry : buttons) {
                    if (entry.length() > 2) {
                        int dash = entry.indexOf('-');
                        String buttonTag = entry.substring(0, dash);
                        String buttonText = entry.substring(dash + 1);
                        Button button = new Button(this);
                        button.setTag(buttonTag);
                        button.setText(buttonText);
                        if (buttonTag.equals("LoadMyPhone")) {
                            button.setOnClickListener(new ElmaLoadMyPhoneListener(this, tag));
                        }
                        contentLayout.addView(button);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isCustomerUpdated() {
        return true;
    }

    public boolean updateCustomer(String newCustomerId) {
        boolean updated = true;
        try {
            prefs.setSecondCustomerId(newCustomerId);
        } catch (Exception e) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            updated = false;
        }
        return updated;
    }

    TextView headerText;
    public LinearLayout contentLayout;
    public RelativeLayout rootLayout;
    RelativeLayout bottomBar;
    View headerView;
    View loginView;
    LinearLayout loginLayout;
    LinearLayout mainButtonsLayout;
    ElmaFinishReceiver receiver;
    ImageView profileIcon;
    ScrollView loginScroll;

    void fillMyMobileNumber(String tag) {
        View field = contentLayout.findViewWithTag(tag);
        if (field instanceof EditText) {
            ((EditText) field).setText(prefs.getMyMobileNumber());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 3 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Cursor contact = getContentResolver().query(data.getData(), new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (contact == null) {
            return;
        }
        String contactId = contact.moveToFirst() ? contact.getString(0) : null;
        contact.close();
        if (contactId == null) {
            return;
        }
        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (phones != null) {
            if (phones.moveToFirst()) {
                contactField.setText(phones.getString(0));
            }
            phones.close();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setGravity(Gravity.FILL);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.header, null);
        headerText = (TextView) headerView.findViewById(R.id.txhead);

        loginView = inflater.inflate(R.layout.loginscreen, null);
        loginLayout = (LinearLayout) loginView.findViewById(R.id.llogin);
        mainButtonsLayout = (LinearLayout) loginView.findViewById(R.id.llmain);
        profileIcon = (ImageView) loginView.findViewById(R.id.improfileicon);
        loginScroll = (ScrollView) loginView.findViewById(R.id.scrollView1);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerParams.addRule(RelativeLayout.CENTER_VERTICAL);

        bottomBar = new RelativeLayout(this);
        bottomBar.setId(103);
        bottomBar.setPadding(6, 6, 6, 6);
        RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        initLocation();
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        mainParams.addRule(RelativeLayout.BELOW, headerView.getId());
        rootLayout.addView(headerView, headerParams);
        rootLayout.addView(bottomBar, bottomBarParams);
        rootLayout.addView(mainLayout, mainParams);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setFillViewport(false);
        mainLayout.addView(scrollView);
        mainLayout.addView(loginView);

        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout);
        setContentView(rootLayout);
        try {
            launchData = getIntent().getStringExtra("stringextra");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        prefs = new AppPreferences(getApplicationContext());
        customerId = prefs.getSecondCustomerId();
        encryptionKey = prefs.getRandomKey();
        debugEnabled = prefs.getShowLogs();
        requestPayload = appKey + ":" + customerId + ":" + encryptText(launchData, encryptionKey) + ":SESSIONID:" + prefs.getSessionId() + ":BRANCHNAME:" + prefs.getBranch();
        debugLog("customerid - " + customerId);
        requestPayload = encryptText(requestPayload, appKey);
        debugLog("utilititesDatatoSend - " + requestPayload);
        sendRequestAsync("q" + requestPayload);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.MitaRel.ACTION_LOGOUT_");
        receiver = new ElmaFinishReceiver(this);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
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
        int id = item.getItemId();

        switch (id) {
            case R.id.action_logout:
                Intent intent = new Intent();
                intent.setAction("com.MitaRel.ACTION_LOGOUT_");
                sendBroadcast(intent);
                break;
            case android.R.id.home:
            default:
                onBackPressed();
                break;
        }

        return true;
    }

    int retryCount = 0;
    public String amountpaid = "";
    String customerErrorText = "";
    String infoMessage = "";

    public String serverUrl = "https://server.example/webserver/default.aspx";
    int attempts = 0;

    String requestPayload = "";
    public boolean sendCompleted = false;

    String[] selectItems;

    String utilityResponse = "";
    String errorMessage = "";
    String networkErrorText = "";
    String tempInput = "";
    LocationManager locationManager;
    double latitude = 0.0d;
    double longitude = 0.0d;

    String pendingData = "";
    SQLiteDatabase db = null;
}

/*
 * Wraps one private SharedPreferences file with a getter and setter for each setting, and each
 * setter writes synchronously with commit. String getters read through get, which turns a missing
 * key into "", so callers cannot tell an unset value from an empty one. The parsing part keeps its
 * own state: parseRecord fills keys and values, while lookup searches whatever pair of parallel
 * arrays it is given, parsed here or elsewhere.
 */
package com.mitarel.mitarel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and session data, kept in the "userdata" preferences; also parses
 * the engine's flat "KEY:value:KEY:value" replies.
 */
public class AppPreferences {
    /**
     * Each AppPreferences instance opens the same "userdata" file, so a value written through one
     * instance is seen by the others.
     */
    private final SharedPreferences preferences;
    /**
     * Start empty so getKeys and getValues return zero-length arrays before the first parseRecord
     * call.
     */
    private String[] keys = new String[0];
    private String[] values = new String[0];

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
    }

    private String get(String name) {
        return preferences.getString(name, "");
    }

    private void set(String name, String value) {
        // commit writes before it returns, so a get straight after it sees the new value.
        preferences.edit().putString(name, value).commit();
    }

    /** The value paired with name, or "" when the name is absent. */
    public String lookup(String[] names, String[] pairedValues, String name) {
        // Linear search where the first match wins on duplicate names; name must not be null when
        // names is non-empty. Example: names {STATUS, MSG}, values {000, ok}, name STATUS gives
        // 000.
        for (int i = 0; i < names.length; i++) {
            if (name.equals(names[i])) {
                // A shorter values array or a null slot gives "" instead of throwing, so arrays
                // left part-filled by a parse that stopped early still work.
                return (i < pairedValues.length && pairedValues[i] != null) ? pairedValues[i] : "";
            }
        }
        return "";
    }

    /** Splits one "K:V:K:V" record into the arrays that getKeys and getValues return. */
    public void parseRecord(String record) {
        // String.split drops trailing empty parts, and an odd part count leaves the last key
        // unpaired. Example: "STATUS:000:MSG" has 3 parts and gives the single pair STATUS=000; ""
        // gives no pairs. A value that contains a colon shifts every later pair.
        String[] parts = record.split(":");
        // Each call replaces both arrays and loses earlier results; integer division gives them
        // equal lengths.
        keys = new String[parts.length / 2];
        values = new String[parts.length / 2];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = parts[2 * i];
            values[i] = parts[2 * i + 1];
        }
    }

    public String[] getKeys() { return keys; }
    public String[] getValues() { return values; }

    /**
     * Stored as a boolean, unlike the string settings, and false when never set.
     */
    public boolean getShowLogs() { return preferences.getBoolean("ShowLogs", false); }
    public void setShowLogs(boolean show) { preferences.edit().putBoolean("ShowLogs", show).commit(); }

    public String getAdmin() { return get("Admin"); }
    public void setAdmin(String value) { set("Admin", value); }
    public String getBaseUrl() { return get("BaseUrl"); }
    public void setBaseUrl(String value) { set("BaseUrl", value); }
    public String getBranch() { return get("Branch"); }
    public void setBranch(String value) { set("Branch", value); }
    public String getCountry() { return get("Country"); }
    public void setCountry(String value) { set("Country", value); }
    public String getCustomerId() { return get("CustomerId"); }
    public void setCustomerId(String value) { set("CustomerId", value); }
    public String getDefaultCustomerId() { return get("DefaultCustomerId"); }
    public void setDefaultCustomerId(String value) { set("DefaultCustomerId", value); }
    public String getElmaUrl() { return get("ElmaUrl"); }
    public void setElmaUrl(String value) { set("ElmaUrl", value); }
    public String getEmail() { return get("Email"); }
    public void setEmail(String value) { set("Email", value); }
    /**
     * Ex, LastLogin, MerchantLogoUrl and MyAccounts have setters here but no getters.
     */
    public void setEx(String value) { set("Ex", value); }
    public String getFirstLogin() { return get("FirstLogin"); }
    public void setFirstLogin(String value) { set("FirstLogin", value); }
    public String getImei() { return get("Imei"); }
    public void setImei(String value) { set("Imei", value); }
    public void setLastLogin(String value) { set("LastLogin", value); }
    public String getLoginImage() { return get("LoginImage"); }
    public void setLoginImage(String value) { set("LoginImage", value); }
    public String getLoginImageUrl() { return get("LoginImageUrl"); }
    public void setLoginImageUrl(String value) { set("LoginImageUrl", value); }
    public String getMenuIds() { return get("MenuIds"); }
    public void setMenuIds(String value) { set("MenuIds", value); }
    public String getMenuTexts() { return get("MenuTexts"); }
    public void setMenuTexts(String value) { set("MenuTexts", value); }
    public String getMerchantLogo() { return get("MerchantLogo"); }
    public void setMerchantLogo(String value) { set("MerchantLogo", value); }
    public void setMerchantLogoUrl(String value) { set("MerchantLogoUrl", value); }
    public void setMyAccounts(String value) { set("MyAccounts", value); }
    public String getMyActivation() { return get("MyActivation"); }
    public void setMyActivation(String value) { set("MyActivation", value); }
    public String getMyId() { return get("MyId"); }
    public void setMyId(String value) { set("MyId", value); }
    public String getMyMobileNumber() { return get("MyMobileNumber"); }
    public void setMyMobileNumber(String value) { set("MyMobileNumber", value); }
    public String getMyName() { return get("MyName"); }
    public void setMyName(String value) { set("MyName", value); }
    public String getNameReturned() { return get("NameReturned"); }
    public void setNameReturned(String value) { set("NameReturned", value); }
    public String getPass() { return get("Pass"); }
    public void setPass(String value) { set("Pass", value); }
    public String getRandomKey() { return get("RandomKey"); }
    public void setRandomKey(String value) { set("RandomKey", value); }
    public String getSecondCustomerId() { return get("SecondCustomerId"); }
    public void setSecondCustomerId(String value) { set("SecondCustomerId", value); }
    public String getServerUrl() { return get("ServerUrl"); }
    public void setServerUrl(String value) { set("ServerUrl", value); }
    public String getSessionId() { return get("SessionId"); }
    public void setSessionId(String value) { set("SessionId", value); }
}

/*
 * Checks the app's entry path end to end under Robolectric: the activation code screen, the
 * branches fetch and the login screen. Each test starts from AppFlow.prepareDevice, then drives
 * the screens by typing and clicking. Results are checked through the stored AppPreferences
 * values, the field errors, the alert dialogs and the next activity started. Failure cases check
 * that local validation stops before any alert appears, and that a malformed server address ends
 * each network request with an alert rather than a hang.
 */
package com.mitarel.mitarel;

import static com.mitarel.mitarel.AppFlow.alertMessage;
import static com.mitarel.mitarel.AppFlow.follow;
import static com.mitarel.mitarel.AppFlow.launcher;
import static com.mitarel.mitarel.AppFlow.prefs;
import static com.mitarel.mitarel.AppFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so no test depends on state that an earlier test left in the
        // preferences.
        AppFlow.prepareDevice();
    }

    @Test
    public void activationStoresMerchantAndOpensBranches() {
        Reg1_Activation activation = launcher();
        type(activation, R.id.password, AppFlow.CODE);
        activation.findViewById(R.id.email_sign_in_button).performClick();
        // A valid code stores the merchant details and moves straight on to the branches screen.
        AppFlow.started(Reg2_Login_GetBranches.class);

        AppPreferences prefs = prefs();
        assertEquals("M1001", prefs.getCustomerId());
        assertEquals("C2001", prefs.getDefaultCustomerId());
        assertEquals("UG", prefs.getCountry());
        assertEquals("1", prefs.getMyActivation());

        // Once the activation flag is "1", a second launch finishes the code screen at once and
        // forwards to the branches screen without asking for the code again.
        Reg1_Activation again = launcher();
        assertTrue(again.isFinishing());
        AppFlow.started(Reg2_Login_GetBranches.class);
    }

    @Test
    public void wrongOrShortActivationCodeIsRefused() {
        Reg1_Activation activation = launcher();
        EditText code = activation.findViewById(R.id.password);
        // "ABC" has three characters and is refused on the field itself; the null dialog shows
        // that no request was sent.
        code.setText("ABC");
        activation.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("code is too short", code.getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A code long enough to pass the local check but unknown to the server gives an alert,
        // starts no screen and leaves the activation flag empty.
        code.setText("WRONG999");
        activation.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("The Activation code is not valid", alertMessage());
        assertNull(shadowOf(activation).getNextStartedActivity());
        assertEquals("", prefs().getMyActivation());
    }

    @Test
    public void branchesStoreSessionAndOpenLoginWithBranchesAndImage() {
        Reg2_Login login = AppFlow.activateToLogin();

        AppPreferences prefs = prefs();
        assertTrue(prefs.getSessionId().length() > 2);
        // Menu ids and their texts are stored as comma-joined lists in the same order, so index 0
        // of each belongs to the same entry.
        assertEquals("PayTV,SchoolFees", prefs.getMenuIds());
        assertEquals("Pay TV,School Fees", prefs.getMenuTexts());
        assertEquals("256701234567", prefs.getMyMobileNumber());
        assertEquals("http://merchant-server.example:8250/WebServer/Engine.aspx", prefs.getElmaUrl());
        assertEquals("loginimage", prefs.getLoginImageUrl());
        assertTrue(prefs.getLoginImage().length() > 10);

        Spinner branches = login.findViewById(R.id.spinner1);
        // The spinner holds the server's branches in the order received.
        assertEquals(2, branches.getCount());
        assertEquals("Kampala Road", branches.getItemAtPosition(0));
        assertEquals("Entebbe", branches.getItemAtPosition(1));
        assertTrue(login.findViewById(R.id.lllogin).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void loginStoresUserAndOpensMainMenu() {
        Reg2_Login login = AppFlow.activateToLogin();
        ((Spinner) login.findViewById(R.id.spinner1)).setSelection(1);
        AppFlow.idle();
        type(login, R.id.email, "admin01");
        type(login, R.id.password, "pass123");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertNotNull(follow(MainActivity.class));

        AppPreferences prefs = prefs();
        assertEquals("admin01", prefs.getMyId());
        assertEquals("pass123", prefs.getPass());
        assertEquals("Alice Admin", prefs.getMyName());
        assertEquals("alice@example.com", prefs.getEmail());
        assertEquals("1", prefs.getAdmin());
        assertEquals("0", prefs.getFirstLogin());
        assertEquals("Entebbe", prefs.getBranch());
    }

    @Test
    public void wrongPasswordAndShortFieldsAreRefused() {
        Reg2_Login login = AppFlow.activateToLogin();
        EditText user = login.findViewById(R.id.email);
        EditText password = login.findViewById(R.id.password);
        // Clears the record of earlier dialogs, so the null check below covers only this test's
        // clicks.
        ShadowAlertDialog.reset();

        // "ad" and "pa" have two characters each; both are stopped by field errors, with the user
        // id checked while the password is still valid.
        user.setText("ad");
        password.setText("pass123");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("USERID is too short", user.getError().toString());
        user.setText("admin01");
        password.setText("pa");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("Password is too short", password.getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        password.setText("wrongpass");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("The credentials are invalid", alertMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void malformedServerAddressEndsEachRequestWithAnAlert() {
        // The server address is a static field, so it is swapped for a copy with "|" appended and
        // restored in finally, so that later tests do not inherit the broken address.
        String address = Reg1_Activation.serverUrl;
        String malformed = address + "|";
        Reg1_Activation.serverUrl = malformed;
        try {
            Reg1_Activation activation = launcher();
            type(activation, R.id.password, AppFlow.CODE);
            activation.findViewById(R.id.email_sign_in_button).performClick();
            assertEquals("There was an error in activation\nPlease try again", alertMessage());
        } finally {
            Reg1_Activation.serverUrl = address;
        }

        Reg2_Login login = AppFlow.activateToLogin();
        String networkError = login.getString(R.string.net_error_message);
        ShadowAlertDialog.reset();
        // This override is per instance and affects only this login screen.
        login.serverUrlOverride = malformed;
        type(login, R.id.email, "admin01");
        type(login, R.id.password, "pass123");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals(networkError, alertMessage());

        // With the stored merchant address broken, the relaunch still forwards to the branches
        // screen because activation is kept, and the branches request then ends in the network
        // alert.
        prefs().setElmaUrl(malformed);
        launcher();
        ShadowAlertDialog.reset();
        follow(Reg2_Login_GetBranches.class);
        assertEquals(networkError, alertMessage());

        prefs().setServerUrl(malformed);
        ShadowAlertDialog.reset();
        AppFlow.open(RefreshSessionID.class);
        assertEquals(networkError, alertMessage());
    }

    @Test
    public void sessionKeysHoldOnlyLettersAndDigits() {
        // Keys are random, so 100 draws are checked. The pattern is eight characters: two
        // capitals, two digits, a capital, two digits and a capital, for example "AB12C34D".
        for (int i = 0; i < 100; i++) {
            String key = new RandomCodeGenerator().generateCode();
            assertTrue(key, key.matches("[A-Z]{2}[0-9]{2}[A-Z][0-9]{2}[A-Z]"));
        }
    }
}

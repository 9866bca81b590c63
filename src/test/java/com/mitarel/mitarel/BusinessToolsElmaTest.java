/*
 * Tests the Business Tools screen and Elma end to end under Robolectric. Each test resets the
 * engine and the device data, logs in, opens a screen with a launch code, then polls the main
 * looper until the header or the list shows the engine's reply. Elma's inputs are found by view
 * tag. Everything Elma shows after a send is gathered as plain text by walking its layout, so
 * assertions compare strings such as "AMOUNT = 5000". A contacts provider declared here answers
 * the contact-picker lookup.
 */
package com.mitarel.mitarel;

import static com.mitarel.mitarel.AppFlow.alertMessage;
import static com.mitarel.mitarel.AppFlow.follow;
import static com.mitarel.mitarel.AppFlow.loadedList;
import static com.mitarel.mitarel.AppFlow.prefs;
import static com.mitarel.mitarel.AppFlow.started;
import static com.mitarel.mitarel.AppFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BusinessToolsElmaTest {

    /** The device's contacts: one contact, id 7, whose phone is 0772123456. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The cursor takes the caller's projection but every row holds a single value, so only
         * single-column queries get a meaningful answer. Any other URI or contact id gives an
         * empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A lookup of contact 7 returns its id. A phone query returns the number only when the
            // contact id is the first selection argument.
            if (uri.getPath().startsWith("/contacts/7")) {
                cursor.addRow(new Object[]{"7"});
            } else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) && "7".equals(args[0])) {
                cursor.addRow(new Object[]{"0772123456"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Runs before every test so that engine state, the IMEI and the last known location start out
     * the same each time.
     */
    @Before
    public void setUp() throws Exception {
        AppFlow.prepareDevice();
    }

    /** Elma opened with a launch code, as the Business Tools screen opens it. */
    private static Elma elma(String code, String header) {
        // Each call activates the app and logs in as admin01 from the launcher before Elma is
        // opened.
        AppFlow.login("admin01", "pass123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Elma.class).putExtra("stringextra", code);
        Elma elma = AppFlow.open(Elma.class, intent);
        // Returns only once the header shows the expected title, which marks that the first screen
        // for this code has loaded. A wrong title fails after AppFlow's 30-second limit.
        waitUntil(header, () -> elma.headerText.getText().toString().equals(header));
        return elma;
    }

    /**
     * Walks the views depth first, with children in order. EditText, CheckBox, RadioButton and
     * Button all extend TextView, so their text is gathered too.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static View field(Elma elma, String tag) {
        // Searches only the content layout and returns null when no view carries the tag. Fields
        // on the login layout are not found here.
        return elma.contentLayout.findViewWithTag(tag);
    }

    @Test
    public void businessToolsRefreshesSessionAndOpensElmaByButtonAndRow() {
        AppFlow.login("admin01", "pass123").findViewById(R.id.txtBusinessTools).performClick();
        // The session id stored at login is saved so it can be compared after RefreshSessionID has
        // run.
        String loginSession = prefs().getSessionId();
        follow(RefreshSessionID.class);
        Utilities tools = follow(Utilities.class);
        assertNotEquals(loginSession, prefs().getSessionId());
        // The engine's reply fills the menu-id preference that Utilities reads to build its list.
        assertEquals("PayTV,SchoolFees", prefs().getMenuIds());

        int[] buttons = {R.id.btnAirtime, R.id.btnMobileMoney, R.id.btnPin, R.id.btnUtilityPayments};
        String[] codes = {"AirtimeUganda", "MobileMoneyUganda", "PIN", "UtilityPaymentsUG"};
        // started() takes each intent off the queue, so the loop checks that button i, and only
        // button i, started Elma with code i.
        for (int i = 0; i < buttons.length; i++) {
            tools.findViewById(buttons[i]).performClick();
            assertEquals(codes[i], started(Elma.class).getStringExtra("stringextra"));
        }
        // Two rows, one for each id in the preference. The labels come from the matching menu
        // texts.
        ListView rows = loadedList(tools.findViewById(R.id.listutilities), 2);
        assertEquals("Pay TV", ((TextView) rows.getChildAt(0).findViewById(R.id.txtText)).getText().toString());
        assertEquals("School Fees", ((TextView) rows.getChildAt(1).findViewById(R.id.txtText)).getText().toString());
        // The click goes to the row's utilitymenu view, not to the row, and must start Elma with
        // that row's id.
        rows.getChildAt(1).findViewById(R.id.utilitymenu).performClick();
        assertEquals("SchoolFees", started(Elma.class).getStringExtra("stringextra"));
    }

    @Test
    public void elmaMenuShowsAndRowOpensItsScreenWhichIsCached() {
        Elma elma = elma("AirtimeUganda", "Airtime Uganda");
        ListView menu = elma.listView;
        shadowOf(menu).populateItems();
        assertEquals(2, menu.getCount());
        assertEquals("Buy airtime", menu.getItemAtPosition(0));
        assertEquals("Airtime networks", menu.getItemAtPosition(1));

        // Row 1 is clicked with position 1 and id 1. It loads the networks submenu in place, which
        // the header and first item confirm.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        waitUntil("networks menu", () -> elma.headerText.getText().toString().equals("Airtime networks"));
        assertEquals("MTN Uganda", elma.listView.getItemAtPosition(0));

        // The submenu reply must have been stored in the ElmaMenus table, keyed by its request.
        // This is what allows the screen to be reused without another request.
        SQLiteDatabase db = new MenuDatabaseHelper(elma).getReadableDatabase();
        Cursor saved = db.rawQuery("SELECT OutMessage FROM ElmaMenus WHERE InMessage = ?", new String[]{"AirtimeNetworks"});
        assertTrue(saved.moveToFirst());
        assertTrue(saved.getString(0).startsWith(":M:NetworkMenu:"));
        saved.close();
        db.close();
    }

    @Test
    public void elmaRequiredFieldLeftEmptyStopsTheSend() {
        Elma elma = elma("PayTV", "Pay TV");
        String[][] filled = {{"", "3"}, {"123456789012", ""}};
        String[] named = {"Smart card number", "Months"};
        // Two passes, each leaving one required field empty. The alert must name that field, by
        // its label rather than its tag.
        for (int i = 0; i < named.length; i++) {
            ((EditText) field(elma, "SMARTCARD")).setText(filled[i][0]);
            ((EditText) field(elma, "MONTHS")).setText(filled[i][1]);
            field(elma, "PAY").performClick();
            assertEquals("Dear Customer, Field " + named[i] + " Is Required.", alertMessage());
            // The alert is dismissed before the next pass. loadingFlag staying false and the
            // unchanged header show that no request was sent.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertFalse(elma.loadingFlag);
            assertEquals("Pay TV", elma.headerText.getText().toString());
        }
    }

    @Test
    public void elmaFormBuildsFillsAndSendsEveryField() {
        // Registers Contacts under the contacts authority so that the picker's result resolves
        // through query above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Elma elma = elma("BuyAirtime", "Buy Airtime");
        assertTrue(texts(elma.contentLayout).contains("Airtime is sent at once"));
        ((EditText) field(elma, "NAME")).setText("Ann Buyer");
        ((EditText) field(elma, "AMOUNT")).setText("5000");
        ((EditText) field(elma, "PIN")).setText("1234");
        // LoadMyPhone fills PHONE without any typing. The exact value is checked here and again in
        // the sent form.
        field(elma, "LoadMyPhone").performClick();
        assertEquals("256701234567", ((EditText) field(elma, "PHONE")).getText().toString());
        ((Spinner) field(elma, "NETWORK")).setSelection(1);
        // The view two places before the network spinner must be a blank TextView acting as a
        // spacer.
        View spacer = elma.contentLayout.getChildAt(elma.contentLayout.indexOfChild(field(elma, "NETWORK")) - 2);
        assertEquals("", ((TextView) spacer).getText().toString().trim());
        // The radio buttons are reached through the group that holds the PLAN view. Checking the
        // second one is expected to send "PLAN = Weekly".
        RadioGroup plan = (RadioGroup) field(elma, "PLAN").getParent();
        ((RadioButton) plan.getChildAt(1)).setChecked(true);
        ((CheckBox) field(elma, "RECEIPT")).setChecked(true);
        ((DatePicker) field(elma, "DAY")).updateDate(2026, 2, 5);

        ViewGroup bundleRow = (ViewGroup) field(elma, "BUNDLE").getParent();
        // The second child of the BUNDLE row opens a list dialog. Picking item 1 puts "Weekly 1GB"
        // in the field.
        bundleRow.getChildAt(1).performClick();
        AlertDialog items = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(items).clickOnItem(1);
        assertEquals("Weekly 1GB", ((EditText) field(elma, "BUNDLE")).getText().toString());

        ViewGroup recipientRow = (ViewGroup) field(elma, "RECIPIENT").getParent();
        recipientRow.getChildAt(1).performClick();
        // The recipient button must start a pick-contact activity for a result.
        Intent pick = shadowOf(elma).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning contact 7's URI makes Elma look up that contact's phone through the provider,
        // which fills RECIPIENT.
        shadowOf(elma).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("0772123456", ((EditText) field(elma, "RECIPIENT")).getText().toString());

        field(elma, "SEND").performClick();
        // The engine answers with a "Received" header and one "TAG = value" line per field sent,
        // which the expected list below checks.
        waitUntil("the engine's answer", () -> elma.headerText.getText().toString().equals("Received BuyAirtime"));
        List<String> shown = texts(elma.contentLayout);
        String[] expected = {"NAME = Ann Buyer", "AMOUNT = 5000", "PIN = 1234", "PHONE = 256701234567",
                "NETWORK = Airtel", "PLAN = Weekly", "RECEIPT = SMS receipt", "DAY = 5/3/2026",
                "RECIPIENT = 0772123456", "BUNDLE = Weekly 1GB"};
        for (String line : expected) {
            assertTrue(line + " in " + shown, shown.contains(line));
        }
    }

    @Test
    public void elmaWelcomeFormShowsOnTheLoginLayoutAndChecksItsPin() {
        Elma elma = elma("Welcome", "Welcome");
        // The Welcome form is built on loginLayout, not contentLayout.
        assertTrue(elma.loginLayout.isShown());
        assertTrue(texts(elma.loginLayout).contains("Welcome back"));
        // LOGIN is pressed with PIN left empty, so the required-field alert must name PIN.
        elma.loginLayout.findViewWithTag("LOGIN").performClick();
        assertEquals("Dear Customer, Field PIN Is Required.", alertMessage());
    }

    @Test
    public void elmaTableShowsEveryRow() {
        // Both header cells and all three rows, date and amount alike, must appear in the table.
        List<String> shown = texts(elma("Statement", "Statement").contentLayout);
        for (String cell : new String[]{"Date", "Amount", "01/03", "500", "02/03", "700", "03/03", "900"}) {
            assertTrue(cell + " in " + shown, shown.contains(cell));
        }
    }

    @Test
    public void elmaNextScreenReplacesEveryViewOfALongForm() {
        Elma elma = elma("Survey", "Survey");
        field(elma, "SEND").performClick();
        waitUntil("the engine's answer", () -> elma.headerText.getText().toString().equals("Received Survey"));
        // A null lookup proves that the answer replaced every view of the long form, including the
        // SEND button at its end.
        assertNull(field(elma, "SEND"));
    }

    @Test
    public void elmaProfileFormIsSentOnceWithItsDeviceData() throws InterruptedException {
        Elma elma = elma("CreateProfile", "CreateProfile");
        ((EditText) field(elma, "FULLNAME")).setText("Ann Buyer");
        field(elma, "SAVE").performClick();
        waitUntil("the engine's answer", () -> elma.headerText.getText().toString().equals("Received CreateProfile"));
        // Waits a further second and idles the looper, so anything Elma does after the first
        // answer has run before the screen is read.
        Thread.sleep(1000);
        AppFlow.idle();
        List<String> shown = texts(elma.contentLayout);
        assertTrue(shown.toString(), shown.contains("FULLNAME = Ann Buyer"));
        // Besides the typed field, the sent form must carry device data such as SOFTWARENAME,
        // which the answer echoes back.
        assertTrue(shown.toString(), shown.stream().anyMatch(line -> line.startsWith("SOFTWARENAME = ")));
    }

    @Test
    public void businessToolsAndElmaReleaseWhatTheyHoldWhenClosed() {
        AppFlow.login("admin01", "pass123");
        // Each screen is opened and fully destroyed; afterwards no logout receiver or held wake
        // lock may remain.
        AppFlow.closeCleanly(Utilities.class, Elma.class);
    }

    @Test
    public void elmaInquiryFieldShowsTheEnginesAnswer() {
        Elma elma = elma("Balance", "Balance");
        // The inquiry field's text is filled by a later reply, so the test waits for it rather
        // than reading it at once.
        waitUntil("the inquiry's answer", () -> texts(elma.contentLayout).contains("Your balance is UGX 50,000"));
    }

    @Test
    public void logoutFromAnyScreenClosesEveryOpenScreen() {
        AppFlow.login("admin01", "pass123");
        Class<?>[] screens = {MainActivity.class, Payments.class, Reports.class, Settings.class, ConfirmUser.class,
                Setting_UserAccount.class, MyProfile.class, MyPassword.class, Utilities.class, Elma.class};
        // All ten screens are opened again for each sender in turn. Sending logout from any one of
        // them must leave every one finishing.
        for (Class<?> sender : screens) {
            List<Activity> open = new ArrayList<>();
            for (Class<?> screen : screens) {
                open.add(AppFlow.open(screen.asSubclass(Activity.class),
                        new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("stringextra", "PIN")));
            }
            // Logout is clicked from the sender's own options menu.
            shadowOf(open.get(List.of(screens).indexOf(sender))).clickMenuItem(R.id.action_logout);
            // Idling the looper delivers the broadcast to every registered receiver before the
            // checks run.
            AppFlow.idle();
            for (Activity screen : open) {
                assertTrue(sender.getSimpleName() + " closes " + screen.getClass().getSimpleName(), screen.isFinishing());
            }
        }
    }
}

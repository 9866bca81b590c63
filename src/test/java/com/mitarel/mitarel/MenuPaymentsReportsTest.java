/*
 * Checks the screens reached from the main menu after login, under Robolectric. The menu test
 * pairs each menu entry's text and image with the screen it must start. The payments tests read a
 * three-row transaction list, open its receipt dialog and clear rows, with clearing limited to
 * admins. The reports test moves the date picker to load one day's totals. The last two tests
 * break the server address to check that each request ends with an alert and clears its fetching
 * flag, and that each screen releases its resources on close.
 */
package com.mitarel.mitarel;

import static com.mitarel.mitarel.AppFlow.alertMessage;
import static com.mitarel.mitarel.AppFlow.follow;
import static com.mitarel.mitarel.AppFlow.loadedList;
import static com.mitarel.mitarel.AppFlow.started;
import static com.mitarel.mitarel.AppFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuPaymentsReportsTest {

    @Before
    public void setUp() throws Exception {
        AppFlow.prepareDevice();
    }

    @Test
    public void mainMenuOpensEachScreenByTextAndImage() {
        MainActivity main = AppFlow.login("admin01", "pass123");
        // Row i of entries, screens[i] and labels[i] describe the same menu entry, so the three
        // arrays must stay in the same order.
        int[][] entries = {
                {R.id.txtPayments, R.id.imgPayments}, {R.id.txtReports, R.id.imgReports},
                {R.id.txtSettings, R.id.imgSettings}, {R.id.txtBusinessTools, R.id.imgBusinessTools}};
        Class<?>[] screens = {Payments.class, Reports.class, Settings.class, RefreshSessionID.class};
        String[] labels = {"Payments", "Reports", "Settings", "Business Tools"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(labels[i], ((TextView) main.findViewById(entries[i][0])).getText().toString());
            // Both the text and the image of an entry must start the same screen; Business Tools
            // leads to RefreshSessionID.
            for (int view : entries[i]) {
                main.findViewById(view).performClick();
                started(screens[i]);
            }
        }
    }

    @Test
    public void businessToolsRefusedToNonAdminAndFirstLoginPromptsPassword() {
        // cashier1 logs in for the first time, so a change-password prompt appears right after
        // login; it is kept and clicked only after the Access Denied alert, showing that it still
        // works once another dialog has been shown.
        MainActivity main = AppFlow.login("cashier1", "cash123");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().startsWith("You can change your password"));

        main.findViewById(R.id.txtBusinessTools).performClick();
        assertEquals("Only an Admin can access this module", alertMessage());
        assertEquals("Access Denied", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        started(MyPassword.class);
    }

    @Test
    public void paymentsListsReceiptAndClearsForAdmin() {
        AppFlow.login("admin01", "pass123").findViewById(R.id.txtPayments).performClick();
        Payments payments = follow(Payments.class);
        // loadedList is given the row count expected from the server's three transactions before
        // any row is read.
        ListView list = loadedList(payments.findViewById(R.id.listpayments), 3);
        View row = list.getChildAt(0);
        assertEquals("T5001", text(row, R.id.txtTransactionID));
        assertEquals("John Okello", text(row, R.id.txtName));
        assertEquals("256772000111", text(row, R.id.txtNumber));
        assertEquals("15000", text(row, R.id.txtAmount));

        // Tapping row 0 opens a receipt dialog that repeats the row's fields and adds the unique
        // id, date, tips, service rating and remarks.
        shadowOf(list).performItemClick(0);
        Dialog receipt = ShadowDialog.getLatestDialog();
        assertEquals("U1001", ((TextView) receipt.findViewById(R.id.dlUniqueID)).getText().toString());
        assertEquals("T5001", ((TextView) receipt.findViewById(R.id.dlTID)).getText().toString());
        assertEquals("05/03/2026", ((TextView) receipt.findViewById(R.id.dlDate)).getText().toString());
        assertEquals("John Okello", ((TextView) receipt.findViewById(R.id.dlName)).getText().toString());
        assertEquals("256772000111", ((TextView) receipt.findViewById(R.id.dlNumber)).getText().toString());
        assertEquals("15000", ((TextView) receipt.findViewById(R.id.dlAmount)).getText().toString());
        assertEquals("500", ((TextView) receipt.findViewById(R.id.dlTips)).getText().toString());
        assertEquals("Excellent", ((TextView) receipt.findViewById(R.id.dlService)).getText().toString());
        assertEquals("Quick and friendly", ((TextView) receipt.findViewById(R.id.dlRemarks)).getText().toString());

        // Clearing T5001 reloads the list; the two rows left keep their order.
        receipt.findViewById(R.id.btnClear).performClick();
        loadedList(list, 2);
        assertEquals("T5002", text(list.getChildAt(0), R.id.txtTransactionID));
        assertEquals("T5003", text(list.getChildAt(1), R.id.txtTransactionID));

        // The loop clears the top row twice, expecting 1 and then 0 rows. After the last clear,
        // the empty list produces the no-transaction alert.
        for (int left = 1; left >= 0; left--) {
            shadowOf(list).performItemClick(0);
            ShadowDialog.getLatestDialog().findViewById(R.id.btnClear).performClick();
            loadedList(list, left);
        }
        assertEquals("You have no transaction to be displayed", alertMessage());
    }

    @Test
    public void clearRefusedToNonAdmin() {
        // Uses the image entry instead of the text, and row 1, so both differ from the admin test.
        AppFlow.login("cashier1", "cash123").findViewById(R.id.imgPayments).performClick();
        Payments payments = follow(Payments.class);
        ListView list = loadedList(payments.findViewById(R.id.listpayments), 3);
        shadowOf(list).performItemClick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClear).performClick();
        assertEquals("Only an Admin can access can clear transactions", alertMessage());
        assertEquals("Access Denied", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Refusal sends nothing: the list still holds all three rows.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void paymentsWithoutTransactionsSaysSo() {
        // This three-argument login leads to a payments list that comes back empty, so the screen
        // reports that there is nothing to show.
        AppFlow.login("ACT67890", "owner02", "owner123").findViewById(R.id.txtPayments).performClick();
        follow(Payments.class);
        assertEquals("You have no transaction to be displayed", alertMessage());
    }

    @Test
    public void reportsOpenOnTodayAndLoadThePickedDay() {
        AppFlow.login("admin01", "pass123").findViewById(R.id.txtReports).performClick();
        Reports reports = follow(Reports.class);
        // Reports opens on today's date, formatted dd/MM/yyyy, and the test data has nothing for
        // today, so the alert names that formatted date.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals("There were no transactions found for\n" + today, alertMessage());

        ((DatePicker) reports.findViewById(R.id.datePicker)).updateDate(2026, 2, 5);
        ListView list = loadedList(reports.findViewById(R.id.listreports), 2);
        // The total is the sum of both rows, shown with grouping and two decimals: 15,000.00 plus
        // 2,500.50 gives 17,500.50; the count is prefixed with "#".
        assertEquals("17,500.50", ((TextView) reports.findViewById(R.id.txtTotal)).getText().toString());
        assertEquals("#2", ((TextView) reports.findViewById(R.id.txtCount)).getText().toString());
        assertEquals("Mary Nakato", text(list.getChildAt(1), R.id.txtName));
        assertEquals("2,500.50", text(list.getChildAt(1), R.id.txtAmount));

        shadowOf(list).performItemClick(1);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("U1002", ((TextView) details.findViewById(R.id.dlUniqueID)).getText().toString());
        assertEquals("T5002", ((TextView) details.findViewById(R.id.dlTID)).getText().toString());
        // The assertion fixes the exact text ".00" shown for this row's tips.
        assertEquals(".00", ((TextView) details.findViewById(R.id.dlTips)).getText().toString());
        assertEquals("None", ((TextView) details.findViewById(R.id.dlRemarks)).getText().toString());
    }

    @Test
    public void malformedServerAddressEndsPaymentsAndReportsRequestsWithAnAlert() {
        AppFlow.login("admin01", "pass123");
        String malformed = Payments.defaultServerUrl + "|";
        // With the stored server address broken, opening Payments fails its first fetch;
        // alertMessage takes the resulting alert and fetching must be false again afterwards.
        AppFlow.prefs().setServerUrl(malformed);
        ShadowAlertDialog.reset();
        Payments payments = AppFlow.open(Payments.class);
        alertMessage();
        assertFalse(payments.fetching);

        AppFlow.prefs().setServerUrl(Payments.defaultServerUrl);
        payments = AppFlow.open(Payments.class);
        ListView list = loadedList(payments.findViewById(R.id.listpayments), 3);
        // The instance field is changed only after a good load, so the list exists and it is the
        // clear request that fails.
        payments.serverUrl = malformed;
        ShadowAlertDialog.reset();
        shadowOf(list).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClear).performClick();
        alertMessage();
        assertFalse(payments.fetching);

        // Reports takes its address from a static field, so it is restored in finally for later
        // tests.
        String address = Reports.serverUrl;
        Reports.serverUrl = malformed;
        try {
            ShadowAlertDialog.reset();
            Reports reports = AppFlow.open(Reports.class);
            alertMessage();
            assertFalse(reports.fetching);
        } finally {
            Reports.serverUrl = address;
        }
    }

    @Test
    public void paymentsAndReportsReleaseWhatTheyHoldWhenClosed() {
        AppFlow.login("admin01", "pass123");
        // Opens each screen after login and checks through AppFlow that closing it leaves nothing
        // held.
        AppFlow.closeCleanly(Payments.class, Reports.class);
    }
}

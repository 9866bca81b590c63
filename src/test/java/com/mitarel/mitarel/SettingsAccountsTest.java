/*
 * Checks Settings and the screens under it under Robolectric: user accounts, confirming the
 * password before opening My Profile, editing the profile, changing the password and managing
 * other users' accounts. Small helpers chain the navigation: settings() logs in and opens
 * Settings, profile() continues through ConfirmUser, and passwordScreen() goes through the
 * first-login prompt. Saves that finish later are awaited by polling for a toast or a list state.
 * Each form test checks that local validation stops the request, and that a malformed server
 * address ends each request with an alert and clears the screen's busy or loading flag.
 */
package com.mitarel.mitarel;

import static com.mitarel.mitarel.AppFlow.alertMessage;
import static com.mitarel.mitarel.AppFlow.follow;
import static com.mitarel.mitarel.AppFlow.loadedList;
import static com.mitarel.mitarel.AppFlow.prefs;
import static com.mitarel.mitarel.AppFlow.started;
import static com.mitarel.mitarel.AppFlow.text;
import static com.mitarel.mitarel.AppFlow.type;
import static com.mitarel.mitarel.AppFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAccountsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so accounts, passwords and names changed by one test do not carry
        // into the next.
        AppFlow.prepareDevice();
    }

    /**
     * Logs in with the given user and opens Settings through its text entry; the returned screen
     * is the one that was started.
     */
    private static Settings settings(String userId, String password) {
        AppFlow.login(userId, password).findViewById(R.id.txtSettings).performClick();
        return follow(Settings.class);
    }

    private static MyProfile profile() {
        // My Profile is reached only after ConfirmUser accepts the current password, here
        // admin01's own.
        settings("admin01", "pass123").findViewById(R.id.txtMyProfile).performClick();
        ConfirmUser confirm = follow(ConfirmUser.class);
        type(confirm, R.id.password, "pass123");
        confirm.findViewById(R.id.btnConfirm).performClick();
        return follow(MyProfile.class);
    }

    /** A first login: the password prompt's "Go to My Profile" opens My Password. */
    private static MyPassword passwordScreen() {
        AppFlow.login("cashier1", "cash123");
        // cashier1 is a first-login user, so the prompt is the latest alert right after login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MyPassword password = follow(MyPassword.class);
        // Clears the prompt from the dialog record so that a null check later in a test covers
        // only that test's actions.
        ShadowAlertDialog.reset();
        return password;
    }

    /**
     * Row 0 of this list is the logged-in admin, as the profile and delete tests rely on.
     */
    private static ListView userList(Setting_UserAccount accounts, int rows) {
        return loadedList(accounts.findViewById(R.id.listusers), rows);
    }

    private static void waitForToast(String text) {
        // A save finishes after the click returns, so the toast is polled for instead of being
        // read once.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Overwrites all seven fields on every call, so one dialog can be reused for several cases
     * without leftovers. It returns the dialog so the save click can be chained.
     */
    private static Dialog fill(Dialog form, String id, String first, String last, String password,
            String confirm, String email, String phone) {
        ((EditText) form.findViewById(R.id.edtUserID)).setText(id);
        ((EditText) form.findViewById(R.id.edtUsername)).setText(first);
        ((EditText) form.findViewById(R.id.edtUsername2)).setText(last);
        ((EditText) form.findViewById(R.id.edtNewPassword)).setText(password);
        ((EditText) form.findViewById(R.id.edtConfirmNewPassword)).setText(confirm);
        ((EditText) form.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) form.findViewById(R.id.edtPhone)).setText(phone);
        return form;
    }

    @Test
    public void settingsOpensUserAccountsForAdminAndConfirmUser() {
        Settings settings = settings("admin01", "pass123");
        settings.findViewById(R.id.txtUserAccounts).performClick();
        started(Setting_UserAccount.class);
        settings.findViewById(R.id.txtMyProfile).performClick();
        // Both entries open for an admin: accounts directly, and the profile only through
        // ConfirmUser.
        started(ConfirmUser.class);
    }

    @Test
    public void userAccountsRefusedToNonAdmin() {
        settings("cashier1", "cash123").findViewById(R.id.txtUserAccounts).performClick();
        assertEquals("Only an Admin can access this module", alertMessage());
        assertEquals("Access Denied", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void confirmUserRefusesAnotherPassword() {
        settings("admin01", "pass123").findViewById(R.id.txtMyProfile).performClick();
        ConfirmUser confirm = follow(ConfirmUser.class);
        type(confirm, R.id.password, "pass124");
        confirm.findViewById(R.id.btnConfirm).performClick();
        assertEquals("The password you entered is not correct.", alertMessage());
        // A wrong password gives an alert and keeps ConfirmUser open for another try.
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void profileShowsAndSavesTheUser() {
        MyProfile profile = profile();
        EditText userId = profile.findViewById(R.id.edtUserID);
        // The user id is shown but disabled, so the profile save can change only the name and
        // email.
        assertEquals("admin01", userId.getText().toString());
        assertFalse(userId.isEnabled());
        // The stored "Alice Admin" is split at the first space into the two name fields.
        assertEquals("Alice", text(profile.getWindow().getDecorView(), R.id.edtUsername));
        assertEquals("Admin", text(profile.getWindow().getDecorView(), R.id.edtUsername2));
        assertEquals("alice@example.com", text(profile.getWindow().getDecorView(), R.id.edtEmail));

        type(profile, R.id.edtUsername, "Alicia");
        type(profile, R.id.edtUsername2, "Mukasa");
        type(profile, R.id.edtEmail, "alicia@example.com");
        profile.findViewById(R.id.btnAddUser).performClick();
        waitForToast("Successful");
        // The save joins the two names with a space and updates the stored name and email, without
        // waiting for another login.
        assertEquals("Alicia Mukasa", prefs().getMyName());
        assertEquals("alicia@example.com", prefs().getEmail());

        Setting_UserAccount accounts = AppFlow.open(Setting_UserAccount.class);
        ListView list = userList(accounts, 2);
        // Row 0 is the logged-in admin, so the list shows the saved name once it reloads.
        assertEquals("Alicia Mukasa", text(list.getChildAt(0), R.id.txtName));
        assertEquals("alicia@example.com", text(list.getChildAt(0), R.id.txtEmail));
    }

    @Test
    public void profileRefusesShortField() {
        MyProfile profile = profile();
        EditText email = profile.findViewById(R.id.edtEmail);
        // "a@" has two characters; the field error, the toast and the unchanged stored email show
        // that nothing was sent.
        email.setText("a@");
        profile.findViewById(R.id.btnAddUser).performClick();
        assertEquals("too short", email.getError().toString());
        assertEquals("The email is too short", ShadowToast.getTextOfLatestToast());
        assertEquals("alice@example.com", prefs().getEmail());
    }

    @Test
    public void passwordChangeTakesEffectAtNextLogin() {
        MyPassword password = passwordScreen();
        type(password, R.id.edtOldPassword, "cash123");
        type(password, R.id.edtNewPassword, "secret77");
        type(password, R.id.edtConfirmNewPassword, "secret77");
        password.findViewById(R.id.btnAddUser).performClick();
        waitForToast("Successful");
        assertEquals("secret77", prefs().getPass());

        // The new password is checked by the server: the old one is refused and the new one logs
        // in, after which the user is no longer marked as logging in for the first time.
        Reg2_Login login = AppFlow.launcherToLogin();
        type(login, R.id.email, "cashier1");
        type(login, R.id.password, "cash123");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertEquals("The credentials are invalid", alertMessage());
        type(login, R.id.password, "secret77");
        login.findViewById(R.id.email_sign_in_button).performClick();
        follow(MainActivity.class);
        assertEquals("0", prefs().getFirstLogin());
    }

    @Test
    public void passwordChecksStopTheSend() {
        MyPassword password = passwordScreen();
        // Each case breaks one rule: a wrong old password, a new password equal to the old one, or
        // a confirmation that differs; each is retyped in full so no case inherits the last.
        String[][] cases = {
                {"cash12", "secret77", "secret77", "The old password is not correct"},
                {"cash123", "cash123", "cash123", "The old and new passsword are the same"},
                {"cash123", "secret77", "secret78", "The password do not match"}};
        for (String[] c : cases) {
            type(password, R.id.edtOldPassword, c[0]);
            type(password, R.id.edtNewPassword, c[1]);
            type(password, R.id.edtConfirmNewPassword, c[2]);
            password.findViewById(R.id.btnAddUser).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No alert and an unchanged stored password show that none of the three cases reached the
        // server.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("cash123", prefs().getPass());
    }

    @Test
    public void adminListsAddsEditsAndDeletesUsers() {
        settings("admin01", "pass123").findViewById(R.id.txtUserAccounts).performClick();
        Setting_UserAccount accounts = follow(Setting_UserAccount.class);
        ListView list = userList(accounts, 2);
        assertEquals("cashier1", text(list.getChildAt(1), R.id.txtUserID));
        assertEquals("Bob Cashier", text(list.getChildAt(1), R.id.txtName));
        assertEquals("bob@example.com", text(list.getChildAt(1), R.id.txtEmail));

        accounts.findViewById(R.id.btnAdd).performClick();
        Dialog form = fill(ShadowDialog.getLatestDialog(), "clerk03", "Dan", "Clerk", "clerk9", "clerk9",
                "dan@example.com", "256700000009");
        ((CheckBox) form.findViewById(R.id.chkAdmin)).setChecked(true);
        form.findViewById(R.id.btnAddUser).performClick();
        // The added user appears as the third row, after the two existing accounts.
        list = userList(accounts, 3);
        assertEquals("clerk03", text(list.getChildAt(2), R.id.txtUserID));
        assertEquals("Dan Clerk", text(list.getChildAt(2), R.id.txtName));

        list.getChildAt(2).findViewById(R.id.txtEdit).performClick();
        form = ShadowDialog.getLatestDialog();
        EditText id = form.findViewById(R.id.edtUserID);
        assertEquals("clerk03", id.getText().toString());
        // In edit mode the id is shown but disabled; the other fields are filled from the chosen
        // row.
        assertFalse(id.isEnabled());
        assertEquals("Dan", text(form.findViewById(R.id.edtUsername).getRootView(), R.id.edtUsername));
        assertEquals("Clerk", text(form.findViewById(R.id.edtUsername).getRootView(), R.id.edtUsername2));
        assertEquals("256700000009", text(form.findViewById(R.id.edtUsername).getRootView(), R.id.edtPhone));
        ((EditText) form.findViewById(R.id.edtUsername2)).setText("Okoth");
        ((EditText) form.findViewById(R.id.edtNewPassword)).setText("clerk9");
        ((EditText) form.findViewById(R.id.edtConfirmNewPassword)).setText("clerk9");
        form.findViewById(R.id.btnAddUser).performClick();
        // The list reloads later; populateItems makes the ListView build its rows so the condition
        // can read the third row's name.
        waitUntil("edited name", () -> {
            ListView shown = accounts.findViewById(R.id.listusers);
            shadowOf(shown).populateItems();
            return shown.getChildCount() == 3 && text(shown.getChildAt(2), R.id.txtName).equals("Dan Okoth");
        });

        list = accounts.findViewById(R.id.listusers);
        list.getChildAt(1).findViewById(R.id.txtDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation names the user id and the full name, each on its own line.
        assertEquals("Are you sure you want to delete\ncashier1\nBob Cashier", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After deleting cashier1, the list shrinks to two rows and clerk03 moves up to index 1.
        list = userList(accounts, 2);
        assertEquals("clerk03", text(list.getChildAt(1), R.id.txtUserID));
    }

    @Test
    public void ownAccountCannotBeDeleted() {
        settings("admin01", "pass123").findViewById(R.id.txtUserAccounts).performClick();
        Setting_UserAccount accounts = follow(Setting_UserAccount.class);
        ListView list = userList(accounts, 2);
        ShadowAlertDialog.reset();
        // Row 0 is the admin's own account, so delete is refused with a toast and no confirm
        // dialog appears.
        list.getChildAt(0).findViewById(R.id.txtDelete).performClick();
        assertEquals("You cannot delete your own account", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void addAndEditFormChecksStopTheSend() {
        settings("admin01", "pass123").findViewById(R.id.txtUserAccounts).performClick();
        Setting_UserAccount accounts = follow(Setting_UserAccount.class);
        ListView list = userList(accounts, 2);

        accounts.findViewById(R.id.btnAdd).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // Each row breaks exactly one field, so the toast names that field; the same add dialog is
        // reused for every case.
        String[][] addCases = {
                {"ab", "Dan", "Clerk", "clerk9", "clerk9", "dan@x.com", "256700", "The UserID is too short"},
                {"clerk03", "Da", "Clerk", "clerk9", "clerk9", "dan@x.com", "256700", "The first name is too short"},
                {"clerk03", "Dan", "Cl", "clerk9", "clerk9", "dan@x.com", "256700", "The second name is too short"},
                {"clerk03", "Dan", "Clerk", "cl", "cl", "dan@x.com", "256700", "The password is too short"},
                {"clerk03", "Dan", "Clerk", "clerk9", "clerk8", "dan@x.com", "256700", "The password do not match"},
                {"clerk03", "Dan", "Clerk", "clerk9", "clerk9", "d@", "256700", "The email is too short"},
                {"clerk03", "Dan", "Clerk", "clerk9", "clerk9", "dan@x.com", "25670", "The phone number is too short"}};
        for (String[] c : addCases) {
            fill(add, c[0], c[1], c[2], c[3], c[4], c[5], c[6]).findViewById(R.id.btnAddUser).performClick();
            assertEquals(c[7], ShadowToast.getTextOfLatestToast());
        }
        add.findViewById(R.id.btnCancel).performClick();

        list.getChildAt(1).findViewById(R.id.txtEdit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit form words its phone error differently from the add form, referring to the
        // mobile number.
        fill(edit, "cashier1", "Bob", "Cashier", "cash123", "cash123", "bob@example.com", "25").findViewById(R.id.btnAddUser).performClick();
        assertEquals("The mobile number is too short", ShadowToast.getTextOfLatestToast());
        fill(edit, "cashier1", "Bob", "Cashier", "cash123", "cash124", "bob@example.com", "256").findViewById(R.id.btnAddUser).performClick();
        assertEquals("The password do not match", ShadowToast.getTextOfLatestToast());
        // Neither edit was sent: the list still has two rows and Bob's name is unchanged.
        assertEquals(2, userList(accounts, 2).getCount());
        assertEquals("Bob Cashier", text(list.getChildAt(1), R.id.txtName));
    }

    @Test
    public void profileSplitsANameOfThreeWordsAfterTheFirst() {
        AppFlow.login("admin01", "pass123");
        // A double space between the first and second word is set on purpose; the split keeps the
        // first word alone and puts the rest, "Mary Admin", into the second field.
        prefs().setMyName("Alice  Mary Admin");
        MyProfile profile = AppFlow.open(MyProfile.class);
        assertEquals("Alice", text(profile.getWindow().getDecorView(), R.id.edtUsername));
        assertEquals("Mary Admin", text(profile.getWindow().getDecorView(), R.id.edtUsername2));
        // My Password shows the same second name as My Profile.
        MyPassword password = AppFlow.open(MyPassword.class);
        assertEquals("Mary Admin", text(password.getWindow().getDecorView(), R.id.edtUsername2));
    }

    @Test
    public void malformedServerAddressEndsProfilePasswordAndUserRequestsWithAnAlert() {
        String address = Setting_UserAccount.serverUrl;
        String malformed = address + "|";
        MyProfile profile = profile();
        // Profile and password take their service addresses from static fields; each screen's busy
        // flag must be false again after its alert.
        MyProfile.serviceUrl = malformed;
        ShadowAlertDialog.reset();
        profile.findViewById(R.id.btnAddUser).performClick();
        alertMessage();
        assertFalse(profile.busy);

        MyPassword password = AppFlow.open(MyPassword.class);
        MyPassword.serviceUrl = malformed;
        type(password, R.id.edtOldPassword, "pass123");
        type(password, R.id.edtNewPassword, "secret77");
        type(password, R.id.edtConfirmNewPassword, "secret77");
        ShadowAlertDialog.reset();
        password.findViewById(R.id.btnAddUser).performClick();
        alertMessage();
        assertFalse(password.busy);
        // The failed password change leaves the stored password as it was.
        assertEquals("pass123", prefs().getPass());

        Setting_UserAccount accounts = AppFlow.open(Setting_UserAccount.class);
        // The list is loaded before the address is broken, so its rows are there for the edit and
        // delete steps.
        ListView list = userList(accounts, 2);
        Setting_UserAccount.serverUrl = malformed;
        try {
            ShadowAlertDialog.reset();
            // A freshly opened accounts screen fails its first load; accounts, the screen opened
            // earlier, is used for the add, edit and delete requests.
            AppFlow.open(Setting_UserAccount.class);
            alertMessage();

            ShadowAlertDialog.reset();
            accounts.findViewById(R.id.btnAdd).performClick();
            fill(ShadowDialog.getLatestDialog(), "clerk03", "Dan", "Clerk", "clerk9", "clerk9", "dan@example.com",
                    "256700000009").findViewById(R.id.btnAddUser).performClick();
            alertMessage();

            ShadowAlertDialog.reset();
            list.getChildAt(1).findViewById(R.id.txtEdit).performClick();
            fill(ShadowDialog.getLatestDialog(), "cashier1", "Bob", "Cashier", "cash123", "cash123", "bob@example.com",
                    "256700000002").findViewById(R.id.btnAddUser).performClick();
            alertMessage();

            list.getChildAt(1).findViewById(R.id.txtDelete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The record is cleared after the confirm click, so alertMessage can only find a
            // dialog shown later, which means the error alert must appear after the click returns.
            ShadowAlertDialog.reset();
            alertMessage();
            assertFalse(accounts.loading);
        } finally {
            Setting_UserAccount.serverUrl = address;
        }
    }

    @Test
    public void settingsProfilePasswordAndAccountsReleaseWhatTheyHoldWhenClosed() {
        AppFlow.login("admin01", "pass123");
        // Opens each of the five screens after an admin login and checks through AppFlow that
        // closing them leaves nothing held.
        AppFlow.closeCleanly(Settings.class, ConfirmUser.class, MyProfile.class, MyPassword.class,
                Setting_UserAccount.class);
    }
}

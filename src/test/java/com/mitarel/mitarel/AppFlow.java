package com.mitarel.mitarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mitarel.mitarel.stub.MerchantEngine;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** Drives the app's screens as a user would, against the stand-in engine. */
final class AppFlow {
    static final String CODE = "ACT12345";

    private AppFlow() {
    }

    /** Fresh engine state, and the device's IMEI and location as the host gives them. */
    static void prepareDevice() throws Exception {
        MerchantEngine.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(0.3476);
        location.setLongitude(32.5825);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static AppPreferences prefs() {
        return new AppPreferences(RuntimeEnvironment.getApplication());
    }

    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen started, checks that it is screen, and returns its intent. */
    static Intent started(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(screen.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the screen that the app starts next, checks its class and opens it. */
    static <T extends Activity> T follow(Class<T> screen) {
        return open(screen, started(screen));
    }

    /** Waits for an alert other than a progress dialog and returns its message. */
    static String alertMessage() {
        waitUntil("an alert", () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && !(dialog instanceof android.app.ProgressDialog) && dialog.isShowing();
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits until the list holds rows rows, then lays them out. */
    static ListView loadedList(ListView list, int rows) {
        waitUntil(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        shadowOf(list).populateItems();
        return list;
    }

    static Reg1_Activation launcher() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mitarel.mitarel");
        return open(Reg1_Activation.class, launcher);
    }

    /** From the launcher, activation with the stand-in's code, up to the login screen. */
    static Reg2_Login activateToLogin() {
        return activateToLogin(CODE);
    }

    static Reg2_Login activateToLogin(String code) {
        Reg1_Activation activation = launcher();
        type(activation, R.id.password, code);
        activation.findViewById(R.id.email_sign_in_button).performClick();
        return branchesToLogin();
    }

    /** The branches screen that activation or the launcher opens, up to the login screen. */
    static Reg2_Login branchesToLogin() {
        follow(Reg2_Login_GetBranches.class);
        return follow(Reg2_Login.class);
    }

    /** The launcher of an activated app, up to the login screen. */
    static Reg2_Login launcherToLogin() {
        launcher();
        return branchesToLogin();
    }

    static MainActivity login(String userId, String password) {
        return login(CODE, userId, password);
    }

    static MainActivity login(String code, String userId, String password) {
        Reg2_Login login = activateToLogin(code);
        type(login, R.id.email, userId);
        type(login, R.id.password, password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return follow(MainActivity.class);
    }

    /** Opens each screen and closes it for good, as leaving it does: no logout receiver or wake lock may stay behind. */
    static void closeCleanly(Class<?>... screens) {
        Application app = RuntimeEnvironment.getApplication();
        Intent logout = new Intent("com.MitaRel.ACTION_LOGOUT_");
        for (Class<?> screen : screens) {
            int receivers = shadowOf(app).getReceiversForIntent(logout).size();
            ShadowPowerManager.clearWakeLocks();
            Robolectric.buildActivity(screen.asSubclass(Activity.class),
                    new Intent(app, screen).putExtra("stringextra", "PIN")).setup().pause().stop().destroy();
            assertEquals(screen.getSimpleName() + " unregisters its receiver", receivers,
                    shadowOf(app).getReceiversForIntent(logout).size());
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            assertFalse(screen.getSimpleName() + " releases its wake lock", lock != null && lock.isHeld());
        }
    }
}

/*
 * Checks under Robolectric that the app's launch intent opens Reg1_Activation with the code field
 * and the activate button both visible. It also checks that a two-character code is refused with
 * an inline error and that no next screen starts.
 */
package com.mitarel.mitarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivationScreenTest {

    @Test
    public void launcherShowsCodeFieldAndRefusesShortCode() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mitarel.mitarel");
        assertEquals(Reg1_Activation.class.getName(), launcher.getComponent().getClassName());
        Reg1_Activation activity = Robolectric.buildActivity(Reg1_Activation.class, launcher).setup().get();

        EditText code = activity.findViewById(R.id.password);
        Button activate = activity.findViewById(R.id.email_sign_in_button);
        assertEquals(View.VISIBLE, code.getVisibility());
        assertEquals(View.VISIBLE, activate.getVisibility());

        code.setText("12");
        activate.performClick();
        assertEquals("code is too short", code.getError().toString());
        // getNextStartedActivity returns null when nothing was started, which proves the short
        // code kept the user on the activation screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

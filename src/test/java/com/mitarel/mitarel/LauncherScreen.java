/*
 * Drives the app's first screen under Robolectric with native graphics and reports what it shows.
 * It builds and sets up Reg1_Activation, walks the view tree and prints every visible text view to
 * standard output. It then lays the decor view out at 480 by 800 pixels, draws it into a bitmap
 * and writes that bitmap as a PNG file. The test asserts nothing: its results are the console
 * listing and the image.
 */
package com.mitarel.mitarel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Run by StartApp: opens the launcher activity, prints its texts and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreen {

    @Test
    public void showLauncher() throws Exception {
        // The launch intent is only handed to the activity as its starting intent; the class that
        // gets built is always Reg1_Activation.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mitarel.mitarel");
        // setup() runs the activity through create, start, resume and becoming visible, so its
        // views exist before they are printed and drawn.
        Activity activity = Robolectric.buildActivity(Reg1_Activation.class, launcher).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView());

        View root = activity.getWindow().getDecorView();
        // Exact specs give the decor view a fixed size. A view that was never shown on a screen
        // keeps zero width and height without measure and layout, and would draw nothing into the
        // bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // The bitmap has the same 480 by 800 size as the layout, so the whole screen fits;
        // ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory; if the target
        // directory is absent, FileOutputStream throws and the test fails.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Prints depth-first in child order, one line per visible text view, each indented by two
     * spaces whatever its depth.
     */
    private static void print(View view) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree, even when its
        // children are marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets; string concatenation turns a missing
            // hint into "[null]".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            // Only ViewGroups are descended into; since TextView is tested first, text views such
            // as EditText and Button are printed as leaves.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

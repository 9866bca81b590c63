package com.mitarel.mitarel;

import com.mitarel.mitarel.stub.MerchantEngine;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The app's start here: the stand-in merchant engine, then the launcher screen under Robolectric
 * (LauncherScreen), which prints what it shows and writes target/start-screen.png.
 */
public class StartApp {
    public static void main(String[] args) throws Exception {
        MerchantEngine.start();
        Result result = JUnitCore.runClasses(LauncherScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

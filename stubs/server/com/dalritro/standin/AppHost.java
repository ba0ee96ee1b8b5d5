/*
 * The app's start here: the host part only. It starts the server stand-ins (StandIns), boots the app
 * under Robolectric from its manifest (DalriTroApplication, then the MAIN/LAUNCHER activity), lets the
 * app go on by itself for a while, prints the texts of the screen it reached and writes a PNG of it.
 *   java -cp <test class path> com.dalritro.standin.AppHost [seconds [png file]]
 * (README: mvn -B -q test-compile exec:exec@start)
 */
package com.dalritro.standin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the stand-ins and runs the app from its launcher. */
public class AppHost {

    public static void main(String[] args) throws Exception {
        System.setProperty("apphost.seconds", args.length > 0 ? args[0] : "20");
        System.setProperty("apphost.png", args.length > 1 ? args[1] : "target/screen.png");
        StandIns standIns = new StandIns().start();
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        standIns.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The run inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Phone phone = new Phone();
            phone.launch();
            Activity screen = phone.run(Long.parseLong(System.getProperty("apphost.seconds")) * 1000);
            System.out.println("== screen: " + (screen == null ? "none" : screen.getClass().getName()));
            for (String text : phone.texts()) {
                System.out.println("   " + text);
            }
            String png = System.getProperty("apphost.png");
            phone.screenshot(png, 720, 1280);
            System.out.println("== picture: " + png);
        }
    }
}

/*
 * Launches the app as the manifest's launcher does: a first run must lead through the region
 * choice to the sign-in screen, and with a session saved by signIn, a relaunch passes the
 * LogoActivity splash and reaches MainActivity without signing in again.
 */
package com.dalritro.blap.jobs;

import static org.junit.Assert.assertTrue;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.module.login.activity.LogoActivity;
import com.dalritro.blap.module.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start, from the manifest's launcher. */
public class StartTest extends AppTestCase {

    @Test
    public void aFirstRunLeadsThroughTheRegionToSignIn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DalriTroApplication);
        firstRunToSignIn();
        assertTrue(phone.texts().contains("Login"));
    }

    @Test
    public void aSavedSessionOpensTheHomeScreen() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        phone.launch();
        // The splash must appear within 1 s, then the saved session has up to 20 s to open the
        // home screen.
        phone.runUntil(LogoActivity.class, 1000);
        phone.runUntil(MainActivity.class, 20000);
    }
}

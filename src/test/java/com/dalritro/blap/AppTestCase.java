package com.dalritro.blap;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dalritro.blap.module.login.activity.LoginActivity;
import com.dalritro.blap.module.login.activity.ResigerActivity;
import com.dalritro.blap.module.login.activity.SelectAreaActivity;
import com.dalritro.standin.Phone;
import com.dalritro.standin.StandIns;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A job test: the stand-in servers run on 127.0.0.1 for the test class, and a Phone hosts the app
 * (DalriTroApplication from the manifest) for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String ACCOUNT = "user@mail.example";
    public static final String PASSWORD = "secret123";

    protected static StandIns standIns;
    protected Phone phone;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns().start();
    }

    @AfterClass
    public static void stopStandIns() {
        standIns.stop();
    }

    @Before
    public void newPhone() {
        phone = new Phone();
    }

    /** Taps a view of the screen on top. */
    protected void tap(int id) {
        View view = phone.current().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id + " on " + phone.current().getClass().getSimpleName());
        }
        view.performClick();
        phone.step();
    }

    protected void type(int id, String text) {
        ((EditText) phone.current().findViewById(id)).setText(text);
    }

    /** A first run from the launcher as a new user goes: region (Europe), agreement, sign-in screen. */
    protected LoginActivity firstRunToSignIn() {
        phone.launch();
        phone.runUntil(SelectAreaActivity.class, 20000);
        tap(R.id.chance);
        tap(R.id.europe);
        tap(R.id.login);
        phone.runUntil(ResigerActivity.class, 20000);
        phone.run(1000);
        phone.dialog().findViewById(R.id.wd_tv_right).performClick();
        tap(R.id.tv_login);
        return phone.runUntil(LoginActivity.class, 5000);
    }

    /** Signs in as a user does on a first run, then waits for the screen that follows. */
    protected <T extends Activity> T signIn(String account, String password, Class<T> next) {
        firstRunToSignIn();
        type(R.id.accountNumber, account);
        type(R.id.passWord, password);
        tap(R.id.login);
        return phone.runUntil(next, 20000);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

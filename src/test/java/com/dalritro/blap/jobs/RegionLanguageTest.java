package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.app.YouRenPreferences;
import com.dalritro.blap.module.login.activity.LoginActivity;
import com.dalritro.blap.module.login.activity.ResigerActivity;
import com.dalritro.blap.module.login.activity.SelectAreaActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.module.mycenter.activity.LanguageActivity;
import com.dalritro.blap.module.mycenter.activity.LanguageDialogActivity;
import com.dalritro.blap.module.mycenter.activity.SetActivity;
import com.dalritro.blap.tool.LanguageParserTool;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Choosing the service region, and choosing a language whose pack then loads and shows. */
public class RegionLanguageTest extends AppTestCase {

    @Test
    public void theRegionChosenFirstAndOnTheSignInScreenIsKept() {
        phone.launch();
        SelectAreaActivity area = phone.runUntil(SelectAreaActivity.class, 20000);
        // Before any choice, the English pack in use is version 1.0.
        assertEquals("1.0", LanguageParserTool.getInstance().getLanguageVer("en"));
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("Please select", "Europe", "Enter APP")));
        // Entering with no region chosen only shows a toast and stays on this screen.
        tap(R.id.login);
        assertEquals("Select region", toast());
        tap(R.id.europe);
        assertEquals("Europe", ((TextView) area.findViewById(R.id.chance_show)).getText().toString());
        assertTrue("the list closes and Enter APP stays", area.findViewById(R.id.login).isShown() && !area.findViewById(R.id.europe).isShown());
        tap(R.id.login);
        phone.runUntil(ResigerActivity.class, 20000);
        // Choosing Europe is stored as the area code "EU".
        assertEquals("EU", YouRenPreferences.getSelectArea(RuntimeEnvironment.getApplication()));

        phone.run(1000);
        // A dialog shows on the register screen after a second; its right button dismisses it
        // before tv_login is tapped.
        phone.dialog().findViewById(R.id.wd_tv_right).performClick();
        tap(R.id.tv_login);
        phone.runUntil(LoginActivity.class, 5000);
        // The session id is kept so the region change below can be shown to replace it.
        String session = YouRenPreferences.getSessionId(RuntimeEnvironment.getApplication());
        tapText("Europe");
        // The regions are offered in a PopupWindow, reached through the shadow application's
        // latest popup.
        PopupWindow regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        regions.getContentView().findViewById(R.id.textview_asia).performClick();
        phone.step();
        assertTrue(phone.texts().toString(), phone.texts().contains("Select area hint"));
        // Only confirming the hint dialog applies the new region, hence the wait before reading
        // tv_area.
        phone.dialog().findViewById(R.id.wd_tv_right).performClick();
        phone.run(1000);
        assertEquals("Asia", ((TextView) phone.current().findViewById(R.id.tv_area)).getText().toString());
        assertEquals("AS", DalriTroApplication.getArea());
        assertNotEquals("a new session for the new region", session, YouRenPreferences.getSessionId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void anotherLanguageIsDownloadedAndShownAfterTheRestart() {
        // The pack holds only these three keys, so any other text on the home screen falls back to
        // its key.
        Map<String, String> german = new HashMap<>();
        german.put("CT_Setting", "Einstellungen");
        german.put("CT_Languages", "Sprachen");
        german.put("CT_ServiceFeedback", "Service und Feedback");
        standIns.cloud.addLanguagePack("de", german);

        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        tap(R.id.rdoBtn_bottombar_my);
        tap(R.id.set);
        phone.runUntil(SetActivity.class, 5000);
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("Languages", "English")));
        tapText("Languages");
        phone.runUntil(LanguageActivity.class, 5000);
        phone.run(200);
        tapText("Deutsch");
        phone.runUntil(LanguageDialogActivity.class, 5000);
        assertTrue(phone.texts().toString(), phone.texts().contains("Need to switch to Deutsch"));
        tap(R.id.tv_ok);

        // After OK the app comes back to MainActivity with the German pack loaded.
        phone.runUntil(MainActivity.class, 10000);
        assertEquals("de", YouRenPreferences.getCurrentLanguage());
        assertTrue(phone.texts().toString(), phone.texts().contains("Service und Feedback"));
        // a text the pack lacks shows its key
        assertTrue(phone.texts().toString(), phone.texts().contains("CT_SharedRobot"));
    }

    /** The texts in use outlive the test (a static map); the next test's start loads its own pack. */
    @After
    public void forgetTheTextsInUse() {
        LanguageParserTool.languageMap.clear();
    }
}

package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.module.mycenter.activity.ShareRobotActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

/** The home screen lists the user's robots with their live state; the bottom tabs switch pages. */
public class HomeTest extends AppTestCase {

    /**
     * With the shop open (the tabs are home, shop, me): the user's robots with their state, a
     * robot's pushed state change, a robot going off line, the tabs.
     */
    @Test
    public void homeListsTheRobotsWithTheirLiveStateAndTheTabsSwitch() {
        standIns.cloud.setOpenShop(true);
        try {
            MainActivity main = signIn(ACCOUNT, PASSWORD, MainActivity.class);
            waitFor("the robot list", () -> row(main, "Kitchen") != null, 10000);
            for (String name : Arrays.asList("Living room", "Bedroom", "Window", "Hall camera")) {
                assertNotNull(name, row(main, name));
            }
            assertNull("a share not yet accepted is not listed", row(main, "Study"));
            assertTrue(texts(row(main, "Living room")).containsAll(Arrays.asList("OR-300", "Battery full", "100%")));

            waitFor("the push channel", () -> standIns.push.loggedInUsers().contains("10001"), 30000);
            JsonObject start = new JsonObject();
            start.addProperty("transitCmd", "100");
            standIns.robot("D1001").handle(start); // the robot starts cleaning and pushes its state
            waitFor("the robot working", () -> texts(row(main, "Living room")).contains("Working"), 10000);

            standIns.robot("D1005").setOnline(false); // notice 103: the home reloads the list from the cloud
            waitFor("the robot off line", () -> texts(row(main, "Kitchen")).contains("Offline"), 10000);
            assertFalse("no battery for a robot off line", texts(row(main, "Kitchen")).contains("100%"));
            assertTrue("the cloud knows the robot works", texts(row(main, "Living room")).contains("Working"));

            ViewPager pager = main.findViewById(R.id.mainViewPager);
            tap(R.id.rdoBtn_bottombar_my);
            assertEquals(2, pager.getCurrentItem());
            assertTrue(main.findViewById(R.id.rdoBtn_bottombar_my).isSelected());
            assertEquals("Demo User", ((TextView) main.findViewById(R.id.name)).getText().toString());
            tap(R.id.rdoBtn_bottombar_market);
            assertEquals(1, pager.getCurrentItem());
            assertTrue(phone.texts().contains("On line mall"));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            phone.step();
            assertEquals("back on the shop returns home", 0, pager.getCurrentItem());
            assertTrue(main.findViewById(R.id.rdoBtn_bottombar_equipment).isSelected());
            assertFalse(main.isFinishing());
        } finally {
            standIns.cloud.setOpenShop(false);
            standIns.robot("D1005").setOnline(true);
        }
    }

    /** Without the shop, Me is the second tab; a share accepted there (RobotMessageFragment) joins the home list. */
    @Test
    public void aShareAcceptedUnderMeJoinsTheHomeList() {
        MainActivity main = signIn(ACCOUNT, PASSWORD, MainActivity.class);
        waitFor("the robot list", () -> row(main, "Kitchen") != null, 10000);
        phone.run(1000); // the home list reloads at most once a second
        assertEquals(View.GONE, main.findViewById(R.id.rdoBtn_bottombar_market).getVisibility());
        tap(R.id.rdoBtn_bottombar_my);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mainViewPager)).getCurrentItem());
        tap(R.id.rl_share);
        phone.runUntil(ShareRobotActivity.class, 5000);
        waitFor("the share", () -> phone.texts().contains("friend@mail.example"), 10000);
        assertTrue(phone.texts().contains("LR-700"));
        tap(R.id.textAccept);
        waitFor("the success toast", () -> "Operate succesful".equals(toast()), 10000);
        assertTrue(standIns.cloud.usersOf("D2001").contains("10001"));
        phone.current().onBackPressed();
        phone.runUntil(MainActivity.class, 5000);
        waitFor("the shared robot", () -> row(main, "Study") != null, 10000);
        assertEquals(View.VISIBLE, row(main, "Study").findViewById(R.id.image_share).getVisibility());
    }

    /** The home list's row of this robot, scrolled into view; null if the list has none. */
    private View row(MainActivity main, String name) {
        return row((RecyclerView) main.findViewById(R.id.main_recyclerView), name);
    }
}

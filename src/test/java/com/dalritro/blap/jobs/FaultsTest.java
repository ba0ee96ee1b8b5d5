package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.devicecontrol.activity.CleanWindowRobotActivity;
import com.dalritro.blap.module.deviceinfor.activity.DialogActivity;
import com.dalritro.blap.module.login.activity.GetRobotErrorInfoActivity;
import com.dalritro.blap.module.login.activity.GetRobotErrorsListActivity;
import com.dalritro.blap.module.main.activity.MainActivity;

import org.junit.Test;

import java.util.Collections;

/** A robot's faults: the list, a fault's detail, deleting one, and the notice of a fault the robot pushes. */
public class FaultsTest extends AppTestCase {

    /** The list opens from the robot's options. */
    @Test
    public void theFaultListOpensADetailAndDeletesAFault() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openOptions("Living room", false);
        tap(R.id.lt_device_failure);
        GetRobotErrorsListActivity list = phone.runUntil(GetRobotErrorsListActivity.class, 5000);
        // The list is filled from the cloud after the screen opens, so the test polls for the
        // fault's text.
        waitFor("the fault", () -> phone.texts().contains("The side brush is stuck"), 10000);

        row(list, 0).performClick();
        phone.runUntil(GetRobotErrorInfoActivity.class, 5000);
        waitFor("the fault", () -> phone.texts().contains("The side brush is stuck"), 10000);
        assertTrue(phone.texts().contains("ERROR: 2"));
        // A back key event leaves the detail for the list again.
        phone.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        phone.runUntil(GetRobotErrorsListActivity.class, 5000);

        // The list's delete key switches it to edit mode, which is what shows each row's own
        // delete key.
        tap(R.id.iv_delete);
        row(list, 0).findViewById(R.id.iv_item_delete).performClick();
        phone.step();
        assertTrue(phone.texts().contains("Confirm to delete"));
        phone.dialog().findViewById(R.id.wd_tv_right).performClick();
        waitFor("the success toast", () -> "Operate succesful".equals(toast()), 10000);
        assertEquals(Collections.emptyMap(), standIns.cloud.faults("D1001"));
        assertTrue(phone.texts().contains("No record"));
    }

    /**
     * A fault a robot without a LAN link raises is recorded at the cloud and pushed; the notice
     * (type "1") opens its detail.
     */
    @Test
    public void aPushedFaultRaisesTheNoticeThatOpensItsDetail() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        waitFor("the push channel", () -> standIns.push.loggedInUsers().contains("10001"), 30000);
        standIns.robot("D1005").raiseFault("9");
        phone.runUntil(DialogActivity.class, 10000);
        assertTrue(phone.texts().contains("Warning"));
        assertTrue(phone.texts().contains("ER-100 robot malfunction go to check the fault details"));
        assertTrue(standIns.cloud.faults("D1005").containsValue("9"));
        tap(R.id.tv_ok);
        phone.runUntil(GetRobotErrorInfoActivity.class, 5000);
        waitFor("the fault's description", () -> phone.texts().contains("Error 9"), 10000);
        assertTrue(phone.texts().contains("ERROR: 9"));
    }

    /** A delete the cloud refuses (the robot left the account meanwhile) shows its message and keeps the row. */
    @Test
    public void aDeleteTheCloudRefusesKeepsTheFault() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openRobot("Window");
        phone.runUntil(CleanWindowRobotActivity.class, 10000);
        tap(R.id.rt_device_failure);
        GetRobotErrorsListActivity list = phone.runUntil(GetRobotErrorsListActivity.class, 5000);
        // the empty list shows its notice, which reloads when tapped
        waitForText("No record");
        // addFault returns the new record's id, which later shows the refused delete left that
        // record in place.
        String recordId = standIns.cloud.addFault("D1003", "4", "The window is not closed");
        tap(R.id.refreshL);
        waitFor("the fault", () -> phone.texts().contains("The window is not closed"), 10000);
        // With the robot now owned by user 10002, the cloud refuses the delete with "No such
        // record".
        standIns.cloud.updateRobot("D1003", Collections.singletonMap("owner", "10002"));
        try {
            tap(R.id.iv_delete);
            row(list, 0).findViewById(R.id.iv_item_delete).performClick();
            phone.step();
            phone.dialog().findViewById(R.id.wd_tv_right).performClick();
            waitFor("the cloud's refusal", () -> "No such record".equals(toast()), 10000);
            assertTrue(phone.texts().contains("The window is not closed"));
            assertTrue(standIns.cloud.faults("D1003").containsKey(recordId));
        } finally {
            standIns.cloud.updateRobot("D1003", Collections.singletonMap("owner", "10001"));
        }
    }

    private static View row(GetRobotErrorsListActivity list, int index) {
        // getChildAt counts laid-out child views, so index 0 is the first visible row; it is
        // adapter position 0 only while the list sits at its top.
        return ((RecyclerView) list.findViewById(R.id.rv_list)).getChildAt(index);
    }
}

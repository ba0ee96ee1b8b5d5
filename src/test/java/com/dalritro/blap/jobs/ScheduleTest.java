package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.activity.CombinationAppoinmentListActivity;
import com.dalritro.blap.module.deviceinfor.activity.CombinationBatchReservationActivity;
import com.dalritro.blap.module.deviceinfor.activity.NewAppoinmentListActivity;
import com.dalritro.blap.module.deviceinfor.activity.NewAppointmentTimeActivity;
import com.dalritro.blap.module.deviceinfor.activity.NewBatchReservationActivity;
import com.dalritro.blap.module.laser.activity.JAppoinmentListActivity;
import com.dalritro.blap.module.laser.activity.JBatchReservationActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.standin.SimRobot;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Collections;

/** Cleaning schedules, from the robot's options. */
public class ScheduleTest extends AppTestCase {
    private static final String[] DAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    @Test
    public void aWeeklyScheduleSavedEditedOrDeletedIsListedAgainFromTheRobot() {
        SimRobot robot = standIns.robot("D1001");
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openOptions("Living room", false);
        tap(R.id.tv_appoint_time);
        phone.runUntil(NewAppoinmentListActivity.class, 5000);
        waitForText("MON");
        // one time for Monday and Wednesday
        tap(R.id.tv_batch);
        phone.runUntil(NewBatchReservationActivity.class, 3000);
        tap(R.id.tv_submit);
        // Submitting with no day chosen is refused with this toast, and the editor stays open for
        // the days to be picked.
        assertEquals("Please check working day", toast());
        tap(R.id.img_mod);
        tap(R.id.img_wed);
        tap(R.id.tv_submit);
        phone.runUntil(NewAppoinmentListActivity.class, 5000);
        // Order ids follow the DAYS numbering, "1" Monday and "3" Wednesday; the time is whatever
        // the batch editor offered, so it is read back from the robot instead of fixed.
        JsonObject monday = order(robot, "1");
        String time = hhmm(monday);
        assertEquals(time, hhmm(order(robot, "3")));
        waitForText(time);
        // The one submitted time appears as two rows, one for each day.
        assertEquals(2, Collections.frequency(phone.texts(), time));
        // Monday an hour later
        tapRow("MON", R.id.rv_time);
        NewAppointmentTimeActivity editor = phone.runUntil(NewAppointmentTimeActivity.class, 3000);
        View hours = editor.findViewById(R.id.hour_wv);
        drag(hours, hours.getHeight() / 5f, 1);
        tap(R.id.tv_submit);
        phone.runUntil(NewAppoinmentListActivity.class, 5000);
        // Expected time is Monday's hour plus one, wrapped at 24, with its minutes kept: "23:30"
        // becomes "00:30".
        String later = String.format("%02d:%s", (Integer.parseInt(monday.get("hour").getAsString()) + 1) % 24, time.substring(3));
        waitForText(later);
        assertEquals(later, hhmm(order(robot, "1")));
        // Editing Monday leaves Wednesday's entry unchanged.
        assertEquals(time, hhmm(order(robot, "3")));
        // both days chosen in delete mode and deleted at once
        tap(R.id.tv_delete);
        tapRow("MON", R.id.iv_choose);
        tapRow("WED", R.id.iv_choose);
        tap(R.id.tv_delete);
        tapInDialog(R.id.wd_tv_right);
        // order() returns null once an id is missing, so both being null means the robot dropped
        // both entries.
        waitFor("both days deleted at the robot", () -> order(robot, "1") == null && order(robot, "3") == null, 8000);
        waitFor("both times gone from the list", () -> !phone.texts().contains(later) && !phone.texts().contains(time), 8000);
    }

    @Test
    public void entriesOfSeveralDaysAreListedAgainWithTheirWeekStrings() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        // the laser robot: one entry for the weekend
        openOptions("Bedroom", true);
        tap(R.id.tv_appoint_time);
        phone.runUntil(JAppoinmentListActivity.class, 5000);
        // The empty list shows its message and an "Add" control, and the add screen opens from
        // tv_all_delete1.
        waitForText("You have not set reservation");
        assertTrue(phone.texts().contains("Add"));
        tap(R.id.tv_all_delete1);
        phone.runUntil(JBatchReservationActivity.class, 3000);
        tap(R.id.img_sad);
        tap(R.id.img_sund);
        tap(R.id.tv_submit);
        phone.runUntil(JAppoinmentListActivity.class, 5000);
        // Saturday and Sunday are stored as one entry with orderId "6,0" and listed as "Weekend".
        waitForText("Weekend");
        assertTrue(phone.texts().contains(hhmm(order(standIns.robot("D1002"), "6,0"))));
        // the camera robot's combined schedule: an entry with its days, time and clean settings
        backHome();
        openOptions("Hall camera", false);
        tap(R.id.tv_appoint_time);
        phone.runUntil(CombinationAppoinmentListActivity.class, 5000);
        waitForText("You have not set reservation");
        assertTrue(phone.texts().contains("Add"));
        tap(R.id.tv_all_delete1);
        phone.runUntil(CombinationBatchReservationActivity.class, 3000);
        tap(R.id.tv_submit);
        phone.runUntil(CombinationAppoinmentListActivity.class, 5000);
        // The first order in D1004's command 400 reply is the one just submitted with the editor's
        // defaults.
        JsonObject entry = standIns.robot("D1004").handle(command("400")).getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("1", entry.get("mode").getAsString());
        waitForText(hhmm(entry));
        // orderIds here holds one weekday number, shown through DAYS.
        assertTrue(phone.texts().contains(DAYS[Integer.parseInt(entry.get("orderIds").getAsString())]));
    }

    /** An order's time as the list shows it, "07:05". */
    private static String hhmm(JsonObject order) {
        // Throws NullPointerException when given null, so an entry missing at the robot fails the
        // test here.
        return String.format("%02d:%02d", order.get("hour").getAsInt(), order.get("minute").getAsInt());
    }

    /**
     * Asks the robot for its whole list with command 400 on every call and returns the entry whose
     * orderId matches, or null.
     */
    private static JsonObject order(SimRobot robot, String orderId) {
        for (JsonElement order : robot.handle(command("400")).getAsJsonArray("orders")) {
            if (orderId.equals(order.getAsJsonObject().get("orderId").getAsString())) {
                return order.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject command(String transitCmd) {
        JsonObject c = new JsonObject();
        c.addProperty("transitCmd", transitCmd);
        return c;
    }
}

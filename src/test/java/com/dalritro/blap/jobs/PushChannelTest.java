package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.app.DalriTroApplication;
import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.imsocket.IMSocket;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.imsocket.socketService.IMService;
import com.dalritro.blap.module.login.activity.GetRobotErrorInfoActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The push channel after sign-in: login with the user's token, the notices of the user's own
 * robots on the home screen, a relayed command and its answer, a reconnect after the server drops
 * the connection, and the cloud's notice of a fault, shown while the app is in the background and
 * tapped.
 */
public class PushChannelTest extends AppTestCase {

    /** The app's process ends with the test: its push channel closes, its statics are gone. */
    @After
    public void leaveTheApp() {
        IMService.stopService();
        phone.step();
        DalriTroApplication.reLoginServiceTag = false;
    }

    @Test
    public void theChannelLogsInCarriesNoticesAndCommandsAndComesBackAfterADrop() throws Exception {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        // the push server takes only the token the cloud issued at this sign-in
        waitFor(() -> standIns.push.loggedInUsers().contains("10001"), 10000);
        List<String> noticed = new CopyOnWriteArrayList<>();
        IMSocket.addNoticeLing(message -> noticed.add(message.getControl() == null ? "" : message.getControl().getTargetId()));

        // a notice: the robot is started at its own keys, and its row on the home screen follows;
        // the friend's robot, not shared with this user yet, sends none here
        standIns.robot("D2001").handle(command("100"));
        standIns.robot("D1001").handle(command("100"));
        waitFor(() -> "Working".equals(state("Living room")), 5000);
        phone.run(500);
        assertTrue(noticed.contains("D1001"));
        assertFalse(noticed.contains("D2001"));

        // a command, relayed to the robot; its answer comes back to its callback
        AtomicReference<ImMessage<ImRequestValue>> answer = new AtomicReference<>();
        ImRequestValue pause = new ImRequestValue();
        pause.setTransitCmd("102");
        ImMessage.ControlBean control = new ImMessage.ControlBean();
        control.setTargetId("D1001");
        control.setAuthCode("A1001");
        IMSocket.addSendQueue(pause, control, new ImCallback<ImMessage<ImRequestValue>>() {
            @Override
            public void onSuccess(ImMessage<ImRequestValue> result) {
                answer.set(result);
            }

            @Override
            public void onError(YRErrorCode errorCode) {
                throw new AssertionError(errorCode.getErrorMsg());
            }
        });
        waitFor(() -> answer.get() != null, 5000);
        assertEquals("102", answer.get().getValue().getTransitCmd());
        assertEquals("0", answer.get().getResult());
        assertEquals("2", standIns.robot("D1001").status().get("workState").getAsString());
        waitFor(() -> "Standby".equals(state("Living room")), 5000);

        // the server drops the connection; the next writes (the list's refresh) fail and the app
        // connects and logs in again
        standIns.push.dropConnections();
        assertFalse(standIns.push.loggedInUsers().contains("10001"));
        int pulls = 0;
        do {
            assertTrue("not logged in again after " + pulls + " refreshes", pulls++ < 3);
            pullToRefresh(); // (again, if the list did not load)
        } while (!within(() -> standIns.push.loggedInUsers().contains("10001"), 7000));
        standIns.robot("D1001").handle(command("100"));
        waitFor(() -> "Working".equals(state("Living room")), 5000);

        // the user leaves the app; the laser robot's fault reaches the cloud, whose notice shows as a
        // notification; tapped, it opens the fault's detail
        phone.home();
        standIns.robot("D1002").raiseFault("5");
        NotificationManager notifications = (NotificationManager) phone.current().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 10000);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bedroom: Error 5", shadowOf(notification).getContentText().toString());
        notification.contentIntent.send();
        phone.runUntil(GetRobotErrorInfoActivity.class, 10000);
        assertTrue(phone.texts().contains("ERROR: 5"));
        waitFor(() -> phone.texts().contains("Error 5"), 5000); // the description, from the cloud's record
    }

    private static JsonObject command(String transitCmd) {
        JsonObject command = new JsonObject();
        command.addProperty("transitCmd", transitCmd);
        return command;
    }

    /** The state a robot's row on the home screen shows. */
    private String state(String robotName) {
        View row = withText(phone.current().getWindow().getDecorView(), robotName);
        while (row != null && row.getId() != R.id.carview) {
            row = (View) row.getParent();
        }
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_device_sate)).getText().toString();
    }

    /** What the pull-down gesture on the home list ends in (the gesture's animation is not run here). */
    private void pullToRefresh() throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(phone.current().findViewById(R.id.swipeLayout))).onRefresh();
        phone.step();
    }

    private void waitFor(BooleanSupplier condition, long ms) {
        assertTrue("waited " + ms + " ms; on screen: " + phone.texts(), within(condition, ms));
    }

    private boolean within(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            phone.step();
        }
        return true;
    }
}

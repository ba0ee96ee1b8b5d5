/*
 * Tests how YRBroadcastReceiver routes packets from the push channel, by sending the same local
 * broadcast IMService sends for a received packet. A reply goes to the callback registered for its
 * sequence, once; a packet with no registered sequence, or arriving again after its callback
 * answered, reaches the notice listeners. A second test sends a command while no push channel is
 * up and expects the callback's onError with error code 1. answer and notice collect what arrived,
 * and await() runs the main looper until one is set.
 */
package com.dalritro.blap.module.imsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dalritro.blap.module.common.bean.YRErrorCode;
import com.dalritro.blap.module.common.bean.YRReceivedData;
import com.dalritro.blap.module.common.callback.ImCallback;
import com.dalritro.blap.module.imsocket.bean.ImMessage;
import com.dalritro.blap.module.imsocket.bean.ImRequestValue;
import com.dalritro.blap.module.imsocket.socketService.IMService;
import com.dalritro.blap.tool.LanguageParserTool;
import com.dalritro.standin.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * What arrives on the push channel finds its way: a reply to the callback registered under its
 * sequence (once), anything else to the notice listeners, and an error (a negative command) to the
 * callback's onError.
 */
@RunWith(RobolectricTestRunner.class)
public class YRBroadcastReceiverTest {
    /**
     * Holds whatever the callback received: the reply message on success or the YRErrorCode on
     * error; null means nothing yet.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final AtomicReference<ImMessage<String>> notice = new AtomicReference<>();
    /** Keeps the last notice; the channel's own state reports (command -2) are left out. */
    private final YRPushManager.NoticeListening listening = message -> {
        if (message.getCmd() != -2) {
            notice.set(message);
        }
        return false;
    };
    private final ImCallback<ImMessage<ImRequestValue>> callback = new ImCallback<ImMessage<ImRequestValue>>() {
        @Override
        public void onSuccess(ImMessage<ImRequestValue> result) {
            answer.set(result);
        }

        @Override
        public void onError(YRErrorCode errorCode) {
            answer.set(errorCode);
        }
    };

    @After
    public void removeListening() {
        IMSocket.removeNoticeLing(listening);
    }

    @Test
    public void aReplyFindsItsSequenceOnceAndAnUnknownSequenceIsANotice() {
        IMSocket.addNoticeLing(listening);
        // the app's sequences and their callbacks outlive a test class: free 502 of an unanswered earlier command
        YRPushManager.getInstance().removeSeq(502);
        // Only 501 has a callback; 502 is left without one.
        YRPushManager.getInstance().addSeqCall(501, callback);
        String reply = "{\"control\":{\"targetId\":\"D1001\"},\"value\":{\"transitCmd\":\"102\",\"result\":\"0\"},\"result\":\"0\"}";

        deliver(250, 502, reply);
        assertEquals(502, awaitNotice().getSeq());
        // The 502 reply went to the notice listener and left the callback untouched.
        assertNull(answer.get());

        deliver(250, 501, reply);
        @SuppressWarnings("unchecked")
        ImMessage<ImRequestValue> message = (ImMessage<ImRequestValue>) await(answer);
        assertEquals(501, message.getSeq());
        assertEquals("102", message.getValue().getTransitCmd());
        assertEquals("0", message.getResult());

        // Cleared so awaitNotice waits for the next notice rather than returning the earlier one.
        notice.set(null);
        deliver(250, 501, reply); // the same sequence again: its callback has answered already
        assertEquals(501, awaitNotice().getSeq());
        assertEquals("D1001", notice.get().getControl().getTargetId());
    }

    @Test
    public void aCommandSentWhileTheChannelIsDownReachesOnError() {
        Phone phone = new Phone();
        // No push server runs in this test, so the command cannot be sent and must fail through
        // the callback.
        IMSocket.checkRobotState("D1001", "A1001", callback);
        long end = System.currentTimeMillis() + 5000;
        // Phone.step drives the app for up to 5 s until the callback answers.
        while (answer.get() == null && System.currentTimeMillis() < end) {
            phone.step();
        }
        YRErrorCode error = (YRErrorCode) answer.get();
        assertEquals(1, error.getErrorCode());
        // The message is read from the app's language table, so the check follows whatever text it
        // holds.
        assertEquals(LanguageParserTool.getInstance().getStringValue("COM_ConnectToServerTimedOutPleaseTryAgainLater"), error.getErrorMsg());
        // Stops IMService, and one more step lets the stop be processed before the test ends.
        IMService.stopService();
        phone.step();
    }

    /** The broadcast IMService sends for a packet it received. */
    private static void deliver(int cmd, int seq, String params) {
        // The packet's command and sequence are wrapped with its JSON as params, then sent under
        // YRBroadcastReceiver.ACTION with the "actionData" extra.
        YRReceivedData data = new YRReceivedData((short) cmd, seq);
        data.setParams(params);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMService.class).setAction(YRBroadcastReceiver.ACTION);
        intent.putExtra("actionData", data);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
    }

    private ImMessage<String> awaitNotice() {
        return await(notice);
    }

    private static <T> T await(AtomicReference<T> value) {
        long end = System.currentTimeMillis() + 5000;
        // Local broadcasts are delivered on the main looper, so it is idled on each pass; after 5
        // s null is returned and the caller's assertions fail.
        while (value.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return value.get();
    }
}

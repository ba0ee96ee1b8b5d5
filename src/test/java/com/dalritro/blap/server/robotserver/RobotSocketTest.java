package com.dalritro.blap.server.robotserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.module.common.bean.YRReceivedData;
import com.dalritro.blap.module.common.listener.PushListening;
import com.dalritro.blap.module.imsocket.PacketUtils;
import com.dalritro.blap.module.imsocket.SocketMsgPacket;
import com.dalritro.blap.server.bean.LocationRobotState;
import com.dalritro.blap.utils.RxBus;
import com.dalritro.standin.SimRobot;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The LAN link's rules: which packets RobotSocketManager sends on the LAN link, and how RobotSocket loses and regains it. */
public class RobotSocketTest extends AppTestCase {

    private final List<YRReceivedData> received = new CopyOnWriteArrayList<>();
    private final PushListening listening = new PushListening() {
        @Override
        public boolean isSendBack(int seq) {
            return true;
        }

        @Override
        public void onReceived(YRReceivedData data) {
            received.add(data);
        }

        @Override
        public void onError(int cmd, int seq, String msg) {
        }
    };

    @After
    public void closeLinks() {
        RobotSocketManager.getInstance().cleanAllRobot();
    }

    /** A command for D1002 as the app's IMSocket sends it, with the robot's LAN address from its state notice. */
    private static byte[] command(String fan) {
        return SocketMsgPacket.socketSendBytes((short) 250, "{\"control\":{\"targetId\":\"D1002\",\"targetType\":\"1\",\"authCode\":\"A1002\","
                + "\"deviceIp\":\"" + SimRobot.HOST + "\",\"devicePort\":\"" + SimRobot.LAN_PORT + "\"},"
                + "\"value\":{\"transitCmd\":\"110\",\"fan\":\"" + fan + "\"},\"version\":\"1.6.12\"}");
    }

    /** Whether the manager left the packet to the push service (true) or sent it on the LAN link (false). */
    private boolean viaPush(byte[] packet) {
        return RobotSocketManager.getInstance().sendRobotData(packet, listening).blockingFirst();
    }

    @Test
    public void theLinkCarriesCommandsAndIsOpenedAgainAfterTheRobotDrops() throws Exception {
        RobotSocketManager manager = RobotSocketManager.getInstance();
        List<Boolean> linkStates = new CopyOnWriteArrayList<>();
        Disposable states = RxBus.get().toFlowable("LINER_LOCATION_ROBOT", LocationRobotState.class)
                .subscribe(state -> linkStates.add(state.isConnected()));
        try {
            // the first packet opens the link and still goes by the push service
            assertTrue(viaPush(command("2")));
            waitFor("a LAN link", () -> manager.getRobotSocket("D1002").isConnectedRoBot(), 5000);
            // then the robot gets commands on the link, and its answer comes back under the same sequence
            byte[] packet = command("3");
            assertFalse(viaPush(packet));
            int seq = PacketUtils.bytesToInt(packet, 12);
            waitFor("the answer", () -> received.stream().anyMatch(d -> d.getSeq() == seq), 5000);
            assertEquals("3", standIns.robot("D1002").status().get("fan").getAsString());
            assertTrue(received.stream().filter(d -> d.getSeq() == seq).findFirst().get().getParams().contains("\"result\":\"0\""));

            // the robot drops off the LAN: the unanswered heartbeat closes the link and commands go by push again
            standIns.robot("D1002").stop();
            waitFor("the link closed", () -> !manager.getRobotSocket("D1002").isConnectedRoBot(), 20000);
            assertEquals(false, linkStates.get(linkStates.size() - 1));
            assertTrue(viaPush(command("1")));

            // back on the LAN: as the app goes on sending, a packet opens the link again and later ones take it
            standIns.robot("D1002").start();
            waitFor("a command on a new LAN link", () -> {
                boolean onLink = !viaPush(command("1"));
                phone.run(1000);
                return onLink && "1".equals(standIns.robot("D1002").status().get("fan").getAsString());
            }, 20000);
        } finally {
            states.dispose();
        }
    }
}

package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.devicecontrol.activity.CameraActivity;
import com.dalritro.blap.module.devicecontrol.activity.MyControlActivity;
import com.dalritro.blap.module.deviceinfor.activity.MapOrdinaryActivity;
import com.dalritro.blap.module.laser.activity.MapLaserActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.standin.SimRobot;
import com.tutk.IOTC.Monitor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The robot's camera, from the robot screen: D1004's panoramic camera (CA_HI3518_P), and the
 * laser robots' cameras D1006 (CA_HI3518_N) and D1007 (CA_R16_P), each behind its own password.
 */
public class CameraTest extends AppTestCase {

    @Test
    public void theCameraShowsItsPictureAndAModeChangeReachesTheRobot() {
        SimRobot robot = standIns.robot("D1004");
        ImageView player = openCamera();
        // the camera stand-in's pictures reach the player
        waitFor("camera picture", () -> player.getDrawable() != null, 8000);
        // the controls hide once the picture runs; a tap on it shows them, and cleaning starts
        waitFor("the controls hidden", () -> !phone.texts().contains("Start"), 8000);
        waitUncovered(phone.current());
        touch(player);
        tap(R.id.tv_start);
        waitForText("Working");
        assertEquals("1", robot.status().get("workState").getAsString());
        // full screen, then the clean mode from its operation sheet
        tap(R.id.image_to_max);
        tap(R.id.tv_operation_max);
        tapInDialog(R.id.tv_model);
        withText(phone.dialog().getWindow().getDecorView(), "Edge").performClick();
        waitFor("mode 2 at the robot", () -> "2".equals(robot.status().get("workMode").getAsString()), 8000);
    }

    @Test
    public void aCameraOutOfReachShowsNoPictureAndRefusesFullScreenUntilItIsBack() throws Exception {
        standIns.camera.stop();
        boolean stopped = true;
        try {
            ImageView player = openCamera();
            phone.run(2000);
            assertNull(player.getDrawable());
            tap(R.id.image_to_max);
            assertEquals("Robot connected failed", toast());
            standIns.camera.start();
            stopped = false;
            waitFor("camera picture", () -> player.getDrawable() != null, 8000);
        } finally {
            if (stopped) {
                standIns.camera.start();
            }
        }
    }

    @Test
    public void theLaserRobotsCamerasShowTheirPictures() {
        // Porch: a CA_HI3518_N camera, shown by CameraActivity
        CameraActivity porchScreen = openCamera("Porch", MapLaserActivity.class, CameraActivity.class);
        Monitor porch = porchScreen.findViewById(R.id.monitor);
        View loading = porchScreen.findViewById(R.id.ll_bg);
        waitFor("the Porch camera's picture", () -> showsPicture(porch), 8000);
        waitUncovered(porchScreen);
        // the user chooses SD: the picture runs again, and full screen opens
        tap(R.id.tv_definition);
        tapInDialog(R.id.tv_sd);
        String before = picture(porch);
        waitFor("the Porch camera's picture after SD", () -> !picture(porch).equals(before) && !loading.isShown(), 8000);
        tap(R.id.image_to_max);
        tap(R.id.image_to_min);
        // back home, then Garage: a CA_R16_P camera, shown by MyControlActivity's TutkPiFragment
        tap(R.id.iv_red_back);
        phone.runUntil(MainActivity.class, 10000);
        openRobot("Garage");
        phone.runUntil(MapLaserActivity.class, 10000);
        tap(R.id.image_camera);
        Monitor garage = phone.runUntil(MyControlActivity.class, 10000).findViewById(R.id.monitor);
        waitFor("the Garage camera's picture", () -> showsPicture(garage), 8000);
    }

    /** Signs in and opens D1004's camera from its robot screen; returns the picture's view. */
    private ImageView openCamera() {
        MyControlActivity camera = openCamera("Hall camera", MapOrdinaryActivity.class, MyControlActivity.class);
        return (ImageView) ((ViewGroup) camera.findViewById(R.id.layout_pi)).getChildAt(0);
    }

    /** Signs in, taps the robot on the home list and, on its robot screen, the camera button; returns the camera screen. */
    private <T extends Activity> T openCamera(String robot, Class<? extends Activity> robotScreen, Class<T> cameraScreen) {
        // the user allows what the camera screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE);
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openRobot(robot);
        phone.runUntil(robotScreen, 10000);
        tap(R.id.image_camera);
        return phone.runUntil(cameraScreen, 10000);
    }

    /** Waits until the running picture shows uncovered by the loading picture, with the cleaning figures under it. */
    private void waitUncovered(Activity screen) {
        View cover = screen.findViewById(R.id.image_bg);
        View area = screen.findViewById(R.id.tv_area);
        waitFor("uncovered picture and cleaning figures", () -> !cover.isShown() && area.isShown(), 8000);
    }

    /** Whether the camera's view draws a picture. */
    private static boolean showsPicture(Monitor monitor) {
        return !picture(monitor).isEmpty();
    }

    /** What the camera's view draws now: each of the camera's pictures reads differently. */
    private static String picture(Monitor monitor) {
        Canvas canvas = new Canvas();
        monitor.draw(canvas);
        return ShadowCanvas.visualize(canvas);
    }

    private void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        phone.step();
    }
}

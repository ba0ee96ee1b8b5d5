package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.devicecontrol.activity.MyControlActivity;
import com.dalritro.blap.module.deviceinfor.activity.MapOrdinaryActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.standin.SimRobot;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J9: the robot's camera (D1004's panoramic camera), from the robot screen. */
public class CameraTest extends AppTestCase {

    @Test
    public void theCameraShowsItsPictureAndAModeChangeReachesTheRobot() {
        SimRobot robot = standIns.robot("D1004");
        ImageView player = openCamera();
        // the camera stand-in's pictures reach the player
        waitFor("camera picture", () -> player.getDrawable() != null, 8000);
        // the controls hide once the picture runs; a tap on it shows them, and cleaning starts
        waitFor("the controls hidden", () -> !phone.texts().contains("Start"), 8000);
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

    /** Signs in and opens D1004's camera from its robot screen; returns the picture's view. */
    private ImageView openCamera() {
        // the user allows what the camera screen asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE);
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openRobot("Hall camera");
        phone.runUntil(MapOrdinaryActivity.class, 10000);
        tap(R.id.image_camera);
        MyControlActivity camera = phone.runUntil(MyControlActivity.class, 10000);
        return (ImageView) ((ViewGroup) camera.findViewById(R.id.layout_pi)).getChildAt(0);
    }

    private void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        phone.step();
    }
}

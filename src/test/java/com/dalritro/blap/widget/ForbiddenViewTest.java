package com.dalritro.blap.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.dalritro.blap.module.deviceinfor.bean.Areafloat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A forbidden zone as MapLaserActivity edits it: a saved zone is placed from its map units
 * ("left,top;right,bottom", 2 px a unit here), moved with the finger, deleted at its handle, and
 * what getMapcoordinate reports is what the screen sends to the robot.
 */
@RunWith(RobolectricTestRunner.class)
public class ForbiddenViewTest {

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void aSavedZoneComesBackAsSavedMovesWithTheFingerAndIsDeletedAtItsHandle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ForbiddenView zone = new ForbiddenView(activity);
        Areafloat saved = new Areafloat();
        saved.setLeftX(100);
        saved.setTopY(200);
        saved.setRightX(300);
        saved.setBottomY(400);
        zone.setMapSize(0, 1000, 1000, 2f, 2f, saved);
        zone.measure(0, 0);
        zone.layout(0, 0, zone.getMeasuredWidth(), zone.getMeasuredHeight());
        assertEquals(1000, zone.getWidth());
        assertEquals("100,200;300,400", zone.getMapcoordinate());

        // dragged 100 px right and 100 px up: 50 units each way
        touch(zone, MotionEvent.ACTION_DOWN, 400, 600);
        touch(zone, MotionEvent.ACTION_MOVE, 500, 500);
        touch(zone, MotionEvent.ACTION_UP, 500, 500);
        assertEquals("150,150;350,350", zone.getMapcoordinate());
        // a move that would take it past the view's edge is not followed
        touch(zone, MotionEvent.ACTION_DOWN, 500, 500);
        touch(zone, MotionEvent.ACTION_MOVE, 10, 500);
        touch(zone, MotionEvent.ACTION_UP, 10, 500);
        assertEquals("150,150;350,350", zone.getMapcoordinate());

        // touched, the zone shows its handles; the delete handle (top right) removes it from what is saved
        touch(zone, MotionEvent.ACTION_DOWN, 700, 300);
        assertTrue(zone.IsDestroy());
        assertNull(zone.getMapcoordinate());
    }
}

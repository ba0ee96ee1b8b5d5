/*
 * Inflates the cleaning-record row from the app's layout and wraps it in a CleanRecordHolder,
 * checking that the holder finds its text and delete views and passes a tap and a long press to
 * the two listeners it was given.
 */
package com.dalritro.blap.module.deviceinfor.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dalritro.blap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A row of the cleaning records list, inflated from the app's layout by its R id. */
@RunWith(RobolectricTestRunner.class)
public class CleanRecordHolderTest {

    @Test
    public void bindsTheRowAndReportsTapsAndLongPresses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The parent supplies layout parameters for inflation; false keeps the row unattached.
        View row = LayoutInflater.from(activity).inflate(R.layout.rc_item_clean_record, new FrameLayout(activity), false);
        // One-element arrays let the lambdas record results, since they can only capture
        // effectively final locals.
        final View[] clicked = new View[1];
        final boolean[] longPressed = new boolean[1];
        CleanRecordHolder holder = new CleanRecordHolder(row, (view, position) -> clicked[0] = view,
                (view, position) -> longPressed[0] = true);
        assertNotNull(holder.tv_day);
        assertNotNull(holder.tv_clean_area);
        assertNotNull(holder.iv_delete);

        row.performClick();
        assertEquals(row, clicked[0]);
        // performLongClick returns true only when the long press was handled.
        assertTrue(row.performLongClick());
        assertTrue(longPressed[0]);
    }
}

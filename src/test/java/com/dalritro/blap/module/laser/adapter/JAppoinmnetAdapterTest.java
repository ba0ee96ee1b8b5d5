/*
 * Builds Orders rows as the adapter's data, binds each one into a fresh view holder, and compares
 * the two text views. The day text follows the weekday list in the order id, and the time text
 * follows the hour and minute.
 */
package com.dalritro.blap.module.laser.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.bean.Orders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The week strings and times of a laser robot's schedule rows (texts are the language keys here, no pack is loaded). */
@RunWith(RobolectricTestRunner.class)
public class JAppoinmnetAdapterTest {

    @Test
    public void daysAreNamedAsAGroupOrSundayFirstAndTimesArePadded() {
        List<Orders> orders = new ArrayList<>();
        // Each row is {orderId: comma-separated weekdays with 0 for Sunday, hour, minute}.
        // "5,4,3,2,1" is given in reverse and still makes the working-day group, so the order of
        // the list does not matter. "3,0" gives Sunday before Wednesday. Hour "8" with minute "5"
        // shows as "08:05".
        String[][] rows = {{"1,2,3,4,5,6,0", "8", "5"}, {"6,0", "21", "30"}, {"5,4,3,2,1", "7", "0"}, {"3,0", "12", "45"}, {"5", "9", "15"}};
        for (String[] row : rows) {
            Orders order = new Orders();
            order.setOrderId(row[0]);
            order.setHour(row[1]);
            order.setMinute(row[2]);
            orders.add(order);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JAppoinmnetAdapter adapter = new JAppoinmnetAdapter(activity, orders, false);
        String[][] shown = {{"CL_AOT_Everyday", "08:05"}, {"CL_AOT_Weekend", "21:30"}, {"CL_AOT_WorkingDay", "07:00"},
                {"CL_OPN_AOT_SUNCL_OPN_AOT_WED", "12:45"}, {"CL_OPN_AOT_FRI", "09:15"}};
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        for (int i = 0; i < orders.size(); i++) {
            // A new holder for each position, with the RecyclerView as parent and view type 0, so
            // no row can keep text from an earlier bind.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            // R.id.time carries the days and R.id.because carries the clock time.
            assertEquals(shown[i][0], ((TextView) holder.itemView.findViewById(R.id.time)).getText().toString());
            assertEquals(shown[i][1], ((TextView) holder.itemView.findViewById(R.id.because)).getText().toString());
        }
    }
}

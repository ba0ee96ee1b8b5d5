/*
 * Tests UpdateVersionAdapter's firmware rows through a RecyclerView built on a plain Activity.
 * Rows are bound one at a time by bind(), and each updateListView call changes the state the next
 * bind shows: not charging disables the update button; charging enables it and a double tap sends
 * one UPDATE_VERSION_CODE broadcast; a module being updated shows its progress and hides the
 * button. Only the adapter's output is checked, with no layout pass.
 */
package com.dalritro.blap.module.deviceinfor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.bean.VersionData;
import com.dalritro.blap.utils.BoLoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The firmware list's rows: an update only while charging, one request at a time, progress of the module updating. */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionAdapterTest {

    @Test
    public void updatesAreOfferedOnlyWhileChargingAndTheUpdatingModuleShowsItsProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<VersionData> versions = new ArrayList<>();
        // Two rows, MCU and WIFI, both at version 2.0.
        for (String name : new String[]{"MCU", "WIFI"}) {
            VersionData version = new VersionData();
            version.setSoftName(name);
            version.setSoftVer("2.0");
            versions.add(version);
        }
        UpdateVersionAdapter adapter = new UpdateVersionAdapter(activity, versions, false, false, false);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));

        View row = bind(adapter, list, 0);
        assertFalse(row.findViewById(R.id.tv_update).isEnabled());
        // While not charging, the row shows this key as its state text.
        assertEquals("CL_OPN_FUT_UpgradeAvailableOnlyInChargingStatus", text(row, R.id.tv_update_state));

        // The second argument true marks the robot as charging, which enables the update button.
        adapter.updateListView(versions, true, "D1", "A1", "101", "OR-300", "1", "", "", false, "");
        row = bind(adapter, list, 1);
        assertTrue(row.findViewById(R.id.tv_update).isEnabled());
        // Two taps in a row must produce one request, for the tapped row's index 1.
        row.findViewById(R.id.tv_update).performClick();
        row.findViewById(R.id.tv_update).performClick();
        List<Intent> asked = new ArrayList<>();
        // Robolectric records every broadcast the application sent, so only UPDATE_VERSION_CODE
        // ones are counted.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BoLoUtils.UPDATE_VERSION_CODE.equals(intent.getAction())) {
                asked.add(intent);
            }
        }
        assertEquals(1, asked.size());
        assertEquals(1, asked.get(0).getIntExtra("index", -1));

        adapter.updateListView(versions, false, "D1", "A1", "101", "OR-300", "1", "MCU", "50", false, "");
        row = bind(adapter, list, 0);
        // Naming MCU with "50" makes the MCU row show its progress as 50% and hide its update
        // button.
        assertEquals("CL_OPN_FUT_UpgradingMCUModuleNow 50%", text(row, R.id.tv_update_state));
        assertEquals(View.GONE, row.findViewById(R.id.tv_update).getVisibility());
        adapter.updateListView(versions, false, "D1", "A1", "101", "OR-300", "0", "MCU", "50", false, "");
        // With "0" in place of "1", the same module shows its updating text without the
        // percentage.
        assertEquals("CL_OPN_FUT_UpgradingMCUModuleNow", text(bind(adapter, list, 0), R.id.tv_update_state));
    }

    private static View bind(UpdateVersionAdapter adapter, RecyclerView list, int position) {
        // Each call creates a fresh holder with view type 0 and binds it, so a row reflects only
        // the adapter's state at that moment.
        UpdateVersionAdapter.VersionHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

package com.dalritro.blap.jobs;

import static com.dalritro.blap.widget.DrawnMaps.robotCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.activity.CleanRecordActivity;
import com.dalritro.blap.module.deviceinfor.activity.DialogActivity;
import com.dalritro.blap.module.deviceinfor.activity.MapDetailActivity;
import com.dalritro.blap.module.deviceinfor.activity.OptionOrdinaryActivity;
import com.dalritro.blap.module.laser.activity.JMapDetailActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.widget.ESMapView;
import com.dalritro.blap.widget.LaserMapView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * A robot's cleaning records from the cloud, from the robot's options: a run the robot finishes
 * becomes the newest record and opens on its map; one deleted; a laser robot's record on the laser
 * map.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CleanRecordsTest extends AppTestCase {

    private List<String> recordIds(String deviceId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> record : standIns.cloud.cleanRecords(deviceId)) {
            ids.add((String) record.get("clearId"));
        }
        return ids;
    }

    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = phone.current().findViewById(R.id.rv_list);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null, 10000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aFinishedRunIsListedWithTheRecordsAndOpensOnItsMap() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openOptions("Living room", false);
        // a spot run, chosen among the clean modes: the robot cleans around itself, and the cloud
        // tells of the finished run
        tap(R.id.tv_mode);
        View spot = withText(phone.dialog().getWindow().getDecorView(), "Spot");
        while (!spot.isClickable()) {
            spot = (View) spot.getParent();
        }
        spot.performClick();
        phone.runUntil(DialogActivity.class, 30000);
        assertTrue(phone.texts().contains("Living room finished cleaning"));
        tap(R.id.tv_ok);
        phone.runUntil(OptionOrdinaryActivity.class, 5000);
        List<String> ids = recordIds("D1001");
        Map<String, Object> run = standIns.cloud.cleanRecords("D1001").get(0);
        assertEquals(4, ids.size());

        tap(R.id.tv_clean_record);
        phone.runUntil(CleanRecordActivity.class, 5000);
        waitFor("the records", () -> phone.current().<RecyclerView>findViewById(R.id.rv_list).getAdapter().getItemCount() == 4, 10000);
        // area in m², time in minutes (the cloud keeps seconds), newest first
        assertEquals(run.get("clearArea"), text(row(0), R.id.tv_the_cleaning_time));
        assertEquals("20", text(row(1), R.id.tv_the_cleaning_time));
        assertEquals("20", text(row(1), R.id.tv_cleaning_time));
        assertEquals("25", text(row(2), R.id.tv_the_cleaning_time));

        // delete an older one: in edit mode, its delete key, then the dialog's Delete
        tap(R.id.iv_delete);
        row(2).itemView.findViewById(R.id.iv_delete).performClick();
        phone.run(300);
        assertTrue(phone.texts().contains("Delete cleaning record"));
        phone.dialog().findViewById(R.id.wd_tv_right).performClick();
        waitFor("the deletion", () -> !recordIds("D1001").contains(ids.get(2)), 10000);
        assertEquals(3, recordIds("D1001").size());
        assertEquals("30", text(row(2), R.id.tv_the_cleaning_time));
        tap(R.id.tv_complete);

        // the run's map: the room's walls and the robot where the run's track ends
        row(0).itemView.performClick();
        MapDetailActivity detail = phone.runUntil(MapDetailActivity.class, 5000);
        byte[] track = Base64.getDecoder().decode((String) run.get("track"));
        ESMapView map = detail.findViewById(R.id.view_map);
        String end = track[track.length - 2] + "," + track[track.length - 1];
        waitFor("the run's map", () -> end.equals(robotCell(map)), 10000);
        assertTrue(phone.texts().contains("Spot"));

        // a laser robot's record opens on the laser map, fitted to the bounds kept with it
        backHome();
        openOptions("Bedroom", true);
        tap(R.id.tv_clean_record);
        phone.runUntil(CleanRecordActivity.class, 5000);
        row(0).itemView.performClick();
        JMapDetailActivity laserDetail = phone.runUntil(JMapDetailActivity.class, 5000);
        LaserMapView laserMap = laserDetail.findViewById(R.id.view_map);
        waitFor("the laser record's map", () -> laserMap.getScale() == 2f, 10000);
        tap(R.id.iv_rotation); // a quarter turn
        assertEquals(90f, laserMap.getRotation(), 0f);
    }
}

package com.dalritro.blap.jobs;

import static com.dalritro.blap.widget.DrawnMaps.robotCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.activity.CleanRecordActivity;
import com.dalritro.blap.module.deviceinfor.activity.MapDetailActivity;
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
 * J13: a robot's cleaning records from the cloud; one deleted; a record's map, for an ordinary and
 * a laser robot. The records screen opens as the robot's settings screens open it.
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
    public void listsDeletesAndOpensTheRecordsWithTheirMaps() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        List<String> ids = recordIds("D1001");
        assertEquals(3, ids.size());
        CleanRecordActivity.launch(phone.current(), "D1001", "1", "OR-300", "1");
        phone.runUntil(CleanRecordActivity.class, 5000);
        waitFor("the records", () -> phone.current().<RecyclerView>findViewById(R.id.rv_list).getAdapter().getItemCount() == 3, 10000);
        // area in m², time in minutes (the cloud keeps seconds), newest first
        assertEquals("20", text(row(0), R.id.tv_the_cleaning_time));
        assertEquals("20", text(row(0), R.id.tv_cleaning_time));
        assertEquals("25", text(row(1), R.id.tv_the_cleaning_time));

        // delete the second: in edit mode, its delete key, then the dialog's Delete
        tap(R.id.iv_delete);
        row(1).itemView.findViewById(R.id.iv_delete).performClick();
        phone.run(300);
        assertTrue(phone.texts().contains("Delete cleaning record"));
        phone.dialog().findViewById(R.id.wd_tv_right).performClick();
        waitFor("the deletion", () -> !recordIds("D1001").contains(ids.get(1)), 10000);
        assertEquals(2, recordIds("D1001").size());
        assertEquals("30", text(row(1), R.id.tv_the_cleaning_time));
        tap(R.id.tv_complete);

        // a record's map: the room's walls and the robot where the record's track ends
        row(0).itemView.performClick();
        MapDetailActivity detail = phone.runUntil(MapDetailActivity.class, 5000);
        byte[] track = Base64.getDecoder().decode((String) standIns.cloud.cleanRecords("D1001").get(0).get("track"));
        ESMapView map = detail.findViewById(R.id.view_map);
        String end = track[track.length - 2] + "," + track[track.length - 1];
        waitFor("the record's map", () -> end.equals(robotCell(map)), 10000);
        assertTrue(phone.texts().contains("Auto"));

        // a laser robot's record opens on the laser map, fitted to the bounds kept with it
        CleanRecordActivity.launch(phone.current(), "D1002", "2", "LR-700", "1");
        phone.runUntil(CleanRecordActivity.class, 5000);
        row(0).itemView.performClick();
        JMapDetailActivity laserDetail = phone.runUntil(JMapDetailActivity.class, 5000);
        LaserMapView laserMap = laserDetail.findViewById(R.id.view_map);
        waitFor("the laser record's map", () -> laserMap.getScale() == 2f, 10000);
    }
}

package com.dalritro.blap.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalritro.blap.AppTestCase;
import com.dalritro.blap.R;
import com.dalritro.blap.module.laser.activity.MapLaserActivity;
import com.dalritro.blap.module.main.activity.MainActivity;
import com.dalritro.blap.widget.ForbiddenView;
import com.dalritro.blap.widget.LaserMapView;
import com.dalritro.blap.widget.PartitionView;
import com.dalritro.standin.SimRobot;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The laser robot's live map and track, forbidden zones and partitions to clean, on a
 * phone-sized screen (the zones' handles are sized in pixels).
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaserRobotTest extends AppTestCase {
    private final SimRobot robot = standIns.robot("D1002");

    private String state() {
        return robot.status().get("workState").getAsString();
    }

    private String text(int id) {
        return ((TextView) phone.current().findViewById(id)).getText().toString();
    }

    /** Taps a control the user can reach: shown and not blocked (the screen marks blocked ones selected). */
    private void press(int id) {
        View view = phone.current().findViewById(id);
        assertTrue("cannot tap " + view, view.isShown() && !view.isSelected());
        tap(id);
    }

    /** The robot's own map answer (command 133). */
    private JsonObject robotMap() {
        JsonObject ask = new JsonObject();
        ask.addProperty("transitCmd", "133");
        return robot.handle(ask);
    }

    private List<String> zones(String kind) {
        List<String> areas = new ArrayList<>();
        for (JsonElement zone : new JsonParser().parse(robotMap().get(kind).getAsString()).getAsJsonArray()) {
            areas.add(zone.getAsJsonObject().get("area").getAsString());
        }
        return areas;
    }

    /** The points of the robot's track, "x,y" in map units. */
    private List<String> track() {
        ByteBuffer bytes = ByteBuffer.wrap(Base64.getDecoder().decode(robotMap().get("track").getAsString())).order(ByteOrder.LITTLE_ENDIAN);
        List<String> points = new ArrayList<>();
        for (int i = 8; i + 3 < bytes.limit(); i += 4) {
            points.add(bytes.getShort(i) + "," + bytes.getShort(i + 2));
        }
        return points;
    }

    /** What the map view draws, read back in map units: the charger (at the robot's chargerPos) gives the scale. */
    private static class Drawn {
        final List<String> robot = new ArrayList<>();
        final List<String> forbidden = new ArrayList<>();

        Drawn(LaserMapView map, float chargerY) {
            Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
            map.draw(canvas);
            ShadowCanvas drawn = Shadow.extract(canvas);
            float unit = 0;
            for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
                if (drawn.getDrawnCircle(i).paint.getColor() == ContextCompat.getColor(map.getContext(), R.color.map_charge)) {
                    unit = drawn.getDrawnCircle(i).centerY / chargerY;
                }
            }
            for (int i = 0; unit > 0 && i < drawn.getCirclePaintHistoryCount(); i++) {
                ShadowCanvas.CirclePaintHistoryEvent c = drawn.getDrawnCircle(i);
                if (c.paint.getColor() == ContextCompat.getColor(map.getContext(), R.color.map_robot)) {
                    robot.add(Math.round(c.centerX / unit) + "," + Math.round(c.centerY / unit));
                }
            }
            int fill = ContextCompat.getColor(map.getContext(), R.color.map_forbidden_fill) & 0xFFFFFF;
            for (int i = 0; unit > 0 && i < drawn.getRectPaintHistoryCount(); i++) {
                ShadowCanvas.RectPaintHistoryEvent r = drawn.getDrawnRect(i);
                if ((r.paint.getColor() & 0xFFFFFF) == fill) {
                    forbidden.add(Math.round(r.left / unit) + "," + Math.round(r.top / unit) + ";" + Math.round(r.right / unit) + "," + Math.round(r.bottom / unit));
                }
            }
        }
    }

    /** The last zone view of that kind on the map. */
    private <T extends View> T zoneView(Class<T> type) {
        ViewGroup zones = phone.current().findViewById(R.id.rl_view);
        T last = null;
        for (int i = 0; i < zones.getChildCount(); i++) {
            if (type.isInstance(zones.getChildAt(i))) {
                last = type.cast(zones.getChildAt(i));
            }
        }
        assertTrue("no " + type.getSimpleName(), last != null);
        return last;
    }

    @Test
    public void drawsTheLiveMapAndSendsForbiddenZonesAndPartitionsToTheRobot() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openRobot("Bedroom");
        MapLaserActivity screen = phone.runUntil(MapLaserActivity.class, 10000);
        assertEquals("LR-700", text(R.id.tv_logo));
        LaserMapView map = screen.findViewById(R.id.view_map_Laser);
        float chargerY = Float.parseFloat(robotMap().get("chargerPos").getAsString().split(",")[1]);

        // the robot's map, decoded and fitted: its bounds, 400 x 300 units, fill 80% of the view
        waitFor("the robot's map", () -> map.getScale() == 2f, 10000);

        press(R.id.tv_start);
        waitFor("cleaning", () -> "1".equals(state()) && "Working".equals(text(R.id.tv_device_sate)), 10000);
        waitFor("the robot on its track", () -> {
            List<String> at = new Drawn(map, chargerY).robot;
            return !at.isEmpty() && track().contains(at.get(0));
        }, 15000);

        press(R.id.tv_pause);
        phone.dialog().findViewById(R.id.tv_clean_pause).performClick();
        waitFor("a pause", () -> "2".equals(state()) && "Standby".equals(text(R.id.tv_device_sate)), 10000);
        // a user's pace: the app drops a map request that repeats the last one within 600 ms
        phone.run(1000);

        // a forbidden zone drawn on the map is kept by the robot, and the map then shows it
        press(R.id.tv_forbidden);
        press(R.id.tv_add_forbidden);
        String forbidden = zoneView(ForbiddenView.class).getMapcoordinate();
        press(R.id.tv_save);
        waitFor("the forbidden zone", () -> zones("forbiddenArea").contains(forbidden), 10000);
        waitFor("the zone on the map", () -> new Drawn(map, chargerY).forbidden.contains(forbidden), 10000);

        // partitions to clean reach the robot
        press(R.id.tv_precincts);
        press(R.id.tv_add_precincts);
        String partition = zoneView(PartitionView.class).getMapcoordinate();
        press(R.id.tv_clean);
        waitFor("the partition", () -> zones("cleanArea").contains(partition), 10000);

        // a forbidden zone may not cover the robot: dragged onto it, the zone is refused and not sent
        press(R.id.tv_forbidden);
        press(R.id.tv_add_forbidden);
        ForbiddenView zone = zoneView(ForbiddenView.class);
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect from = zone.getEndRegion().getBounds();
        zone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.exactCenterX(), from.exactCenterY(), 0));
        zone.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, map.getRobotEndX(), map.getRobotEndY(), 0));
        zone.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, map.getRobotEndX(), map.getRobotEndY(), 0));
        assertTrue(zone.getEndRegion().contains(map.getRobotEndX(), map.getRobotEndY()));
        press(R.id.tv_save);
        assertTrue(phone.texts().toString(), phone.texts().contains("As forbidden area"));
        phone.run(1000);
        assertEquals(1, zones("forbiddenArea").size());
    }

    /**
     * Drawn with the phone's own graphics, which animate the robot's way between two map answers
     * when it is under 50 units: the robot's marker keeps up with the robot.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRobotsMarkerKeepsUpWithTheRobot() {
        signIn(ACCOUNT, PASSWORD, MainActivity.class);
        openRobot("Bedroom");
        MapLaserActivity screen = phone.runUntil(MapLaserActivity.class, 10000);
        LaserMapView map = screen.findViewById(R.id.view_map_Laser);
        waitFor("the robot's map", () -> text(R.id.tv_area).matches("[0-9.]+"), 10000);
        press(R.id.tv_start);
        waitFor("cleaning", () -> "1".equals(state()), 10000);
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        int unplaced = map.getRobotEndY(); // the map's middle, until a track comes
        waitFor("the robot on the map", () -> {
            map.draw(canvas);
            return map.getRobotEndY() != unplaced;
        }, 15000);
        float unit = Math.min(map.getWidth(), map.getHeight()) / 1000f; // the map's pixels a map unit, unscaled
        double lag = 0;
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end; phone.step()) {
            map.draw(canvas);
            List<String> track = track();
            String[] at = track.get(track.size() - 1).split(",");
            lag = Math.max(lag, Math.hypot(map.getRobotEndX() - Integer.parseInt(at[0]) * unit, map.getRobotEndY() - Integer.parseInt(at[1]) * unit));
        }
        assertTrue("the marker fell " + lag + " px behind the robot", lag <= 35);
        press(R.id.tv_pause);
        phone.dialog().findViewById(R.id.tv_clean_pause).performClick();
        waitFor("a pause", () -> "2".equals(state()), 10000);
    }
}

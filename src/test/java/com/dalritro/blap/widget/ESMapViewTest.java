package com.dalritro.blap.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;

import com.dalritro.blap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

/**
 * The ordinary robot's map as MapOrdinaryActivity hands it over: paths in view pixels, and the robot,
 * the charger and the map's bounds in cells of the robot's 100 x 100 grid.
 */
@RunWith(RobolectricTestRunner.class)
public class ESMapViewTest {

    private static ShadowCanvas.CirclePaintHistoryEvent robotDrawn(ESMapView map) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            if (drawn.getDrawnCircle(i).paint.getColor() == ContextCompat.getColor(map.getContext(), R.color.map_robot)) {
                return drawn.getDrawnCircle(i);
            }
        }
        throw new AssertionError("no robot drawn");
    }

    @Test
    public void placesTheRobotOnItsCellAndFitsTheMapsBounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ESMapView map = new ESMapView(activity);
        final int[] size = new int[2];
        map.setViewOnMeasureListener((w, h) -> { size[0] = w; size[1] = h; });
        map.layout(0, 0, 400, 400);
        assertEquals(400, size[0]);

        Path walls = new Path();
        walls.addRect(120, 140, 280, 260, Path.Direction.CCW);
        // walls from cell 30 to 70 across and 35 to 65 down; the robot in cell (40, 36)
        map.setPathObstacle(new Path(), walls, new Path(), 40, 36, 70, 30, 65, 35);
        ShadowCanvas.CirclePaintHistoryEvent robot = robotDrawn(map);
        assertEquals(160f, robot.centerX, 0.01f);
        assertEquals(144f, robot.centerY, 0.01f);
        // the wider side, 40 cells = 160 px, fills 90% of the view: scale 2.25, the marker keeps 15 px
        assertEquals(15f / 2.25f, robot.radius, 0.01f);

        // a robot the track does not place stands in the middle
        map.setPathObstacle(new Path(), walls, new Path(), 0, 0, 70, 30, 65, 35);
        assertEquals(200f, robotDrawn(map).centerX, 0.01f);
    }
}

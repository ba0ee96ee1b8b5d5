/*
 * Puts a LaserMapView through layout, map bounds, zone lists and a draw onto a Robolectric canvas.
 * Zones are found in the canvas's record of rectangle calls by their fill colour. The view pixels
 * are then checked against the map units. A second test passes no track and checks that the
 * end-of-animation listener fires at once.
 */
package com.dalritro.blap.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;

import com.dalritro.blap.R;
import com.dalritro.blap.module.deviceinfor.bean.Areafloat;
import com.dalritro.blap.module.deviceinfor.bean.MapArea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

/** The laser map as MapLaserActivity drives it: size, zoom to the map's bounds, zones, track animation. */
@RunWith(RobolectricTestRunner.class)
public class LaserMapViewTest {

    /**
     * Wraps one rectangle in map units into a MapArea, the form both zone setters take.
     */
    private static MapArea zone(float l, float t, float r, float b) {
        Areafloat f = new Areafloat();
        f.setLeftX(l);
        f.setTopY(t);
        f.setRightX(r);
        f.setBottomY(b);
        MapArea area = new MapArea();
        area.setAreafloats(f);
        return area;
    }

    @Test
    public void fitsTheMapAndDrawsItsZonesInViewPixels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LaserMapView map = new LaserMapView(activity);
        final int[] side = new int[2];
        final float[] reported = new float[3];
        map.setViewOnMeasureListener((w, h) -> { side[0] = w; side[1] = h; });
        map.setCoordinateListener((dx, dy, scale) -> { reported[0] = dx; reported[1] = dy; reported[2] = scale; });

        // The view reports a square 800 × 800 side, although it is laid out 800 × 1200.
        map.layout(0, 0, 800, 1200);
        assertEquals(800, side[0]);
        assertEquals(800, side[1]);

        // bounds 250..750 x 300..600 of the 1000-unit map: the wider side fills 80% of the view
        map.setBitmapBackground(null, 0, 0, "250", "300", "750", "600", "500", "450");
        // The 1000-unit map spans 800 px, 0.8 px a unit. The bounds' wider side, 500 units, is
        // then 400 px. 80% of 800 is 640, and 640 / 400 = 1.6.
        assertEquals(1.6f, map.getScale(), 0.001f);

        List<MapArea> forbidden = new ArrayList<>();
        forbidden.add(zone(100, 200, 300, 400));
        map.setForbiddenArea(forbidden);
        List<MapArea> clean = new ArrayList<>();
        clean.add(zone(500, 500, 600, 700));
        map.setCleanAreaList(clean);

        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        // The coordinate listener is called while drawing, so its scale is only known after
        // draw().
        assertEquals(1.6f, reported[2], 0.001f);

        ShadowCanvas drawn = Shadow.extract(canvas);
        int forbiddenFill = ContextCompat.getColor(activity, R.color.map_forbidden_fill);
        int partitionFill = ContextCompat.getColor(activity, R.color.map_part_fill);
        boolean forbiddenSeen = false, cleanSeen = false;
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent rect = drawn.getDrawnRect(i);
            if (rect.paint.getColor() == forbiddenFill) {
                forbiddenSeen = true;
                // Zone rectangles are drawn at 0.8 px a unit with no 1.6 zoom in them: 100 → 80,
                // 200 → 160, 300 → 240 and 400 → 320.
                assertEquals(80f, rect.left, 0.01f);
                assertEquals(160f, rect.top, 0.01f);
                assertEquals(240f, rect.right, 0.01f);
                assertEquals(320f, rect.bottom, 0.01f);
            }
            if (rect.paint.getColor() == partitionFill) {
                cleanSeen = true;
                // The clean zone gives 500 × 0.8 = 400 on the left and 700 × 0.8 = 560 at the
                // bottom.
                assertEquals(400f, rect.left, 0.01f);
                assertEquals(560f, rect.bottom, 0.01f);
            }
        }
        // Without these flags, a zone that was never drawn would pass, because the checks inside
        // the loop would simply not run.
        assertTrue(forbiddenSeen);
        assertTrue(cleanSeen);
    }

    @Test
    public void aTrackTooLongOrMissingEndsItsAnimationAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LaserMapView map = new LaserMapView(activity);
        final boolean[] ended = new boolean[1];
        map.setEndAnimationListener(isDraw -> ended[0] = isDraw);
        // With a null track and zero sizes, the listener must be called during this call with
        // true.
        map.setPathAnimation(null, false, 0, 0, 0, 0);
        assertTrue(ended[0]);
    }
}

package com.dalritro.blap.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;

import com.dalritro.blap.R;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

/** Reads back what a map view draws, from Robolectric's record of the canvas calls. */
public final class DrawnMaps {
    private DrawnMaps() {
    }

    /**
     * The cell ("x,y" of the robot's 100 x 100 grid) that the ordinary map's robot marker stands
     * on, or null while the map has no walls drawn.
     */
    public static String robotCell(ESMapView map) {
        if (map.getWidth() == 0) {
            return null;
        }
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        boolean walls = false;
        for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) {
            walls |= drawn.getDrawnPathPaint(i).getColor() == ContextCompat.getColor(map.getContext(), R.color.map_zhangai);
        }
        for (int i = 0; walls && i < drawn.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent circle = drawn.getDrawnCircle(i);
            if (circle.paint.getColor() == ContextCompat.getColor(map.getContext(), R.color.map_robot)) {
                return Math.round(circle.centerX * 100 / map.getWidth()) + "," + Math.round(circle.centerY * 100 / map.getHeight());
            }
        }
        return null;
    }
}

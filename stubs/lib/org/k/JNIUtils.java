/*
 * Stand-in for the native laser-map decoder org.k.JNIUtils (a JNI library in the original app).
 * Written from the calls in MapLaserActivity and JMapDetailActivity, which Base64-decode the map
 * field of the robot's message (IM value "map", or the cloud record's "map") and hand all its bytes,
 * header included, to getMapBitmap with a 1000 x 1000 bitmap. The byte layout is the stand-in's own
 * (the robot stand-in sends maps in it); integers are little-endian:
 *
 *   0-1   u16 format version, 1
 *   2-5   u32 number of bytes after this 8-byte header
 *   6-7   u16 map sign: the map's revision (the app reads it here and sends it back on its next
 *         map request)
 *   8-15  u16 x, u16 y, u16 width, u16 height: the rectangle of the bitmap the map covers
 *         (one cell = one bitmap pixel; the rectangle must lie inside the bitmap)
 *   16-   cells of that rectangle row by row from its top left, run-length coded as pairs of
 *         (u8 value, u8 run length 1-255): 0 nothing (transparent), 1 edge (wall outline,
 *         first colour), 2 obstacle (second colour); the runs cover exactly width x height cells
 */
package org.k;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Paints laser map bytes into a bitmap in the edge and obstacle colours.
 */
public class JNIUtils {
    private static final int HEADER = 8;
    private final int[] colours;

    /**
     * @param edgeColour     colour of edge cells, as Color.parseColor reads it ("#AARRGGBB")
     * @param obstacleColour colour of obstacle cells
     */
    public JNIUtils(String edgeColour, String obstacleColour) {
        colours = new int[]{Color.TRANSPARENT, Color.parseColor(edgeColour), Color.parseColor(obstacleColour)};
    }

    /**
     * Clears the bitmap and paints the map into it.
     *
     * @return 0 when painted; -1 for a short or unknown header, -2 when the length, rectangle or
     * runs do not fit (the bitmap is then left cleared)
     */
    public int getMapBitmap(Bitmap bitmap, byte[] map) {
        if (map.length < HEADER + 8 || u16(map, 0) != 1) {
            return -1;
        }
        bitmap.eraseColor(Color.TRANSPARENT);
        long bodyLength = u16(map, 2) | (long) u16(map, 4) << 16;
        int x = u16(map, 8), y = u16(map, 10), width = u16(map, 12), height = u16(map, 14);
        if (bodyLength != map.length - HEADER || x + width > bitmap.getWidth() || y + height > bitmap.getHeight()) {
            return -2;
        }
        int[] pixels = new int[width * height];
        int cell = 0;
        for (int i = HEADER + 8; i + 1 < map.length; i += 2) {
            int value = map[i] & 0xff, run = map[i + 1] & 0xff;
            if (value >= colours.length || cell + run > pixels.length) {
                return -2;
            }
            for (int end = cell + run; cell < end; cell++) {
                pixels[cell] = colours[value];
            }
        }
        if (cell != pixels.length) {
            return -2;
        }
        if (pixels.length > 0) {
            bitmap.setPixels(pixels, 0, width, x, y, width, height);
        }
        return 0;
    }

    private static int u16(byte[] data, int at) {
        return (data[at] & 0xff) | (data[at + 1] & 0xff) << 8;
    }
}

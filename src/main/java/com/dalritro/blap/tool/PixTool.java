/*
 * Static helpers for screen-density conversion, status bar height lookup, resizing views inside a
 * RelativeLayout, decimal division and comparing dotted version strings. The dp/px conversions
 * scale by the display density and round by adding 0.5 before truncating to int. The four layout
 * setters take the view's existing params, change some fields and set them back.
 * VersionComparisons first asks compareSegments for a per-segment answer and falls back to
 * comparing digit strings. compareVersion runs its own segment walk and settles ties by digit
 * count.
 */
package com.dalritro.blap.tool;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalritro.blap.utils.YRLog;

import java.lang.reflect.Field;
import java.math.BigDecimal;

public class PixTool {

    /**
     * Divides pixels by density, e.g. 75 px at density 1.5 gives 50 + 0.5 = 50.5, truncated to 50.
     */
    public static int Px2Dp(Context context, float f) {
        return (int) ((f / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Multiplies by density and rounds half up, e.g. 10.3 dp at density 2.0 gives 20.6 + 0.5 =
     * 21.1, truncated to 21.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Looks up the status_bar_height id on the framework's internal dimen class by reflection and
     * resolves it to pixels. Any failure along the way is printed and leaves the result at 0, so
     * callers must treat 0 as unknown.
     */
    public static int getStatusBarHeight(Context context) {//获取状态栏高度
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds an int resource id. Passing the boxed value through toString and
            // parseInt turns it back into an int for getDimensionPixelSize.
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    public static void getViewPlace(View view, int margin_top, int width, int height) {
        // The view's params must already be RelativeLayout.LayoutParams, otherwise the cast throws
        // ClassCastException. Only the top margin and the size change; other margins and rules are
        // kept.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = margin_top;
        layoutParams.width = width;
        layoutParams.height = height;
        // Setting the params back on the view is what makes it request a new layout; changing the
        // fields alone does not.
        view.setLayoutParams(layoutParams);
    }

    /**
     * Same as getViewPlace, with the right margin also set.
     */
    public static void getViewRightPlace(View view, int margin_top, int margin_right, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = margin_top;
        layoutParams.rightMargin = margin_right;
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sets only the left margin and the size; the top margin is left as it was.
     */
    public static void getViewLeftPlace(View view, int margin_left, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = margin_left;
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }


    /**
     * Resizes without touching any margin; the same RelativeLayout.LayoutParams cast applies.
     */
    public static void getViewHeighAndWidth(View view, int width, int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * A negative scale is rejected before any work. Dividing by zero throws ArithmeticException
     * from BigDecimal.divide.
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString gives BigDecimal the short decimal form, so 0.1 is taken
        // as exactly 0.1 and not as its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds to scale digits, half up: div(10, 3, 2) gives 3.33 and div(2, 3, 2) gives 0.67.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * The first differing dot-separated segment decides. If none differs, strips every dot and
     * compares the digit strings as numbers; when the lengths differ, only as many leading digits
     * of the longer string as the shorter one has are compared, and with those equal the longer one
     * is greater. Any exception, including a null argument, yields 1.
     */
    public static int VersionComparisons(String ver1, String ver2) {//0 等于 1 大于 -1 小于
        int check = 0;
        try {
            // The segment result is taken from the dotted strings before the dots are stripped.
            // Where it is nonzero it wins in each of the three branches below, e.g. "1.9" against
            // "1.10" gives -1 because 9 < 10.
            int seg = compareSegments(ver1, ver2);
            ver1 = ver1.replace(".", "");
            ver2 = ver2.replace(".", "");
            double v1 = 0.0;
            double v2 = 0.0;
            if (ver1.length() == ver2.length()) {
                // Equal digit strings return 0 without looking at seg, so "1.12" and "11.2" count
                // as equal.
                if (ver1.equals(ver2)) {
                    check = 0;
                } else {
                    YRLog.e("比较大小ver1=", ver1);
                    YRLog.e("比较大小ver2=", ver2);
                    // Non-numeric text such as "1.a" makes parseDouble throw, and the catch turns
                    // that into 1.
                    v1 = Double.parseDouble(ver1);
                    v2 = Double.parseDouble(ver2);
                    YRLog.e("比较大小v1=", "" + v1);
                    YRLog.e("比较大小v2=", "" + v2);
                    if (seg != 0) {
                        check = seg;
                    } else if (v1 > v2) {
                        check = 1;
                    } else {
                        check = -1;
                    }
                }
            } else if (ver1.length() > ver2.length()) {
                // ver1 is longer here and an equal prefix gives 1: "1.2.3" against "1.2" compares
                // 12 with 12.
                String ver2_1 = ver1.substring(0, ver2.length());
                YRLog.e("比较大小ver1=", ver2_1);
                YRLog.e("比较大小ver2=", ver2);
                v1 = Double.parseDouble(ver2_1);
                v2 = Double.parseDouble(ver2);
                YRLog.e("比较大小v1=", "" + v1);
                YRLog.e("比较大小v2=", "" + v2);
                if (seg != 0) {
                    check = seg;
                } else if (v1 > v2) {
                    check = 1;
                } else if (v1 == v2) {
                    check = 1;
                } else {
                    check = -1;
                }
            } else {
                // Here ver2 is longer, so only its leading digits are used. An equal prefix falls
                // through to -1, e.g. "1.2" against "1.2.3" compares 12 with 12 and returns -1.
                String ver2_1 = ver2.substring(0, ver1.length());
                YRLog.e("比较大小ver1=", ver2);
                YRLog.e("比较大小ver2=", ver2_1);
                v1 = Double.parseDouble(ver1);
                v2 = Double.parseDouble(ver2_1);
                YRLog.e("比较大小v1=", "" + v1);
                YRLog.e("比较大小v2=", "" + v2);
                if (seg != 0) {
                    check = seg;
                } else if (v1 > v2) {
                    check = 1;
                } else {
                    check = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            check = 1;
        }
        return check;
    }

    /**
     * Splits on literal dots and compares pair by pair, only up to the shorter array. It returns
     * the sign of the first pair that differs, so extra segments are ignored: "1.2" against
     * "1.2.5" gives 0. A segment that does not parse, including an empty one from "1..2", gives 0
     * if no earlier pair differed. A null argument throws, and the caller catches it.
     */
    private static int compareSegments(String ver1, String ver2) {
        String[] a = ver1.split("\\.");
        String[] b = ver2.split("\\.");
        try {
            for (int i = 0; i < Math.min(a.length, b.length); i++) {
                int c = Double.compare(Double.parseDouble(a[i]), Double.parseDouble(b[i]));
                if (c != 0) {
                    return c > 0 ? 1 : -1;
                }
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return 0;
    }

    public static int compareVersion(String version1, String version2) {
        // Only identical strings return 0. A null version1 throws NullPointerException here. A
        // segment that is not an integer makes parseInt throw NumberFormatException out of this
        // method.
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        Log.e("HomePageActivity", "version1Array==" + version1Array.length);
        Log.e("HomePageActivity", "version2Array==" + version2Array.length);
        int minLe = version1Array.length > version2Array.length ? version2Array.length : version1Array.length;

        Log.e("HomePageActivity", "verTag2=2222=" + version1Array[0]);

        for (int i = 0; i < minLe; i++) {
            int z = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
            if (z != 0) {
                break;
            }
        }
        Log.e("比较大小minLe=", "" + minLe);


        boolean big = false;
        boolean small = false;
        // number of segments examined
        int count = 0;
        // Walks the shared segments as integers and returns at the first one that differs: "1.10"
        // against "1.9" gives 1.
        for (int i = 0; i < minLe; i++) {
            count++;
            int z = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
            if (z < 0) {
                small = true;
                break;
            } else if (z > 0) {
                big = true;
                break;
            }
        }
        Log.e("比较大小i=", "" + count);
        if (small) {
            return -1;
        }
        if (big) {
            return 1;
        }

        // All shared segments were equal, so the digit count after removing dots decides: "1.2.3"
        // against "1.2" gives 3 > 2, so 1. Equal counts also give 1, so "01.1" against "1.01"
        // gives 1 in either argument order.
        version1 = version1.replace(".", "");
        version2 = version2.replace(".", "");
        if (version1.length() > version2.length()) {
            return 1;
        } else if (version1.length() == version2.length()) {//10.0比较大小
            return 1;
        } else if (version1.length() < version2.length()) {
            return -1;
        }
        return 1;
    }
}

package com.dalritro.blap.tool;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits a name's length, counting a Chinese character as two and any other character as one.
 * Input that would go over the limit is cut to what still fits.
 */
public class NameLengthFilter implements InputFilter {
    private final int maxLength;

    public NameLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = maxLength - (width(dest, 0, dstart) + width(dest, dend, dest.length()));
        int i = start;
        while (i < end && keep >= width(source, i, i + 1)) {
            keep -= width(source, i, i + 1);
            i++;
        }
        return i == end ? null : source.subSequence(start, i);
    }

    private static int width(CharSequence text, int from, int to) {
        int width = 0;
        for (int i = from; i < to; i++) {
            char c = text.charAt(i);
            width += c >= '\u4e00' && c <= '\u9fa5' ? 2 : 1;
        }
        return width;
    }
}

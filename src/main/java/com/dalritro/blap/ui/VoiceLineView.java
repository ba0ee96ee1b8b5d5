package com.dalritro.blap.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dalritro.blap.R;

/**
 * Shows the talk-back voice level as a row of bars around the centre line. setVolume takes the
 * level in decibels, 0 to MAX_VOLUME; values outside are clamped.
 */
public class VoiceLineView extends View {
    private static final int MAX_VOLUME = 30;
    /**
     * Relative height of each bar, so the row has a voice-like shape.
     */
    private static final float[] SHAPE = {0.3f, 0.55f, 0.8f, 1f, 0.7f, 0.45f, 0.9f, 0.6f, 0.35f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.app_theme_color));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(MAX_VOLUME, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) SHAPE.length;
        float centerY = getHeight() / 2f;
        float level = 0.1f + 0.9f * volume / MAX_VOLUME;
        paint.setStrokeWidth(step / 2);
        for (int i = 0; i < SHAPE.length; i++) {
            float x = step * (i + 0.5f);
            float half = Math.max(1f, centerY * SHAPE[i] * level);
            canvas.drawLine(x, centerY - half, x, centerY + half, paint);
        }
    }
}

/*
 * Stand-in for the QuadFlask colour picker view (com.flask.colorpicker), not served by any
 * registry. It draws every hue from left to right, from full brightness at the top to black at the
 * bottom; a touch picks the colour under the finger and hands it to both listeners.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint huePaint = new Paint();
    private final Paint shadePaint = new Paint();
    private final List<OnColorChangedListener> changedListeners = new ArrayList<>();
    private final List<OnColorSelectedListener> selectedListeners = new ArrayList<>();

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a listener told of every picked colour as it changes. */
    public void addOnColorChangedListener(OnColorChangedListener listener) {
        changedListeners.add(listener);
    }

    /** Adds a listener told of every picked colour. */
    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListeners.add(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        shadePaint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
    }

    /** The colour drawn at (x, y): hue across the width, brightness down the height. */
    int colorAt(float x, float y) {
        float hue = 360f * clamp(x / getWidth());
        float value = 1f - clamp(y / getHeight());
        return Color.HSVToColor(new float[]{hue == 360f ? 0f : hue, 1f, value});
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // This stub hands every touch event, down, move and up alike, to both listener lists.
        // QuadFlask's view tells its selected listeners only when the finger lifts.
        int color = colorAt(event.getX(), event.getY());
        for (OnColorChangedListener listener : changedListeners) {
            listener.onColorChanged(color);
        }
        for (OnColorSelectedListener listener : selectedListeners) {
            listener.onColorSelected(color);
        }
        return true;
    }
}

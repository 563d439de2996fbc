/*
 * An ImageView that clips everything it draws to a rounded rectangle covering its current width
 * and height.
 */
package com.example.asp_win_7.lyricalstatus.ModelClass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageViewcrop extends ImageView {

    /**
     * Static, so one value is shared by every instance; a change shows on each view's next draw.
     */
    public static float cornerRadius = 12.0f;

    public CustomImageViewcrop(Context context) {
        super(context);
    }

    public CustomImageViewcrop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageViewcrop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        // Rebuilt on every draw so the clip follows size changes.
        path.addRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);

    }
}

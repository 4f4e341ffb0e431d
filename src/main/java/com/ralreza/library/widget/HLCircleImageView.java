/*
 * Circular image view. Each draw clips the inherited image drawing to a centred circle. When a
 * border width above zero is set, it then strokes a border over the clipped edge.
 */
package com.ralreza.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Shows its image inside the largest circle that fits the view, ringed by a border of
 * setBorderWidth px in setBorderColor.
 */
public class HLCircleImageView extends HLImageView {

    private final Path circle = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public HLCircleImageView(Context context) {
        this(context, null);
    }

    public HLCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 100 by 60 view gets centre (50, 30) and radius
        // 30.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        circle.reset();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        // Save and restore bracket the clip, so the border drawn below is not clipped.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // The stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole border inside the image circle. Width 4 on radius 30 draws at 28, covering
            // 26 to 30.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}

/*
 * Clips the drawn image to a rounded rectangle the size of the view. setCornerRadius stores the
 * radius in pixels and redraws, and onDraw rebuilds the clip each frame, falling back to plain
 * drawing at radius 0.
 */
package com.renrevik.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with rounded corners, used for the banner pages. The corner radius is set in dp.
 */
public class NiceImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    /**
     * The radius is in pixels and stays 0 until setCornerRadius is called, so corners start
     * square.
     */
    private float cornerRadius;

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param cornerRadius corner radius in dp, 0 for square corners
     */
    public void setCornerRadius(int cornerRadius) {
        // Converts dp to px by screen density; for example, 8dp at density 3 gives 24px.
        this.cornerRadius = cornerRadius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero or negative radius skips clipping entirely.
        if (cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The path and rect are reused fields, reset on each draw so a size change between frames
        // gives a fresh outline.
        clipPath.reset();
        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Restoring to the saved count keeps the clip from affecting anything drawn after this
        // view's content.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

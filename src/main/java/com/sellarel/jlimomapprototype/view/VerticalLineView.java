/*
 * Draws a gray 2dp line, centered horizontally, over half the view's height, with an optional
 * filled circle and border at the center. The setters only store state and do not invalidate, so a
 * change appears at the next draw.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sellarel.jlimomapprototype.utils.DisplayUtils;

/**
 * A circle in the middle with a line from it to the top or to the bottom edge, so that stacked
 * views draw one line joining their circles.
 */
public class VerticalLineView extends View {

    public enum CenterLineViewType {
        TOP, BOTTOM
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * TOP draws from the top edge to the center, BOTTOM from the center to the bottom edge; at
     * height 100 that is 0 to 50 or 50 to 100, so a BOTTOM view stacked above a TOP view forms one
     * unbroken line.
     */
    private CenterLineViewType type = CenterLineViewType.TOP;
    private Paint circlePaint;
    private Paint circleBorderPaint;
    private boolean drawCircle;
    private boolean drawCircleBorder;
    private boolean isTablet;

    public VerticalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(DisplayUtils.dp2pixel(context, 2));
    }

    public void setCenterLineViewType(CenterLineViewType type) {
        this.type = type;
    }

    public void setCirclePaint(Paint circlePaint) {
        this.circlePaint = circlePaint;
    }

    public void setCircleBorderPaint(Paint circleBorderPaint) {
        this.circleBorderPaint = circleBorderPaint;
    }

    public void setDrawCircle(boolean drawCircle) {
        this.drawCircle = drawCircle;
    }

    public void setDrawCircleBorder(boolean drawCircleBorder) {
        this.drawCircleBorder = drawCircleBorder;
    }

    public void setIsTablet(boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        // 6dp on tablets and 4dp otherwise, converted to pixels on every draw.
        float radius = DisplayUtils.dp2pixel(getContext(), isTablet ? 6 : 4);
        // Drawn first so the circles cover the line at the center.
        canvas.drawLine(x, type == CenterLineViewType.TOP ? 0 : y, x, type == CenterLineViewType.TOP ? y : getHeight(), linePaint);
        // Each circle needs both its flag and its paint, and is skipped without a paint.
        if (drawCircle && circlePaint != null) {
            canvas.drawCircle(x, y, radius, circlePaint);
        }
        // Drawn after the fill, so the border stays visible on top of it.
        if (drawCircleBorder && circleBorderPaint != null) {
            canvas.drawCircle(x, y, radius, circleBorderPaint);
        }
    }
}

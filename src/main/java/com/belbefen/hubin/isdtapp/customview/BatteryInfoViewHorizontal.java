/*
 * Custom view that paints a horizontal capsule whose left part, in the front colour, extends
 * rightward to a percentage of the travel between its rounded ends. onMeasure keeps it at least
 * twice as wide as tall, onDraw paints the front left cap, the back body and right cap, then the
 * front fill over them, and setPercent and the colour setters update the shared paints and ask for
 * a redraw. Percent is clamped to 0 to 100 wherever it is set.
 */
package com.belbefen.hubin.isdtapp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belbefen.hubin.isdtapp.R;

public class BatteryInfoViewHorizontal extends View {

    private Paint paintFront;
    private Paint paintBack;
    private int frontColor;
    private int backColor;
    private float percent = 0;

    /**
     * Both colours are still 0 here, so the paints start transparent until the colour setters run.
     */
    public BatteryInfoViewHorizontal(Context context) {
        super(context);
        paintFront = new Paint();
        paintFront.setColor(frontColor);
        paintFront.setStyle(Paint.Style.FILL);
        paintFront.setAntiAlias(true);
        paintFront.setDither(true);

        paintBack = new Paint();
        paintBack.setColor(backColor);
        paintBack.setStyle(Paint.Style.FILL);
        paintBack.setAntiAlias(true);
        paintBack.setDither(true);
    }

    public BatteryInfoViewHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryInfoViewHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position: index 1 is the front colour, 0 the back colour and 5
        // the percent, both colours defaulting to 0xffd3d3d3.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleArc3PercentageView);
        frontColor = array.getColor(1, 0xffd3d3d3);
        backColor = array.getColor(0, 0xffd3d3d3);
        percent = array.getInteger(5, 0);

        if (percent < 0) {
            percent = 0;
        }
        if (percent > 100) {
            percent = 100;
        }

        paintFront = new Paint();
        paintFront.setColor(frontColor);
        paintFront.setStyle(Paint.Style.FILL);
        paintFront.setAntiAlias(true);
        paintFront.setDither(true);

        paintBack = new Paint();
        paintBack.setColor(backColor);
        paintBack.setStyle(Paint.Style.FILL);
        paintBack.setAntiAlias(true);
        paintBack.setDither(true);

        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The width is raised only when a side is exact, e.g. height 40 and width 60 become 80 by
        // 40.
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            if (width < 2 * height) {
                width = 2 * height;
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = (int) getWidth();
        int height = (int) getHeight();

        float radius = (float) height / 2;
        // h is how far the fill's rounded end can travel, from the left cap's square to the right
        // cap's square.
        float h = width - height;

        RectF leftArc = new RectF(0, 0, height, height);
        RectF rightArc = new RectF(h, 0, width, height);
        RectF frontLevelArc = new RectF(h * percent / 100, 0, height + h*percent / 100, height);
        RectF backRect = new RectF(radius, 0, width - radius, height);
        // The fill starts one pixel left of the left cap's centre line to hide the seam; with
        // height 40, width 100 and 50 percent, radius is 20, h is 60 and it spans x 19 to 50.
        RectF frontRect = new RectF(radius - 1, 0, radius + h * percent / 100, height);

        // With useCenter true and a 180 degree sweep each arc is a half disc: starting at 90 it
        // covers the left half, starting at -90 the right half.
        canvas.drawArc(leftArc, 90, 180, true, paintFront);
        canvas.drawRect(backRect, paintBack);
        canvas.drawArc(rightArc, -90, 180, true, paintBack);
        canvas.drawRect(frontRect, paintFront);
        // The level half disc spans x 30 to 70 in the example, so its flat side sits on the fill's
        // right edge at x 50; at 100 percent it exactly covers the back right cap.
        canvas.drawArc(frontLevelArc, -90, 180, true, paintFront);
    }

    public void setPercent(float percent) {
        if (percent < 0) {
            percent = 0;
        }
        if (percent > 100) {
            percent = 100;
        }

        this.percent = percent;
        invalidate();
    }

    public void setBackColor(int color) {
        this.backColor = color;
        paintBack.setColor(color);
        invalidate();
    }

    public void setFrontColor(int color) {
        this.frontColor = color;
        paintFront.setColor(color);
        invalidate();
    }
}

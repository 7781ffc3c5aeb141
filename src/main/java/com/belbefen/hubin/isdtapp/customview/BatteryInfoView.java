/*
 * Custom view that paints a vertical capsule whose lower part, in the front colour, rises to a
 * percentage of the travel between its rounded ends. onMeasure keeps the view at least twice as
 * tall as wide, onDraw paints a back-coloured body and top cap and then the front-coloured fill
 * over them, and setPercent and the colour setters change the shared paints and ask for a redraw.
 * Percent is clamped to 0 to 100 wherever it is set.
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

public class BatteryInfoView extends View {

    private Paint paintFront;
    private Paint paintBack;
    private int frontColor;
    private int backColor;
    private float percent = 0;

    /**
     * Both colours are still 0 here, so the paints are fully transparent until setFrontColor and
     * setBackColor are called.
     */
    public BatteryInfoView(Context context) {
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

    public BatteryInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position from the CircleArc3PercentageView styleable: index 1 is
        // the front colour, 0 the back colour and 5 the percent, both colours defaulting to
        // 0xffd3d3d3.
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

        // The height is raised only when a side is exact, e.g. width 40 and height 60 become 40 by
        // 80.
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            if (height < 2 * width) {
                height = 2 * width;
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = (int) getWidth();
        int height = (int) getHeight();

        float radius = (float) width / 2;
        // h is how far the fill's rounded top can travel, from the bottom cap's square up to the
        // top cap's square.
        float h = height - width;

        RectF frontBottomArc = new RectF(0, h, width, height);
        RectF backTopArc = new RectF(0, 0, width, width);
        RectF frontLevelArc = new RectF(0, h - h * percent / 100, width, height - h*percent / 100);
        RectF backRect = new RectF(0, radius, width, height - radius);
        // The fill rectangle runs from the level line to one pixel past the bottom cap's centre
        // line so no seam shows; with width 40, height 100 and 50 percent, radius is 20, h is 60
        // and it spans y 50 to 81.
        RectF frontRect = new RectF(0, height - radius - h * percent / 100, width, height - radius + 1);

        // Starting at 0 and sweeping 180 with useCenter false fills the lower half of the bottom
        // square's circle, just below the body.
        canvas.drawArc(frontBottomArc, 0, 180, false, paintFront);
        canvas.drawRect(backRect, paintBack);
        // A 360 degree sweep draws a whole disc, so here and for the level arc full discs are
        // painted; the level disc spans y 30 to 70 in the example, centred on the fill's top edge,
        // and at 100 percent it covers the back top cap exactly.
        canvas.drawArc(backTopArc, 180, 180 + 180, false, paintBack);
        canvas.drawRect(frontRect, paintFront);
        canvas.drawArc(frontLevelArc, 180, 180 + 180, false, paintFront);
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

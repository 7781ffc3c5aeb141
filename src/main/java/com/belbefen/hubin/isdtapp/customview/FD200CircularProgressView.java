/*
 * Draws a gauge made of two semicircular arcs and an inner ring, all sized from the radius and
 * border widths. The constructor reads sizes from XML attributes. onMeasure may replace the radius
 * when the layout gives an exact size. setPercent and setPowerview store a value and invalidate,
 * so the next onDraw uses it: power fills the upper half and percent fills the lower half.
 */
package com.belbefen.hubin.isdtapp.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.util.PxConverter;

public class FD200CircularProgressView extends View {

    private static final int DEFAULT_RADIUS = 60;

    private int radius;
    private int circleColor;
    private int inBorderWidth;
    private int outBorderWidth;
    private int outBorderWidths;
    private int inBorderColor;
    private int outBorderColor;
    private int outBorderColors;
    private Paint paintBorderIn;
    private Paint paintBorderOut;
    private Paint paintBorderOuts;
    private float percent;
    /**
     * Power value for the upper arc; onDraw caps the field itself at 200, which sweeps a full 180
     * degrees.
     */
    private float powerview;
    private RectF rectF;

    public FD200CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FD200CircularProgressView(Context context) {
        this(context, null);
    }

    public FD200CircularProgressView(Context context, AttributeSet attrs, int defStyle) {
        // The superclass receives the application context, so later getContext() calls, including
        // the dp conversion below, return it. Attributes are still read through the passed
        // context.
        super(context.getApplicationContext(), attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FD200CircularProgressView);
        radius = ta.getDimensionPixelSize(R.styleable.FD200CircularProgressView_radius, PxConverter.dp2px(getContext(), DEFAULT_RADIUS));
        circleColor = ta.getColor(R.styleable.FD200CircularProgressView_circleBackgroundColor, Color.TRANSPARENT);
        inBorderWidth = ta.getDimensionPixelSize(R.styleable.FD200CircularProgressView_inBorderWidth, 10);
        outBorderWidth = ta.getDimensionPixelSize(R.styleable.FD200CircularProgressView_outBorderWidth, 10);
        outBorderWidths = ta.getDimensionPixelSize(R.styleable.FD200CircularProgressView_outBorderWidth1, 10);
        inBorderColor = ta.getColor(R.styleable.FD200CircularProgressView_inBorderColor, Color.LTGRAY);
        outBorderColor = ta.getColor(R.styleable.FD200CircularProgressView_outBorderColor, R.color.workstate_background_discharge);
        outBorderColors = ta.getColor(R.styleable.FD200CircularProgressView_outBorderColor1, R.color.workstate_3_background_fast_charge_done);
        // Read as an integer and widened to float; it defaults to 0, so the lower arc is empty
        // until setPercent is called.
        percent = ta.getInteger(R.styleable.FD200CircularProgressView_percent, 0);

        paintBorderIn = new Paint();
        paintBorderIn.setColor(inBorderColor);
        paintBorderIn.setStyle(Paint.Style.STROKE);
        paintBorderIn.setStrokeWidth(inBorderWidth);
        paintBorderIn.setAntiAlias(true);
        paintBorderIn.setDither(true);

        paintBorderOut = new Paint();
        // Both arc paints get fixed colors; only their stroke widths come from attributes.
        paintBorderOut.setColor(Color.parseColor("#ff2a7f"));
        paintBorderOut.setStyle(Paint.Style.STROKE);
        paintBorderOut.setStrokeWidth(outBorderWidth);
        paintBorderOut.setAntiAlias(true);
        paintBorderOut.setDither(true);

        paintBorderOuts = new Paint();
        paintBorderOuts.setColor(Color.GREEN);
        paintBorderOuts.setStyle(Paint.Style.STROKE);
        paintBorderOuts.setStrokeWidth(outBorderWidths);
        paintBorderOuts.setAntiAlias(true);
        paintBorderOuts.setDither(true);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // If either dimension is exact, radius becomes half the smaller spec size and stays that
        // way for later passes; for example, 300 by 200 gives radius 100 and a 200 by 200 view.
        // Otherwise the attribute radius is used.
        if (widthSpecMode == MeasureSpec.EXACTLY || heightSpecMode == MeasureSpec.EXACTLY) {
            radius = Math.min(widthSpecSize, heightSpecSize) / 2;
        }

        setMeasuredDimension(radius * 2, radius * 2);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center_x = getWidth() / 2;
        int center_y = getHeight() / 2;
        int rx = radius * 2;
        if (powerview > 200) {
            powerview = 200;
        }
        // Insets the arc box by half the outer stroke plus 6px so the stroke stays inside the
        // view; with width 10 and radius 100, 10/2+6 = 11, so the box spans 11 to 189.
        rectF = new RectF(outBorderWidth / 2 + 6, outBorderWidth / 2 + 6, rx - outBorderWidth / 2 - 6, rx - outBorderWidth / 2 - 6);
        RectF rectF = new RectF(outBorderWidth / 2 + 6, outBorderWidth / 2 + 6, rx - outBorderWidth / 2 - 6, rx - outBorderWidth / 2 - 6);
        // Starts at 9 o'clock (-180 degrees); a positive sweep runs over the top, so power 100
        // sweeps 90 degrees and ends at 12 o'clock.
        canvas.drawArc(rectF, -180, powerview * 180f / 200, false, paintBorderOut);
        // The negative factor sweeps counter-clockwise under the bottom; percent 50 gives -90
        // degrees, ending at 6 o'clock.
        canvas.drawArc(rectF, -180, percent * -180f / 100, false, paintBorderOuts);
        // With radius 100 and both widths 10, the ring radius is 100-10-5-5 = 80, leaving room for
        // the outer stroke.
        canvas.drawCircle(center_x, center_y, radius - outBorderWidth - inBorderWidth / 2 - 5, paintBorderIn);
    }

    public void setPercent(float newPercent) {
        percent = newPercent;
        invalidate();
    }

    public void setPowerview(float newPowerview) {
        powerview = newPowerview;
        invalidate();
    }
}

/*
 * TextView that draws a circular progress ring behind its own text: an outer disc, a black rim
 * just outside the inner disc, a pie wedge in the arc colour sized by percent, then the inner
 * disc, with the text painted last. onMeasure fixes the view square, fills in default radii and
 * scales the text size to the inner radius, and setCircleText turns a number string into a clamped
 * percent and a label such as 75%.
 */
package com.belbefen.hubin.isdtapp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.util.PxConverter;

public class CircleArcPercentageView extends AppCompatTextView {

    private int viewSize;

    private Paint paintIn;//内圆
    private Paint paintShadow;
    private Paint paintOut;//非圆弧外圆背景
    private Paint paintArc;//外圆担负扇形
    private RectF rectF;

    private int inRadius;
    private int outRadius;
    private int inRadiusColor;
    private int outRadiusColor;
    private int arcColor;
    //接电的百分比
    private int percent;

    /**
     * Colours here are 0, so the paints start transparent, and both radii are -1 so that onMeasure
     * fills in defaults.
     */
    public CircleArcPercentageView(Context context) {
        super(context);
        percent = 0;
        inRadius = -1;
        outRadius = -1;
        outRadiusColor = 0;
        arcColor = 0;

        paintIn = new Paint();
        paintIn.setColor(inRadiusColor);
        paintIn.setStyle(Paint.Style.FILL);
        paintIn.setAntiAlias(true);
        paintIn.setDither(true);

        paintShadow = new Paint();
        paintShadow.setColor(0xff000000);
        paintShadow.setStyle(Paint.Style.FILL);
        paintShadow.setAntiAlias(true);
        paintShadow.setDither(true);

        paintOut = new Paint();
        paintOut.setColor(outRadiusColor);
        paintOut.setStyle(Paint.Style.FILL);
        paintOut.setAntiAlias(true);
        paintOut.setDither(true);

        paintArc = new Paint();
        paintArc.setColor(arcColor);
        paintArc.setStyle(Paint.Style.FILL);
        paintArc.setAntiAlias(true);
        paintArc.setDither(true);
    }

    public CircleArcPercentageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleArcPercentageView);
        // Attributes are read by index: 1 inner radius, 3 outer radius, 2 inner colour, 4 outer
        // colour and 0 arc colour; -1 marks a radius as unset.
        inRadius = array.getDimensionPixelSize(1, -1);
        outRadius = array.getDimensionPixelSize(3, -1);
        inRadiusColor = array.getColor(2, 0);
        outRadiusColor = array.getColor(4, 0);
        arcColor = array.getColor(0, 0);

        paintIn = new Paint();
        paintIn.setColor(inRadiusColor);
        paintIn.setStyle(Paint.Style.FILL);
        paintIn.setAntiAlias(true);
        paintIn.setDither(true);

        paintShadow = new Paint();
        paintShadow.setColor(0xff000000);
        paintShadow.setStyle(Paint.Style.FILL);
        paintShadow.setAntiAlias(true);
        paintShadow.setDither(true);

        paintOut = new Paint();
        paintOut.setColor(outRadiusColor);
        paintOut.setStyle(Paint.Style.FILL);
        paintOut.setAntiAlias(true);
        paintOut.setDither(true);

        paintArc = new Paint();
        paintArc.setColor(arcColor);
        paintArc.setStyle(Paint.Style.FILL);
        paintArc.setAntiAlias(true);
        paintArc.setDither(true);

        array.recycle();
    }

    /**
     * Reads the same attributes as the two-argument constructor, honouring the given style attribute.
     */
    public CircleArcPercentageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleArcPercentageView, defStyleAttr, 0);
        inRadius = array.getDimensionPixelSize(1, -1);
        outRadius = array.getDimensionPixelSize(3, -1);
        inRadiusColor = array.getColor(2, 0);
        outRadiusColor = array.getColor(4, 0);
        arcColor = array.getColor(0, 0);

        paintIn = newFillPaint(inRadiusColor);
        paintShadow = newFillPaint(0xff000000);
        paintOut = newFillPaint(outRadiusColor);
        paintArc = newFillPaint(arcColor);

        array.recycle();
    }

    /**
     * Builds the anti-aliased, dithered fill paint that the other two constructors set up inline.
     */
    private static Paint newFillPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The default radii below come from this 100dp size before an exact spec can replace it;
        // e.g. if 100dp is 300 px the half is 150, outRadius becomes 86 * 150 / 100 = 129 and
        // inRadius 79 * 150 / 100 = 118.
        viewSize = PxConverter.dp2px(getContext(), 100);

        // Each default is set once, since after the first pass the radius is no longer -1.
        if (-1 == outRadius) {
            outRadius = 86 * (viewSize / 2) / 100;
        }

        if (-1 == inRadius) {
            inRadius = 79 * (viewSize / 2) / 100;
        }

        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            // Only exact sides count and the larger one wins, so the view may exceed a smaller exact side.
            viewSize = Math.max(widthMode == MeasureSpec.EXACTLY ? widthSize : 0, heightMode == MeasureSpec.EXACTLY ? heightSize : 0);
        }

        // No super call is made, so this call alone gives onMeasure its required measured size.
        setMeasuredDimension(viewSize, viewSize);

        // Text size in pixels follows the inner radius, e.g. inRadius 118 gives 826 / 10 = 82 px.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, inRadius * 7 / 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, outRadius, paintOut);
        // This black disc is 1dp wider than the inner disc; the wedge later paints over it, so it
        // shows only as a thin rim where the arc has not reached.
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, inRadius + PxConverter.dp2px(getContext(), 1), paintShadow);
        // Square of side 2 * outRadius centred within viewSize, so it shares the circles' centre
        // when the laid-out size equals the measured one.
        rectF = new RectF((viewSize - 2 * outRadius) / 2, (viewSize - 2 * outRadius) / 2, viewSize - (viewSize - 2 * outRadius) / 2,
                viewSize - (viewSize - 2 * outRadius) / 2);

        if (percent < 0 || percent > 100) {
            percent = 0;
        }
        // Integer maths: 33 percent gives 33 * 360 / 100 = 118 degrees, swept clockwise from the
        // top as a wedge that the inner disc then hollows out.
        canvas.drawArc(rectF, -90, percent * 360 / 100, true, paintArc);
        canvas.drawCircle(this.getWidth() / 2, this.getHeight() / 2, inRadius, paintIn);

        // Drawing the text last puts it over the rings.
        super.onDraw(canvas);
    }

    public void setCircleText(CharSequence text) {
        try {
            // Non-numeric or null text throws, and the catch below swallows it, leaving both
            // percent and the shown text as they were.
            int temp = Integer.parseInt(text.toString());
            // Out-of-range values are clamped, so 150 shows 100% and -5 shows 0%.
            if (temp >= 0 && temp <= 100) {
                percent = temp;
            } else if (temp < 0) {
                percent = 0;
            } else if (temp > 100) {
                percent = 100;
            } else {
                percent = 0;
            }
            super.setText(new Integer(percent).toString() + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

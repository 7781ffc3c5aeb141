/*
 * Circular gauge view: an outer stroked arc whose sweep grows clockwise from twelve o'clock with
 * the percentage, a filled disc inside it and a thin stroked ring on the disc's rim. The radius
 * comes from attributes or from an exact measure spec, and onDraw sizes every shape from the
 * radius and the two border widths.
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
import com.belbefen.hubin.isdtapp.util.PxConverter;

public class CircleArc3PercentageView extends View {

    private static final int DEFAULT_RADIUS = 60;//dp

    private Paint paintCircle;
    private Paint paintBorderIn;
    private Paint paintBorderOut;
    private RectF rectF;

    private int radius = -1;

    private int circleColor = 0;
    private int inBorderWidth = -1;
    private int outBorderWidth = -1;
    private int inBorderColor = 0;
    private int outBorderColor = 0;

    private String text = "";
    private int testSize = -1;
    private int textColor = 0;

    //接电的百分比
    private float percent = 0;

    /**
     * Colours stay 0 and no stroke widths are set here, so the paints start transparent, and
     * radius stays -1 unless an exact spec sets it in onMeasure.
     */
    public CircleArc3PercentageView(Context context) {
        super(context);

        paintCircle = new Paint();
        paintCircle.setColor(circleColor);
        paintCircle.setStyle(Paint.Style.FILL);
        paintCircle.setAntiAlias(true);
        paintCircle.setDither(true);

        paintBorderIn = new Paint();
        paintBorderIn.setColor(inBorderColor);
        paintBorderIn.setStyle(Paint.Style.STROKE);
        paintBorderIn.setAntiAlias(true);
        paintBorderIn.setDither(true);

        paintBorderOut = new Paint();
        paintBorderOut.setColor(outBorderColor);
        paintBorderOut.setStyle(Paint.Style.STROKE);
        paintBorderOut.setAntiAlias(true);
        paintBorderOut.setDither(true);
    }

    public CircleArc3PercentageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleArc3PercentageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleArc3PercentageView);
        // Attributes are read by index; the radius default is DEFAULT_RADIUS passed through
        // PxConverter.dp2px, while the border width defaults 10 and 20 are taken as pixels.
        radius = typedArray.getDimensionPixelSize(6, PxConverter.dp2px(getContext(), DEFAULT_RADIUS));
        circleColor = typedArray.getColor(0, 0);
        inBorderWidth = typedArray.getDimensionPixelSize(2, 10);
        outBorderWidth = typedArray.getDimensionPixelSize(4, 20);
        inBorderColor = typedArray.getColor(1, 0xffffffff);
        outBorderColor = typedArray.getColor(3, 0xffffffff);
        text = typedArray.getString(7);
        testSize = typedArray.getDimensionPixelSize(9, 15);
        textColor = typedArray.getColor(8, 0xffffffff);

        // This percent is not clamped here or in setPercent; any value giving a sweep of 360
        // degrees or more draws a full ring.
        percent = typedArray.getInteger(5, 0);

        paintCircle = new Paint();
        paintCircle.setColor(circleColor);
        paintCircle.setStyle(Paint.Style.FILL);
        paintCircle.setAntiAlias(true);
        paintCircle.setDither(true);

        paintBorderIn = new Paint();
        paintBorderIn.setColor(inBorderColor);
        paintBorderIn.setStyle(Paint.Style.STROKE);
        paintBorderIn.setStrokeWidth(inBorderWidth);
        paintBorderIn.setAntiAlias(true);
        paintBorderIn.setDither(true);

        paintBorderOut = new Paint();
        paintBorderOut.setColor(outBorderColor);
        paintBorderOut.setStyle(Paint.Style.STROKE);
        paintBorderOut.setStrokeWidth(outBorderWidth);
        paintBorderOut.setAntiAlias(true);
        paintBorderOut.setDither(true);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            // With any exact side the radius is half the smaller spec size, e.g. exact width 300
            // and a height limit of 200 give radius 100 and a 200 by 200 view.
            radius = Math.min(widthSize, heightSize) / 2;
        }

        setMeasuredDimension(radius * 2, radius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        // A stroke is centred on its path, so insetting the oval by half the outer width keeps the
        // band inside the 2 * radius square: radius 100 and width 20 give an oval from 10 to 190
        // and a band from 0 to 20.
        rectF = new RectF(outBorderWidth/2, outBorderWidth/2, 2 * radius - outBorderWidth/2, 2 * radius - outBorderWidth/2);
        // The sweep is 360 * percent / 100 starting at -90, so 25 percent draws a quarter ring
        // clockwise from the top.
        canvas.drawArc(rectF, -90, 360 * this.percent / 100, false, paintBorderOut);
        //第一个参数代表绘制圆形的圆心X坐标，第二个参数代表圆形的圆心Y坐标，第三个参数代表圆形的半径
        canvas.drawCircle(centerX, centerY, radius - outBorderWidth, paintCircle);
        // This ring's path sits half its width inside the fill's edge, so its outer edge meets the
        // outer band: radius 100, outer 20 and inner 10 give a fill of radius 80 and a stroke
        // covering 70 to 80.
        canvas.drawCircle(centerX, centerY, radius - outBorderWidth - inBorderWidth/2, paintBorderIn);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }
}

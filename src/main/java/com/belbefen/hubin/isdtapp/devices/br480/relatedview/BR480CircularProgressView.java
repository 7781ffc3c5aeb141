/*
 * Draws three concentric rings. Each ring is a full background circle with a rounded-cap arc over
 * it that sweeps clockwise from twelve o'clock in proportion to a value. The constructor reads
 * sizes and colours from the styleable attributes once and builds six stroke paints. onMeasure
 * then fixes the view to a square of twice the radius, and onDraw renders the three values the
 * setters last stored. Each setter stores its value and calls invalidate so the next onDraw picks
 * it up. setCircularRunningState swaps all six paints between the normal and the error colour
 * sets.
 */
package com.belbefen.hubin.isdtapp.devices.br480.relatedview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.util.PxConverter;

/**
 * The type Br 480 circular progress view.
 */
public class BR480CircularProgressView extends View {

    private Paint paintAccelerator;     // 外圆画笔
    private Paint paintAcceleratorBottom;
    private Paint paintElectricity;     // 中圆画笔
    private Paint paintElectricityBottom;
    private Paint paintTemperature;     // 内圆画笔
    private Paint paintTemperatureBottom;

    private RectF rectPaintAccelerator;      // 外圆矩形
    private RectF rectPaintElectricity;      // 中圆矩形
    private RectF rectPaintTemperature;      // 内圆矩形
    /**
     * Starts as the attribute value, or DEFAULT_RADIUS passed through PxConverter.dp2px. onMeasure
     * overwrites it whenever either dimension is EXACTLY, and every ring size in onDraw is derived
     * from it.
     */
    private int radius;                 // 半径
    private int paintAcceleratorWidth;        // 外圆画笔宽度
    private int paintElectricityWidth;        // 中圆画笔宽度
    private int paintTemperatureWidth;        // 内圆画笔宽度
    private static final int DEFAULT_RADIUS = 60;
    /**
     * The divisor of the outer sweep. It starts at 1 and setAcceleratorValue maps 0 to 1, so it is
     * never zero.
     */
    private int totalValue = 1;
    /**
     * The outer sweep is acceleratorValue * 360 / totalValue in integer math. For example, 50 of
     * 200 gives 18000 / 200 = 90 degrees, a quarter ring.
     */
    private int acceleratorValue;
    /**
     * Read against a fixed maximum of 100. For example, 25 gives 9000 / 100 = 90 degrees.
     */
    private int electricityValue;
    /**
     * Read against a fixed maximum of 80. For example, 20 gives 7200 / 80 = 90 degrees.
     */
    private int temperatureValue;
    private boolean circularRunningState;

    /**
     * Applied to all three background paints while the error state is on.
     */
    private int errorPaintBackground;// 出现故障之后圆环的背景颜色
    private int errorPaintAcceleratorColor;// 加速度绘画的颜色
    private int errorPaintElectricityColor;// 电流绘画的颜色
    private int errorPaintTemperatureColor;// 温度绘画的颜色

    /**
     * The normal colours are kept in fields so that setCircularRunningState(false) can restore
     * them after the error colours were applied.
     */
    private int paintAcceleratorColor; // 外圆画笔颜色
    private int paintAcceleratorBottomColor;
    private int paintElectricityColor; // 中圆画笔颜色
    private int paintElectricityBottomColor;
    private int paintTemperatureColor; // 内圆画笔颜色
    private int paintTemperatureBottomColor;

    /**
     * Set to -1 after a negative accelerator value and to 1 after zero or a positive one.
     */
    private int acceleratorNegativeValue = 1;// 默认初始化是1
    /**
     * Starts at 0. Only negative values (-1) and zero (1) change it; a positive value leaves
     * whatever the previous call set.
     */
    private int temperatureNegativeValue;

    private int percentage;        // 显示的百分数

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BR480CircularProgressView(Context context) {
        this(context, null, 0);
    }

    /**
     * 构造函数，由布局调用
     *
     * @param context      上下文
     * @param attrs        参数
     * @param defStyleAttr 默认样式属性
     */
    public BR480CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        // getContext() in this view yields the application context, while the attributes below are
        // read through the context that was passed in.
        super(context.getApplicationContext(), attrs, defStyleAttr);
        // Attributes missing from attrs, as with the one-argument constructor, take the default
        // given in each getter call below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BR480CircularProgressView);

        // get radius
        radius = typedArray.getDimensionPixelSize(21, PxConverter.dp2px(getContext(), DEFAULT_RADIUS));

        // get width
        paintAcceleratorWidth = typedArray.getDimensionPixelSize(10, 10);
        // Ring widths fall back to 10 px when the attribute is absent.
        paintElectricityWidth = typedArray.getDimensionPixelSize(2, 10);
        paintTemperatureWidth = typedArray.getDimensionPixelSize(2, 10);
        // All normal colours fall back to opaque white 0xffffffff.
        paintAcceleratorColor = typedArray.getColor(8, 0xffffffff);
        paintAcceleratorBottomColor = typedArray.getColor(7, 0xffffffff);
        paintElectricityColor = typedArray.getColor(12, 0xffffffff);
        paintElectricityBottomColor = typedArray.getColor(11, 0xffffffff);
        paintTemperatureColor = typedArray.getColor(17, 0xffffffff);
        paintTemperatureBottomColor = typedArray.getColor(16, 0xffffffff);

        // The error colours also fall back to opaque white.
        errorPaintBackground = typedArray.getColor(15, 0xffffffff);
        errorPaintAcceleratorColor = typedArray.getColor(9, 0xffffffff);
        errorPaintElectricityColor = typedArray.getColor(13, 0xffffffff);
        errorPaintTemperatureColor = typedArray.getColor(18, 0xffffffff);
        // Every value has been copied into a field before this point, because a recycled
        // TypedArray must not be read again.
        typedArray.recycle(); //推荐，要在最后释放掉TypedArray

        // A object which non rectangular type of geometric figure paint styles: color, fill, line width, font, and so on...
        paintAccelerator = new Paint();         // 外部大圆
        // Only the three foreground arc paints get round caps. The background paints draw closed
        // circles and keep the default cap.
        paintAccelerator.setStrokeCap(Paint.Cap.ROUND); // 设置进度顶端为圆角
        paintAccelerator.setColor(paintAcceleratorColor);               // 画笔颜色
        paintAccelerator.setStyle(Paint.Style.STROKE);  // 空心
        paintAccelerator.setStrokeWidth(paintAcceleratorWidth);  // 设置画笔宽度
        paintAccelerator.setAntiAlias(true);            // 抗锯齿
        paintAccelerator.setDither(true);               // 防抖动

        // Uses the same stroke width as the foreground arc so the outer arc lies exactly on its
        // track.
        paintAcceleratorBottom = new Paint();         // 外部大圆
        paintAcceleratorBottom.setColor(paintAcceleratorBottomColor);               // 画笔颜色
        paintAcceleratorBottom.setStyle(Paint.Style.STROKE);  // 空心
        paintAcceleratorBottom.setStrokeWidth(paintAcceleratorWidth);  // 设置画笔宽度
        paintAcceleratorBottom.setAntiAlias(true);            // 抗锯齿
        paintAcceleratorBottom.setDither(true);               // 防抖动

        paintElectricity = new Paint();         // 中间大圆
        paintElectricity.setStrokeCap(Paint.Cap.ROUND); // 设置中间进度顶端为圆角
        paintElectricity.setColor(paintElectricityColor);               // 画笔颜色
        paintElectricity.setStyle(Paint.Style.STROKE);  // 空心
        paintElectricity.setStrokeWidth(paintElectricityWidth);  // 设置画笔宽度
        paintElectricity.setAntiAlias(true);            // 抗锯齿
        paintElectricity.setDither(true);               // 防抖动

        paintElectricityBottom = new Paint();         // 中间大圆
        paintElectricityBottom.setColor(paintElectricityBottomColor);               // 画笔颜色
        paintElectricityBottom.setStyle(Paint.Style.STROKE);  // 空心
        paintElectricityBottom.setStrokeWidth(paintElectricityWidth);  // 设置画笔宽度
        paintElectricityBottom.setAntiAlias(true);            // 抗锯齿
        paintElectricityBottom.setDither(true);               // 防抖动

        paintTemperature = new Paint();             // 内部大圆
        paintTemperature.setStrokeCap(Paint.Cap.ROUND); // 设置内部进度顶端为圆角
        paintTemperature.setColor(paintTemperatureColor);               // 画笔颜色
        paintTemperature.setStyle(Paint.Style.STROKE);// 空心
        paintTemperature.setStrokeWidth(paintTemperatureWidth);  // 设置画笔宽度
        paintTemperature.setAntiAlias(true);                         // 抗锯齿
        paintTemperature.setDither(true);                                      // 防抖动

        paintTemperatureBottom = new Paint();             // 内部大圆
        paintTemperatureBottom.setColor(paintTemperatureBottomColor);               // 画笔颜色
        paintTemperatureBottom.setStyle(Paint.Style.STROKE);// 空心
        paintTemperatureBottom.setStrokeWidth(paintTemperatureWidth);  // 设置画笔宽度
        paintTemperatureBottom.setAntiAlias(true);                         // 抗锯齿
        paintTemperatureBottom.setDither(true);                                      // 防抖动
    }


    /**
     * Delegates with defStyleAttr 0, so the XML path also runs the paint setup; the one-argument
     * constructor delegates the same way with no attributes.
     */
    public BR480CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * view 测量
     *
     * @param widthMeasureSpec  宽度测量
     * @param heightMeasureSpec 长度测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by the superclass is replaced by the setMeasuredDimension call at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);      // 获取 XML 布局所指定的宽度值
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);      // 获取 XML 布局所指定的宽度模式，
        // 可以使确定值（Mode_EXACTLY），最大可能值（MODE_AT_MOST）或其他任何选项。

        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);    // 获取 XML 布局所指定的高度值
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);    // 获取 XML 布局所指定的高度模式，
        // 可以使确定值（Mode_EXACTLY），最大可能值（MODE_AT_MOST）或其他任何选项。

        if (widthSpecMode == MeasureSpec.EXACTLY || heightSpecMode == MeasureSpec.EXACTLY) {
            // 如果宽或高是精确的尺寸
            radius = Math.min(widthSpecSize, heightSpecSize) / 2;
        }
        // For example, with EXACTLY 300 x 200 the radius becomes 100 and the view 200 x 200. With
        // neither dimension exact, as for wrap_content, the attribute radius is kept and the spec
        // sizes are ignored.
        setMeasuredDimension(radius * 2, radius * 2);   // 设置view宽高
    }

    /**
     * 绘画
     *
     * @param canvas 需要绘制的布局
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circles are centred on the actual size, while the arc rectangles below span 0 to 2 *
        // radius. The two line up when width and height both equal 2 * radius, which onMeasure
        // sets.
        int center_x = getWidth() / 2;
        int center_y = getHeight() / 2;

        // 底色圆环
        //(circle_x, circle_y):圆心坐标，radius：圆半径，paint：绘制时圆的画笔属性
        canvas.drawCircle(center_x, center_y, radius - paintAcceleratorWidth / 2 - 6, paintAcceleratorBottom);
        // With radius 300 and all widths 10, the outer track radius is 300 - 5 - 6 = 289 and the
        // middle one is 300 - 10 - 5 - 15 = 270.
        canvas.drawCircle(center_x, center_y, radius - paintAcceleratorWidth - paintElectricityWidth / 2 - 15, paintElectricityBottom);
        // With the same numbers, the inner track radius is 300 - 10 - 10 - 5 - 24 = 251.
        canvas.drawCircle(center_x, center_y, radius - paintAcceleratorWidth - paintTemperatureWidth - paintElectricityWidth / 2 - 24, paintTemperatureBottom);
        // Used as the right and bottom edge of every arc rectangle, measured from the view's
        // top-left corner.
        int diameter_radius_sum = radius * 2;

        // The inset of width / 2 + 6 on each side gives an arc radius of radius - width / 2 - 6,
        // the same as the outer background circle. For example, radius 300 and width 10 give the
        // oval 11..589 with radius 289.
        rectPaintAccelerator = new RectF(
                paintAcceleratorWidth / 2 + 6, paintAcceleratorWidth / 2 + 6,
                diameter_radius_sum - paintAcceleratorWidth / 2 - 6, diameter_radius_sum - paintAcceleratorWidth / 2 - 6);
        // 外部大圆
        canvas.drawArc(
                rectPaintAccelerator,   // 圆的外接矩形
                -90,    // 开始角度，-90代表在12点钟方向
                acceleratorValue * 360 / totalValue, // 扫过角度（即画笔画过的弧度）
                false,  // 需要的话，你可以把圆心连接上，就会出现一个扇形
                paintAccelerator);

        // The fixed 82 px inset makes the middle arc radius radius - 82, whatever the stroke
        // widths. Its sweep is integer math, so a value of 33 gives 11880 / 100 = 118 degrees.
        rectPaintElectricity = new RectF(
                82, 82,
                diameter_radius_sum - 82, diameter_radius_sum - 82);
        // 中间大圆
        canvas.drawArc(
                rectPaintElectricity,   // 圆的外接矩形
                -90,    // 开始角度，-90代表在12点钟方向
                electricityValue * 360 / 100,     // 扫过角度（即画笔画过的弧度）100为进度条的最大值
                false,  // 需要的话，你可以把圆心连接上，就会出现一个扇形
                paintElectricity);

        // The fixed 137 px inset makes the inner arc radius radius - 137. A value above 80 gives a
        // sweep over 360, which drawArc draws as a complete oval.
        rectPaintTemperature = new RectF(
                137, 137,
                diameter_radius_sum - 137, diameter_radius_sum - 137);
        // 内部大圆
        canvas.drawArc(
                rectPaintTemperature,   // 圆的外接矩形
                -90,    // 开始角度，-90代表在12点钟方向
                temperatureValue * 360 / 80,     // 扫过角度（即画笔画过的弧度）80为进度条的最大值
                false,  // 需要的话，你可以把圆心连接上，就会出现一个扇形
                paintTemperature);
    }


    /**
     * 设置百分数
     *
     * @param percentage 百分数
     */
    public void setPercentage(int percentage) {
        this.percentage = percentage;
        invalidate();
    }

    /**
     * 设置加速度数值
     *
     * @param acceleratorValue 值
     * @param totalValue       总值，0 按 1 处理
     */
    public void setAcceleratorValue(int acceleratorValue, int totalValue) {
        this.acceleratorValue = acceleratorValue;
        // A total of 0 is replaced by 1 to avoid division by zero. So (5, 0) gives 5 * 360 / 1 =
        // 1800 degrees, drawn as a full ring.
        this.totalValue = 0 == totalValue ? 1 : totalValue;
        if (acceleratorValue < 0) {
            // 1.如果acceleratorValue是负数
            this.acceleratorNegativeValue = -1;
        } else {
            // 2.如果acceleratorValue是正数或者是0
            this.acceleratorNegativeValue = 1;
        }
        // invalidate only schedules a redraw and must be called on the UI thread; that holds for
        // every setter here.
        invalidate();
    }

    /**
     * 设置电流数值
     *
     * @param electricityValue 值
     */
    public void setElectricityValue(int electricityValue) {
        // Equal values skip the redraw. Because the field starts at 0, a first call with 0 does
        // not invalidate.
        if (this.electricityValue != electricityValue) {
            //当现在的数值跟以前的数值不相等的时候，再清屏重新绘画，这样可以减少很多不必要的消耗
            this.electricityValue = electricityValue;
            invalidate();
        }
    }

    /**
     * 设置温度数值
     *
     * @param temperatureValue 值
     */
    public void setTemperatureValue(int temperatureValue) {
        if (this.temperatureValue != temperatureValue) {
            //当现在的数值跟以前的数值不相等的时候，再清屏重新绘画，这样可以减少很多不必要的消耗
            this.temperatureValue = temperatureValue;
            // The value is stored before the sign check, so onDraw sees the new value whatever the
            // flag becomes.
            if (temperatureValue < 0) {
                // 1.如果temperatureValue是负数
                this.temperatureNegativeValue = -1;
            } else if (temperatureValue == 0) {
                // 2.如果temperatureValue是0
                this.temperatureNegativeValue = 1;
            }
            invalidate();
        }
    }

    /**
     * Switches the rings to the error colors when true, back to the normal colors when false.
     *
     * @param circularRunningState dataError
     */
    public void setCircularRunningState(boolean circularRunningState) {
        // The colours are written into the shared Paint objects, so they persist across every
        // later draw until this is called again.
        this.circularRunningState = circularRunningState;
        if (circularRunningState) {
            paintAcceleratorBottom.setColor(errorPaintBackground);
            paintElectricityBottom.setColor(errorPaintBackground);
            paintTemperatureBottom.setColor(errorPaintBackground);

            paintAccelerator.setColor(errorPaintAcceleratorColor);
            paintElectricity.setColor(errorPaintElectricityColor);
            paintTemperature.setColor(errorPaintTemperatureColor);
        } else {
            // Restores the colours read in the constructor, which were kept in fields for this
            // purpose.
            paintAcceleratorBottom.setColor(paintAcceleratorBottomColor);
            paintElectricityBottom.setColor(paintElectricityBottomColor);
            paintTemperatureBottom.setColor(paintTemperatureBottomColor);

            paintAccelerator.setColor(paintAcceleratorColor);
            paintElectricity.setColor(paintElectricityColor);
            paintTemperature.setColor(paintTemperatureColor);
        }
        invalidate();
    }
}

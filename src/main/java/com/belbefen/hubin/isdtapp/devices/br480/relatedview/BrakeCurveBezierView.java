package com.belbefen.hubin.isdtapp.devices.br480.relatedview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.devices.br480.EventInterface;
import com.belbefen.hubin.isdtapp.util.Downloader;

/**
 * The type Brake curve bezier view.
 */
public class BrakeCurveBezierView extends View {
    private int mCenterX = 80;
    /**
     * Touch input is offset by this y value (950), matching the drawing translation.
     */
    private int mCenterY = 950;
    private Point startPoint = new Point(0, -80);
    // Four point coordinates
    private Point controlPoint1 = new Point(400, -400);
    private Point controlPoint2 = new Point(400, -400);
    private Point endPoint = new Point(800, -800);
    // The other two points that help construct lines, which are not actively manipulated
    private Point lineStart = new Point(800, -800);
    private Point lineEnd = new Point(800, 0);


    public Paint mPaint;
    private Paint linePaint;
    private Path linePath;
    private Path mPath;
    private Paint auxiliaryPint;
    Point clickPoint = new Point(0, 0);
    private EventInterface mEventInterface;

    /**
     * Every constructor calls init() so the paints and paths are ready for onDraw.
     */
    public BrakeCurveBezierView(Context context) {
        super(context);
        init();
    }

    public BrakeCurveBezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrakeCurveBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BrakeCurveBezierView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setEventInterface(EventInterface eventInterface) {
        this.mEventInterface = eventInterface;
    }

    /**
     * 初始化
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // paint color
        mPaint.setColor(Color.argb(255, 27, 160, 255));
        // paint style
        mPaint.setStyle(Paint.Style.STROKE);
        // paint witdh
        mPaint.setStrokeWidth(5);
        mPath = new Path();
        mPath = new Path();
        linePath = new Path();
        linePaint = new Paint();
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4f);
        linePaint.setColor(0xFFFF0000);
        DashPathEffect dashPathEffectz = new DashPathEffect(new float[]{15, 15}, 2);
        linePaint.setPathEffect(dashPathEffectz);

        auxiliaryPint = getAuxiliaryPint(0xFFF83517);
    }

    /**
     * 设置auxiliaryPaint
     *
     * @param color Color Value
     */
    public static Paint getAuxiliaryPint(int color) {
        Paint auxiliaryPint = new Paint();
        auxiliaryPint.reset();
        auxiliaryPint.setAntiAlias(true);
        auxiliaryPint.setStrokeWidth(2);
        auxiliaryPint.setColor(color);
        auxiliaryPint.setTextSize(50); // 设置字体大小为50

        auxiliaryPint.setStrokeCap(Paint.Cap.ROUND);
        auxiliaryPint.setStyle(Paint.Style.STROKE);

        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 10}, 2);
        auxiliaryPint.setPathEffect(dashPathEffect);
        return auxiliaryPint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw coordinate system
        drawCoordinateSystem(canvas);
        // coordinate system move
        canvas.translate(80, 950);
        // mPath is reset only on a move or in setP3, so after redraws for other reasons the same
        // curve is appended again.
        mPath.moveTo(startPoint.x, startPoint.y);
        // draw the main curve
        mPath.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, endPoint.x, endPoint.y);
        canvas.drawPath(mPath, mPaint);

        // linePath is reset only in setP4P5, so each redraw appends another copy of the same
        // segment.
        linePath.moveTo(lineStart.x, lineStart.y);
        linePath.lineTo(lineEnd.x, lineEnd.y);
        canvas.drawPath(linePath, linePaint);

        // draw the auxiliary points and line
        auxiliaryView(canvas);
    }

    private void drawCoordinateSystem(Canvas canvas) {
        // Save the current state
        canvas.save();

        // Move the coordinate system origin
        canvas.translate(80f, 950f);

        // Paint colorPaint and lines
        Paint colorPaint = new Paint();
        colorPaint.setColor(Color.BLACK);
        colorPaint.setStrokeWidth(5);
        colorPaint.setStyle(Paint.Style.FILL);

        // y-axis
        canvas.drawLine(0, 0, 0, -850, colorPaint);
        // x-axis
        canvas.drawLine(0, 0, 850, 0, colorPaint);

        // Draw arrows (two small lines on each side)
        Paint arrowPaint = new Paint();
        arrowPaint.setTextSize(50);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStrokeWidth(5);
        arrowPaint.setColor(Color.BLACK);
        arrowPaint.setStyle(Paint.Style.FILL);
        // x-axis right arrow
        canvas.drawLine(849, 0, 825, -20, arrowPaint);
        canvas.drawLine(849, 0, 825, 20, arrowPaint);
        // y-axis top arrow
        canvas.drawLine(0, -849, -20, -825, arrowPaint);
        canvas.drawLine(0, -849, 20, -825, arrowPaint);

        // draw the throttle and esc power word
        if (Downloader.language.equals("zh-CN")) {
            canvas.drawText(getResources().getString(R.string.throttle), 750, 100, arrowPaint);
            canvas.drawText(getResources().getString(R.string.esc_power), 0, -880, arrowPaint);
        } else {
            canvas.drawText(getResources().getString(R.string.throttle), 680, 100, arrowPaint);
            canvas.drawText(getResources().getString(R.string.esc_power), 0, -880, arrowPaint);
        }
        // draw the scale number
        drawScaleText(canvas, 900, 900, arrowPaint);

        // Restore to the previous state for later drawing
        canvas.restore();
    }

    /**
     * Method to draw scale text on the canvas based on calibration.
     *
     * @param canvas                  The canvas to draw on.
     * @param abscissa                The length of the x-axis.
     * @param longitudinal_coordinate The length of the y-axis.
     * @param colorPaint              The colorPaint used for drawing.
     */
    private static void drawScaleText(Canvas canvas, int abscissa, int longitudinal_coordinate, Paint colorPaint) {
        float scaleSpacingX = 200;
        float scaleSpacingY = 200;

        int i;
        // Draw the abscissa scale and text
        colorPaint.setTextSize(25);
        // The tick count is the axis length divided by 200, plus one: 900/200 = 4.5, giving ticks
        // 0 through 4 labelled 0, 25, 50, 75, 100.
        for (i = 0; i <= abscissa / scaleSpacingX; i++) {
            colorPaint.setStrokeWidth(2);
            // Draw scale line
            String temp = "" + i * 25;
            canvas.drawText(temp, i * scaleSpacingX - 20, 40, colorPaint); // Draw text on x-axis
            colorPaint.setStrokeWidth(5);
            canvas.drawLine(i * scaleSpacingX, 0, i * scaleSpacingX, -10, colorPaint);
        }

        // Draw the longitudinal_coordinate scale and text
        for (i = 1; i <= longitudinal_coordinate / scaleSpacingY; i++) {
            colorPaint.setStrokeWidth(2);
            // Draw scale line
            canvas.drawText("" + i * 25, 20, 10 - i * scaleSpacingY, colorPaint); // Draw text on y-axis
            colorPaint.setStrokeWidth(5);
            canvas.drawLine(0, -i * scaleSpacingY, 10, -i * scaleSpacingY, colorPaint);
        }
    }

    private void auxiliaryView(Canvas canvas) {
        // The 60 px stroke makes each drawn point a large handle; the width is set back to 2
        // before the lines are drawn.
        auxiliaryPint.setStrokeWidth(60);
        // draw the control points
        drawPos(canvas, auxiliaryPint, controlPoint1, controlPoint2, endPoint);
        auxiliaryPint.setStrokeWidth(2);
        // draw the auxiliary line
        drawLines(canvas, auxiliaryPint, startPoint, controlPoint1, controlPoint2, endPoint);
        // reset the dashed stroke style
        DashPathEffect dashPathEffectz = new DashPathEffect(new float[]{10, 10}, 2);
        auxiliaryPint.setPathEffect(dashPathEffectz);
        auxiliaryPint.setStyle(Paint.Style.STROKE);
    }

    /**
     * @param canvas: Canvas
     * @param points: Variable parameter
     */
    public static void drawPos(Canvas canvas, Paint paint, Point... points) {
        for (Point point : points) {
            canvas.drawPoint(point.x, point.y, paint);
        }
    }

    /**
     * @param canvas: Canvas
     * @param points: Variable parameter
     */
    public static void drawLines(Canvas canvas, Paint paint, Point... points) {
        // Draws points pairwise, (0,1) then (2,3); with an odd count the last point is skipped.
        for (int i = 0; i < points.length; i = i + 2) {
            if (i > points.length - 2) {
                break;
            }
            canvas.drawLine(points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, paint);
        }
    }

    /**
     * Drags the control points and the end point of the curve.
     *
     * @param event The MotionEvent object containing full information about the event.
     * @return always true
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickPoint.x = (int) event.getX() - mCenterX;
                clickPoint.y = (int) event.getY() - mCenterY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Both control points move together and share one position, so the curve has a
                // single effective control handle. The hit radius is 80 px around the last touch
                // point.
                if (JudgeCircle.judgeCircleArea(clickPoint, controlPoint1, 80)) {
                    setPosition(event, controlPoint1);
                    setPosition(event, controlPoint2);
                }
                if (JudgeCircle.judgeCircleArea(clickPoint, endPoint, 80)) {
                    setPosition(event, endPoint);
                }
                // delete mpath
                mPath.reset();
                clickPoint.x = (int) event.getX() - mCenterX;
                clickPoint.y = (int) event.getY() - mCenterY;
                invalidate();
                // mEventInterface must be set before the user drags, or this call throws
                // NullPointerException.
                mEventInterface.eventMove();
                break;
            case MotionEvent.ACTION_UP:
                mEventInterface.eventUp();
                break;
            default:
                break;
        }
        return true;
    }

    private void setPosition(MotionEvent event, Point point) {
        if (point.equals(endPoint)) {
            // The end point moves only vertically, strictly between -800 and the control point's
            // y, so it stays above the control point.
            if (((int) event.getY() - mCenterY) > -800 && ((int) event.getY() - mCenterY) < controlPoint2.y && ((int) event.getY() - mCenterY) < 0) {
                point.y = (int) event.getY() - mCenterY;
            }
        } else if (point.equals(controlPoint1) || point.equals(controlPoint2)) {
            // Control points stay vertically between the end point and the start point, and
            // horizontally strictly inside 0 to 800.
            if (((int) event.getY() - mCenterY) >= endPoint.y && ((int) event.getY() - mCenterY) <= startPoint.y) {
                point.y = (int) event.getY() - mCenterY;
            }
            if (((int) event.getX() - mCenterX) > 0 && ((int) event.getX() - mCenterX) < 800) {
                point.x = (int) event.getX() - mCenterX;
            }
        } else if ((point.equals(startPoint))) {
            if (((int) event.getY() - mCenterY) >= controlPoint1.y && ((int) event.getY() - mCenterY) <= 0) {
                point.y = (int) event.getY() - mCenterY;
            }
        }

    }

    /**
     * 设置P0点
     *
     * @param x x
     * @param y y
     */
    public void setP0(int x, int y) {
        // Scales by 8 and negates y to match the upward-y drawing space. No redraw is triggered
        // here.
        startPoint = new Point(x * 8, -y * 8);
    }
    /**
     * 获得P0点
     *
     * @return p 0
     */
    public Point getP0() {
        return startPoint;
    }

    /**
     * 设置P1点
     *
     * @param x x
     * @param y y
     */
    public void setP1(int x, int y) {
        controlPoint1 = new Point(x * 8, -y * 8);
    }
    /**
     * 获得P1点
     *
     * @return p 1
     */
    public Point getP1() {
        return controlPoint1;
    }

    /**
     * 设置P2点
     *
     * @param x x
     * @param y y
     */
    public void setP2(int x, int y) {
        controlPoint2 = new Point(x * 8, -y * 8);
    }
    /**
     * 获得P2点
     *
     * @return p 2
     */
    public Point getP2() {
        return controlPoint2;
    }

    /**
     * 设置P3点
     *
     * @param x x
     * @param y y
     */
    public void setP3(int x, int y) {
        endPoint = new Point(x * 8, -y * 8);
        mPath.reset();
        invalidate();
    }
    /**
     * 获得P3点
     *
     * @return p 3
     */
    public Point getP3() {
        return endPoint;
    }

    /**
     * 设置P4点、P5点（虚线的两端点）
     *
     * @param x1 x 1
     * @param y1 y1
     * @param x2 x 2
     * @param y2 y2
     */
    public void setP4P5(int x1, int y1, int x2, int y2) {
        linePath.reset();
        // Unlike setP0 to setP3, y is not negated here, so callers must pass y values already
        // negative to place the line above the axis.
        lineStart = new Point(x1 * 8, y1 * 8);
        lineEnd = new Point(x2 * 8, y2 * 8);
        invalidate();
    }
}

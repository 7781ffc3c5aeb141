/*
 * Draws an editable throttle curve on a grid centred in the view: one cubic Bézier from p0 to p3
 * through control points p1 and p2, a second from p6 to p0 through p5 and p4, and a dashed red
 * marker line from p7 to p8. Callers pass chart units to the setters, which multiply by 4 and flip
 * y into pixel offsets from the view centre. Dragging moves the handles directly in those pixel
 * offsets. onDraw appends to mPath and mPath3 without clearing them, so code that moves a point
 * resets those paths before invalidating. Drag steps and release are reported through the
 * EventInterface.
 */
package com.belbefen.hubin.isdtapp.devices.br480.relatedview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.devices.br480.EventInterface;
import com.belbefen.hubin.isdtapp.util.Downloader;

public class ThrottleCurveBezierView extends View {
    private int mCenterX;
    private int mCenterY;
    private Paint auxiliaryPint;
    public Paint mPaint3;
    public Paint mPaint;
    private Path mPath;
    private Point p0 = new Point(0, 0);

    /**
     * (200,-200) lies on the diagonal from p0 to p3, so the default upper segment is a straight
     * line; negative y is above the centre.
     */
    private Point p1 = new Point(200, -200);

    // p1 and p2 share one Point, so both control points move together
    private Point p2 = p1;
    private Point p3 = new Point(400, -400);
    private Path mPath3;
    private Point p4 = new Point(-200, 200);
    // p4 and p5 share one Point, so both control points move together
    private Point p5 = p4;
    private Point p6 = new Point(-400, 400);
    /**
     * By default p7 and p8 give a vertical dashed line at x = -400 spanning the full plotted
     * height.
     */
    private Point p7 = new Point(-400, -400);
    private Point p8 = new Point(-400, 400);
    private Path linePath;
    private Paint linePaint;

    private EventInterface mEventInterface;

    public ThrottleCurveBezierView(Context context) {
        super(context);

    }


    /**
     * init creates every Paint and Path that onDraw and the setters use, so the view relies on
     * this constructor having run.
     */
    public ThrottleCurveBezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThrottleCurveBezierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ThrottleCurveBezierView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setEventInterface(EventInterface eventInterface) {
        mEventInterface = eventInterface;
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.argb(0xff,0x1b,0xa0,0xff));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5);
        mPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint3.setColor(Color.argb(0xff,0x1b,0xa0,0xff));
        mPaint3.setStyle(Paint.Style.STROKE);
        mPaint3.setStrokeWidth(5);
        mPath = new Path();
        mPath3 = new Path();
        linePath = new Path();
        linePaint = new Paint();
        linePaint.reset();
        linePaint.setAntiAlias(true);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(0xffff0000);
        // Dashes of 10 px drawn and 10 px skipped, starting 2 px into the pattern.
        PathEffect effects = new DashPathEffect(new float[]{10, 10}, 2);
        linePaint.setPathEffect(effects);

        auxiliaryPint = getAuxiliaryPint(0xfff83517);
    }

    /**
     * The ROUND cap matters when drawPos later widens the stroke: drawPoint then renders each
     * handle as a filled circle instead of a square.
     */
    public static Paint getAuxiliaryPint(int color) {
        Paint paint = new Paint();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(color);
        paint.setTextSize(50);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        PathEffect effects = new DashPathEffect(new float[]{10, 10}, 2);
        paint.setPathEffect(effects);
        return paint;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer halves of the size, e.g. a height of 1081 gives a centre y of 540; every point
        // field is stored relative to this centre.
        mCenterX = w / 2;
        mCenterY = h / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCoordinateSystem(canvas);
        // 平移画布中心到屏幕中心
        canvas.translate(mCenterX, mCenterY);
        // The paths keep their earlier segments until reset, so a redraw without a reset also
        // strokes the old curve.
        mPath.moveTo(p0.x, p0.y);

        // While p1 and p2 are the same object, both control points coincide.
        mPath.cubicTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);

        mPath3.moveTo(p6.x, p6.y);
        // The lower segment starts at p6, so its control points are listed p5 then p4 to end at
        // p0.
        mPath3.cubicTo(p5.x, p5.y, p4.x, p4.y, p0.x, p0.y);

        canvas.drawPath(mPath3, mPaint3);

        canvas.drawPath(mPath, mPaint);

        linePath.moveTo(p7.x, p7.y);
        linePath.lineTo(p8.x, p8.y);

        canvas.drawPath(linePath, linePaint);

        auxiliaryView(canvas);

    }

    /**
     * 画坐标系
     */
    private void drawCoordinateSystem(Canvas canvas) {
        // 保存画布状态
        canvas.save();
        // 平移画布中心到屏幕中心
        canvas.translate(mCenterX, mCenterY);

        Paint paint = new Paint();
        paint.setColor(0xff000000);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);

        // The axes reach ±450 px, slightly beyond the ±400 px (100 chart units) range the handles
        // are limited to.
        canvas.drawLine(0, -450, 0, 450, paint);
        canvas.drawLine(-450, 0, 450, 0, paint);

        Paint paint1 = new Paint();
        paint1.setTextSize(50);
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(5);
        paint1.setColor(0xff000000);
        paint1.setStyle(Paint.Style.FILL);

        // Two short lines on each axis form the arrowheads at the positive x end and the top of
        // the y axis.
        canvas.drawLine(449, 0, 425, -20, paint1);
        canvas.drawLine(449, 0, 425, 20, paint1);

        canvas.drawLine(0, -449, -20, -425, paint1);
        canvas.drawLine(0, -449, 20, -425, paint1);
        // Label positions depend on the language string; for example -120 - 300 puts the y-axis
        // label at -420, just left of the top arrow.
        if (Downloader.language.equals("zh-CN")) {
            canvas.drawText(getResources().getString(R.string.throttle), 350, 120, paint1);
            canvas.drawText(getResources().getString(R.string.esc_power), -150, -120 - 300, paint1);
        } else {
            canvas.drawText(getResources().getString(R.string.throttle), 270, 100, paint1);
            canvas.drawText(getResources().getString(R.string.esc_power), -195, -110 - 300, paint1);
        }


        // 绘制坐标系刻度
        drawScaleText(canvas, 500, 500, paint1);

        // 还原画布状态
        canvas.restore();
    }

    /**
     * 绘制坐标刻度
     */
    private static void drawScaleText(Canvas canvas, int width, int height, Paint paint) {
        // 文本大小
        paint.setTextSize(25);
        // X轴正方向刻度
        for (int i = 1; i < width / 100; i++) {
            paint.setStrokeWidth(2);
            // With width 500 the loop runs i = 1 to 4, so labels 25, 50, 75 and 100 sit at 100 to
            // 400 px, the same 4 px per unit that the setters use.
            canvas.drawText("" + i * 25, i * 100 - 20, 40, paint);
            paint.setStrokeWidth(5);
            canvas.drawLine(i * 100, 0, i * 100, -10, paint);
        }
        // X轴反方向刻度
        for (int i = 1; i < width / 100; i++) {
            paint.setStrokeWidth(2);
            canvas.drawText("" + (-i * 25), -20 - i * 100, 40, paint);
            paint.setStrokeWidth(5);
            canvas.drawLine(-i * 100, 0, -i * 100, -10, paint);
        }
        // Y轴正方向刻度
        for (int i = 1; i < height / 100; i++) {
            paint.setStrokeWidth(2);
            // Screen y grows downward, so ticks below the centre get negative labels.
            canvas.drawText("" + (-i * 25), 20, i * 100 + 10, paint);
            paint.setStrokeWidth(5);

            canvas.drawLine(0, i * 100, 10, i * 100, paint);
        }
        // Y轴反方向刻度
        for (int i = 1; i < height / 100; i++) {
            paint.setStrokeWidth(2);
            canvas.drawText("" + (i * 25), 20, -i * 100 + 10, paint);
            paint.setStrokeWidth(5);
            canvas.drawLine(0, -i * 100, 10, -i * 100, paint);
        }
    }

    private void auxiliaryView(Canvas canvas) {
        // The stroke is 45 px while the handle dots are drawn, then 2 px for the thin lines that
        // join each handle to its curve endpoint.
        auxiliaryPint.setStrokeWidth(45);

        drawPos(canvas, auxiliaryPint, p1, p2, p3);
        drawPos(canvas, auxiliaryPint, p4, p5, p6);
        auxiliaryPint.setStrokeWidth(2);
        // drawLines pairs its points, so this draws p0–p1 and p2–p3, the tangent lines of the
        // upper segment.
        drawLines(canvas, auxiliaryPint, p0, p1, p2, p3);
        drawLines(canvas, auxiliaryPint, p0, p4, p5, p6);
        PathEffect effects = new DashPathEffect(new float[]{10, 10}, 2);
        auxiliaryPint.setPathEffect(effects);
        auxiliaryPint.setStyle(Paint.Style.STROKE);


    }


    /**
     * 画点
     */
    public static void drawPos(Canvas canvas, Paint paint, Point... poss) {
        int lenth = poss.length;
        for (int i = 0; i < lenth; i++) {
            canvas.drawPoint(poss[i].x, poss[i].y, paint);
        }
    }

    /**
     * 依次画线
     */
    public static void drawLines(Canvas canvas, Paint paint, Point... poss) {
        // Points are taken two at a time; an odd trailing point is ignored.
        for (int i = 0; i < poss.length; i += 2) {
            if (i > poss.length - 2) {
                return;
            }
            canvas.drawLine(poss[i].x, poss[i].y, poss[i + 1].x, poss[i + 1].y, paint);
        }
    }

    /**
     * Last touch position in centre-relative pixels; hit tests on the next move compare handles
     * against it.
     */
    Point clickPoint = new Point(0, 0);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickPoint.x = (int) event.getX() - mCenterX;
                clickPoint.y = (int) event.getY() - mCenterY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each handle is tested against the previous touch position within 60; while p1
                // and p2 are the same object, setPosition may run twice on it with the same
                // result.
                if (JudgeCircle.judgeCircleArea(clickPoint, p1, 60)) {
                    setPosition(event, p1);
                }
                if (JudgeCircle.judgeCircleArea(clickPoint, p2, 60)) {
                    setPosition(event, p2);
                }
                if (JudgeCircle.judgeCircleArea(clickPoint, p3, 60)) {
                    setPosition(event, p3);
                }
                if (JudgeCircle.judgeCircleArea(clickPoint, p4, 60)) {
                    setPosition(event, p4);
                }
                if (JudgeCircle.judgeCircleArea(clickPoint, p5, 60)) {
                    setPosition(event, p5);
                }
                if (JudgeCircle.judgeCircleArea(clickPoint, p6, 60)) {
                    setPosition(event, p6);
                }
                mPath.reset();
                mPath3.reset();
                // Storing the new position lets the next move hit-test the handle where it now is,
                // so a drag follows the finger.
                clickPoint.x = (int) event.getX() - mCenterX;
                clickPoint.y = (int) event.getY() - mCenterY;
                invalidate();
                mEventInterface.eventMove();
                break;
            case MotionEvent.ACTION_UP:
                mEventInterface.eventUp();
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the later MOVE and UP events coming
        // to this view.
        return true;
    }

    private void setPosition(MotionEvent event, Point point) {
        // Point.equals compares coordinates, so the branch is chosen by the point's position, and
        // p3 is tested first.
        if (point.equals(p3)) {
            // Example with centre y 500: a touch at y 150 gives -350, which is accepted because
            // -400 < -350 < -200 (the default p2.y). This keeps p3 above its control points and
            // above the centre.
            if ((int) event.getY() - mCenterY > -400 && (int) event.getY() - mCenterY < p2.y && (int) event.getY() - mCenterY < 0) {
                point.y = (int) event.getY() - mCenterY;
            }
        } else if (point.equals(p1) || point.equals(p2)) {
            // y is accepted only within [p3.y, p0.y]; outside that range y stays unchanged while x
            // can still move within (0, 400).
            if ((int) event.getY() - mCenterY < p3.y || (int) event.getY() - mCenterY > p0.y) {
            } else {
                point.y = (int) event.getY() - mCenterY;
            }
            if ((int) event.getX() - mCenterX > 0 && (int) event.getX() - mCenterX < 400) {
                point.x = (int) event.getX() - mCenterX;
            }
        } else if (point.equals(p0)) {
            if ((int) event.getY() - mCenterY < p1.y || (int) event.getY() - mCenterY > p4.y) {
            } else {
                point.y = (int) event.getY() - mCenterY;
            }
        } else if (point.equals(p4) || point.equals(p5)) {
            // The lower control points stay vertically between p0 and p6 and horizontally within
            // (-400, 0), mirroring the upper ones.
            if ((int) event.getY() - mCenterY < p0.y || (int) event.getY() - mCenterY > p6.y) {
            } else {
                point.y = (int) event.getY() - mCenterY;
            }
            if ((int) event.getX() - mCenterX < 0 && (int) event.getX() - mCenterX > -400) {
                point.x = (int) event.getX() - mCenterX;
            }

        } else {
            // p6 stays below both the centre and p4, and above y = 400.
            if (point.equals(p6) && (int) event.getY() - mCenterY < 400 && (int) event.getY() - mCenterY > p4.y && (int) event.getY() - mCenterY > 0) {
                point.y = (int) event.getY() - mCenterY;
            }
        }
    }


    public void setP0(int p0x, int p0y) {
        // Chart units become pixels, e.g. setP0(10, 25) gives (40, -100). The getters return the
        // live Point in pixels, so drags show up in them and a caller that changes the returned
        // Point changes the curve.
        p0 = new Point(p0x * 4, -p0y * 4);
    }

    public Point getP0() {
        return p0;
    }

    public void setP1(int p1x, int p1y) {
        // A new object replaces p1, so after this p2 no longer shares it and the two control
        // points move independently.
        p1 = new Point(p1x * 4, -p1y * 4);
    }

    public Point getP1() {
        return p1;
    }

    public void setP2(int p2x, int p2y) {
        p2 = new Point(p2x * 4, -p2y * 4);
    }

    public Point getP2() {
        return p2;
    }

    public void setP3(int p3x, int p3y) {
        p3 = new Point(p3x * 4, -p3y * 4);
        // Only this setter and setP6 redraw; the others just store the point until the next
        // invalidate.
        invalidate();
    }

    public Point getP3() {
        return p3;
    }

    public void setP4(int p4x, int p4y) {
        p4 = new Point(p4x * 4, -p4y * 4);
    }

    public Point getP4() {
        return p4;
    }

    public void setP5(int p5x, int p5y) {
        p5 = new Point(p5x * 4, -p5y * 4);
    }

    public Point getP5() {
        return p5;
    }

    public void setP6(int p6x, int p6y) {
        p6 = new Point(p6x * 4, -p6y * 4);
        // The curve paths are cleared so the redraw strokes only the curves for the new points.
        mPath.reset();
        mPath3.reset();
        invalidate();
    }

    public Point getP6() {
        return p6;
    }

    public void setP7P8(int p7x, int p7y, int p8x, int p8y) {
        // Clearing linePath leaves only the new marker, e.g. setP7P8(10, 0, 10, 100) draws x = 40
        // px from 0 to -400 px.
        linePath.reset();
        p7 = new Point(p7x * 4, -p7y * 4);
        p8 = new Point(p8x * 4, -p8y * 4);
        invalidate();
    }

}

package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AigeStudio WheelPicker (the library is not served here): a View that holds a data
 * list and the current position. It draws String.valueOf(item) for the current item in the centre
 * with its neighbours above and below, and a vertical drag moves the position one item per row
 * height.
 */
public class WheelPicker extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List data = new ArrayList();
    private int currentItemPosition;
    private float downY;
    private int downPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * Attributes from XML reach only the View superclass here, while the library reads its own
     * styled attributes for data, text size, visible item count and similar settings.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List data) {
        this.data = data;
        setSelectedItemPosition(currentItemPosition);
    }

    public List getData() {
        return data;
    }

    // The position is kept inside the list.
    public void setSelectedItemPosition(int position) {
        currentItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downPosition = currentItemPosition;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            setSelectedItemPosition(downPosition + Math.round((downY - event.getY()) / itemHeight()));
        }
        return true;
    }

    private float itemHeight() {
        return Math.max(getHeight(), 1) / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float baseline = (itemHeight() - paint.ascent() - paint.descent()) / 2;
        for (int row = 0; row < VISIBLE_ITEMS; row++) {
            int index = currentItemPosition + row - VISIBLE_ITEMS / 2;
            if (index >= 0 && index < data.size()) {
                paint.setColor(row == VISIBLE_ITEMS / 2 ? Color.BLACK : Color.GRAY);
                canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, row * itemHeight() + baseline, paint);
            }
        }
    }
}

/*
 * Creates popups only through the nested Builder. Its setters record the layout, size, dim level,
 * animation, outside touch and a view callback, and create() then inflates the layout and applies
 * them all in one pass. When the dim level is not 1.0f, create() lowers the alpha of the host
 * activity's window right away and restores it to 1.0f on dismiss. For that case the Builder's
 * context must be an Activity, because create() casts it.
 */
package com.belbefen.hubin.isdtapp.devices.br480.relatedview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built from a layout id; while it shows, the activity behind it can be dimmed.
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * Called inside create() with the inflated root and its layout id, before the window is
     * returned, so callers can find child views and attach listeners there.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private CommonPopupWindow(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private int layoutResId;
        private int width;
        private int height;
        /**
         * 1.0f means no dimming; create() skips all window alpha work for exactly this value.
         */
        private float bgLevel = 1.0f;
        /**
         * -1 means no animation style was given, so the PopupWindow default stays in place.
         */
        private int animationStyle = -1;
        private boolean isTouchable = true;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        /**
         * The values go straight to setWidth and setHeight; if this is never called, both stay 0.
         */
        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * @param level window alpha of the activity behind, 0.0f-1.0f, smaller is darker
         */
        public Builder setBackGroundLevel(float level) {
            this.bgLevel = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.isTouchable = touchable;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopupWindow create() {
            final CommonPopupWindow popupWindow = new CommonPopupWindow(context);
            // Inflated with a null parent, so the root's own layout params are ignored and the
            // popup size comes only from width and height.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            popupWindow.setContentView(view);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            if (animationStyle != -1) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            // 外部可点击时需要背景和焦点，点击外部才能关闭
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // Outside touch and focus both follow the one isTouchable flag.
            popupWindow.setOutsideTouchable(isTouchable);
            popupWindow.setFocusable(isTouchable);
            if (listener != null) {
                listener.getChildView(view, layoutResId);
            }
            if (bgLevel != 1.0f) {
                // This cast throws ClassCastException when the Builder was given a non-Activity
                // context. The dim is applied here at build time, and only the dismiss listener
                // below sets alpha back to 1.0f.
                final Window window = ((Activity) context).getWindow();
                setWindowAlpha(window, bgLevel);
                // Setting another OnDismissListener on the returned popup replaces this one, and
                // the activity's alpha is then no longer restored.
                popupWindow.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(window, 1.0f);
                    }
                });
            }
            return popupWindow;
        }

        /**
         * Reads the window's LayoutParams, edits them and writes them back; the change takes
         * effect only through setAttributes. For example, 0.5f draws the activity at half opacity.
         */
        private static void setWindowAlpha(Window window, float alpha) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = alpha;
            window.setAttributes(params);
        }
    }
}

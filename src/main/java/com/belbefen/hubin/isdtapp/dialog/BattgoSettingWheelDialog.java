/*
 * Builds a themed dialog from the setting wheel layout. The Builder creates the dialog and
 * inflates the layout in its constructor. Chained setters store a message, a content view, and the
 * texts and click listeners of up to three buttons. One of two create methods then hands out the
 * dialog. createSingleButtonDialog first sets the layout as content and makes the dialog
 * cancelable, but not by an outside touch; createTwoButtonDialog returns the dialog as it is.
 */
package com.belbefen.hubin.isdtapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbefen.hubin.isdtapp.R;

public class BattgoSettingWheelDialog extends Dialog {
    public BattgoSettingWheelDialog(Context context) {
        super(context);
    }

    public BattgoSettingWheelDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Each builder owns exactly one dialog, made in its constructor, so repeated create calls
     * return the same instance.
     */
    public static class Builder {
        private String message;   // Dialog message
        private String positiveButtonText;    // "OK" button text
        private String negativeButtonText;    // "Cancel" button text
        private String singleButtonText;      // Single button text
        private View layout;
        //Custom content of control
        private View contentView;
        private BattgoSettingWheelDialog dialog;

        //OK Button listener
        private View.OnClickListener positiveButtonClickListener;
        //Cancel button listener
        private View.OnClickListener negativeButtonClickListener;
        //Single button listener
        private View.OnClickListener singleButtonClickListener;

        public Builder(Context context) {
            dialog = new BattgoSettingWheelDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.setting_wheel_dialog, null);
            // The inflated layout is attached at once, full width and content height, before any
            // setter runs.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * setting dialog's message .
         * @param message a brief summary of the dialog.
         * @return this Builder.
         */
        public Builder setMessage(String message) {
            // Each setter only stores its values on the builder and returns the builder so calls
            // can be chained.
            this.message = message;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button text and its listener
         */
        public Builder setPositiveButton(String positiveButtonText, View.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and its listener
         */
        public Builder setNegativeButton(String negativeButtonText, View.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setSingleButton(String text, View.OnClickListener listener) {
            this.singleButtonText = text;
            this.singleButtonClickListener = listener;
            return this;
        }

        /**
         * Applies create before returning, so the layout becomes the content and outside touches
         * do not cancel the dialog.
         */
        public BattgoSettingWheelDialog createSingleButtonDialog() {
            create();
            return dialog;
        }

        /**
         * Returns the dialog with only the constructor's setup applied.
         */
        public BattgoSettingWheelDialog createTwoButtonDialog() {
            return dialog;
        }

        private void create() {

            // set the dialog layout
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
    }
}

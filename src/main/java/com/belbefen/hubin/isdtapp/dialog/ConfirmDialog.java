/*
 * Inflates the confirm layout through view binding, fills it from a ConfirmBuilder once in the
 * constructor, and routes the left and right buttons to a listener. Each handler looks up the
 * listener at click time, so setOnConfirmSelectListener may be called after construction.
 */
package com.belbefen.hubin.isdtapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.databinding.ConfirmDialogBinding;

/**
 * Two-button confirm dialog (layout confirm_dialog). The listener dismisses it itself.
 */
public class ConfirmDialog extends Dialog {

    /**
     * onLeftClick is wired to leftViewTv and onRightClick to rightViewTv; AppRun's confirm helper
     * taps rightViewTv.
     */
    public interface OnConfirmSelectListener {
        void onLeftClick();

        void onRightClick();
    }

    private OnConfirmSelectListener onConfirmSelectListener;

    public ConfirmDialog(Context context, ConfirmBuilder builder) {
        super(context, R.style.Dialog);
        ConfirmDialogBinding binding = ConfirmDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        // The layout has no title view, so the title goes to the window title
        setTitle(builder.confirmTitle);
        // The builder's texts are copied only here, so changing the builder afterwards has no
        // effect on a dialog that already exists.
        binding.confirmContent.setText(builder.confirmContent);
        binding.leftViewTv.setText(builder.leftViewText);
        binding.rightViewTv.setText(builder.rightViewText);
        // With no listener set, a tap on either button does nothing and the dialog stays open.
        binding.leftViewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmSelectListener != null) {
                    onConfirmSelectListener.onLeftClick();
                }
            }
        });
        binding.rightViewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmSelectListener != null) {
                    onConfirmSelectListener.onRightClick();
                }
            }
        });
    }

    public void setOnConfirmSelectListener(OnConfirmSelectListener onConfirmSelectListener) {
        this.onConfirmSelectListener = onConfirmSelectListener;
    }
}

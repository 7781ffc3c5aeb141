/*
 * Binds the confirm_dialog layout: a LinearLayout root holding three TextViews with ids
 * confirmContent, leftViewTv and rightViewTv. The inflate overloads build the tree and call bind.
 * bind returns a binding only if all three are found, and otherwise throws naming the first absent
 * one.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class ConfirmDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView confirmContent;

    @NonNull
    public final TextView leftViewTv;

    @NonNull
    public final TextView rightViewTv;

    private ConfirmDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView confirmContent,
            @NonNull TextView leftViewTv, @NonNull TextView rightViewTv) {
        this.rootView = rootView;
        this.confirmContent = confirmContent;
        this.leftViewTv = leftViewTv;
        this.rightViewTv = rightViewTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so layout params can be created, and attachment is a separate
        // manual step. A null parent with attachToParent true throws a NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.confirm_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmDialogBinding bind(@NonNull View rootView) {
        // Keep the id being looked up so a missing view can be reported by name.
        int id;
        // Lookups go content, left, right. A break leaves id on the failed lookup, so a layout
        // missing both side views reports leftViewTv.
        missingId: {
            id = R.id.confirmContent;
            TextView confirmContent = rootView.findViewById(id);
            if (confirmContent == null) {
                break missingId;
            }

            id = R.id.leftViewTv;
            TextView leftViewTv = rootView.findViewById(id);
            if (leftViewTv == null) {
                break missingId;
            }

            id = R.id.rightViewTv;
            TextView rightViewTv = rootView.findViewById(id);
            if (rightViewTv == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ConfirmDialogBinding((LinearLayout) rootView, confirmContent, leftViewTv,
                    rightViewTv);
        }
        // The int id is converted to its resource name so the thrown message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the channel_select_spinner layout, whose root view is itself the one CheckedTextView
 * exposed. No child lookup happens, so the binding only checks for null and casts.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class ChannelSelectSpinnerBinding implements ViewBinding {
    @NonNull
    private final CheckedTextView rootView;

    @NonNull
    public final CheckedTextView idSelectedItem;

    private ChannelSelectSpinnerBinding(@NonNull CheckedTextView rootView,
            @NonNull CheckedTextView idSelectedItem) {
        this.rootView = rootView;
        this.idSelectedItem = idSelectedItem;
    }

    @Override
    @NonNull
    public CheckedTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChannelSelectSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChannelSelectSpinnerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.channel_select_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelSelectSpinnerBinding bind(@NonNull View rootView) {
        // An explicit null check, since nothing else here would reject a null root before the
        // cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root and idSelectedItem are the same object. A root of any other type throws
        // ClassCastException.
        CheckedTextView idSelectedItem = (CheckedTextView) rootView;

        return new ChannelSelectSpinnerBinding((CheckedTextView) rootView, idSelectedItem);
    }
}

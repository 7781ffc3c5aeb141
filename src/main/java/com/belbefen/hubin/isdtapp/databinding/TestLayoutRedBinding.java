/*
 * Keeps the root LinearLayout of the test_layout_red layout as its only bound view. The inflate
 * overloads create the tree from that resource, add it to the parent when attachToParent is true,
 * and pass it to bind, which checks it for null and casts it.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

import java.util.Objects;

public final class TestLayoutRedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private TestLayoutRedBinding(@NonNull LinearLayout rootView
    ) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TestLayoutRedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TestLayoutRedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the parent only shapes layout
        // parameters; the addView below does the attach and needs a non-null parent.
        View root = inflater.inflate(R.layout.test_layout_red, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestLayoutRedBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // This cast fails with ClassCastException when the view is not a LinearLayout.
        return new TestLayoutRedBinding((LinearLayout) rootView);
    }
}

/*
 * Wraps the root LinearLayout of the test_layout_blue layout, which is the only view this binding
 * holds. The inflate overloads build the view tree from the resource, add it to a parent when
 * asked, and hand it to bind, which checks the view for null and casts it.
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

public final class TestLayoutBlueBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private TestLayoutBlueBinding(@NonNull LinearLayout rootView
    ) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TestLayoutBlueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TestLayoutBlueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets false for attach, so the parent only supplies layout parameters; the
        // add happens explicitly below, which means a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.test_layout_blue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestLayoutBlueBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // The cast throws ClassCastException if the view passed in is not a LinearLayout.
        return new TestLayoutBlueBinding((LinearLayout) rootView);
    }
}

/*
 * Holds the root LinearLayout of the test_layout_green layout and no child views. Both inflate
 * overloads inflate that resource, optionally add the result to a parent, and finish through bind,
 * which rejects a null view and casts it to LinearLayout.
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

public final class TestLayoutGreenBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private TestLayoutGreenBinding(@NonNull LinearLayout rootView
    ) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TestLayoutGreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TestLayoutGreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag is always false here, so parent only provides layout parameters;
        // attaching is done by the addView call below, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.test_layout_green, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestLayoutGreenBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // A root of any other view type fails this cast with ClassCastException.
        return new TestLayoutGreenBinding((LinearLayout) rootView);
    }
}

/*
 * Gives typed access to the single required ImageView in the activity_launch_ui layout, whose root
 * must be a RelativeLayout. The inflate overloads build the layout and call bind, which either
 * returns the binding or throws with the name of the missing id.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class ActivityLaunchUiBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView id3LogoHide;

    private ActivityLaunchUiBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView id3LogoHide) {
        this.rootView = rootView;
        this.id3LogoHide = id3LogoHide;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLaunchUiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLaunchUiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_launch_ui, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLaunchUiBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is not found.
        int id;
        // There is only one lookup, so a failure always names id_3_logo_hide.
        missingId: {
            id = R.id.id_3_logo_hide;
            ImageView id3LogoHide = rootView.findViewById(id);
            if (id3LogoHide == null) {
                break missingId;
            }

            // The cast requires the root of the bound tree to be a RelativeLayout; any other root
            // class throws ClassCastException here.
            return new ActivityLaunchUiBinding((RelativeLayout) rootView, id3LogoHide);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

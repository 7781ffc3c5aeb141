/*
 * Binds the checkbox_listview_item layout: a LinearLayout row holding a CheckBox and a title
 * TextView. inflate creates the row and delegates to bind. bind looks up the checkbox and then the
 * title, returning a binding with both set or throwing on the first missing one.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class CheckboxListviewItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox id3Checkbox;

    @NonNull
    public final TextView id3Title;

    private CheckboxListviewItemBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox id3Checkbox, @NonNull TextView id3Title) {
        this.rootView = rootView;
        this.id3Checkbox = id3Checkbox;
        this.id3Title = id3Title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckboxListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckboxListviewItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent shapes the layout params while attachment waits for the flag. A true flag with a
        // null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.checkbox_listview_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckboxListviewItemBinding bind(@NonNull View rootView) {
        // Keep the id being looked up so a missing view can be reported by name.
        int id;
        // The checkbox is looked up before the title, so a row missing both reports id_3_checkbox.
        missingId: {
            id = R.id.id_3_checkbox;
            CheckBox id3Checkbox = rootView.findViewById(id);
            if (id3Checkbox == null) {
                break missingId;
            }

            id = R.id.id_3_title;
            TextView id3Title = rootView.findViewById(id);
            if (id3Title == null) {
                break missingId;
            }

            // Casting the root to LinearLayout makes any other root type throw ClassCastException.
            return new CheckboxListviewItemBinding((LinearLayout) rootView, id3Checkbox, id3Title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

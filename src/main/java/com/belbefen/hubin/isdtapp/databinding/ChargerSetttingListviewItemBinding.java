/*
 * Binds the charger_settting_listview_item layout, a LinearLayout row with one TextView,
 * id_3_item_text. inflate builds the row and hands it to bind. bind returns a binding holding the
 * text view, or throws naming the id if the view is absent.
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

public final class ChargerSetttingListviewItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView id3ItemText;

    private ChargerSetttingListviewItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView id3ItemText) {
        this.rootView = rootView;
        this.id3ItemText = id3ItemText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargerSetttingListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChargerSetttingListviewItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation borrows parent for layout params only. Attaching a row to a null parent throws
        // a NullPointerException at addView.
        View root = inflater.inflate(R.layout.charger_settting_listview_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargerSetttingListviewItemBinding bind(@NonNull View rootView) {
        // Keep the id being looked up so a missing view can be reported by name.
        int id;
        // One lookup, so on a break the reported id is always id_3_item_text.
        missingId: {
            id = R.id.id_3_item_text;
            TextView id3ItemText = rootView.findViewById(id);
            if (id3ItemText == null) {
                break missingId;
            }

            // Any root that is not a LinearLayout fails this cast with ClassCastException.
            return new ChargerSetttingListviewItemBinding((LinearLayout) rootView, id3ItemText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

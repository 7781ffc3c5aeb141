/*
 * Wraps the card_in_scrollerview_grid_double layout, whose LinearLayout root holds an
 * ExpandableGridView and two TextViews. Both inflate overloads build the view tree and pass it to
 * bind. bind finds the three children by id and throws if any is absent, so any instance it
 * returns holds every field non-null.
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
import com.belbefen.hubin.isdtapp.customview.ExpandableGridView;

public final class CardInScrollerviewGridDoubleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ExpandableGridView id3CardGridView;

    @NonNull
    public final TextView id3CardSubtitle;

    @NonNull
    public final TextView id3CardTitle;

    private CardInScrollerviewGridDoubleBinding(@NonNull LinearLayout rootView,
            @NonNull ExpandableGridView id3CardGridView, @NonNull TextView id3CardSubtitle,
            @NonNull TextView id3CardTitle) {
        this.rootView = rootView;
        this.id3CardGridView = id3CardGridView;
        this.id3CardSubtitle = id3CardSubtitle;
        this.id3CardTitle = id3CardTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardInScrollerviewGridDoubleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardInScrollerviewGridDoubleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater so the root's layout params can be built against it,
        // but the view is attached by hand below. If attachToParent is true, parent must be
        // non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.card_in_scrollerview_grid_double, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardInScrollerviewGridDoubleBinding bind(@NonNull View rootView) {
        // Keep the id being looked up so a missing view can be reported by name.
        int id;
        // Each step stores its id before the lookup. A null result breaks out of this labeled
        // block, skipping the return, so id holds the first missing view in the order grid view,
        // subtitle, title.
        missingId: {
            id = R.id.id_3_card_grid_view;
            ExpandableGridView id3CardGridView = rootView.findViewById(id);
            if (id3CardGridView == null) {
                break missingId;
            }

            id = R.id.id_3_card_subtitle;
            TextView id3CardSubtitle = rootView.findViewById(id);
            if (id3CardSubtitle == null) {
                break missingId;
            }

            id = R.id.id_3_card_title;
            TextView id3CardTitle = rootView.findViewById(id);
            if (id3CardTitle == null) {
                break missingId;
            }

            // The cast means a tree whose root is not a LinearLayout throws ClassCastException
            // here.
            return new CardInScrollerviewGridDoubleBinding((LinearLayout) rootView, id3CardGridView,
                    id3CardSubtitle, id3CardTitle);
        }
        // Reached only through a break. The numeric id is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

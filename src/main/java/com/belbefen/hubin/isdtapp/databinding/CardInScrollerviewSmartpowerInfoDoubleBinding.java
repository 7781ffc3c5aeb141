/*
 * Binds the card_in_scrollerview_smartpower_info_double layout: a LinearLayout root with an
 * ExpandableGridView, a subtitle and a title TextView, and an ImageView. It looks up the same
 * first three ids as the plain grid card, plus id_3_card_title_image. The inflate overloads build
 * the tree and hand it to bind, which either returns an instance with all four children set or
 * throws naming the first one not found.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.customview.ExpandableGridView;

public final class CardInScrollerviewSmartpowerInfoDoubleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ExpandableGridView id3CardGridView;

    @NonNull
    public final TextView id3CardSubtitle;

    @NonNull
    public final TextView id3CardTitle;

    @NonNull
    public final ImageView id3CardTitleImage;

    private CardInScrollerviewSmartpowerInfoDoubleBinding(@NonNull LinearLayout rootView,
            @NonNull ExpandableGridView id3CardGridView, @NonNull TextView id3CardSubtitle,
            @NonNull TextView id3CardTitle, @NonNull ImageView id3CardTitleImage) {
        this.rootView = rootView;
        this.id3CardGridView = id3CardGridView;
        this.id3CardSubtitle = id3CardSubtitle;
        this.id3CardTitle = id3CardTitle;
        this.id3CardTitleImage = id3CardTitleImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardInScrollerviewSmartpowerInfoDoubleBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardInScrollerviewSmartpowerInfoDoubleBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation uses parent only for layout params, with attachment done separately. A true
        // attachToParent with a null parent fails at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.card_in_scrollerview_smartpower_info_double, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardInScrollerviewSmartpowerInfoDoubleBinding bind(@NonNull View rootView) {
        // Keep the id being looked up so a missing view can be reported by name.
        int id;
        // Lookups run in a fixed order: grid view, subtitle, title, title image. Any null result
        // jumps past the constructor call to the throw, with id still holding the id that failed.
        // For example, a layout lacking only the image gets through three lookups and reports
        // id_3_card_title_image.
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

            id = R.id.id_3_card_title_image;
            ImageView id3CardTitleImage = rootView.findViewById(id);
            if (id3CardTitleImage == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so any other root type throws ClassCastException
            // rather than the missing-view error.
            return new CardInScrollerviewSmartpowerInfoDoubleBinding((LinearLayout) rootView,
                    id3CardGridView, id3CardSubtitle, id3CardTitle, id3CardTitleImage);
        }
        // getResourceName maps the stored int id back to its resource name, which the message then
        // reports.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

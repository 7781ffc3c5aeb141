/*
 * Binds the charge_setting_listview_item layout, rooted at a RelativeLayout, exposing two image
 * views and two TextViews. inflate builds the row and calls bind, which checks four ids in turn.
 * bind throws on the first missing one, so a returned binding always has all four fields set.
 * Unlike the LinearLayout-rooted bindings here, the root cast is to RelativeLayout.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class ChargeSettingListviewItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView id3ArrayButton;

    @NonNull
    public final AppCompatImageView id3Logo;

    @NonNull
    public final TextView id3SettingValue;

    @NonNull
    public final TextView id3Text;

    private ChargeSettingListviewItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView id3ArrayButton, @NonNull AppCompatImageView id3Logo,
            @NonNull TextView id3SettingValue, @NonNull TextView id3Text) {
        this.rootView = rootView;
        this.id3ArrayButton = id3ArrayButton;
        this.id3Logo = id3Logo;
        this.id3SettingValue = id3SettingValue;
        this.id3Text = id3Text;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargeSettingListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChargeSettingListviewItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build the row's layout params, and attachment is done
        // manually. When attachToParent is true, a null parent throws a NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.charge_setting_listview_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargeSettingListviewItemBinding bind(@NonNull View rootView) {
        // Keep the id being looked up so a missing view can be reported by name.
        int id;
        // This labeled block runs the lookups in the order array button, logo, setting value,
        // text. A null result breaks to the throw with id still holding the failed lookup, so the
        // error names the earliest absent view.
        missingId: {
            id = R.id.id_3_array_button;
            ImageView id3ArrayButton = rootView.findViewById(id);
            if (id3ArrayButton == null) {
                break missingId;
            }

            id = R.id.id_3_logo;
            // The logo is typed as AppCompatImageView, so a plain view under this id throws
            // ClassCastException.
            AppCompatImageView id3Logo = rootView.findViewById(id);
            if (id3Logo == null) {
                break missingId;
            }

            id = R.id.id_3_setting_value;
            TextView id3SettingValue = rootView.findViewById(id);
            if (id3SettingValue == null) {
                break missingId;
            }

            id = R.id.id_3_text;
            TextView id3Text = rootView.findViewById(id);
            if (id3Text == null) {
                break missingId;
            }

            // Casting to RelativeLayout ties this binding to that root type, and any other root
            // throws ClassCastException.
            return new ChargeSettingListviewItemBinding((RelativeLayout) rootView, id3ArrayButton,
                    id3Logo, id3SettingValue, id3Text);
        }
        // The message carries the resource name of the stored id, not the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

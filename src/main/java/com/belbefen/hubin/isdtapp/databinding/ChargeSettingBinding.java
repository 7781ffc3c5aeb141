/*
 * Binds the charge_setting layout: a LinearLayout root holding an ImageButton, a ListView, a
 * FloatingActionButton from the Material library and a title TextView. The inflate overloads
 * produce the tree and defer to bind, which resolves the four children by id. It returns only when
 * all are present; otherwise it throws with the resource name of the first absent one, so callers
 * never get a partly filled binding.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;

public final class ChargeSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton id3Back;

    @NonNull
    public final ListView id3ChargeSetttingListview;

    @NonNull
    public final FloatingActionButton id3StartChargeFloatactionbutton;

    @NonNull
    public final TextView id3Title;

    private ChargeSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageButton id3Back,
            @NonNull ListView id3ChargeSetttingListview,
            @NonNull FloatingActionButton id3StartChargeFloatactionbutton,
            @NonNull TextView id3Title) {
        this.rootView = rootView;
        this.id3Back = id3Back;
        this.id3ChargeSetttingListview = id3ChargeSetttingListview;
        this.id3StartChargeFloatactionbutton = id3StartChargeFloatactionbutton;
        this.id3Title = id3Title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargeSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChargeSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params during inflation without attaching. Attachment happens
        // only on request, and then it needs a non-null parent, or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.charge_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargeSettingBinding bind(@NonNull View rootView) {
        // Keep the id being looked up so a missing view can be reported by name.
        int id;
        // id is updated before every lookup, so after a break it names the view that was not
        // found. The order is back button, list view, action button, title. If both the list view
        // and the title are missing, only the list view is reported.
        missingId: {
            id = R.id.id_3_back;
            ImageButton id3Back = rootView.findViewById(id);
            if (id3Back == null) {
                break missingId;
            }

            id = R.id.id_3_charge_settting_listview;
            ListView id3ChargeSetttingListview = rootView.findViewById(id);
            if (id3ChargeSetttingListview == null) {
                break missingId;
            }

            id = R.id.id_3_start_charge_floatactionbutton;
            // The lookup result is typed as FloatingActionButton. A view with this id but of
            // another class would fail the assignment cast with ClassCastException.
            FloatingActionButton id3StartChargeFloatactionbutton = rootView.findViewById(id);
            if (id3StartChargeFloatactionbutton == null) {
                break missingId;
            }

            id = R.id.id_3_title;
            TextView id3Title = rootView.findViewById(id);
            if (id3Title == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws.
            return new ChargeSettingBinding((LinearLayout) rootView, id3Back,
                    id3ChargeSetttingListview, id3StartChargeFloatactionbutton, id3Title);
        }
        // Only the break path reaches here. The int id is resolved to a readable resource name
        // before throwing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

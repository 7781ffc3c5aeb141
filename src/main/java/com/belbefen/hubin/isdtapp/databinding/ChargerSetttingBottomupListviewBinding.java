/*
 * Binds the charger_settting_bottomup_listview layout: a LinearLayout root wrapping one ListView
 * found by id_3_charger_setting_listview. The inflate overloads create the tree and pass it to
 * bind. bind returns a binding holding the list, or throws if the list is absent.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class ChargerSetttingBottomupListviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView id3ChargerSettingListview;

    private ChargerSetttingBottomupListviewBinding(@NonNull LinearLayout rootView,
            @NonNull ListView id3ChargerSettingListview) {
        this.rootView = rootView;
        this.id3ChargerSettingListview = id3ChargerSettingListview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChargerSetttingBottomupListviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChargerSetttingBottomupListviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attaching later lets the root take layout params from that parent.
        // With attachToParent true, a null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.charger_settting_bottomup_listview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChargerSetttingBottomupListviewBinding bind(@NonNull View rootView) {
        // Keep the id being looked up so a missing view can be reported by name.
        int id;
        // With one lookup, a break here can only mean the list view is missing, so the error
        // always names id_3_charger_setting_listview.
        missingId: {
            id = R.id.id_3_charger_setting_listview;
            ListView id3ChargerSettingListview = rootView.findViewById(id);
            if (id3ChargerSettingListview == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so any other root type throws ClassCastException.
            return new ChargerSetttingBottomupListviewBinding((LinearLayout) rootView,
                    id3ChargerSettingListview);
        }
        // Reached only when the lookup returned null. The id becomes its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the ui_3_waiting_dialog layout, whose root is a RelativeLayout holding a TextView with id
 * id_3_text_view. inflate builds the tree from the resource and adds it to the parent if asked;
 * bind then finds the TextView and returns a binding that holds both views, or throws when the
 * TextView is absent.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class Ui3WaitingDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView id3TextView;

    private Ui3WaitingDialogBinding(@NonNull RelativeLayout rootView,
                                    @NonNull TextView id3TextView) {
        this.rootView = rootView;
        this.id3TextView = id3TextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Ui3WaitingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Ui3WaitingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ui_3_waiting_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Ui3WaitingDialogBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup break out to the shared error path with id still
        // holding the id that was not found; a successful lookup returns from inside the block.
        missingId:
        {
            id = R.id.id_3_text_view;
            TextView id3TextView = rootView.findViewById(id);
            if (id3TextView == null) {
                break missingId;
            }

            return new Ui3WaitingDialogBinding((RelativeLayout) rootView, id3TextView);
        }
        // getResourceName turns the numeric id into its full resource name, so the
        // NullPointerException message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

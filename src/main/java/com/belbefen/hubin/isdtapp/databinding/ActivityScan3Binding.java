/*
 * Gives typed access to the views of the activity_scan3 layout, whose root must be a LinearLayout.
 * The inflate overloads build the layout and pass its root to bind. bind looks up six ids in a
 * fixed order under that root and throws on the first one that is absent. When all are found, it
 * passes them with the root to the private constructor, which stores them in final fields.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class ActivityScan3Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView scanButtonImageView;

    @NonNull
    public final TextView scanNoteTextView;

    @NonNull
    public final ProgressBar scanProgressBar;

    @NonNull
    public final ListView scanResultsListView;

    @NonNull
    public final Toolbar scanToolbar;

    @NonNull
    public final TextView titleScanToolbar;

    /**
     * Called only from bind; the two TextView parameters are next to each other only by order, so
     * a swap at the call site would compile but bind the wrong views.
     */
    private ActivityScan3Binding(@NonNull LinearLayout rootView,
            @NonNull ImageView scanButtonImageView, @NonNull TextView scanNoteTextView,
            @NonNull ProgressBar scanProgressBar, @NonNull ListView scanResultsListView,
            @NonNull Toolbar scanToolbar, @NonNull TextView titleScanToolbar) {
        this.rootView = rootView;
        this.scanButtonImageView = scanButtonImageView;
        this.scanNoteTextView = scanNoteTextView;
        this.scanProgressBar = scanProgressBar;
        this.scanResultsListView = scanResultsListView;
        this.scanToolbar = scanToolbar;
        this.titleScanToolbar = titleScanToolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Builds the tree with no parent, so the root gets no container layout parameters and is not
     * attached.
     */
    @NonNull
    public static ActivityScan3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScan3Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout parameters, with attach false; attachToParent
        // then adds the root with addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_scan3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScan3Binding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is not found.
        int id;
        // The lookups run top to bottom, so with both scan_progress_bar and scan_toolbar absent,
        // the error names scan_progress_bar.
        missingId: {
            id = R.id.scan_button_image_view;
            // findViewById searches the whole subtree, so these views may sit at any depth below
            // the root.
            ImageView scanButtonImageView = rootView.findViewById(id);
            if (scanButtonImageView == null) {
                break missingId;
            }

            id = R.id.scan_note_text_view;
            TextView scanNoteTextView = rootView.findViewById(id);
            if (scanNoteTextView == null) {
                break missingId;
            }

            id = R.id.scan_progress_bar;
            ProgressBar scanProgressBar = rootView.findViewById(id);
            if (scanProgressBar == null) {
                break missingId;
            }

            id = R.id.scan_results_list_view;
            ListView scanResultsListView = rootView.findViewById(id);
            if (scanResultsListView == null) {
                break missingId;
            }

            id = R.id.scan_toolbar;
            Toolbar scanToolbar = rootView.findViewById(id);
            if (scanToolbar == null) {
                break missingId;
            }

            id = R.id.title_scan_toolbar;
            TextView titleScanToolbar = rootView.findViewById(id);
            if (titleScanToolbar == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast throws ClassCastException if the
            // bound root is not a LinearLayout.
            return new ActivityScan3Binding((LinearLayout) rootView, scanButtonImageView,
                    scanNoteTextView, scanProgressBar, scanResultsListView, scanToolbar,
                    titleScanToolbar);
        }
        // Converts the failed id into its package:type/entry resource name so that the exception
        // message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // The binding is never returned with a null field; a layout mismatch surfaces as this
        // exception at bind time.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

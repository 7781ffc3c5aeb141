/*
 * Gives typed access to the views of the activity_device_br480_setting layout. Both inflate
 * overloads build the layout and pass its root to bind. bind looks up fifteen ids in a fixed order
 * under that root and throws on the first one that is absent. When all are found, it passes them
 * with the LinearLayout root to the private constructor, which stores them in final fields.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.customview.ExpandableListView;

/**
 * Only bind creates instances, so every field of an instance refers to a view that was found in
 * the bound tree.
 */
public final class ActivityDeviceBr480SettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout br480AdvancedSettingButton;

    /**
     * Typed as the app's own ExpandableListView from its customview package, not the
     * android.widget class of the same name, so the layout must declare that custom class at each
     * of the three ids that use it.
     */
    @NonNull
    public final ExpandableListView br480AdvancedSettingListView;

    @NonNull
    public final RelativeLayout br480PrimarySettingButton;

    @NonNull
    public final ExpandableListView br480PrimarySettingListView;

    @NonNull
    public final RelativeLayout br480SettingButton;

    /**
     * This is the androidx appcompat Toolbar, so the view at this id must be that class or a
     * subclass, or the cast on assignment in bind fails.
     */
    @NonNull
    public final Toolbar br480SettingToolbar;

    @NonNull
    public final ImageView image;

    @NonNull
    public final Button mandatoryButton;

    @NonNull
    public final RelativeLayout modeSelectionButton;

    @NonNull
    public final TextView modeSelectionText;

    @NonNull
    public final TextView navTitle;

    @NonNull
    public final RelativeLayout remoteCalibrationButton;

    @NonNull
    public final ImageView remoteCalibrationImage;

    @NonNull
    public final LinearLayout systemSettingLayout;

    @NonNull
    public final ExpandableListView systemSettingListView;

    /**
     * Reached only from bind once every lookup has succeeded; the parameter order must match the
     * argument order at the call in bind, because several adjacent parameters share a type.
     */
    private ActivityDeviceBr480SettingBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout br480AdvancedSettingButton,
            @NonNull ExpandableListView br480AdvancedSettingListView,
            @NonNull RelativeLayout br480PrimarySettingButton,
            @NonNull ExpandableListView br480PrimarySettingListView,
            @NonNull RelativeLayout br480SettingButton, @NonNull Toolbar br480SettingToolbar,
            @NonNull ImageView image, @NonNull Button mandatoryButton,
            @NonNull RelativeLayout modeSelectionButton, @NonNull TextView modeSelectionText,
            @NonNull TextView navTitle, @NonNull RelativeLayout remoteCalibrationButton,
            @NonNull ImageView remoteCalibrationImage, @NonNull LinearLayout systemSettingLayout,
            @NonNull ExpandableListView systemSettingListView) {
        this.rootView = rootView;
        this.br480AdvancedSettingButton = br480AdvancedSettingButton;
        this.br480AdvancedSettingListView = br480AdvancedSettingListView;
        this.br480PrimarySettingButton = br480PrimarySettingButton;
        this.br480PrimarySettingListView = br480PrimarySettingListView;
        this.br480SettingButton = br480SettingButton;
        this.br480SettingToolbar = br480SettingToolbar;
        this.image = image;
        this.mandatoryButton = mandatoryButton;
        this.modeSelectionButton = modeSelectionButton;
        this.modeSelectionText = modeSelectionText;
        this.navTitle = navTitle;
        this.remoteCalibrationButton = remoteCalibrationButton;
        this.remoteCalibrationImage = remoteCalibrationImage;
        this.systemSettingLayout = systemSettingLayout;
        this.systemSettingListView = systemSettingListView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout that bind received.
        return rootView;
    }

    @NonNull
    public static ActivityDeviceBr480SettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout parameters from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceBr480SettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so that layout parameters can be generated for the root, while
        // attach stays false; addView below does the attaching, so parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_device_br480_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceBr480SettingBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is not found.
        int id;
        // The order of these lookups decides which id the error names; for example, if both image
        // and nav_title are absent, the message names image, because it is checked first.
        missingId: {
            id = R.id.br480_advanced_setting_button;
            // findViewById searches the whole subtree under rootView, not just its direct
            // children.
            RelativeLayout br480AdvancedSettingButton = rootView.findViewById(id);
            if (br480AdvancedSettingButton == null) {
                break missingId;
            }

            id = R.id.br480_advanced_setting_list_view;
            ExpandableListView br480AdvancedSettingListView = rootView.findViewById(id);
            if (br480AdvancedSettingListView == null) {
                break missingId;
            }

            id = R.id.br480_primary_setting_button;
            RelativeLayout br480PrimarySettingButton = rootView.findViewById(id);
            if (br480PrimarySettingButton == null) {
                break missingId;
            }

            id = R.id.br480_primary_setting_list_view;
            ExpandableListView br480PrimarySettingListView = rootView.findViewById(id);
            if (br480PrimarySettingListView == null) {
                break missingId;
            }

            id = R.id.br480_setting_button;
            RelativeLayout br480SettingButton = rootView.findViewById(id);
            if (br480SettingButton == null) {
                break missingId;
            }

            id = R.id.br480_setting_toolbar;
            Toolbar br480SettingToolbar = rootView.findViewById(id);
            if (br480SettingToolbar == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.mandatory_button;
            Button mandatoryButton = rootView.findViewById(id);
            if (mandatoryButton == null) {
                break missingId;
            }

            id = R.id.mode_selection_button;
            RelativeLayout modeSelectionButton = rootView.findViewById(id);
            if (modeSelectionButton == null) {
                break missingId;
            }

            id = R.id.mode_selection_text;
            TextView modeSelectionText = rootView.findViewById(id);
            if (modeSelectionText == null) {
                break missingId;
            }

            id = R.id.nav_title;
            TextView navTitle = rootView.findViewById(id);
            if (navTitle == null) {
                break missingId;
            }

            id = R.id.remote_calibration_button;
            RelativeLayout remoteCalibrationButton = rootView.findViewById(id);
            if (remoteCalibrationButton == null) {
                break missingId;
            }

            id = R.id.remote_calibration_image;
            ImageView remoteCalibrationImage = rootView.findViewById(id);
            if (remoteCalibrationImage == null) {
                break missingId;
            }

            id = R.id.system_setting_layout;
            LinearLayout systemSettingLayout = rootView.findViewById(id);
            if (systemSettingLayout == null) {
                break missingId;
            }

            id = R.id.system_setting_list_view;
            ExpandableListView systemSettingListView = rootView.findViewById(id);
            if (systemSettingListView == null) {
                break missingId;
            }

            // Runs only when no lookup broke out of the block; the cast requires the bound root to
            // be a LinearLayout, or this throws ClassCastException.
            return new ActivityDeviceBr480SettingBinding((LinearLayout) rootView,
                    br480AdvancedSettingButton, br480AdvancedSettingListView,
                    br480PrimarySettingButton, br480PrimarySettingListView, br480SettingButton,
                    br480SettingToolbar, image, mandatoryButton, modeSelectionButton,
                    modeSelectionText, navTitle, remoteCalibrationButton, remoteCalibrationImage,
                    systemSettingLayout, systemSettingListView);
        }
        // The id still holds the value that failed, and getResourceName turns it into a readable
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view throws instead of returning null, so the @NonNull return always holds.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

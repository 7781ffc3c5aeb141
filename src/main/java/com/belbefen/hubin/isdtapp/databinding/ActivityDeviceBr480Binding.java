/*
 * Gives typed access to the views of the activity_device_br480 layout, so screen code needs no
 * lookups of its own. Both inflate overloads build the layout and pass its root to bind. bind
 * looks up each required id under that root and stops at the first one that is absent. Only when
 * all are found does it call the private constructor, which stores them in final fields. The root
 * must be a LinearLayout, and it also serves as deviceBr480Detail. The fields refer to the one
 * view tree passed to bind and are never looked up again.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.devices.br480.relatedview.BR480CircularProgressView;

/**
 * Instances come only from bind, because the constructor is private, so every public field is
 * non-null by the time an instance exists.
 */
public final class ActivityDeviceBr480Binding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; bind passes the same object for
     * deviceBr480Detail.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView accelerator;

    @NonNull
    public final TextView batteryVoltage;

    @NonNull
    public final ImageButton br480Back;

    @NonNull
    public final ProgressBar br480BleWaitProgress;

    /**
     * The layout must declare the app's own BR480CircularProgressView class at this id, because
     * the generic findViewById result is cast on assignment and any other view class there fails
     * with a ClassCastException in bind.
     */
    @NonNull
    public final BR480CircularProgressView br480CircularProgressView;

    @NonNull
    public final TextView br480DeviceTitle;

    @NonNull
    public final RelativeLayout br480ScrollviewShadow;

    @NonNull
    public final ImageButton br480Setting;

    @NonNull
    public final RelativeLayout br480StateDevice;

    @NonNull
    public final RelativeLayout br480WorkstateShadow;

    /**
     * Not found by id: bind takes it from the root by cast, so it is always the same object as
     * rootView.
     */
    @NonNull
    public final LinearLayout deviceBr480Detail;

    @NonNull
    public final TextView electricity;

    @NonNull
    public final TextView escCurrent;

    @NonNull
    public final TextView escError;

    @NonNull
    public final RelativeLayout escErrorAnimate;

    @NonNull
    public final ImageView escErrorImage;

    @NonNull
    public final RelativeLayout escErrorRelative;

    @NonNull
    public final ScrollView id3605Scrollview;

    @NonNull
    public final RelativeLayout idPowerPercentageLayout;

    @NonNull
    public final LinearLayout linear;

    @NonNull
    public final Button qaButton;

    @NonNull
    public final RelativeLayout relativeShadow;

    @NonNull
    public final ImageView runningState;

    @NonNull
    public final LinearLayout scrollviewLinear;

    @NonNull
    public final TextView temperature;

    /**
     * Called only from bind, after every lookup has succeeded; the parameter order must match the
     * argument order at the call in bind, since many neighbouring parameters share a type and a
     * swap would still compile.
     */
    private ActivityDeviceBr480Binding(@NonNull LinearLayout rootView,
            @NonNull TextView accelerator, @NonNull TextView batteryVoltage, @NonNull ImageButton br480Back,
            @NonNull ProgressBar br480BleWaitProgress,
            @NonNull BR480CircularProgressView br480CircularProgressView,
            @NonNull TextView br480DeviceTitle, @NonNull RelativeLayout br480ScrollviewShadow,
            @NonNull ImageButton br480Setting, @NonNull RelativeLayout br480StateDevice,
            @NonNull RelativeLayout br480WorkstateShadow, @NonNull LinearLayout deviceBr480Detail,
            @NonNull TextView electricity, @NonNull TextView escCurrent, @NonNull TextView escError,
            @NonNull RelativeLayout escErrorAnimate, @NonNull ImageView escErrorImage,
            @NonNull RelativeLayout escErrorRelative, @NonNull ScrollView id3605Scrollview,
            @NonNull RelativeLayout idPowerPercentageLayout, @NonNull LinearLayout linear,
            @NonNull Button qaButton, @NonNull RelativeLayout relativeShadow,
            @NonNull ImageView runningState, @NonNull LinearLayout scrollviewLinear,
            @NonNull TextView temperature) {
        this.rootView = rootView;
        this.accelerator = accelerator;
        this.batteryVoltage = batteryVoltage;
        this.br480Back = br480Back;
        this.br480BleWaitProgress = br480BleWaitProgress;
        this.br480CircularProgressView = br480CircularProgressView;
        this.br480DeviceTitle = br480DeviceTitle;
        this.br480ScrollviewShadow = br480ScrollviewShadow;
        this.br480Setting = br480Setting;
        this.br480StateDevice = br480StateDevice;
        this.br480WorkstateShadow = br480WorkstateShadow;
        this.deviceBr480Detail = deviceBr480Detail;
        this.electricity = electricity;
        this.escCurrent = escCurrent;
        this.escError = escError;
        this.escErrorAnimate = escErrorAnimate;
        this.escErrorImage = escErrorImage;
        this.escErrorRelative = escErrorRelative;
        this.id3605Scrollview = id3605Scrollview;
        this.idPowerPercentageLayout = idPowerPercentageLayout;
        this.linear = linear;
        this.qaButton = qaButton;
        this.relativeShadow = relativeShadow;
        this.runningState = runningState;
        this.scrollviewLinear = scrollviewLinear;
        this.temperature = temperature;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the view that was given to bind, typed as the LinearLayout root of this layout.
        return rootView;
    }

    @NonNull
    public static ActivityDeviceBr480Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no container supplies layout parameters for the root, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceBr480Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters for the root, with
        // attach set to false; attaching is done separately by addView, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_device_br480, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Freshly inflated views take the same lookup path as a view tree handed to bind by other
        // code.
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceBr480Binding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is not found.
        int id;
        // Lookups run in a fixed order, so when several views are absent the error names the first
        // one in this sequence; for example, with both accelerator and temperature missing, the
        // message names accelerator.
        missingId: {
            id = R.id.accelerator;
            // findViewById searches rootView and all its descendants, so a view with this id
            // anywhere in the tree meets the requirement.
            TextView accelerator = rootView.findViewById(id);
            if (accelerator == null) {
                break missingId;
            }

            id = R.id.battery_voltage;
            TextView batteryVoltage = rootView.findViewById(id);
            if (batteryVoltage == null) {
                break missingId;
            }

            id = R.id.br480_back;
            ImageButton br480Back = rootView.findViewById(id);
            if (br480Back == null) {
                break missingId;
            }

            id = R.id.br480_ble_wait_progress;
            ProgressBar br480BleWaitProgress = rootView.findViewById(id);
            if (br480BleWaitProgress == null) {
                break missingId;
            }

            id = R.id.br480CircularProgressView;
            BR480CircularProgressView br480CircularProgressView = rootView.findViewById(id);
            if (br480CircularProgressView == null) {
                break missingId;
            }

            id = R.id.br480_device_title;
            TextView br480DeviceTitle = rootView.findViewById(id);
            if (br480DeviceTitle == null) {
                break missingId;
            }

            id = R.id.br480_scrollview_shadow;
            RelativeLayout br480ScrollviewShadow = rootView.findViewById(id);
            if (br480ScrollviewShadow == null) {
                break missingId;
            }

            id = R.id.br480_setting;
            ImageButton br480Setting = rootView.findViewById(id);
            if (br480Setting == null) {
                break missingId;
            }

            id = R.id.br480_state_device;
            RelativeLayout br480StateDevice = rootView.findViewById(id);
            if (br480StateDevice == null) {
                break missingId;
            }

            id = R.id.br480_workstate_shadow;
            RelativeLayout br480WorkstateShadow = rootView.findViewById(id);
            if (br480WorkstateShadow == null) {
                break missingId;
            }

            // Taken from the root by cast instead of by lookup, so it can never be missing; a root
            // that is not a LinearLayout throws ClassCastException here, before the remaining
            // lookups run.
            LinearLayout deviceBr480Detail = (LinearLayout) rootView;

            id = R.id.electricity;
            TextView electricity = rootView.findViewById(id);
            if (electricity == null) {
                break missingId;
            }

            id = R.id.escCurrent;
            TextView escCurrent = rootView.findViewById(id);
            if (escCurrent == null) {
                break missingId;
            }

            id = R.id.esc_error;
            TextView escError = rootView.findViewById(id);
            if (escError == null) {
                break missingId;
            }

            id = R.id.esc_error_animate;
            RelativeLayout escErrorAnimate = rootView.findViewById(id);
            if (escErrorAnimate == null) {
                break missingId;
            }

            id = R.id.esc_error_image;
            ImageView escErrorImage = rootView.findViewById(id);
            if (escErrorImage == null) {
                break missingId;
            }

            id = R.id.esc_error_relative;
            RelativeLayout escErrorRelative = rootView.findViewById(id);
            if (escErrorRelative == null) {
                break missingId;
            }

            id = R.id.id_3_605_scrollview;
            ScrollView id3605Scrollview = rootView.findViewById(id);
            if (id3605Scrollview == null) {
                break missingId;
            }

            id = R.id.id_power_percentage_layout;
            RelativeLayout idPowerPercentageLayout = rootView.findViewById(id);
            if (idPowerPercentageLayout == null) {
                break missingId;
            }

            id = R.id.linear;
            LinearLayout linear = rootView.findViewById(id);
            if (linear == null) {
                break missingId;
            }

            id = R.id.qa_button;
            Button qaButton = rootView.findViewById(id);
            if (qaButton == null) {
                break missingId;
            }

            id = R.id.relative_shadow;
            RelativeLayout relativeShadow = rootView.findViewById(id);
            if (relativeShadow == null) {
                break missingId;
            }

            id = R.id.running_state;
            ImageView runningState = rootView.findViewById(id);
            if (runningState == null) {
                break missingId;
            }

            id = R.id.scrollview_linear;
            LinearLayout scrollviewLinear = rootView.findViewById(id);
            if (scrollviewLinear == null) {
                break missingId;
            }

            id = R.id.temperature;
            TextView temperature = rootView.findViewById(id);
            if (temperature == null) {
                break missingId;
            }

            // This point is reached only when no lookup above broke out of the block, so each
            // argument is non-null.
            return new ActivityDeviceBr480Binding((LinearLayout) rootView, accelerator,
                    batteryVoltage, br480Back, br480BleWaitProgress, br480CircularProgressView,
                    br480DeviceTitle, br480ScrollviewShadow, br480Setting, br480StateDevice,
                    br480WorkstateShadow, deviceBr480Detail, electricity, escCurrent, escError,
                    escErrorAnimate, escErrorImage, escErrorRelative, id3605Scrollview,
                    idPowerPercentageLayout, linear, qaButton, relativeShadow, runningState,
                    scrollviewLinear, temperature);
        }
        // Converts the numeric id of the missing view into its resource name, in
        // package:type/entry form; for example, a missing temperature view gives a message that
        // ends in id/temperature.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view throws here instead of returning null, which keeps the @NonNull return
        // promise and makes a layout mismatch fail at bind time rather than at a later field
        // access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

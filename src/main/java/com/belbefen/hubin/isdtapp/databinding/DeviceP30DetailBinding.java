/*
 * Inflates or wraps the device_p30_detail layout and exposes 23 typed view references, including
 * the custom percentage-arc and marquee text views and a Material floating action button. Either
 * inflate overload passes the new tree to bind. bind performs 22 findViewById lookups in a fixed
 * order and breaks out at the first null, so the thrown NullPointerException names that id. One
 * field, id3Device405DetailWhole, is not looked up at all: it is the root cast to LinearLayout.
 * Because of this, the root's type is checked partway through the sequence, not at the end. A
 * fully built binding holds only non-null references and can be read without further checks.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.customview.CircleArc3PercentageView;
import com.belbefen.hubin.isdtapp.customview.MarqueTextView;

/**
 * Every public field is final and set once by the constructor, so the references stay bound to one
 * inflated tree for the binding's lifetime.
 */
public final class DeviceP30DetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView id3605Scrollview;

  @NonNull
  public final ImageButton id3Back;

  @NonNull
  public final TextView id3BatteryInfoTitle;

  @NonNull
  public final ProgressBar id3BleWaitProgress;

  @NonNull
  public final CircleArc3PercentageView id3CirclePercentage;

  @NonNull
  public final TextView id3Current;

  @NonNull
  public final ImageView id3CurrentArrow;

  @NonNull
  public final LinearLayout id3Device405Detail;

  @NonNull
  public final TextView id3Device405DetailTitle;

  /**
   * Holds the same object as rootView, not a descendant, so changes made through this field and
   * through getRoot affect the same view.
   */
  @NonNull
  public final LinearLayout id3Device405DetailWhole;

  @NonNull
  public final RelativeLayout id3DeviceInfo;

  @NonNull
  public final RelativeLayout id3DeviceToolbar;

  @NonNull
  public final TextView id3PercentageUnit;

  @NonNull
  public final TextView id3PercentageValue;

  @NonNull
  public final RelativeLayout id3ScrollviewShadow;

  @NonNull
  public final ImageButton id3Setting605;

  @NonNull
  public final FloatingActionButton id3StartChargeFloatactionbutton;

  @NonNull
  public final MarqueTextView id3State;

  @NonNull
  public final RelativeLayout id3StateDeviceP30;

  @NonNull
  public final TextView id3WorkingPeriod;

  @NonNull
  public final RelativeLayout id3WorkstateShadow;

  @NonNull
  public final ImageView idCircleWorkstateBackground;

  @NonNull
  public final RelativeLayout idPowerPercentageLayout;

  /**
   * Private, so instances exist only after bind has resolved and null-checked each argument. The
   * argument order here must match the call in bind, because many parameters share a type and
   * would be swapped silently.
   */
  private DeviceP30DetailBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView id3605Scrollview, @NonNull ImageButton id3Back,
      @NonNull TextView id3BatteryInfoTitle, @NonNull ProgressBar id3BleWaitProgress,
      @NonNull CircleArc3PercentageView id3CirclePercentage, @NonNull TextView id3Current,
      @NonNull ImageView id3CurrentArrow, @NonNull LinearLayout id3Device405Detail,
      @NonNull TextView id3Device405DetailTitle, @NonNull LinearLayout id3Device405DetailWhole,
      @NonNull RelativeLayout id3DeviceInfo, @NonNull RelativeLayout id3DeviceToolbar,
      @NonNull TextView id3PercentageUnit, @NonNull TextView id3PercentageValue,
      @NonNull RelativeLayout id3ScrollviewShadow, @NonNull ImageButton id3Setting605,
      @NonNull FloatingActionButton id3StartChargeFloatactionbutton, @NonNull MarqueTextView id3State,
      @NonNull RelativeLayout id3StateDeviceP30, @NonNull TextView id3WorkingPeriod,
      @NonNull RelativeLayout id3WorkstateShadow, @NonNull ImageView idCircleWorkstateBackground,
      @NonNull RelativeLayout idPowerPercentageLayout) {
    this.rootView = rootView;
    this.id3605Scrollview = id3605Scrollview;
    this.id3Back = id3Back;
    this.id3BatteryInfoTitle = id3BatteryInfoTitle;
    this.id3BleWaitProgress = id3BleWaitProgress;
    this.id3CirclePercentage = id3CirclePercentage;
    this.id3Current = id3Current;
    this.id3CurrentArrow = id3CurrentArrow;
    this.id3Device405Detail = id3Device405Detail;
    this.id3Device405DetailTitle = id3Device405DetailTitle;
    this.id3Device405DetailWhole = id3Device405DetailWhole;
    this.id3DeviceInfo = id3DeviceInfo;
    this.id3DeviceToolbar = id3DeviceToolbar;
    this.id3PercentageUnit = id3PercentageUnit;
    this.id3PercentageValue = id3PercentageValue;
    this.id3ScrollviewShadow = id3ScrollviewShadow;
    this.id3Setting605 = id3Setting605;
    this.id3StartChargeFloatactionbutton = id3StartChargeFloatactionbutton;
    this.id3State = id3State;
    this.id3StateDeviceP30 = id3StateDeviceP30;
    this.id3WorkingPeriod = id3WorkingPeriod;
    this.id3WorkstateShadow = id3WorkstateShadow;
    this.idCircleWorkstateBackground = idCircleWorkstateBackground;
    this.idPowerPercentageLayout = idPowerPercentageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceP30DetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent LayoutParams, leaving the caller to add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceP30DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and attaches by hand afterwards, so the root, not parent, is what
    // bind receives. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.device_p30_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceP30DetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Each lookup sets id before searching, and the checks run top to bottom, so with several
      // ids absent only the earliest in this list appears in the exception.
      id = R.id.id_3_605_scrollview;
      ScrollView id3605Scrollview = rootView.findViewById(id);
      if (id3605Scrollview == null) {
        break missingId;
      }

      id = R.id.id_3_back;
      ImageButton id3Back = rootView.findViewById(id);
      if (id3Back == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_title;
      TextView id3BatteryInfoTitle = rootView.findViewById(id);
      if (id3BatteryInfoTitle == null) {
        break missingId;
      }

      id = R.id.id_3_ble_wait_progress;
      ProgressBar id3BleWaitProgress = rootView.findViewById(id);
      if (id3BleWaitProgress == null) {
        break missingId;
      }

      id = R.id.id_3_circle_percentage;
      // The generic findViewById result is cast to the declared custom type at this assignment. A
      // view with this id but a different class therefore throws ClassCastException here instead
      // of returning null.
      CircleArc3PercentageView id3CirclePercentage = rootView.findViewById(id);
      if (id3CirclePercentage == null) {
        break missingId;
      }

      id = R.id.id_3_current;
      TextView id3Current = rootView.findViewById(id);
      if (id3Current == null) {
        break missingId;
      }

      id = R.id.id_3_current_arrow;
      ImageView id3CurrentArrow = rootView.findViewById(id);
      if (id3CurrentArrow == null) {
        break missingId;
      }

      id = R.id.id_3_device_405_detail;
      LinearLayout id3Device405Detail = rootView.findViewById(id);
      if (id3Device405Detail == null) {
        break missingId;
      }

      id = R.id.id_3_device_405_detail_title;
      TextView id3Device405DetailTitle = rootView.findViewById(id);
      if (id3Device405DetailTitle == null) {
        break missingId;
      }

      // The root itself is cast, with no id lookup. A root that is not a LinearLayout throws
      // ClassCastException at this point, before the remaining lookups run.
      LinearLayout id3Device405DetailWhole = (LinearLayout) rootView;

      id = R.id.id_3_device_info;
      RelativeLayout id3DeviceInfo = rootView.findViewById(id);
      if (id3DeviceInfo == null) {
        break missingId;
      }

      id = R.id.id_3_device_toolbar;
      RelativeLayout id3DeviceToolbar = rootView.findViewById(id);
      if (id3DeviceToolbar == null) {
        break missingId;
      }

      id = R.id.id_3_percentage_unit;
      TextView id3PercentageUnit = rootView.findViewById(id);
      if (id3PercentageUnit == null) {
        break missingId;
      }

      id = R.id.id_3_percentage_value;
      TextView id3PercentageValue = rootView.findViewById(id);
      if (id3PercentageValue == null) {
        break missingId;
      }

      id = R.id.id_3_scrollview_shadow;
      RelativeLayout id3ScrollviewShadow = rootView.findViewById(id);
      if (id3ScrollviewShadow == null) {
        break missingId;
      }

      id = R.id.id_3_setting_605;
      ImageButton id3Setting605 = rootView.findViewById(id);
      if (id3Setting605 == null) {
        break missingId;
      }

      id = R.id.id_3_start_charge_floatactionbutton;
      // As with the other typed lookups, a view with this id that is not a FloatingActionButton
      // fails at this assignment with ClassCastException.
      FloatingActionButton id3StartChargeFloatactionbutton = rootView.findViewById(id);
      if (id3StartChargeFloatactionbutton == null) {
        break missingId;
      }

      id = R.id.id_3_state;
      // Typed as the custom marquee view, so the layout must declare that exact class, or a
      // subclass of it, for this id.
      MarqueTextView id3State = rootView.findViewById(id);
      if (id3State == null) {
        break missingId;
      }

      id = R.id.id_3_state_device_p30;
      RelativeLayout id3StateDeviceP30 = rootView.findViewById(id);
      if (id3StateDeviceP30 == null) {
        break missingId;
      }

      id = R.id.id_3_working_period;
      TextView id3WorkingPeriod = rootView.findViewById(id);
      if (id3WorkingPeriod == null) {
        break missingId;
      }

      id = R.id.id_3_workstate_shadow;
      RelativeLayout id3WorkstateShadow = rootView.findViewById(id);
      if (id3WorkstateShadow == null) {
        break missingId;
      }

      id = R.id.id_circle_workstate_background;
      ImageView idCircleWorkstateBackground = rootView.findViewById(id);
      if (idCircleWorkstateBackground == null) {
        break missingId;
      }

      id = R.id.id_power_percentage_layout;
      // This is the last lookup. Reaching the return below means all 22 ids resolved to non-null
      // views of the expected types.
      RelativeLayout idPowerPercentageLayout = rootView.findViewById(id);
      if (idPowerPercentageLayout == null) {
        break missingId;
      }

      // The root cast repeats the one already done for id3Device405DetailWhole on the same object,
      // so it cannot fail here.
      return new DeviceP30DetailBinding((LinearLayout) rootView, id3605Scrollview, id3Back,
          id3BatteryInfoTitle, id3BleWaitProgress, id3CirclePercentage, id3Current,
          id3CurrentArrow, id3Device405Detail, id3Device405DetailTitle, id3Device405DetailWhole,
          id3DeviceInfo, id3DeviceToolbar, id3PercentageUnit, id3PercentageValue,
          id3ScrollviewShadow, id3Setting605, id3StartChargeFloatactionbutton, id3State,
          id3StateDeviceP30, id3WorkingPeriod, id3WorkstateShadow, idCircleWorkstateBackground,
          idPowerPercentageLayout);
    }
    // Runs only after a break, when id is the first id that resolved to null. For example, if
    // id_3_back is missing, the message ends with id/id_3_back, because getResourceName returns
    // the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

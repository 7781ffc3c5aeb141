/*
 * Inflates or wraps the device_p30_detail_double layout and exposes 22 typed references. Most
 * views come in channel1/channel2 pairs: titles, currents, charge-completed images, percentage
 * arcs and state containers. Both inflate overloads hand the tree to bind. bind runs 21
 * findViewById lookups in a fixed order and exits at the first null, raising a
 * NullPointerException that names that id. The remaining field, id3Device405DetailWhole, is the
 * root itself cast to LinearLayout, so the root's type is checked partway through the lookups.
 * Once constructed, every public field holds a non-null view from the same tree.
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

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.customview.CircleArc3PercentageView;

/**
 * Fields are final and assigned once, so a binding always refers to the single tree it was built
 * from. Rebinding means calling bind or inflate again.
 */
public final class DeviceP30DetailDoubleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView id3605Scrollview;

  @NonNull
  public final ImageButton id3Back;

  @NonNull
  public final TextView id3BatteryInfoTitleChannel1;

  @NonNull
  public final TextView id3BatteryInfoTitleChannel2;

  @NonNull
  public final ProgressBar id3BleWaitProgress;

  @NonNull
  public final ImageView id3ChargeCompleted1;

  @NonNull
  public final ImageView id3ChargeCompleted2;

  @NonNull
  public final CircleArc3PercentageView id3CircleChannel1;

  @NonNull
  public final CircleArc3PercentageView id3CircleChannel2;

  @NonNull
  public final TextView id3CurrentChannel1;

  @NonNull
  public final TextView id3CurrentChannel2;

  @NonNull
  public final LinearLayout id3Device405Detail;

  @NonNull
  public final TextView id3Device405DetailTitle;

  /**
   * The same object as rootView, not a child found by id, so it and getRoot return one view.
   */
  @NonNull
  public final LinearLayout id3Device405DetailWhole;

  @NonNull
  public final RelativeLayout id3DeviceToolbar;

  @NonNull
  public final RelativeLayout id3ScrollviewShadow;

  @NonNull
  public final ImageButton id3Setting605;

  /**
   * Declared as ImageView here, while the single-channel binding declares the view with this same
   * id as a FloatingActionButton. Callers of this binding get only ImageView methods through it.
   */
  @NonNull
  public final ImageView id3StartChargeFloatactionbutton;

  @NonNull
  public final RelativeLayout id3StateDeviceP30;

  @NonNull
  public final RelativeLayout id3StateDeviceP30Channel1;

  @NonNull
  public final RelativeLayout id3StateDeviceP30Channel2;

  @NonNull
  public final RelativeLayout id3WorkstateShadow;

  /**
   * Private, so only bind creates instances, after null-checking each view. Several neighbouring
   * parameters share a type, such as the paired TextViews and RelativeLayouts. The call in bind
   * must keep this exact order, or channel1 and channel2 views would be swapped without any error.
   */
  private DeviceP30DetailDoubleBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView id3605Scrollview, @NonNull ImageButton id3Back,
      @NonNull TextView id3BatteryInfoTitleChannel1, @NonNull TextView id3BatteryInfoTitleChannel2,
      @NonNull ProgressBar id3BleWaitProgress, @NonNull ImageView id3ChargeCompleted1,
      @NonNull ImageView id3ChargeCompleted2, @NonNull CircleArc3PercentageView id3CircleChannel1,
      @NonNull CircleArc3PercentageView id3CircleChannel2, @NonNull TextView id3CurrentChannel1,
      @NonNull TextView id3CurrentChannel2, @NonNull LinearLayout id3Device405Detail,
      @NonNull TextView id3Device405DetailTitle, @NonNull LinearLayout id3Device405DetailWhole,
      @NonNull RelativeLayout id3DeviceToolbar, @NonNull RelativeLayout id3ScrollviewShadow,
      @NonNull ImageButton id3Setting605, @NonNull ImageView id3StartChargeFloatactionbutton,
      @NonNull RelativeLayout id3StateDeviceP30, @NonNull RelativeLayout id3StateDeviceP30Channel1,
      @NonNull RelativeLayout id3StateDeviceP30Channel2,
      @NonNull RelativeLayout id3WorkstateShadow) {
    this.rootView = rootView;
    this.id3605Scrollview = id3605Scrollview;
    this.id3Back = id3Back;
    this.id3BatteryInfoTitleChannel1 = id3BatteryInfoTitleChannel1;
    this.id3BatteryInfoTitleChannel2 = id3BatteryInfoTitleChannel2;
    this.id3BleWaitProgress = id3BleWaitProgress;
    this.id3ChargeCompleted1 = id3ChargeCompleted1;
    this.id3ChargeCompleted2 = id3ChargeCompleted2;
    this.id3CircleChannel1 = id3CircleChannel1;
    this.id3CircleChannel2 = id3CircleChannel2;
    this.id3CurrentChannel1 = id3CurrentChannel1;
    this.id3CurrentChannel2 = id3CurrentChannel2;
    this.id3Device405Detail = id3Device405Detail;
    this.id3Device405DetailTitle = id3Device405DetailTitle;
    this.id3Device405DetailWhole = id3Device405DetailWhole;
    this.id3DeviceToolbar = id3DeviceToolbar;
    this.id3ScrollviewShadow = id3ScrollviewShadow;
    this.id3Setting605 = id3Setting605;
    this.id3StartChargeFloatactionbutton = id3StartChargeFloatactionbutton;
    this.id3StateDeviceP30 = id3StateDeviceP30;
    this.id3StateDeviceP30Channel1 = id3StateDeviceP30Channel1;
    this.id3StateDeviceP30Channel2 = id3StateDeviceP30Channel2;
    this.id3WorkstateShadow = id3WorkstateShadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceP30DetailDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree. Without a parent, the root's layout_ attributes produce no
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceP30DetailDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false and attaches manually when asked, so bind always gets the inflated root.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.device_p30_detail_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceP30DetailDoubleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The first match in this order wins the error report. If both id_3_back and
      // id_3_current_channel2 were absent, only id_3_back would be named.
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

      // Channel1 and channel2 views are looked up one after the other for each kind, so a missing
      // channel2 view is reported only after its channel1 partner has resolved.
      id = R.id.id_3_battery_info_title_channel1;
      TextView id3BatteryInfoTitleChannel1 = rootView.findViewById(id);
      if (id3BatteryInfoTitleChannel1 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_title_channel2;
      TextView id3BatteryInfoTitleChannel2 = rootView.findViewById(id);
      if (id3BatteryInfoTitleChannel2 == null) {
        break missingId;
      }

      id = R.id.id_3_ble_wait_progress;
      ProgressBar id3BleWaitProgress = rootView.findViewById(id);
      if (id3BleWaitProgress == null) {
        break missingId;
      }

      id = R.id.id_3_charge_completed1;
      ImageView id3ChargeCompleted1 = rootView.findViewById(id);
      if (id3ChargeCompleted1 == null) {
        break missingId;
      }

      id = R.id.id_3_charge_completed2;
      ImageView id3ChargeCompleted2 = rootView.findViewById(id);
      if (id3ChargeCompleted2 == null) {
        break missingId;
      }

      id = R.id.id_3_circle_channel1;
      // The generic result is cast to the custom arc view at this assignment. A view with this id
      // but a different class throws ClassCastException instead of being treated as missing.
      CircleArc3PercentageView id3CircleChannel1 = rootView.findViewById(id);
      if (id3CircleChannel1 == null) {
        break missingId;
      }

      id = R.id.id_3_circle_channel2;
      CircleArc3PercentageView id3CircleChannel2 = rootView.findViewById(id);
      if (id3CircleChannel2 == null) {
        break missingId;
      }

      id = R.id.id_3_current_channel1;
      TextView id3CurrentChannel1 = rootView.findViewById(id);
      if (id3CurrentChannel1 == null) {
        break missingId;
      }

      id = R.id.id_3_current_channel2;
      TextView id3CurrentChannel2 = rootView.findViewById(id);
      if (id3CurrentChannel2 == null) {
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

      // No lookup: the root is cast directly. A root that is not a LinearLayout throws
      // ClassCastException here, before the toolbar and later views are searched.
      LinearLayout id3Device405DetailWhole = (LinearLayout) rootView;

      id = R.id.id_3_device_toolbar;
      RelativeLayout id3DeviceToolbar = rootView.findViewById(id);
      if (id3DeviceToolbar == null) {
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
      // Any View subclass of ImageView satisfies this cast, so the layout may declare a more
      // specific button class under this id.
      ImageView id3StartChargeFloatactionbutton = rootView.findViewById(id);
      if (id3StartChargeFloatactionbutton == null) {
        break missingId;
      }

      id = R.id.id_3_state_device_p30;
      RelativeLayout id3StateDeviceP30 = rootView.findViewById(id);
      if (id3StateDeviceP30 == null) {
        break missingId;
      }

      id = R.id.id_3_state_device_p30_channel1;
      RelativeLayout id3StateDeviceP30Channel1 = rootView.findViewById(id);
      if (id3StateDeviceP30Channel1 == null) {
        break missingId;
      }

      id = R.id.id_3_state_device_p30_channel2;
      RelativeLayout id3StateDeviceP30Channel2 = rootView.findViewById(id);
      if (id3StateDeviceP30Channel2 == null) {
        break missingId;
      }

      id = R.id.id_3_workstate_shadow;
      // Last lookup. Getting past it means all 21 ids resolved to non-null views of the declared
      // types.
      RelativeLayout id3WorkstateShadow = rootView.findViewById(id);
      if (id3WorkstateShadow == null) {
        break missingId;
      }

      // All arguments are known to be non-null here, and the root cast was already proven at the
      // id3Device405DetailWhole step.
      return new DeviceP30DetailDoubleBinding((LinearLayout) rootView, id3605Scrollview, id3Back,
          id3BatteryInfoTitleChannel1, id3BatteryInfoTitleChannel2, id3BleWaitProgress,
          id3ChargeCompleted1, id3ChargeCompleted2, id3CircleChannel1, id3CircleChannel2,
          id3CurrentChannel1, id3CurrentChannel2, id3Device405Detail, id3Device405DetailTitle,
          id3Device405DetailWhole, id3DeviceToolbar, id3ScrollviewShadow, id3Setting605,
          id3StartChargeFloatactionbutton, id3StateDeviceP30, id3StateDeviceP30Channel1,
          id3StateDeviceP30Channel2, id3WorkstateShadow);
    }
    // Reached only through a break, with id holding the first unresolved id. For example, a
    // missing id_3_charge_completed2 yields a message ending in id/id_3_charge_completed2, in the
    // package:type/entry form returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

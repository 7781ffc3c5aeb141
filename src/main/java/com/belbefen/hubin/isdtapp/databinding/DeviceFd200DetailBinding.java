/*
 * Binds the views of the device_fd200_detail layout to typed, final fields. The inflate overloads
 * create the tree and always end in bind. bind locates each required child by id in a set order,
 * then calls the private constructor with all of them. A tree inflated by other means can be
 * passed to bind directly, as long as its root is a LinearLayout.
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
import com.belbefen.hubin.isdtapp.customview.FD200CircularProgressView;
import com.belbefen.hubin.isdtapp.customview.MarqueTextView;

/**
 * Instances exist only through bind, which throws on the first view it cannot find, so every
 * public field of a constructed binding is non-null.
 */
public final class DeviceFd200DetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is the same object bind stores in
   * deviceFd200DetailWhole.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batteryInfoTitle;

  /**
   * Filled from the root view itself by a cast in bind, not by an id lookup.
   */
  @NonNull
  public final LinearLayout deviceFd200DetailWhole;

  @NonNull
  public final ScrollView id3605Scrollview;

  @NonNull
  public final ImageButton id3Back;

  @NonNull
  public final ProgressBar id3BleWaitProgress;

  @NonNull
  public final LinearLayout id3Device405Detail;

  @NonNull
  public final TextView id3Device405DetailTitle;

  @NonNull
  public final RelativeLayout id3DeviceToolbar;

  @NonNull
  public final RelativeLayout id3ScrollviewShadow;

  @NonNull
  public final ImageButton id3Setting605;

  @NonNull
  public final FloatingActionButton id3StartChargeFloatactionbutton;

  /**
   * Typed as the project's MarqueTextView; the view with id_3_state must be that class, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final MarqueTextView id3State;

  @NonNull
  public final RelativeLayout id3StateDevice405;

  @NonNull
  public final TextView id3WorkingPeriod;

  @NonNull
  public final RelativeLayout id3WorkstateShadow;

  @NonNull
  public final ImageView idCircleWorkstateBackground;

  @NonNull
  public final TextView idCurrent;

  @NonNull
  public final RelativeLayout idPowerPercentageLayout;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final TextView power;

  @NonNull
  public final FD200CircularProgressView powerview;

  @NonNull
  public final RelativeLayout toplayout;

  @NonNull
  public final TextView vol;

  @NonNull
  public final TextView vollis;

  /**
   * Plain assignment of each argument. Because many parameters have the same type, bind's call
   * must list them in exactly this order; a mix-up would compile but bind the wrong views.
   */
  private DeviceFd200DetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batteryInfoTitle, @NonNull LinearLayout deviceFd200DetailWhole,
      @NonNull ScrollView id3605Scrollview, @NonNull ImageButton id3Back,
      @NonNull ProgressBar id3BleWaitProgress, @NonNull LinearLayout id3Device405Detail,
      @NonNull TextView id3Device405DetailTitle, @NonNull RelativeLayout id3DeviceToolbar,
      @NonNull RelativeLayout id3ScrollviewShadow, @NonNull ImageButton id3Setting605,
      @NonNull FloatingActionButton id3StartChargeFloatactionbutton,
      @NonNull MarqueTextView id3State, @NonNull RelativeLayout id3StateDevice405,
      @NonNull TextView id3WorkingPeriod, @NonNull RelativeLayout id3WorkstateShadow,
      @NonNull ImageView idCircleWorkstateBackground, @NonNull TextView idCurrent,
      @NonNull RelativeLayout idPowerPercentageLayout, @NonNull LinearLayout linear,
      @NonNull TextView percentage, @NonNull TextView power,
      @NonNull FD200CircularProgressView powerview, @NonNull RelativeLayout toplayout,
      @NonNull TextView vol, @NonNull TextView vollis) {
    this.rootView = rootView;
    this.batteryInfoTitle = batteryInfoTitle;
    this.deviceFd200DetailWhole = deviceFd200DetailWhole;
    this.id3605Scrollview = id3605Scrollview;
    this.id3Back = id3Back;
    this.id3BleWaitProgress = id3BleWaitProgress;
    this.id3Device405Detail = id3Device405Detail;
    this.id3Device405DetailTitle = id3Device405DetailTitle;
    this.id3DeviceToolbar = id3DeviceToolbar;
    this.id3ScrollviewShadow = id3ScrollviewShadow;
    this.id3Setting605 = id3Setting605;
    this.id3StartChargeFloatactionbutton = id3StartChargeFloatactionbutton;
    this.id3State = id3State;
    this.id3StateDevice405 = id3StateDevice405;
    this.id3WorkingPeriod = id3WorkingPeriod;
    this.id3WorkstateShadow = id3WorkstateShadow;
    this.idCircleWorkstateBackground = idCircleWorkstateBackground;
    this.idCurrent = idCurrent;
    this.idPowerPercentageLayout = idPowerPercentageLayout;
    this.linear = linear;
    this.percentage = percentage;
    this.power = power;
    this.powerview = powerview;
    this.toplayout = toplayout;
    this.vol = vol;
    this.vollis = vollis;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Gives the LinearLayout that heads the tree; the same reference is also in
    // deviceFd200DetailWhole.
    return rootView;
  }

  @NonNull
  public static DeviceFd200DetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceFd200DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's LayoutParams are generated from it, but nothing is
    // attached here. With attachToRoot set, the inflater would return the parent instead of the
    // new root that bind requires.
    View root = inflater.inflate(R.layout.device_fd200_detail, parent, false);
    // parent must not be null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceFd200DetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.battery_info_title;
      TextView batteryInfoTitle = rootView.findViewById(id);
      if (batteryInfoTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException, after only
      // the battery_info_title check has run.
      LinearLayout deviceFd200DetailWhole = (LinearLayout) rootView;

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

      id = R.id.id_3_ble_wait_progress;
      ProgressBar id3BleWaitProgress = rootView.findViewById(id);
      if (id3BleWaitProgress == null) {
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
      FloatingActionButton id3StartChargeFloatactionbutton = rootView.findViewById(id);
      if (id3StartChargeFloatactionbutton == null) {
        break missingId;
      }

      id = R.id.id_3_state;
      MarqueTextView id3State = rootView.findViewById(id);
      if (id3State == null) {
        break missingId;
      }

      id = R.id.id_3_state_device_405;
      RelativeLayout id3StateDevice405 = rootView.findViewById(id);
      if (id3StateDevice405 == null) {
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

      id = R.id.id_current;
      TextView idCurrent = rootView.findViewById(id);
      if (idCurrent == null) {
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

      id = R.id.percentage;
      TextView percentage = rootView.findViewById(id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.power;
      TextView power = rootView.findViewById(id);
      if (power == null) {
        break missingId;
      }

      id = R.id.powerview;
      // Assigning to FD200CircularProgressView casts the found view; a view of another class with
      // this id throws ClassCastException.
      FD200CircularProgressView powerview = rootView.findViewById(id);
      if (powerview == null) {
        break missingId;
      }

      id = R.id.toplayout;
      RelativeLayout toplayout = rootView.findViewById(id);
      if (toplayout == null) {
        break missingId;
      }

      id = R.id.vol;
      TextView vol = rootView.findViewById(id);
      if (vol == null) {
        break missingId;
      }

      id = R.id.vollis;
      TextView vollis = rootView.findViewById(id);
      if (vollis == null) {
        break missingId;
      }

      // Argument order mirrors the constructor's parameters. rootView is cast a second time and is
      // the same object as deviceFd200DetailWhole.
      return new DeviceFd200DetailBinding((LinearLayout) rootView, batteryInfoTitle,
          deviceFd200DetailWhole, id3605Scrollview, id3Back, id3BleWaitProgress, id3Device405Detail,
          id3Device405DetailTitle, id3DeviceToolbar, id3ScrollviewShadow, id3Setting605,
          id3StartChargeFloatactionbutton, id3State, id3StateDevice405, id3WorkingPeriod,
          id3WorkstateShadow, idCircleWorkstateBackground, idCurrent, idPowerPercentageLayout,
          linear, percentage, power, powerview, toplayout, vol, vollis);
    }
    // Converts the failing numeric id into its package:type/name form so the exception text
    // identifies the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

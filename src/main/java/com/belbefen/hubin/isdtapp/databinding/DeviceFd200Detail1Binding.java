/*
 * Holds typed references to the views of the device_fd200_detail_1 layout so callers can use them
 * without their own lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds each required child by id in a fixed order and hands them all to the private
 * constructor. bind can also be called directly on a tree inflated elsewhere. Every field is
 * assigned once, so a binding stays tied to the one tree it was built from, whose root must be a
 * LinearLayout.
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
 * The constructor is private, so instances only come from bind. A failed lookup there throws
 * instead of producing a partly filled binding, which means every public field of an existing
 * instance is non-null.
 */
public final class DeviceFd200Detail1Binding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot. bind passes this same object as
   * deviceFd200DetailWhole, so both fields refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batteryInfoTitle;

  /**
   * Not found by id: bind casts the root view itself to LinearLayout and stores it here.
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
  public final ImageView id3CurrentArrow;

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
   * Declared as the project's MarqueTextView, so the view with id_3_state must be of that class or
   * bind fails with a ClassCastException.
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
  public final TextView idCutoff;

  @NonNull
  public final RelativeLayout idDeviceInfo;

  @NonNull
  public final RelativeLayout idPowerPercentageLayout;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final TextView lisvcell;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final TextView power;

  @NonNull
  public final FD200CircularProgressView powerview;

  @NonNull
  public final TextView vcell;

  @NonNull
  public final TextView vol;

  @NonNull
  public final TextView vollis;

  @NonNull
  public final LinearLayout workingCutoffVoltage;

  /**
   * Only stores references; all checking happens in bind, its sole caller. Many parameters share
   * the types TextView, RelativeLayout or LinearLayout, so a swapped argument in bind would still
   * compile and silently bind the wrong view. Keep the two lists in the same order.
   */
  private DeviceFd200Detail1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView batteryInfoTitle, @NonNull LinearLayout deviceFd200DetailWhole,
      @NonNull ScrollView id3605Scrollview, @NonNull ImageButton id3Back,
      @NonNull ProgressBar id3BleWaitProgress, @NonNull ImageView id3CurrentArrow,
      @NonNull LinearLayout id3Device405Detail, @NonNull TextView id3Device405DetailTitle,
      @NonNull RelativeLayout id3DeviceToolbar, @NonNull RelativeLayout id3ScrollviewShadow,
      @NonNull ImageButton id3Setting605,
      @NonNull FloatingActionButton id3StartChargeFloatactionbutton,
      @NonNull MarqueTextView id3State, @NonNull RelativeLayout id3StateDevice405,
      @NonNull TextView id3WorkingPeriod, @NonNull RelativeLayout id3WorkstateShadow,
      @NonNull ImageView idCircleWorkstateBackground, @NonNull TextView idCurrent,
      @NonNull TextView idCutoff, @NonNull RelativeLayout idDeviceInfo,
      @NonNull RelativeLayout idPowerPercentageLayout, @NonNull LinearLayout linear,
      @NonNull TextView lisvcell, @NonNull TextView percentage, @NonNull TextView power,
      @NonNull FD200CircularProgressView powerview, @NonNull TextView vcell, @NonNull TextView vol,
      @NonNull TextView vollis, @NonNull LinearLayout workingCutoffVoltage) {
    this.rootView = rootView;
    this.batteryInfoTitle = batteryInfoTitle;
    this.deviceFd200DetailWhole = deviceFd200DetailWhole;
    this.id3605Scrollview = id3605Scrollview;
    this.id3Back = id3Back;
    this.id3BleWaitProgress = id3BleWaitProgress;
    this.id3CurrentArrow = id3CurrentArrow;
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
    this.idCutoff = idCutoff;
    this.idDeviceInfo = idDeviceInfo;
    this.idPowerPercentageLayout = idPowerPercentageLayout;
    this.linear = linear;
    this.lisvcell = lisvcell;
    this.percentage = percentage;
    this.power = power;
    this.powerview = powerview;
    this.vcell = vcell;
    this.vol = vol;
    this.vollis = vollis;
    this.workingCutoffVoltage = workingCutoffVoltage;
  }

  /**
   * Returns the LinearLayout at the top of the tree, the same object held in
   * deviceFd200DetailWhole.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the result is detached and its root gets no LayoutParams from a
   * container. The caller has to attach it.
   */
  @NonNull
  public static DeviceFd200Detail1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceFd200Detail1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only so the root receives LayoutParams from it. attachToRoot
    // stays false because attaching makes the inflater return the parent, while bind needs the
    // inflated root itself. Attaching is therefore done separately below.
    View root = inflater.inflate(R.layout.device_fd200_detail_1, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses findViewById on rootView, which searches rootView and its descendants. id is
   * updated before each lookup, so when one returns null the break leaves the failing id in place
   * for the message after the block. Example: if id_3_back is absent, the first two checks pass,
   * id equals R.id.id_3_back at the break, and the exception names that resource. Only the first
   * missing id is reported, even if several are absent.
   */
  @NonNull
  public static DeviceFd200Detail1Binding bind(@NonNull View rootView) {
    int id;
    // The block always ends in a return when every view is found, so reaching the code after it
    // means some lookup broke out.
    missingId: {
      id = R.id.battery_info_title;
      TextView batteryInfoTitle = rootView.findViewById(id);
      if (batteryInfoTitle == null) {
        break missingId;
      }

      // This cast requires the root to be a LinearLayout; any other type throws ClassCastException
      // here. The check comes after the battery_info_title lookup and before all the others.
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

      id = R.id.id_cutoff;
      TextView idCutoff = rootView.findViewById(id);
      if (idCutoff == null) {
        break missingId;
      }

      id = R.id.id_device_info;
      RelativeLayout idDeviceInfo = rootView.findViewById(id);
      if (idDeviceInfo == null) {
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

      id = R.id.lisvcell;
      TextView lisvcell = rootView.findViewById(id);
      if (lisvcell == null) {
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
      // The assignment casts to FD200CircularProgressView. A view that has this id but a different
      // class throws ClassCastException rather than the missing-id exception.
      FD200CircularProgressView powerview = rootView.findViewById(id);
      if (powerview == null) {
        break missingId;
      }

      id = R.id.vcell;
      TextView vcell = rootView.findViewById(id);
      if (vcell == null) {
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

      id = R.id.working_cutoff_voltage;
      LinearLayout workingCutoffVoltage = rootView.findViewById(id);
      if (workingCutoffVoltage == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. rootView is cast again here and
      // is the same object passed as deviceFd200DetailWhole.
      return new DeviceFd200Detail1Binding((LinearLayout) rootView, batteryInfoTitle,
          deviceFd200DetailWhole, id3605Scrollview, id3Back, id3BleWaitProgress, id3CurrentArrow,
          id3Device405Detail, id3Device405DetailTitle, id3DeviceToolbar, id3ScrollviewShadow,
          id3Setting605, id3StartChargeFloatactionbutton, id3State, id3StateDevice405,
          id3WorkingPeriod, id3WorkstateShadow, idCircleWorkstateBackground, idCurrent, idCutoff,
          idDeviceInfo, idPowerPercentageLayout, linear, lisvcell, percentage, power, powerview,
          vcell, vol, vollis, workingCutoffVoltage);
    }
    // getResourceName turns the numeric id into its full package:type/name string, so the message
    // shows which layout id could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the @NonNull promise on bind and on every field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

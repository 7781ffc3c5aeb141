/*
 * Wraps the device_405_detail layout so callers reach its views through typed, non-null fields
 * instead of repeated id lookups. Callers get an instance from either inflate overload, which
 * inflates the layout and hands the root to bind. They can also call bind directly on a root they
 * already have. bind finds each child by id in a fixed order and fails on the first one that is
 * absent, so a binding only exists once every field has been filled. The root view, held for
 * getRoot, also fills the id3Device405DetailWhole field.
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

public final class Device405DetailBinding implements ViewBinding {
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
   * Not a looked-up child: bind fills this with the root itself, so it is the same object getRoot
   * returns.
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
  public final RelativeLayout id3StateDevice405;

  @NonNull
  public final TextView id3WorkingPeriod;

  @NonNull
  public final RelativeLayout id3WorkstateShadow;

  @NonNull
  public final ImageView idCircleWorkstateBackground;

  @NonNull
  public final RelativeLayout idPowerPercentageLayout;

  /**
   * Private so that bind is the only way in; since bind returns only after all lookups succeed, no
   * field here can be null.
   */
  private Device405DetailBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView id3605Scrollview, @NonNull ImageButton id3Back,
      @NonNull TextView id3BatteryInfoTitle, @NonNull ProgressBar id3BleWaitProgress,
      @NonNull CircleArc3PercentageView id3CirclePercentage, @NonNull TextView id3Current,
      @NonNull ImageView id3CurrentArrow, @NonNull LinearLayout id3Device405Detail,
      @NonNull TextView id3Device405DetailTitle, @NonNull LinearLayout id3Device405DetailWhole,
      @NonNull RelativeLayout id3DeviceInfo, @NonNull RelativeLayout id3DeviceToolbar,
      @NonNull TextView id3PercentageUnit, @NonNull TextView id3PercentageValue,
      @NonNull RelativeLayout id3ScrollviewShadow, @NonNull ImageButton id3Setting605,
      @NonNull FloatingActionButton id3StartChargeFloatactionbutton,
      @NonNull MarqueTextView id3State, @NonNull RelativeLayout id3StateDevice405,
      @NonNull TextView id3WorkingPeriod, @NonNull RelativeLayout id3WorkstateShadow,
      @NonNull ImageView idCircleWorkstateBackground,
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
    this.id3StateDevice405 = id3StateDevice405;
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

  /**
   * With no parent, the inflated root gets no layout params derived from a container and stays
   * detached; the caller must add it somewhere.
   */
  @NonNull
  public static Device405DetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Device405DetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build the root's layout
    // params from the parent without adding it yet, so the add below can be made conditional.
    View root = inflater.inflate(R.layout.device_405_detail, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root whose tree holds these ids, not only one made by inflate. The root must be a
   * LinearLayout, because it is cast for the root field and the id3Device405DetailWhole field.
   */
  @NonNull
  public static Device405DetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The labeled block turns each failed lookup into a jump past the constructor call. It
    // replaces a nested chain of if statements, so only the success path reaches the return.
    missingId: {
      // id is set before each lookup so that, when a break happens, it still holds the id that
      // failed. For example, if id_3_current is absent, id is R.id.id_3_current at the break, and
      // the exception names that entry.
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

      // This cast sits after the first nine lookups. A root that is not a LinearLayout but lacks
      // one of those nine views therefore yields the missing-view exception, not a
      // ClassCastException. If all nine are present, the cast fails here before any later lookup
      // runs.
      LinearLayout linearLayout = (LinearLayout) rootView;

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

      id = R.id.id_power_percentage_layout;
      RelativeLayout idPowerPercentageLayout = rootView.findViewById(id);
      if (idPowerPercentageLayout == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, while linearLayout, the same object,
      // fills id3Device405DetailWhole.
      return new Device405DetailBinding((LinearLayout) rootView, id3605Scrollview, id3Back,
          id3BatteryInfoTitle, id3BleWaitProgress, id3CirclePercentage, id3Current, id3CurrentArrow,
          id3Device405Detail, id3Device405DetailTitle, linearLayout, id3DeviceInfo, id3DeviceToolbar,
          id3PercentageUnit, id3PercentageValue, id3ScrollviewShadow, id3Setting605,
          id3StartChargeFloatactionbutton, id3State, id3StateDevice405, id3WorkingPeriod,
          id3WorkstateShadow, idCircleWorkstateBackground, idPowerPercentageLayout);
    }
    // Only the first missing view in lookup order is reported, even if several are absent.
    // getResourceName gives the full package:type/entry name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds battery_voltage_popupwindow_items, a LinearLayout with two buttons that bind finds by id
 * and exposes as fields. inflate creates the tree and hands it to bind. bind either builds the
 * binding through the private constructor or throws NullPointerException naming the first button
 * it could not find.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class BatteryVoltagePopupwindowItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button id3BatteryVoltage17;

  @NonNull
  public final Button id3BatteryVoltage42;

  /**
   * Both parameters are Buttons, so their order must match the assignments below. Swapping them
   * compiles yet binds each field to the other button.
   */
  private BatteryVoltagePopupwindowItemsBinding(@NonNull LinearLayout rootView,
      @NonNull Button id3BatteryVoltage17, @NonNull Button id3BatteryVoltage42) {
    this.rootView = rootView;
    this.id3BatteryVoltage17 = id3BatteryVoltage17;
    this.id3BatteryVoltage42 = id3BatteryVoltage42;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryVoltagePopupwindowItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryVoltagePopupwindowItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at the addView below, after inflation has
    // already run.
    View root = inflater.inflate(R.layout.battery_voltage_popupwindow_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryVoltagePopupwindowItemsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block and reports its id below.
    int id;
    missingId: {
      // Checked before id_3_battery_voltage_4_2, so if both are missing this id is the one
      // reported.
      id = R.id.id_3_battery_voltage_1_7;
      Button id3BatteryVoltage17 = rootView.findViewById(id);
      if (id3BatteryVoltage17 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_voltage_4_2;
      Button id3BatteryVoltage42 = rootView.findViewById(id);
      if (id3BatteryVoltage42 == null) {
        break missingId;
      }

      // The cast runs only after both lookups pass, so a non-LinearLayout root throws
      // ClassCastException here.
      return new BatteryVoltagePopupwindowItemsBinding((LinearLayout) rootView, id3BatteryVoltage17,
          id3BatteryVoltage42);
    }
    // Only reachable through a break, with id set to the lookup that returned null.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}

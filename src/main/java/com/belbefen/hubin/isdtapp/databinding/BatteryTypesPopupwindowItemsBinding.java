/*
 * Binds the battery_types_popupwindow_items layout, a LinearLayout that holds seven buttons, one
 * for each battery type entry. Each button is exposed as a final field. bind looks the buttons up
 * in the same order as the fields and constructor arguments, auto first and nizn last. The first
 * button not found stops the chain and is named in the thrown NullPointerException. Instances come
 * only from bind, called directly or through inflate.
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

public final class BatteryTypesPopupwindowItemsBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, so callers need no cast to use it as one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button id3BatteryTypeAuto;

  @NonNull
  public final Button id3BatteryTypeEneloop;

  @NonNull
  public final Button id3BatteryTypeLife;

  @NonNull
  public final Button id3BatteryTypeLihv;

  @NonNull
  public final Button id3BatteryTypeLiion;

  @NonNull
  public final Button id3BatteryTypeNimh;

  @NonNull
  public final Button id3BatteryTypeNizn;

  /**
   * All seven parameters are Buttons, so arguments must follow the declared field order. Swapping
   * two still compiles but binds each of those fields to the wrong button.
   */
  private BatteryTypesPopupwindowItemsBinding(@NonNull LinearLayout rootView,
      @NonNull Button id3BatteryTypeAuto, @NonNull Button id3BatteryTypeEneloop,
      @NonNull Button id3BatteryTypeLife, @NonNull Button id3BatteryTypeLihv,
      @NonNull Button id3BatteryTypeLiion, @NonNull Button id3BatteryTypeNimh,
      @NonNull Button id3BatteryTypeNizn) {
    this.rootView = rootView;
    this.id3BatteryTypeAuto = id3BatteryTypeAuto;
    this.id3BatteryTypeEneloop = id3BatteryTypeEneloop;
    this.id3BatteryTypeLife = id3BatteryTypeLife;
    this.id3BatteryTypeLihv = id3BatteryTypeLihv;
    this.id3BatteryTypeLiion = id3BatteryTypeLiion;
    this.id3BatteryTypeNimh = id3BatteryTypeNimh;
    this.id3BatteryTypeNizn = id3BatteryTypeNizn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryTypesPopupwindowItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the item detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryTypesPopupwindowItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The addView below does any attaching and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.battery_types_popupwindow_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryTypesPopupwindowItemsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block and reports its id below.
    int id;
    missingId: {
      // Example: with eneloop and nimh both missing, the chain breaks at eneloop with id set to
      // R.id.id_3_battery_type_eneloop. Only that one is reported, and nimh is never looked up.
      id = R.id.id_3_battery_type_auto;
      Button id3BatteryTypeAuto = rootView.findViewById(id);
      if (id3BatteryTypeAuto == null) {
        break missingId;
      }

      id = R.id.id_3_battery_type_eneloop;
      Button id3BatteryTypeEneloop = rootView.findViewById(id);
      if (id3BatteryTypeEneloop == null) {
        break missingId;
      }

      id = R.id.id_3_battery_type_life;
      Button id3BatteryTypeLife = rootView.findViewById(id);
      if (id3BatteryTypeLife == null) {
        break missingId;
      }

      id = R.id.id_3_battery_type_lihv;
      Button id3BatteryTypeLihv = rootView.findViewById(id);
      if (id3BatteryTypeLihv == null) {
        break missingId;
      }

      id = R.id.id_3_battery_type_liion;
      Button id3BatteryTypeLiion = rootView.findViewById(id);
      if (id3BatteryTypeLiion == null) {
        break missingId;
      }

      id = R.id.id_3_battery_type_nimh;
      Button id3BatteryTypeNimh = rootView.findViewById(id);
      if (id3BatteryTypeNimh == null) {
        break missingId;
      }

      id = R.id.id_3_battery_type_nizn;
      Button id3BatteryTypeNizn = rootView.findViewById(id);
      if (id3BatteryTypeNizn == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed. The cast then fails with ClassCastException if
      // the root is not a LinearLayout.
      return new BatteryTypesPopupwindowItemsBinding((LinearLayout) rootView, id3BatteryTypeAuto,
          id3BatteryTypeEneloop, id3BatteryTypeLife, id3BatteryTypeLihv, id3BatteryTypeLiion,
          id3BatteryTypeNimh, id3BatteryTypeNizn);
    }
    // The message resolves the failing id with getResourceName, so it shows the view's resource
    // name rather than its int value.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}

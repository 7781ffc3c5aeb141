/*
 * Binds the three required views of the device_fd200_detail_setting layout to final fields.
 * inflate creates the tree and calls bind, which checks each id in turn and builds the binding
 * only if all three are found. The root of the tree must be a LinearLayout.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;

public final class DeviceFd200DetailSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton id3Back;

  @NonNull
  public final ListView id3ChargeSetttingListview;

  @NonNull
  public final FloatingActionButton id3StartChargeFloatactionbutton;

  private DeviceFd200DetailSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton id3Back, @NonNull ListView id3ChargeSetttingListview,
      @NonNull FloatingActionButton id3StartChargeFloatactionbutton) {
    this.rootView = rootView;
    this.id3Back = id3Back;
    this.id3ChargeSetttingListview = id3ChargeSetttingListview;
    this.id3StartChargeFloatactionbutton = id3StartChargeFloatactionbutton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceFd200DetailSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the returned root is detached and has no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceFd200DetailSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; attaching is done below so that bind gets the new root
    // rather than the parent.
    View root = inflater.inflate(R.layout.device_fd200_detail_setting, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceFd200DetailSettingBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so a break leaves the missing id for the exception message.
    // Only the first absent view is reported.
    int id;
    missingId: {
      id = R.id.id_3_back;
      ImageButton id3Back = rootView.findViewById(id);
      if (id3Back == null) {
        break missingId;
      }

      id = R.id.id_3_charge_settting_listview;
      ListView id3ChargeSetttingListview = rootView.findViewById(id);
      if (id3ChargeSetttingListview == null) {
        break missingId;
      }

      id = R.id.id_3_start_charge_floatactionbutton;
      FloatingActionButton id3StartChargeFloatactionbutton = rootView.findViewById(id);
      if (id3StartChargeFloatactionbutton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new DeviceFd200DetailSettingBinding((LinearLayout) rootView, id3Back,
          id3ChargeSetttingListview, id3StartChargeFloatactionbutton);
    }
    // Resolves the numeric id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the discharge_setting_fd200 layout: a LinearLayout root holding a ListView
 * and a FloatingActionButton from the Material Components library. Either inflate overload builds
 * the tree from that layout and hands its root to bind. bind finds the list first and then the
 * button, throwing a NullPointerException with the missing view's resource name if either is
 * absent. The result holds final references that getRoot and the two public fields expose.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;

public final class DischargeSettingFd200Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView id3ChargeSetttingListview;

  @NonNull
  public final FloatingActionButton id3StartChargeFloatactionbutton;

  private DischargeSettingFd200Binding(@NonNull LinearLayout rootView,
      @NonNull ListView id3ChargeSetttingListview,
      @NonNull FloatingActionButton id3StartChargeFloatactionbutton) {
    this.rootView = rootView;
    this.id3ChargeSetttingListview = id3ChargeSetttingListview;
    this.id3StartChargeFloatactionbutton = id3StartChargeFloatactionbutton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DischargeSettingFd200Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DischargeSettingFd200Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.discharge_setting_fd200, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DischargeSettingFd200Binding.bind(root);
  }

  @NonNull
  public static DischargeSettingFd200Binding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.id_3_charge_settting_listview;
      ListView id3ChargeSetttingListview = rootView.findViewById(id);
      if (id3ChargeSetttingListview == null) {
        break missingId;
      }

      id = R.id.id_3_start_charge_floatactionbutton;
      // findViewById is generic, so this assignment casts the found view; a view with this id that
      // is not a FloatingActionButton throws ClassCastException instead of reaching the null
      // check.
      FloatingActionButton id3StartChargeFloatactionbutton = rootView.findViewById(id);
      if (id3StartChargeFloatactionbutton == null) {
        break missingId;
      }

      return new DischargeSettingFd200Binding((LinearLayout) rootView, id3ChargeSetttingListview,
          id3StartChargeFloatactionbutton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

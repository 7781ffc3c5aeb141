/*
 * Inflates or wraps the device_listview_dialog layout and gives callers typed references to its
 * checkbox, two buttons, list view and title, so they need no findViewById calls of their own.
 * Both inflate overloads build the view tree and pass it to bind. bind looks up each child by id
 * in a fixed order, stops at the first one that is absent and throws a NullPointerException naming
 * it. Only when all five are found does it call the private constructor. The layout root must be a
 * LinearLayout, because bind casts it once every lookup has succeeded.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class DeviceListviewDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox idAllChecked;

  @NonNull
  public final Button idCancel;

  @NonNull
  public final ListView idDeviceListviewDialogLv;

  @NonNull
  public final TextView idDeviceListviewDialogTitle;

  @NonNull
  public final Button idRemove;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private DeviceListviewDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox idAllChecked, @NonNull Button idCancel,
      @NonNull ListView idDeviceListviewDialogLv, @NonNull TextView idDeviceListviewDialogTitle,
      @NonNull Button idRemove) {
    this.rootView = rootView;
    this.idAllChecked = idAllChecked;
    this.idCancel = idCancel;
    this.idDeviceListviewDialogLv = idDeviceListviewDialogLv;
    this.idDeviceListviewDialogTitle = idDeviceListviewDialogTitle;
    this.idRemove = idRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the XML root are not turned into LayoutParams, and the
    // root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so parent only supplies LayoutParams and the inflated
    // root, not the parent, is returned. When attachToParent is true, parent must be non-null,
    // because addView is then called on it directly.
    View root = inflater.inflate(R.layout.device_listview_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListviewDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, so if several ids are missing, only the earliest one is
      // reported.
      id = R.id.id_all_checked;
      CheckBox idAllChecked = rootView.findViewById(id);
      if (idAllChecked == null) {
        break missingId;
      }

      id = R.id.id_cancel;
      Button idCancel = rootView.findViewById(id);
      if (idCancel == null) {
        break missingId;
      }

      id = R.id.id_device_listview_dialog_lv;
      ListView idDeviceListviewDialogLv = rootView.findViewById(id);
      if (idDeviceListviewDialogLv == null) {
        break missingId;
      }

      id = R.id.id_device_listview_dialog_title;
      TextView idDeviceListviewDialogTitle = rootView.findViewById(id);
      if (idDeviceListviewDialogTitle == null) {
        break missingId;
      }

      id = R.id.id_remove;
      Button idRemove = rootView.findViewById(id);
      if (idRemove == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once every child has been found.
      return new DeviceListviewDialogBinding((LinearLayout) rootView, idAllChecked, idCancel,
          idDeviceListviewDialogLv, idDeviceListviewDialogTitle, idRemove);
    }
    // Reached only through a break, with id holding the id that failed. For example, if
    // id_all_checked resolves but id_cancel does not, the message ends with a resource name in
    // package:type/entry form, ending in id/id_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

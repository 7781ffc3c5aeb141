/*
 * Binds the calibration_setting_p30 layout, a LinearLayout holding a BottomSheetListView, three
 * image buttons and an AppCompatSpinner, to final fields. Both inflate overloads funnel into bind,
 * which resolves five IDs in a fixed order and either returns the full binding or stops at the
 * first missing ID and throws with its resource name.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.customview.BottomSheetListView;

public final class CalibrationSettingP30Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses the same resource ID as the 605 layout's list but is declared as BottomSheetListView, so
   * a layout placing a plain ListView under this ID fails in bind with ClassCastException rather
   * than a missing-view error.
   */
  @NonNull
  public final BottomSheetListView id3CalibrationSetttingListview;

  @NonNull
  public final ImageButton id3Cancel;

  @NonNull
  public final ImageButton id3Confirm;

  @NonNull
  public final ImageButton id3Restore2Default;

  /**
   * Of the two calibration setting bindings only this one has a spinner; it is the last lookup, so
   * a layout lacking it passes four checks before failing.
   */
  @NonNull
  public final AppCompatSpinner idChannelSpinner;

  private CalibrationSettingP30Binding(@NonNull LinearLayout rootView,
      @NonNull BottomSheetListView id3CalibrationSetttingListview,
      @NonNull ImageButton id3Cancel, @NonNull ImageButton id3Confirm,
      @NonNull ImageButton id3Restore2Default, @NonNull AppCompatSpinner idChannelSpinner) {
    this.rootView = rootView;
    this.id3CalibrationSetttingListview = id3CalibrationSetttingListview;
    this.id3Cancel = id3Cancel;
    this.id3Confirm = id3Confirm;
    this.id3Restore2Default = id3Restore2Default;
    this.idChannelSpinner = idChannelSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalibrationSettingP30Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalibrationSettingP30Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root for bind; when attachToParent
    // is true the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.calibration_setting_p30, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalibrationSettingP30Binding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.id_3_calibration_settting_listview;
      BottomSheetListView id3CalibrationSetttingListview = rootView.findViewById(id);
      if (id3CalibrationSetttingListview == null) {
        break missingId;
      }

      id = R.id.id_3_cancel;
      ImageButton id3Cancel = rootView.findViewById(id);
      if (id3Cancel == null) {
        break missingId;
      }

      id = R.id.id_3_confirm;
      ImageButton id3Confirm = rootView.findViewById(id);
      if (id3Confirm == null) {
        break missingId;
      }

      id = R.id.id_3_restore_2_default;
      ImageButton id3Restore2Default = rootView.findViewById(id);
      if (id3Restore2Default == null) {
        break missingId;
      }

      id = R.id.id_channel_spinner;
      AppCompatSpinner idChannelSpinner = rootView.findViewById(id);
      if (idChannelSpinner == null) {
        break missingId;
      }

      return new CalibrationSettingP30Binding((LinearLayout) rootView,
          id3CalibrationSetttingListview, id3Cancel, id3Confirm, id3Restore2Default,
          idChannelSpinner);
    }
    // Example: a layout with all views but id_channel_spinner breaks at the fifth step, and the
    // message ends with that ID's full name, package:id/id_channel_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

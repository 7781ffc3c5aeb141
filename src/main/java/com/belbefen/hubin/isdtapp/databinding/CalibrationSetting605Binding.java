/*
 * Collects the list view and three image buttons of the calibration_setting_605 layout, rooted at
 * a LinearLayout, into one binding object. The inflate overloads produce the view tree and pass it
 * to bind, which resolves each ID in order and throws a NullPointerException naming the first one
 * absent.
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

import com.belbefen.hubin.isdtapp.R;

public final class CalibrationSetting605Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain ListView here; the P30 binding looks up the same ID as a BottomSheetListView, so the
   * two layouts share IDs while differing in view class.
   */
  @NonNull
  public final ListView id3CalibrationSetttingListview;

  @NonNull
  public final ImageButton id3Cancel;

  @NonNull
  public final ImageButton id3Confirm;

  @NonNull
  public final ImageButton id3Restore2Default;

  private CalibrationSetting605Binding(@NonNull LinearLayout rootView,
      @NonNull ListView id3CalibrationSetttingListview, @NonNull ImageButton id3Cancel,
      @NonNull ImageButton id3Confirm, @NonNull ImageButton id3Restore2Default) {
    this.rootView = rootView;
    this.id3CalibrationSetttingListview = id3CalibrationSetttingListview;
    this.id3Cancel = id3Cancel;
    this.id3Confirm = id3Confirm;
    this.id3Restore2Default = id3Restore2Default;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalibrationSetting605Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalibrationSetting605Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, which bind requires;
    // parent only supplies layout parameters and is added to by hand when attachToParent is true,
    // which makes a non-null parent a precondition.
    View root = inflater.inflate(R.layout.calibration_setting_605, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalibrationSetting605Binding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // R.id values are app-wide, so IDs such as id_3_cancel can occur in several layouts;
    // findViewById searches only rootView and its descendants, so matches come from this layout
    // alone.
    missingId: {
      id = R.id.id_3_calibration_settting_listview;
      ListView id3CalibrationSetttingListview = rootView.findViewById(id);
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

      return new CalibrationSetting605Binding((LinearLayout) rootView,
          id3CalibrationSetttingListview, id3Cancel, id3Confirm, id3Restore2Default);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the calibration_listview_item layout, a RelativeLayout holding two TextViews and an
 * EditText, onto final fields through an ordered lookup in bind, which both inflate overloads end
 * in.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class CalibrationListviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView id3Title;

  @NonNull
  public final TextView id3Unit;

  /**
   * Declared as EditText, so the view carrying this ID must be an EditText or subclass, otherwise
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText id3Value;

  /**
   * Private: only bind creates instances, and only after all three lookups succeed.
   */
  private CalibrationListviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView id3Title, @NonNull TextView id3Unit, @NonNull EditText id3Value) {
    this.rootView = rootView;
    this.id3Title = id3Title;
    this.id3Unit = id3Unit;
    this.id3Value = id3Value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalibrationListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalibrationListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false here, with the add done by hand afterwards, keeps the returned view the
    // layout root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.calibration_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalibrationListviewItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // If id_3_title and id_3_unit resolve but id_3_value does not, id still holds R.id.id_3_value
    // at the break and that name goes into the exception.
    missingId: {
      id = R.id.id_3_title;
      TextView id3Title = rootView.findViewById(id);
      if (id3Title == null) {
        break missingId;
      }

      id = R.id.id_3_unit;
      TextView id3Unit = rootView.findViewById(id);
      if (id3Unit == null) {
        break missingId;
      }

      id = R.id.id_3_value;
      EditText id3Value = rootView.findViewById(id);
      if (id3Value == null) {
        break missingId;
      }

      return new CalibrationListviewItemBinding((RelativeLayout) rootView, id3Title, id3Unit,
          id3Value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

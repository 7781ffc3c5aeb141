/*
 * Wraps a dialog layout for picking a value: a title, a WheelPicker from the com.aigestudio
 * wheelpicker library, a unit label and back and confirm image buttons under a LinearLayout root.
 * inflate builds the tree and passes it to bind. bind resolves the five children by id in a fixed
 * order and throws on the first one missing. Every returned instance therefore holds five non-null
 * views.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aigestudio.wheelpicker.WheelPicker;
import com.belbefen.hubin.isdtapp.R;

public final class SettingWheelDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton id3Back;

  @NonNull
  public final ImageButton id3Confirm;

  @NonNull
  public final TextView id3Unit;

  /**
   * id3Value is the wheel widget itself; bind casts the view found under id_3_value to
   * WheelPicker, so any other class there throws ClassCastException.
   */
  @NonNull
  public final WheelPicker id3Value;

  @NonNull
  public final TextView idTitle;

  private SettingWheelDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton id3Back, @NonNull ImageButton id3Confirm, @NonNull TextView id3Unit,
      @NonNull WheelPicker id3Value, @NonNull TextView idTitle) {
    this.rootView = rootView;
    this.id3Back = id3Back;
    this.id3Confirm = id3Confirm;
    this.id3Unit = id3Unit;
    this.id3Value = id3Value;
    this.idTitle = idTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingWheelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the dialog root has no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingWheelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout parameters during inflation; attaching is manual,
    // so attachToParent true with a null parent fails.
    View root = inflater.inflate(R.layout.setting_wheel_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingWheelDialogBinding bind(@NonNull View rootView) {
    // ID: id_3_back
    ImageButton id3Back = (ImageButton) rootView.findViewById(R.id.id_3_back);
    if (id3Back == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_3_back);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: id_3_confirm
    ImageButton id3Confirm = (ImageButton) rootView.findViewById(R.id.id_3_confirm);
    if (id3Confirm == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_3_confirm);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: id_3_unit
    TextView id3Unit = (TextView) rootView.findViewById(R.id.id_3_unit);
    if (id3Unit == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_3_unit);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: id_3_value
    WheelPicker id3Value = (WheelPicker) rootView.findViewById(R.id.id_3_value);
    // Checking here means a layout without the wheel is rejected at bind time instead of failing
    // later wherever id3Value is used.
    if (id3Value == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_3_value);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: id_title
    TextView idTitle = (TextView) rootView.findViewById(R.id.id_title);
    if (idTitle == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout throws ClassCastException on this cast.
    return new SettingWheelDialogBinding((LinearLayout) rootView, id3Back, id3Confirm, id3Unit,
        id3Value, idTitle);
  }
}

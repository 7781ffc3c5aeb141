/*
 * Wraps a settings row layout that pairs a label text view with a Spinner under a RelativeLayout
 * root. inflate builds the row and passes it to bind, which can also wrap a row that already
 * exists. bind finds the spinner and then the text view by id, and throws if either is absent. A
 * returned instance therefore always has both children set.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class SettingsListviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain Spinner; the view found under id_settings_item_spinner is cast to it in bind.
   */
  @NonNull
  public final Spinner idSettingsItemSpinner;

  @NonNull
  public final TextView idSettingsItemTextview;

  private SettingsListviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Spinner idSettingsItemSpinner, @NonNull TextView idSettingsItemTextview) {
    this.rootView = rootView;
    this.idSettingsItemSpinner = idSettingsItemSpinner;
    this.idSettingsItemTextview = idSettingsItemTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached row with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent shape the layout parameters while the
    // row root is returned; attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsListviewItemBinding bind(@NonNull View rootView) {
    // ID: id_settings_item_spinner
    Spinner idSettingsItemSpinner = (Spinner) rootView.findViewById(R.id.id_settings_item_spinner);
    // A missing spinner stops binding before the text view is looked up, and the message names
    // only the spinner's resource.
    if (idSettingsItemSpinner == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_settings_item_spinner);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: id_settings_item_textview
    TextView idSettingsItemTextview = (TextView) rootView.findViewById(R.id.id_settings_item_textview);
    if (idSettingsItemTextview == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_settings_item_textview);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // bind needs a RelativeLayout root; any other root type fails this cast.
    return new SettingsListviewItemBinding((RelativeLayout) rootView, idSettingsItemSpinner,
        idSettingsItemTextview);
  }
}

/*
 * Holds the AppCompatImageView and the two MarqueTextView children of the
 * br480_advanced_setting_bottom_dialog_listview_item layout, under a RelativeLayout root. Each
 * inflate method ends in bind, and bind can also wrap an existing view. bind finds all three ids
 * before the constructor runs, so a returned binding never holds a null field. A missing id throws
 * a NullPointerException carrying its resource name.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.devices.br480.relatedview.MarqueTextView;

public final class Br480AdvancedSettingBottomDialogListviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView id3Logo;

  /**
   * MarqueTextView is the app's own view class. The findViewById result is cast to it on
   * assignment, so the layout must declare that class under this id or bind throws
   * ClassCastException.
   */
  @NonNull
  public final MarqueTextView id3SettingValue;

  @NonNull
  public final MarqueTextView id3Text;

  private Br480AdvancedSettingBottomDialogListviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView id3Logo, @NonNull MarqueTextView id3SettingValue,
      @NonNull MarqueTextView id3Text) {
    this.rootView = rootView;
    this.id3Logo = id3Logo;
    this.id3SettingValue = id3SettingValue;
    this.id3Text = id3Text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Br480AdvancedSettingBottomDialogListviewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Br480AdvancedSettingBottomDialogListviewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false leaves the attaching to addView below; a true attachToParent with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.br480_advanced_setting_bottom_dialog_listview_item,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Br480AdvancedSettingBottomDialogListviewItemBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.id_3_logo;
      AppCompatImageView id3Logo = rootView.findViewById(id);
      if (id3Logo == null) {
        break missingId;
      }

      id = R.id.id_3_setting_value;
      MarqueTextView id3SettingValue = rootView.findViewById(id);
      if (id3SettingValue == null) {
        break missingId;
      }

      id = R.id.id_3_text;
      MarqueTextView id3Text = rootView.findViewById(id);
      if (id3Text == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three lookups succeed; any other root
      // type throws ClassCastException.
      return new Br480AdvancedSettingBottomDialogListviewItemBinding((RelativeLayout) rootView,
          id3Logo, id3SettingValue, id3Text);
    }
    // Reached only by a break, with id still set to the lookup that returned null; getResourceName
    // expands it to package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

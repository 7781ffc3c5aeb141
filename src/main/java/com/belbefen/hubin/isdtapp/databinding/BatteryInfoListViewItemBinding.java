/*
 * Binds a list item from battery_info_list_view_item that holds one image and one text under a
 * LinearLayout root. inflate creates the item and delegates to bind. bind finds both children by
 * id and throws NullPointerException naming the first missing one; otherwise it builds the binding
 * through the private constructor.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class BatteryInfoListViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView id3BatteryInfoImageview;

  @NonNull
  public final TextView id3BatteryInfoTextview;

  /**
   * Private, so both view fields are non-null whenever a binding exists.
   */
  private BatteryInfoListViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView id3BatteryInfoImageview, @NonNull TextView id3BatteryInfoTextview) {
    this.rootView = rootView;
    this.id3BatteryInfoImageview = id3BatteryInfoImageview;
    this.id3BatteryInfoTextview = id3BatteryInfoTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryInfoListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the item. addView runs afterwards only when attachToParent is true,
   * and then the parent must not be null.
   */
  @NonNull
  public static BatteryInfoListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.battery_info_list_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryInfoListViewItemBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block and reports its id below.
    int id;
    missingId: {
      // The image is looked up before the text, so when both are absent the image's id is the one
      // reported.
      id = R.id.id_3_battery_info_imageview;
      ImageView id3BatteryInfoImageview = rootView.findViewById(id);
      if (id3BatteryInfoImageview == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_textview;
      TextView id3BatteryInfoTextview = rootView.findViewById(id);
      if (id3BatteryInfoTextview == null) {
        break missingId;
      }

      // A root that is not a LinearLayout passes both lookups and then throws ClassCastException
      // at this cast.
      return new BatteryInfoListViewItemBinding((LinearLayout) rootView, id3BatteryInfoImageview,
          id3BatteryInfoTextview);
    }
    // Reached only when a lookup returned null. The message carries that lookup's resource name,
    // in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}

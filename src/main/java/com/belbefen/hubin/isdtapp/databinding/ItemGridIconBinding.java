/*
 * Gives typed access to the item_grid_icon layout, a RelativeLayout root with one TextView,
 * txt_icon. The inflate overloads build it and call bind, which throws a NullPointerException
 * naming txt_icon if the view is not under the root.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class ItemGridIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView txtIcon;

  private ItemGridIconBinding(@NonNull RelativeLayout rootView, @NonNull TextView txtIcon) {
    this.rootView = rootView;
    this.txtIcon = txtIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_grid_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ItemGridIconBinding.bind(root);
  }

  @NonNull
  public static ItemGridIconBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.txt_icon;
      TextView txtIcon = rootView.findViewById(id);
      if (txtIcon == null) {
        break missingId;
      }

      // Unlike the LinearLayout-rooted bindings, the root here must be a RelativeLayout; bind on
      // any other view class throws ClassCastException.
      return new ItemGridIconBinding((RelativeLayout) rootView, txtIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the main_gridview_popupwindow_items layout, a LinearLayout root holding
 * one Button. The inflate overloads build the tree and call bind, which throws a
 * NullPointerException naming the button's id if it is absent. Otherwise it keeps the root and
 * button in final fields for getRoot and id3MainGriditemDeleteButton.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class MainGridviewPopupwindowItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button id3MainGriditemDeleteButton;

  private MainGridviewPopupwindowItemsBinding(@NonNull LinearLayout rootView,
      @NonNull Button id3MainGriditemDeleteButton) {
    this.rootView = rootView;
    this.id3MainGriditemDeleteButton = id3MainGriditemDeleteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainGridviewPopupwindowItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainGridviewPopupwindowItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root, not the parent, is what bind receives. A true
    // attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.main_gridview_popupwindow_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return MainGridviewPopupwindowItemsBinding.bind(root);
  }

  @NonNull
  public static MainGridviewPopupwindowItemsBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.id_3_main_griditem_delete_button;
      Button id3MainGriditemDeleteButton = rootView.findViewById(id);
      if (id3MainGriditemDeleteButton == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so bind rejects a root of any other class with
      // ClassCastException.
      return new MainGridviewPopupwindowItemsBinding((LinearLayout) rootView,
          id3MainGriditemDeleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to one home_recycler_view_item row: an ImageView and a TextView under a
 * LinearLayout root. The inflate overloads build the row and pass its root to bind. bind finds the
 * image before the title and throws a NullPointerException naming whichever it cannot find.
 * Otherwise the two views and the root are kept in final fields.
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

public final class HomeRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView idHomeRecyclerViewImageLogItem;

  @NonNull
  public final TextView idHomeRecyclerViewTitleItem;

  private HomeRecyclerViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView idHomeRecyclerViewImageLogItem,
      @NonNull TextView idHomeRecyclerViewTitleItem) {
    this.rootView = rootView;
    this.idHomeRecyclerViewImageLogItem = idHomeRecyclerViewImageLogItem;
    this.idHomeRecyclerViewTitleItem = idHomeRecyclerViewTitleItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, a parent only supplies layout params and the row stays detached.
    // With true, the row is added to parent here, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.home_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return HomeRecyclerViewItemBinding.bind(root);
  }

  @NonNull
  public static HomeRecyclerViewItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.id_home_recycler_view_image_log_item;
      ImageView idHomeRecyclerViewImageLogItem = rootView.findViewById(id);
      if (idHomeRecyclerViewImageLogItem == null) {
        break missingId;
      }

      id = R.id.id_home_recycler_view_title_item;
      TextView idHomeRecyclerViewTitleItem = rootView.findViewById(id);
      if (idHomeRecyclerViewTitleItem == null) {
        break missingId;
      }

      return new HomeRecyclerViewItemBinding((LinearLayout) rootView,
          idHomeRecyclerViewImageLogItem, idHomeRecyclerViewTitleItem);
    }
    // id is the failed lookup. With the image present and the title missing, id is
    // R.id.id_home_recycler_view_title_item and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

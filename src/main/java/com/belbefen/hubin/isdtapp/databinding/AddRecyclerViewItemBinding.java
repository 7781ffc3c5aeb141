/*
 * Binds one row of the add_recycler_view_item layout: a connect button, a logo image and a title
 * text under a LinearLayout root. inflate creates the row and passes it to bind. bind finds the
 * three children in a fixed order and throws NullPointerException naming the first one absent. The
 * constructor is private, so a binding exists only when all three were found.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class AddRecyclerViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button idAddRecyclerViewConnectItem;

  @NonNull
  public final ImageView idAddRecyclerViewImageLogItem;

  @NonNull
  public final TextView idAddRecyclerViewTitleItem;

  /**
   * Argument order mirrors the field order. The three types differ, so a misordered call does not
   * compile.
   */
  private AddRecyclerViewItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button idAddRecyclerViewConnectItem,
      @NonNull ImageView idAddRecyclerViewImageLogItem, @NonNull TextView idAddRecyclerViewTitleItem) {
    this.rootView = rootView;
    this.idAddRecyclerViewConnectItem = idAddRecyclerViewConnectItem;
    this.idAddRecyclerViewImageLogItem = idAddRecyclerViewImageLogItem;
    this.idAddRecyclerViewTitleItem = idAddRecyclerViewTitleItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent given with attachToParent false lends the row its layout params without adding it.
   * Passing true requires a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static AddRecyclerViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_recycler_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddRecyclerViewItemBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block and reports its id below.
    int id;
    missingId: {
      // Checked first, so a row missing both the button and the title reports the button's id.
      id = R.id.id_add_recycler_view_connect_item;
      Button idAddRecyclerViewConnectItem = rootView.findViewById(id);
      if (idAddRecyclerViewConnectItem == null) {
        break missingId;
      }

      id = R.id.id_add_recycler_view_image_log_item;
      ImageView idAddRecyclerViewImageLogItem = rootView.findViewById(id);
      if (idAddRecyclerViewImageLogItem == null) {
        break missingId;
      }

      id = R.id.id_add_recycler_view_title_item;
      TextView idAddRecyclerViewTitleItem = rootView.findViewById(id);
      if (idAddRecyclerViewTitleItem == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a non-LinearLayout root with
      // every child present fails here with ClassCastException.
      return new AddRecyclerViewItemBinding((LinearLayout) rootView, idAddRecyclerViewConnectItem,
          idAddRecyclerViewImageLogItem, idAddRecyclerViewTitleItem);
    }
    // The id left from the failed lookup is resolved to its resource name for the message.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}

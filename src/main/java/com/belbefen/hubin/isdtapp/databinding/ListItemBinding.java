/*
 * Gives typed access to one list_item layout: a RelativeLayout root with two ImageViews,
 * list_delete and list_modify, and a TextView, list_name. The inflate overloads build the tree and
 * delegate to bind, which finds those three in that order. It throws a NullPointerException naming
 * the first one absent. A successful bind fixes all four references in final fields.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView listDelete;

  @NonNull
  public final ImageView listModify;

  @NonNull
  public final TextView listName;

  private ListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView listDelete,
      @NonNull ImageView listModify, @NonNull TextView listName) {
    this.rootView = rootView;
    this.listDelete = listDelete;
    this.listModify = listModify;
    this.listName = listName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the item root itself. The parent, if given, only supplies layout
    // params unless attachToParent adds the root explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ListItemBinding.bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.list_delete;
      ImageView listDelete = rootView.findViewById(id);
      if (listDelete == null) {
        break missingId;
      }

      id = R.id.list_modify;
      ImageView listModify = rootView.findViewById(id);
      if (listModify == null) {
        break missingId;
      }

      id = R.id.list_name;
      TextView listName = rootView.findViewById(id);
      if (listName == null) {
        break missingId;
      }

      return new ListItemBinding((RelativeLayout) rootView, listDelete, listModify, listName);
    }
    // With list_delete found and list_modify missing, id is R.id.list_modify here, list_name is
    // never searched, and the message reports list_modify's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the dialog_updater layout's LinearLayout root and its three TextViews:
 * contents, titles and updates. The inflate overloads build the tree and delegate to bind, which
 * looks the three views up in that order and throws a NullPointerException naming the first one it
 * cannot find. On success all four references are fixed in final fields.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class DialogUpdaterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contents;

  @NonNull
  public final TextView titles;

  @NonNull
  public final TextView updates;

  private DialogUpdaterBinding(@NonNull LinearLayout rootView, @NonNull TextView contents,
      @NonNull TextView titles, @NonNull TextView updates) {
    this.rootView = rootView;
    this.contents = contents;
    this.titles = titles;
    this.updates = updates;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdaterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_updater, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DialogUpdaterBinding.bind(root);
  }

  @NonNull
  public static DialogUpdaterBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.contents;
      TextView contents = rootView.findViewById(id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.titles;
      TextView titles = rootView.findViewById(id);
      if (titles == null) {
        break missingId;
      }

      id = R.id.updates;
      TextView updates = rootView.findViewById(id);
      if (updates == null) {
        break missingId;
      }

      // The root must be a LinearLayout; bind on a view of another class passes every lookup and
      // then throws ClassCastException here.
      return new DialogUpdaterBinding((LinearLayout) rootView, contents, titles, updates);
    }
    // id still holds the lookup that failed. If contents is found but titles is not, the block
    // exits with id equal to R.id.titles, updates is never searched, and the message carries the
    // resource name of titles.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

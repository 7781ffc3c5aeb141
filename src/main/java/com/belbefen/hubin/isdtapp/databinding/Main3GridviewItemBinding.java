/*
 * Gives typed access to one main_3_gridview_item cell: an ImageView logo and two TextViews,
 * subtitle and title, under a LinearLayout root. The inflate overloads build the cell and pass its
 * root to bind. bind searches logo, subtitle, then title, and throws a NullPointerException naming
 * the first missing one. A successful bind stores every reference in a final field, so a binding
 * keeps pointing at the same cell views.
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

public final class Main3GridviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView id3MainGriditemLogo;

  @NonNull
  public final TextView id3MainGriditemSubtitle;

  @NonNull
  public final TextView id3MainGriditemTitle;

  private Main3GridviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView id3MainGriditemLogo, @NonNull TextView id3MainGriditemSubtitle,
      @NonNull TextView id3MainGriditemTitle) {
    this.rootView = rootView;
    this.id3MainGriditemLogo = id3MainGriditemLogo;
    this.id3MainGriditemSubtitle = id3MainGriditemSubtitle;
    this.id3MainGriditemTitle = id3MainGriditemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Main3GridviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the cell comes back detached, and the caller places getRoot
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Main3GridviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_3_gridview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return Main3GridviewItemBinding.bind(root);
  }

  @NonNull
  public static Main3GridviewItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.id_3_main_griditem_logo;
      ImageView id3MainGriditemLogo = rootView.findViewById(id);
      if (id3MainGriditemLogo == null) {
        break missingId;
      }

      id = R.id.id_3_main_griditem_subtitle;
      TextView id3MainGriditemSubtitle = rootView.findViewById(id);
      if (id3MainGriditemSubtitle == null) {
        break missingId;
      }

      id = R.id.id_3_main_griditem_title;
      TextView id3MainGriditemTitle = rootView.findViewById(id);
      if (id3MainGriditemTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another class throws ClassCastException here after the
      // three lookups pass.
      return new Main3GridviewItemBinding((LinearLayout) rootView, id3MainGriditemLogo,
          id3MainGriditemSubtitle, id3MainGriditemTitle);
    }
    // With the logo and subtitle found but the title missing, id holds
    // R.id.id_3_main_griditem_title and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

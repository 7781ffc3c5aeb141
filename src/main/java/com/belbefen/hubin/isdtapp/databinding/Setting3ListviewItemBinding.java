/*
 * Wraps the settings list item layout, which has a logo image, a title and a content text view
 * under a RelativeLayout root. inflate creates the views and delegates to bind. bind resolves each
 * child by id in the order content, logo, title, and throws on the first one that is absent. An
 * instance therefore exists only when all three children are present.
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

public final class Setting3ListviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView idContent;

  @NonNull
  public final ImageView idLogo;

  @NonNull
  public final TextView idTitle;

  private Setting3ListviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView idContent, @NonNull ImageView idLogo, @NonNull TextView idTitle) {
    this.rootView = rootView;
    this.idContent = idContent;
    this.idLogo = idLogo;
    this.idTitle = idTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Setting3ListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the item detached, with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Setting3ListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; the root is added to it afterwards by hand,
    // and that requires a non-null parent.
    View root = inflater.inflate(R.layout.setting_3_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Setting3ListviewItemBinding bind(@NonNull View rootView) {
    // ID: id_content
    TextView idContent = (TextView) rootView.findViewById(R.id.id_content);
    if (idContent == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_content);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: id_logo
    ImageView idLogo = (ImageView) rootView.findViewById(R.id.id_logo);
    // A view under id_logo that is not an ImageView fails the cast above with ClassCastException
    // before this null check is reached.
    if (idLogo == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_logo);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: id_title
    TextView idTitle = (TextView) rootView.findViewById(R.id.id_title);
    if (idTitle == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a RelativeLayout or this cast throws.
    return new Setting3ListviewItemBinding((RelativeLayout) rootView, idContent, idLogo, idTitle);
  }
}

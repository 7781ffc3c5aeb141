/*
 * Wraps the layout of a titled block holding an image, a title, a subtitle and an expandable grid,
 * with a LinearLayout root. inflate creates the views and delegates to bind. bind finds each child
 * by id in a fixed order and throws on the first one that is absent. A returned instance therefore
 * always has all four children plus its root set.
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
import com.belbefen.hubin.isdtapp.customview.ExpandableGridView;

public final class NewScrollerviewGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the project's ExpandableGridView; bind casts the found view to it.
   */
  @NonNull
  public final ExpandableGridView id3CardGridView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private NewScrollerviewGridBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableGridView id3CardGridView, @NonNull ImageView image,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.id3CardGridView = id3CardGridView;
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewScrollerviewGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewScrollerviewGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; the returned view is the layout root,
    // which is added to parent next only if asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.new_scrollerview_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewScrollerviewGridBinding bind(@NonNull View rootView) {
    // ID: id_3_card_grid_view
    ExpandableGridView id3CardGridView = (ExpandableGridView) rootView.findViewById(R.id.id_3_card_grid_view);
    // If this grid is missing, the later image, subtitle and title lookups are never run.
    if (id3CardGridView == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_3_card_grid_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: image
    ImageView image = (ImageView) rootView.findViewById(R.id.image);
    if (image == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.image);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: subtitle
    TextView subtitle = (TextView) rootView.findViewById(R.id.subtitle);
    if (subtitle == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.subtitle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: title
    TextView title = (TextView) rootView.findViewById(R.id.title);
    if (title == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting the root to LinearLayout throws ClassCastException if bind is handed a root of
    // another type.
    return new NewScrollerviewGridBinding((LinearLayout) rootView, id3CardGridView, image, subtitle,
        title);
  }
}

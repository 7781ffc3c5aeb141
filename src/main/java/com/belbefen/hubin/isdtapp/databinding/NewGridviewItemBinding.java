/*
 * Wraps the grid item layout by finding four child views by id and keeping them, with the
 * RelativeLayout root, in final fields. inflate builds the tree and passes its root to bind, and
 * bind can also be called on a tree inflated elsewhere. The lookups run in a fixed order, and the
 * first child that is missing stops binding with an exception. Because of that, a returned
 * instance never has a null field.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.customview.MarqueTextView;

public final class NewGridviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView annotationtext;

  @NonNull
  public final ImageView arrayButton;

  @NonNull
  public final AppCompatImageView newicon;

  /**
   * Held as the project's MarqueTextView type; bind casts to it, so a layout that declares another
   * class under this id fails with ClassCastException.
   */
  @NonNull
  public final MarqueTextView text;

  private NewGridviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView annotationtext, @NonNull ImageView arrayButton,
      @NonNull AppCompatImageView newicon, @NonNull MarqueTextView text) {
    this.rootView = rootView;
    this.annotationtext = annotationtext;
    this.arrayButton = arrayButton;
    this.newicon = newicon;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewGridviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewGridviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets layout parameters come from parent while the
    // returned view is the item root. Attaching happens only on the next line, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.new_gridview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewGridviewItemBinding bind(@NonNull View rootView) {
    // ID: annotationtext
    TextView annotationtext = (TextView) rootView.findViewById(R.id.annotationtext);
    // The message reads "Missing required view with ID: " followed by the resource name, in
    // package:id/annotationtext form.
    if (annotationtext == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.annotationtext);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: array_button
    ImageView arrayButton = (ImageView) rootView.findViewById(R.id.array_button);
    if (arrayButton == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.array_button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: newicon
    AppCompatImageView newicon = (AppCompatImageView) rootView.findViewById(R.id.newicon);
    if (newicon == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.newicon);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: text
    MarqueTextView text = (MarqueTextView) rootView.findViewById(R.id.text);
    if (text == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root itself is cast to RelativeLayout, so bind on any other root type throws
    // ClassCastException even when all four children are found.
    return new NewGridviewItemBinding((RelativeLayout) rootView, annotationtext, arrayButton,
        newicon, text);
  }
}

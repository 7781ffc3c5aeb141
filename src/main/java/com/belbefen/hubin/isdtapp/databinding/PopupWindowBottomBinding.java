/*
 * Wraps a bottom popup layout made of a cancel text view and five numbered text views under a
 * LinearLayout root. inflate creates the tree and passes it to bind; bind can also wrap a tree
 * that already exists. bind resolves each child by id in declaration order, and all six must be
 * present before an instance is built.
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

public final class PopupWindowBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * popCancel and tv1 to tv5 are final and set once in the private constructor, so a binding
   * always points at the views found when it was bound.
   */
  @NonNull
  public final TextView popCancel;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  private PopupWindowBottomBinding(@NonNull LinearLayout rootView, @NonNull TextView popCancel,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4,
      @NonNull TextView tv5) {
    this.rootView = rootView;
    this.popCancel = popCancel;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent's layout parameters but returns the
    // popup root. Adding it to parent is a separate step that requires parent to be non-null.
    View root = inflater.inflate(R.layout.popup_window_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowBottomBinding bind(@NonNull View rootView) {
    // ID: pop_cancel
    TextView popCancel = (TextView) rootView.findViewById(R.id.pop_cancel);
    // Turning a missing child into an exception with the resource name here keeps a null out of
    // the fields, which are all marked non-null.
    if (popCancel == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.pop_cancel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: tv1
    TextView tv1 = (TextView) rootView.findViewById(R.id.tv1);
    if (tv1 == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.tv1);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: tv2
    TextView tv2 = (TextView) rootView.findViewById(R.id.tv2);
    if (tv2 == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.tv2);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: tv3
    TextView tv3 = (TextView) rootView.findViewById(R.id.tv3);
    if (tv3 == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.tv3);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: tv4
    TextView tv4 = (TextView) rootView.findViewById(R.id.tv4);
    if (tv4 == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.tv4);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: tv5
    TextView tv5 = (TextView) rootView.findViewById(R.id.tv5);
    if (tv5 == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.tv5);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new PopupWindowBottomBinding((LinearLayout) rootView, popCancel, tv1, tv2, tv3, tv4, tv5);
  }
}

/*
 * Inflates the navigation header layout, or wraps a tree that already exists, and exposes its one
 * version text view as a typed field. inflate builds the views and hands the root to bind. bind
 * looks up the child and throws if it is absent, so a returned instance always holds a non-null
 * root and text view.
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

public final class NavigationviewHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView versionText;

  private NavigationviewHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from parent but still
    // return the inflated root. Attaching is then done by hand, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.navigationview_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationviewHeaderBinding bind(@NonNull View rootView) {
    // ID: version_text
    TextView versionText = (TextView) rootView.findViewById(R.id.version_text);
    // A missing version_text child fails here with the full resource name rather than leaving a
    // null field.
    if (versionText == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.version_text);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new NavigationviewHeaderBinding((LinearLayout) rootView, versionText);
  }
}

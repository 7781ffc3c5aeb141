/*
 * Gives typed access to the edittext_dialog layout: an EditText, deviceName, and three TextViews
 * under a LinearLayout root. The inflate overloads build the tree and delegate to bind, which
 * looks the four views up in field order. It stops at the first one absent, throwing a
 * NullPointerException that names it. Callers reach the views through the public final fields and
 * the root through getRoot.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class EdittextDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText deviceName;

  @NonNull
  public final TextView leftTextView;

  @NonNull
  public final TextView rightTextView;

  @NonNull
  public final TextView textView;

  private EdittextDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText deviceName,
      @NonNull TextView leftTextView, @NonNull TextView rightTextView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.leftTextView = leftTextView;
    this.rightTextView = rightTextView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdittextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdittextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the inflater returns the layout root rather than the parent.
    // When attachToParent is true the root is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.edittext_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return EdittextDialogBinding.bind(root);
  }

  @NonNull
  public static EdittextDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.device_name;
      EditText deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.leftTextView;
      TextView leftTextView = rootView.findViewById(id);
      if (leftTextView == null) {
        break missingId;
      }

      id = R.id.rightTextView;
      TextView rightTextView = rootView.findViewById(id);
      if (rightTextView == null) {
        break missingId;
      }

      // Looked up last, so if both this view and an earlier one are missing, the message names the
      // earlier one.
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other view class reaches this cast and throws
      // ClassCastException.
      return new EdittextDialogBinding((LinearLayout) rootView, deviceName, leftTextView,
          rightTextView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

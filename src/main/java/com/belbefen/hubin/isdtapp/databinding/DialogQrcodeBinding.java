/*
 * Inflates or wraps the dialog_qrcode layout and exposes its single ImageView. Either inflate
 * overload passes the new tree to bind, which finds id_qrcode or throws a NullPointerException
 * naming it. The root must be a LinearLayout.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class DialogQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView idQrcode;

  private DialogQrcodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView idQrcode) {
    this.rootView = rootView;
    this.idQrcode = idQrcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies LayoutParams here. When attachToParent is true, parent must be non-null
    // for the addView call.
    View root = inflater.inflate(R.layout.dialog_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrcodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.id_qrcode;
      ImageView idQrcode = rootView.findViewById(id);
      if (idQrcode == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the image lookup
      // has succeeded.
      return new DialogQrcodeBinding((LinearLayout) rootView, idQrcode);
    }
    // The only break target, so the message always names id_qrcode, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

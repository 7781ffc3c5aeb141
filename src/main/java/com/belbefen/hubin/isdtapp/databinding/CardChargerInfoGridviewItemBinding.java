/*
 * Wraps the card_charger_info_gridview_item layout, a RelativeLayout with an ImageView, an
 * AppCompatImageView and a MarqueTextView, in a binding whose fields are filled once by bind. The
 * inflate overloads build the view tree and end in bind, which fails with a NullPointerException
 * naming the first absent ID.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.customview.MarqueTextView;

public final class CardChargerInfoGridviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView id3ArrayButton;

  @NonNull
  public final AppCompatImageView id3Logo;

  /**
   * This MarqueTextView is the one in the customview package, not the class of the same name under
   * devices.br480.relatedview used by another binding, so the layout must use this class or a
   * subclass.
   */
  @NonNull
  public final MarqueTextView id3Text;

  private CardChargerInfoGridviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView id3ArrayButton, @NonNull AppCompatImageView id3Logo,
      @NonNull MarqueTextView id3Text) {
    this.rootView = rootView;
    this.id3ArrayButton = id3ArrayButton;
    this.id3Logo = id3Logo;
    this.id3Text = id3Text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardChargerInfoGridviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardChargerInfoGridviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; adding the root by hand keeps the return value the
    // inflated root, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.card_charger_info_gridview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardChargerInfoGridviewItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.id_3_array_button;
      ImageView id3ArrayButton = rootView.findViewById(id);
      if (id3ArrayButton == null) {
        break missingId;
      }

      id = R.id.id_3_logo;
      AppCompatImageView id3Logo = rootView.findViewById(id);
      if (id3Logo == null) {
        break missingId;
      }

      id = R.id.id_3_text;
      MarqueTextView id3Text = rootView.findViewById(id);
      if (id3Text == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a RelativeLayout; the three children
      // have already been checked non-null by this point.
      return new CardChargerInfoGridviewItemBinding((RelativeLayout) rootView, id3ArrayButton,
          id3Logo, id3Text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the four child views of the br480_setting_listview_item layout, whose root
 * is a RelativeLayout. inflate builds the view tree and delegates to bind, and bind can also be
 * called directly on a view inflated elsewhere; either way the four IDs are looked up once and
 * kept in final fields.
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

public final class Br480SettingListviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final TextView idBr480StettingListContent;

  @NonNull
  public final ImageView idBr480StettingListLogo;

  @NonNull
  public final TextView idBr480StettingListTitle;

  private Br480SettingListviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrowRight, @NonNull TextView idBr480StettingListContent,
      @NonNull ImageView idBr480StettingListLogo, @NonNull TextView idBr480StettingListTitle) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.idBr480StettingListContent = idBr480StettingListContent;
    this.idBr480StettingListLogo = idBr480StettingListLogo;
    this.idBr480StettingListTitle = idBr480StettingListTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Br480SettingListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Br480SettingListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately after inflation so that the return value is the inflated root
    // and not parent; passing parent still lets the root's layout attributes be resolved against
    // it.
    View root = inflater.inflate(R.layout.br480_setting_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Br480SettingListviewItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookup order is arrow_right, content, logo, title; only the first absent one is reported,
    // because control leaves the block at the first null.
    missingId: {
      id = R.id.arrow_right;
      ImageView arrowRight = rootView.findViewById(id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.id_br480_stetting_list_content;
      TextView idBr480StettingListContent = rootView.findViewById(id);
      if (idBr480StettingListContent == null) {
        break missingId;
      }

      id = R.id.id_br480_stetting_list_logo;
      ImageView idBr480StettingListLogo = rootView.findViewById(id);
      if (idBr480StettingListLogo == null) {
        break missingId;
      }

      id = R.id.id_br480_stetting_list_title;
      TextView idBr480StettingListTitle = rootView.findViewById(id);
      if (idBr480StettingListTitle == null) {
        break missingId;
      }

      return new Br480SettingListviewItemBinding((RelativeLayout) rootView, arrowRight,
          idBr480StettingListContent, idBr480StettingListLogo, idBr480StettingListTitle);
    }
    // getResourceName turns the numeric id into its full name, such as package:id/arrow_right when
    // that view is absent, so the exception text points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the three child views of the br480_setting_junior_advanced_listview_item layout, whose
 * root is a RelativeLayout, to final fields. Callers either use one of the two inflate methods or
 * hand an existing view to bind; both paths run the same ordered lookup, which yields a complete
 * binding or throws naming the first ID it could not find.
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
import com.belbefen.hubin.isdtapp.devices.br480.relatedview.MarqueTextView;

public final class Br480SettingJuniorAdvancedListviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView idBr480JuniorAdvancedStettingListContent;

  @NonNull
  public final ImageView idBr480JuniorAdvancedStettingListLogo;

  /**
   * This MarqueTextView comes from the devices.br480.relatedview package, so the view with this ID
   * in the layout must be that class or a subclass of it.
   */
  @NonNull
  public final MarqueTextView idBr480JuniorAdvancedStettingListTitle;

  private Br480SettingJuniorAdvancedListviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView idBr480JuniorAdvancedStettingListContent,
      @NonNull ImageView idBr480JuniorAdvancedStettingListLogo,
      @NonNull MarqueTextView idBr480JuniorAdvancedStettingListTitle) {
    this.rootView = rootView;
    this.idBr480JuniorAdvancedStettingListContent = idBr480JuniorAdvancedStettingListContent;
    this.idBr480JuniorAdvancedStettingListLogo = idBr480JuniorAdvancedStettingListLogo;
    this.idBr480JuniorAdvancedStettingListTitle = idBr480JuniorAdvancedStettingListTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Br480SettingJuniorAdvancedListviewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Br480SettingJuniorAdvancedListviewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attachToRoot false keeps the returned view the layout
    // root, which bind needs; attachToParent true then requires a non-null parent.
    View root = inflater.inflate(R.layout.br480_setting_junior_advanced_listview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Br480SettingJuniorAdvancedListviewItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // id is updated before each findViewById, so after a break it names the lookup that returned
    // null; the three lookups run content, logo, then title.
    missingId: {
      id = R.id.id_br480_junior_advanced_stetting_list_content;
      TextView idBr480JuniorAdvancedStettingListContent = rootView.findViewById(id);
      if (idBr480JuniorAdvancedStettingListContent == null) {
        break missingId;
      }

      id = R.id.id_br480_junior_advanced_stetting_list_logo;
      ImageView idBr480JuniorAdvancedStettingListLogo = rootView.findViewById(id);
      if (idBr480JuniorAdvancedStettingListLogo == null) {
        break missingId;
      }

      id = R.id.id_br480_junior_advanced_stetting_list_title;
      MarqueTextView idBr480JuniorAdvancedStettingListTitle = rootView.findViewById(id);
      if (idBr480JuniorAdvancedStettingListTitle == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout; the cast narrows the plain View parameter to the
      // typed root field.
      return new Br480SettingJuniorAdvancedListviewItemBinding((RelativeLayout) rootView,
          idBr480JuniorAdvancedStettingListContent, idBr480JuniorAdvancedStettingListLogo,
          idBr480JuniorAdvancedStettingListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one card layout to typed view references so callers can use its widgets without their own
 * lookups. Callers reach it through either inflate overload, which inflates the layout resource
 * and hands the root to bind; bind can also be called on a view that is already inflated. bind
 * finds six BatteryInfoView widgets, six numbered volt TextViews and a title and subtitle
 * TextView, then passes them to the private constructor. If any lookup fails, bind throws instead
 * of returning a partly filled binding.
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
import com.belbefen.hubin.isdtapp.customview.BatteryInfoView;

/**
 * Each instance holds the root LinearLayout and fourteen final view references, none of them null
 * because bind builds an instance only after every lookup succeeds.
 */
public final class CardInScrollerviewBatteryInfo2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The numbered fields id3BatteryInfo1 to id3BatteryInfo6 come from ids id_3_battery_info_1 to
   * id_3_battery_info_6, in the same order.
   */
  @NonNull
  public final BatteryInfoView id3BatteryInfo1;

  @NonNull
  public final BatteryInfoView id3BatteryInfo2;

  @NonNull
  public final BatteryInfoView id3BatteryInfo3;

  @NonNull
  public final BatteryInfoView id3BatteryInfo4;

  @NonNull
  public final BatteryInfoView id3BatteryInfo5;

  @NonNull
  public final BatteryInfoView id3BatteryInfo6;

  /**
   * The numbered fields id3BatteryInfoVolt1 to id3BatteryInfoVolt6 come from ids
   * id_3_battery_info_volt_1 to id_3_battery_info_volt_6, in the same order.
   */
  @NonNull
  public final TextView id3BatteryInfoVolt1;

  @NonNull
  public final TextView id3BatteryInfoVolt2;

  @NonNull
  public final TextView id3BatteryInfoVolt3;

  @NonNull
  public final TextView id3BatteryInfoVolt4;

  @NonNull
  public final TextView id3BatteryInfoVolt5;

  @NonNull
  public final TextView id3BatteryInfoVolt6;

  @NonNull
  public final TextView id3CardSubtitle;

  @NonNull
  public final TextView id3CardTitle;

  /**
   * The constructor is private, so bind is the only way to build an instance, which keeps the
   * non-null guarantee on every field.
   */
  private CardInScrollerviewBatteryInfo2Binding(@NonNull LinearLayout rootView,
      @NonNull BatteryInfoView id3BatteryInfo1, @NonNull BatteryInfoView id3BatteryInfo2,
      @NonNull BatteryInfoView id3BatteryInfo3, @NonNull BatteryInfoView id3BatteryInfo4,
      @NonNull BatteryInfoView id3BatteryInfo5, @NonNull BatteryInfoView id3BatteryInfo6,
      @NonNull TextView id3BatteryInfoVolt1, @NonNull TextView id3BatteryInfoVolt2,
      @NonNull TextView id3BatteryInfoVolt3, @NonNull TextView id3BatteryInfoVolt4,
      @NonNull TextView id3BatteryInfoVolt5, @NonNull TextView id3BatteryInfoVolt6,
      @NonNull TextView id3CardSubtitle, @NonNull TextView id3CardTitle) {
    this.rootView = rootView;
    this.id3BatteryInfo1 = id3BatteryInfo1;
    this.id3BatteryInfo2 = id3BatteryInfo2;
    this.id3BatteryInfo3 = id3BatteryInfo3;
    this.id3BatteryInfo4 = id3BatteryInfo4;
    this.id3BatteryInfo5 = id3BatteryInfo5;
    this.id3BatteryInfo6 = id3BatteryInfo6;
    this.id3BatteryInfoVolt1 = id3BatteryInfoVolt1;
    this.id3BatteryInfoVolt2 = id3BatteryInfoVolt2;
    this.id3BatteryInfoVolt3 = id3BatteryInfoVolt3;
    this.id3BatteryInfoVolt4 = id3BatteryInfoVolt4;
    this.id3BatteryInfoVolt5 = id3BatteryInfoVolt5;
    this.id3BatteryInfoVolt6 = id3BatteryInfoVolt6;
    this.id3CardSubtitle = id3CardSubtitle;
    this.id3CardTitle = id3CardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardInScrollerviewBatteryInfo2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the layout root comes back detached and the caller must
    // add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardInScrollerviewBatteryInfo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the call returns the layout's own
    // root rather than the parent, and bind gets the view it expects; attaching, when asked for,
    // is done by hand just below.
    View root = inflater.inflate(R.layout.card_in_scrollerview_battery_info2, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardInScrollerviewBatteryInfo2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // The labelled block lets any failed lookup skip the return and fall through to the throw, so
    // the code after the block runs only when a view is missing.
    missingId: {
      id = R.id.id_3_battery_info_1;
      BatteryInfoView id3BatteryInfo1 = rootView.findViewById(id);
      if (id3BatteryInfo1 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_2;
      BatteryInfoView id3BatteryInfo2 = rootView.findViewById(id);
      if (id3BatteryInfo2 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_3;
      BatteryInfoView id3BatteryInfo3 = rootView.findViewById(id);
      if (id3BatteryInfo3 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_4;
      BatteryInfoView id3BatteryInfo4 = rootView.findViewById(id);
      if (id3BatteryInfo4 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_5;
      BatteryInfoView id3BatteryInfo5 = rootView.findViewById(id);
      if (id3BatteryInfo5 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_6;
      BatteryInfoView id3BatteryInfo6 = rootView.findViewById(id);
      if (id3BatteryInfo6 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_1;
      TextView id3BatteryInfoVolt1 = rootView.findViewById(id);
      if (id3BatteryInfoVolt1 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_2;
      TextView id3BatteryInfoVolt2 = rootView.findViewById(id);
      if (id3BatteryInfoVolt2 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_3;
      TextView id3BatteryInfoVolt3 = rootView.findViewById(id);
      if (id3BatteryInfoVolt3 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_4;
      TextView id3BatteryInfoVolt4 = rootView.findViewById(id);
      if (id3BatteryInfoVolt4 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_5;
      TextView id3BatteryInfoVolt5 = rootView.findViewById(id);
      if (id3BatteryInfoVolt5 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_6;
      TextView id3BatteryInfoVolt6 = rootView.findViewById(id);
      if (id3BatteryInfoVolt6 == null) {
        break missingId;
      }

      id = R.id.id_3_card_subtitle;
      TextView id3CardSubtitle = rootView.findViewById(id);
      if (id3CardSubtitle == null) {
        break missingId;
      }

      // The last lookup: once it succeeds, all fourteen views have been found and the return below
      // can run.
      id = R.id.id_3_card_title;
      TextView id3CardTitle = rootView.findViewById(id);
      if (id3CardTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other view type causes a ClassCastException
      // here, even when all fourteen children were found.
      return new CardInScrollerviewBatteryInfo2Binding((LinearLayout) rootView, id3BatteryInfo1,
          id3BatteryInfo2, id3BatteryInfo3, id3BatteryInfo4, id3BatteryInfo5, id3BatteryInfo6,
          id3BatteryInfoVolt1, id3BatteryInfoVolt2, id3BatteryInfoVolt3, id3BatteryInfoVolt4,
          id3BatteryInfoVolt5, id3BatteryInfoVolt6, id3CardSubtitle, id3CardTitle);
    }
    // getResourceName turns the id of the first failed lookup into its full resource name. For
    // example, if only the subtitle view is missing, id still holds R.id.id_3_card_subtitle, and
    // the message ends with id/id_3_card_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

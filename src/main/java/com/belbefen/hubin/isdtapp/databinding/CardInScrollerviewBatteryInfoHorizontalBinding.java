/*
 * Binds the views of the card_in_scrollerview_battery_info_horizontal layout to typed fields, so
 * callers can reach each one without their own lookups. A caller either inflates the layout
 * through one of the two inflate methods, both of which end in bind, or passes an already inflated
 * root straight to bind. bind looks up all thirty-four child views by resource id in a fixed
 * order. It builds the instance only if every view is found, and otherwise throws with the name of
 * the first missing id. Once built, the object holds only these final view references and the
 * root, and changes none of them.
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
import com.belbefen.hubin.isdtapp.customview.BatteryInfoViewHorizontal;
import com.belbefen.hubin.isdtapp.customview.MarqueTextView;

public final class CardInScrollerviewBatteryInfoHorizontalBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the root it receives to LinearLayout, so a root of
   * another class fails there with a ClassCastException before any instance exists.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * id3BatteryInfo1 to id3BatteryInfo8 map one to one onto the ids id_3_battery_info_1 to
   * id_3_battery_info_8. Each field is non-null once set, because bind calls the constructor only
   * after every lookup has succeeded.
   */
  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo1;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo2;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo3;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo4;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo5;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo6;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo7;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo8;

  /**
   * These eight fields have the same BatteryInfoViewHorizontal type as the group above but are
   * bound from the id_3_battery_info_resistance_N ids. bind checks only id and class, so the
   * layout alone decides which view ends up in which group.
   */
  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance1;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance2;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance3;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance4;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance5;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance6;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance7;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance8;

  /**
   * Most volt fields are plain TextView, but 3 and 4 are typed MarqueTextView. Each declared type
   * must match the view class the layout uses under that id, because the typed assignment in bind
   * casts the found view and throws ClassCastException on a mismatch.
   */
  @NonNull
  public final TextView id3BatteryInfoVolt1;

  @NonNull
  public final TextView id3BatteryInfoVolt2;

  @NonNull
  public final MarqueTextView id3BatteryInfoVolt3;

  @NonNull
  public final MarqueTextView id3BatteryInfoVolt4;

  @NonNull
  public final TextView id3BatteryInfoVolt5;

  @NonNull
  public final TextView id3BatteryInfoVolt6;

  @NonNull
  public final TextView id3BatteryInfoVolt7;

  @NonNull
  public final TextView id3BatteryInfoVolt8;

  /**
   * All eight volt-resistance fields are MarqueTextView, bound from
   * id_3_battery_info_volt_resistance_1 to _8, and follow the same type rule as the volt fields.
   */
  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance1;

  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance2;

  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance3;

  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance4;

  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance5;

  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance6;

  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance7;

  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance8;

  /**
   * The other card bindings here use the same subtitle and title ids. Each binding resolves them
   * only inside its own root's subtree, so two cards shown together each get their own views.
   */
  @NonNull
  public final TextView id3CardSubtitle;

  @NonNull
  public final TextView id3CardTitle;

  /**
   * Private, so the only way to get an instance is through bind, which passes only non-null views.
   * The constructor stores the references without checking them again, and the parameter order
   * must stay the same as the argument order in bind's return statement.
   */
  private CardInScrollerviewBatteryInfoHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo1,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo2,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo3,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo4,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo5,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo6,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo7,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo8,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance1,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance2,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance3,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance4,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance5,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance6,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance7,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance8,
      @NonNull TextView id3BatteryInfoVolt1, @NonNull TextView id3BatteryInfoVolt2,
      @NonNull MarqueTextView id3BatteryInfoVolt3, @NonNull MarqueTextView id3BatteryInfoVolt4,
      @NonNull TextView id3BatteryInfoVolt5, @NonNull TextView id3BatteryInfoVolt6,
      @NonNull TextView id3BatteryInfoVolt7, @NonNull TextView id3BatteryInfoVolt8,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance1,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance2,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance3,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance4,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance5,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance6,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance7,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance8, @NonNull TextView id3CardSubtitle,
      @NonNull TextView id3CardTitle) {
    this.rootView = rootView;
    this.id3BatteryInfo1 = id3BatteryInfo1;
    this.id3BatteryInfo2 = id3BatteryInfo2;
    this.id3BatteryInfo3 = id3BatteryInfo3;
    this.id3BatteryInfo4 = id3BatteryInfo4;
    this.id3BatteryInfo5 = id3BatteryInfo5;
    this.id3BatteryInfo6 = id3BatteryInfo6;
    this.id3BatteryInfo7 = id3BatteryInfo7;
    this.id3BatteryInfo8 = id3BatteryInfo8;
    this.id3BatteryInfoResistance1 = id3BatteryInfoResistance1;
    this.id3BatteryInfoResistance2 = id3BatteryInfoResistance2;
    this.id3BatteryInfoResistance3 = id3BatteryInfoResistance3;
    this.id3BatteryInfoResistance4 = id3BatteryInfoResistance4;
    this.id3BatteryInfoResistance5 = id3BatteryInfoResistance5;
    this.id3BatteryInfoResistance6 = id3BatteryInfoResistance6;
    this.id3BatteryInfoResistance7 = id3BatteryInfoResistance7;
    this.id3BatteryInfoResistance8 = id3BatteryInfoResistance8;
    this.id3BatteryInfoVolt1 = id3BatteryInfoVolt1;
    this.id3BatteryInfoVolt2 = id3BatteryInfoVolt2;
    this.id3BatteryInfoVolt3 = id3BatteryInfoVolt3;
    this.id3BatteryInfoVolt4 = id3BatteryInfoVolt4;
    this.id3BatteryInfoVolt5 = id3BatteryInfoVolt5;
    this.id3BatteryInfoVolt6 = id3BatteryInfoVolt6;
    this.id3BatteryInfoVolt7 = id3BatteryInfoVolt7;
    this.id3BatteryInfoVolt8 = id3BatteryInfoVolt8;
    this.id3BatteryInfoVoltResistance1 = id3BatteryInfoVoltResistance1;
    this.id3BatteryInfoVoltResistance2 = id3BatteryInfoVoltResistance2;
    this.id3BatteryInfoVoltResistance3 = id3BatteryInfoVoltResistance3;
    this.id3BatteryInfoVoltResistance4 = id3BatteryInfoVoltResistance4;
    this.id3BatteryInfoVoltResistance5 = id3BatteryInfoVoltResistance5;
    this.id3BatteryInfoVoltResistance6 = id3BatteryInfoVoltResistance6;
    this.id3BatteryInfoVoltResistance7 = id3BatteryInfoVoltResistance7;
    this.id3BatteryInfoVoltResistance8 = id3BatteryInfoVoltResistance8;
    this.id3CardSubtitle = id3CardSubtitle;
    this.id3CardTitle = id3CardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates to the three-argument overload with no parent and attachToParent false. With no
   * parent, the inflater has no parent from which to build layout params for the root.
   */
  @NonNull
  public static CardInScrollerviewBatteryInfoHorizontalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardInScrollerviewBatteryInfoHorizontalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params
    // suited to parent without adding the view. The view is added separately just below. When
    // attachToParent is true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.card_in_scrollerview_battery_info_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If a required view is missing, the exception comes
    // after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static CardInScrollerviewBatteryInfoHorizontalBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block. That skips the constructor call and
    // reaches the throw below with id still set to the failing resource. Only a full pass with no
    // break reaches the return inside the block.
    missingId: {
      // Lookups run in field order, so when several views are missing only the first in this
      // sequence is reported. For example, if both id_3_battery_info_2 and id_3_card_title are
      // absent, the lookup stops at the second step and the message names id_3_battery_info_2.
      id = R.id.id_3_battery_info_1;
      BatteryInfoViewHorizontal id3BatteryInfo1 = rootView.findViewById(id);
      if (id3BatteryInfo1 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_2;
      BatteryInfoViewHorizontal id3BatteryInfo2 = rootView.findViewById(id);
      if (id3BatteryInfo2 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_3;
      BatteryInfoViewHorizontal id3BatteryInfo3 = rootView.findViewById(id);
      if (id3BatteryInfo3 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_4;
      BatteryInfoViewHorizontal id3BatteryInfo4 = rootView.findViewById(id);
      if (id3BatteryInfo4 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_5;
      BatteryInfoViewHorizontal id3BatteryInfo5 = rootView.findViewById(id);
      if (id3BatteryInfo5 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_6;
      BatteryInfoViewHorizontal id3BatteryInfo6 = rootView.findViewById(id);
      if (id3BatteryInfo6 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_7;
      BatteryInfoViewHorizontal id3BatteryInfo7 = rootView.findViewById(id);
      if (id3BatteryInfo7 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_8;
      BatteryInfoViewHorizontal id3BatteryInfo8 = rootView.findViewById(id);
      if (id3BatteryInfo8 == null) {
        break missingId;
      }

      // The resistance group is checked only after all eight plain battery-info views are found. A
      // missing resistance view therefore surfaces only once the first group is complete.
      id = R.id.id_3_battery_info_resistance_1;
      BatteryInfoViewHorizontal id3BatteryInfoResistance1 = rootView.findViewById(id);
      if (id3BatteryInfoResistance1 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_resistance_2;
      BatteryInfoViewHorizontal id3BatteryInfoResistance2 = rootView.findViewById(id);
      if (id3BatteryInfoResistance2 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_resistance_3;
      BatteryInfoViewHorizontal id3BatteryInfoResistance3 = rootView.findViewById(id);
      if (id3BatteryInfoResistance3 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_resistance_4;
      BatteryInfoViewHorizontal id3BatteryInfoResistance4 = rootView.findViewById(id);
      if (id3BatteryInfoResistance4 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_resistance_5;
      BatteryInfoViewHorizontal id3BatteryInfoResistance5 = rootView.findViewById(id);
      if (id3BatteryInfoResistance5 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_resistance_6;
      BatteryInfoViewHorizontal id3BatteryInfoResistance6 = rootView.findViewById(id);
      if (id3BatteryInfoResistance6 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_resistance_7;
      BatteryInfoViewHorizontal id3BatteryInfoResistance7 = rootView.findViewById(id);
      if (id3BatteryInfoResistance7 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_resistance_8;
      BatteryInfoViewHorizontal id3BatteryInfoResistance8 = rootView.findViewById(id);
      if (id3BatteryInfoResistance8 == null) {
        break missingId;
      }

      // From here the locals become TextView or MarqueTextView. Each assignment casts the found
      // view to the local's declared type, so a view of the wrong class throws ClassCastException
      // at that line instead of reaching the NullPointerException below.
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

      // Volt 3 and 4 are looked up as MarqueTextView while their neighbours are plain TextView.
      // Changing the class of either in the layout means changing both this local and its field.
      id = R.id.id_3_battery_info_volt_3;
      MarqueTextView id3BatteryInfoVolt3 = rootView.findViewById(id);
      if (id3BatteryInfoVolt3 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_4;
      MarqueTextView id3BatteryInfoVolt4 = rootView.findViewById(id);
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

      id = R.id.id_3_battery_info_volt_7;
      TextView id3BatteryInfoVolt7 = rootView.findViewById(id);
      if (id3BatteryInfoVolt7 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_8;
      TextView id3BatteryInfoVolt8 = rootView.findViewById(id);
      if (id3BatteryInfoVolt8 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_1;
      MarqueTextView id3BatteryInfoVoltResistance1 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance1 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_2;
      MarqueTextView id3BatteryInfoVoltResistance2 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance2 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_3;
      MarqueTextView id3BatteryInfoVoltResistance3 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance3 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_4;
      MarqueTextView id3BatteryInfoVoltResistance4 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance4 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_5;
      MarqueTextView id3BatteryInfoVoltResistance5 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance5 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_6;
      MarqueTextView id3BatteryInfoVoltResistance6 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance6 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_7;
      MarqueTextView id3BatteryInfoVoltResistance7 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance7 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_8;
      MarqueTextView id3BatteryInfoVoltResistance8 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance8 == null) {
        break missingId;
      }

      // The subtitle and title come last, so for this card they are reported only after all
      // thirty-two battery views have been found.
      id = R.id.id_3_card_subtitle;
      TextView id3CardSubtitle = rootView.findViewById(id);
      if (id3CardSubtitle == null) {
        break missingId;
      }

      id = R.id.id_3_card_title;
      TextView id3CardTitle = rootView.findViewById(id);
      if (id3CardTitle == null) {
        break missingId;
      }

      // Reached only when all thirty-four lookups returned non-null. The cast here also requires
      // the root itself to be a LinearLayout.
      return new CardInScrollerviewBatteryInfoHorizontalBinding((LinearLayout) rootView,
          id3BatteryInfo1, id3BatteryInfo2, id3BatteryInfo3, id3BatteryInfo4, id3BatteryInfo5,
          id3BatteryInfo6, id3BatteryInfo7, id3BatteryInfo8, id3BatteryInfoResistance1,
          id3BatteryInfoResistance2, id3BatteryInfoResistance3, id3BatteryInfoResistance4,
          id3BatteryInfoResistance5, id3BatteryInfoResistance6, id3BatteryInfoResistance7,
          id3BatteryInfoResistance8, id3BatteryInfoVolt1, id3BatteryInfoVolt2, id3BatteryInfoVolt3,
          id3BatteryInfoVolt4, id3BatteryInfoVolt5, id3BatteryInfoVolt6, id3BatteryInfoVolt7,
          id3BatteryInfoVolt8, id3BatteryInfoVoltResistance1, id3BatteryInfoVoltResistance2,
          id3BatteryInfoVoltResistance3, id3BatteryInfoVoltResistance4,
          id3BatteryInfoVoltResistance5, id3BatteryInfoVoltResistance6,
          id3BatteryInfoVoltResistance7, id3BatteryInfoVoltResistance8, id3CardSubtitle,
          id3CardTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the view as it is declared in the resources, not as a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown at bind time, so a layout that lacks a required view fails
    // immediately instead of leaving a null field to fail later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

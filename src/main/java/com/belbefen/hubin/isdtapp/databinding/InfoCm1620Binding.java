/*
 * Binds the views of the info_cm1620 layout to typed final fields. The layout is a LinearLayout
 * that holds sixteen numbered groups of four views, plus a title and a subtitle. Callers either
 * inflate the layout through one of the two inflate methods, both of which end in bind, or pass an
 * already inflated root straight to bind. bind looks up all sixty-six child views by id in a fixed
 * order and stops at the first one that is absent, throwing a NullPointerException that names its
 * id. Only when every lookup succeeds does bind call the private constructor, which stores each
 * view; the object keeps no other state.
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

/**
 * Instances come only from bind, because the constructor is private. Every field is final and has
 * passed bind's null check, so code holding a binding can read any view without its own checks.
 */
public final class InfoCm1620Binding implements ViewBinding {
  /**
   * The root of the inflated layout, kept private and exposed through getRoot. bind casts the root
   * it is given to LinearLayout, so a layout whose root has another type fails at that cast with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of sixteen BatteryInfoViewHorizontal fields numbered 1 to 16. They are declared in text
   * order of their names (1, then 10 to 16, then 2 to 9), not numeric order, and the constructor
   * parameters and the lookups in bind follow that same order.
   */
  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo1;

  /**
   * Placed right after number 1 because the names sort as text. The numeric suffix, not the
   * position, ties this field to the layout id id_3_battery_info_10.
   */
  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo10;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo11;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo12;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo13;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo14;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo15;

  /**
   * Last of the two-digit numbers in this group; the next field drops back to number 2.
   */
  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo16;

  /**
   * Number 2 comes ninth in the declarations. Code that walks these fields by position instead of
   * by name would pair them with the wrong slots.
   */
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

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfo9;

  /**
   * Second group of sixteen, also typed BatteryInfoViewHorizontal. It maps to the
   * id_3_battery_info_resistance_N ids and uses the same text order as the first group.
   */
  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance1;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance10;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance11;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance12;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance13;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance14;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance15;

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance16;

  /**
   * After resistance 16 the sequence goes back to 2, the same wrap as in the first group.
   */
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

  @NonNull
  public final BatteryInfoViewHorizontal id3BatteryInfoResistance9;

  /**
   * Third group, mapped to the id_3_battery_info_volt_N ids. Most members are plain TextView, but
   * numbers 3 and 4 are typed MarqueTextView, so the layout must give those two ids a
   * MarqueTextView or a subclass of it.
   */
  @NonNull
  public final TextView id3BatteryInfoVolt1;

  @NonNull
  public final TextView id3BatteryInfoVolt10;

  @NonNull
  public final TextView id3BatteryInfoVolt11;

  @NonNull
  public final TextView id3BatteryInfoVolt12;

  @NonNull
  public final TextView id3BatteryInfoVolt13;

  @NonNull
  public final TextView id3BatteryInfoVolt14;

  @NonNull
  public final TextView id3BatteryInfoVolt15;

  @NonNull
  public final TextView id3BatteryInfoVolt16;

  /**
   * Volt 2 is a plain TextView, unlike volt 3 and volt 4 that follow it.
   */
  @NonNull
  public final TextView id3BatteryInfoVolt2;

  /**
   * Typed MarqueTextView, unlike most of its neighbours. If the layout's view with
   * id_3_battery_info_volt_3 is some other TextView, the assignment in bind throws a
   * ClassCastException instead of taking the missing-view path.
   */
  @NonNull
  public final MarqueTextView id3BatteryInfoVolt3;

  /**
   * Same MarqueTextView typing as volt 3, with the same ClassCastException if the layout puts a
   * different view class under this id.
   */
  @NonNull
  public final MarqueTextView id3BatteryInfoVolt4;

  /**
   * From volt 5 through volt 9 the fields go back to plain TextView, so any TextView subclass in
   * the layout satisfies them.
   */
  @NonNull
  public final TextView id3BatteryInfoVolt5;

  @NonNull
  public final TextView id3BatteryInfoVolt6;

  @NonNull
  public final TextView id3BatteryInfoVolt7;

  @NonNull
  public final TextView id3BatteryInfoVolt8;

  @NonNull
  public final TextView id3BatteryInfoVolt9;

  /**
   * Fourth group, with every member typed MarqueTextView. It maps to the
   * id_3_battery_info_volt_resistance_N ids in the same text order as the other groups.
   */
  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance1;

  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance10;

  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance11;

  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance12;

  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance13;

  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance14;

  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance15;

  /**
   * Last two-digit entry of the fourth group; the next field wraps back to number 2.
   */
  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance16;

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

  @NonNull
  public final MarqueTextView id3BatteryInfoVoltResistance9;

  /**
   * Looked up second to last in bind, after all sixty-four numbered views.
   */
  @NonNull
  public final TextView id3CardSubtitle;

  /**
   * Looked up last. A layout missing only this view still runs all sixty-five earlier lookups
   * before bind reports it.
   */
  @NonNull
  public final TextView id3CardTitle;

  /**
   * Reached only from bind, after every lookup has returned non-null. The arguments are positional
   * and many share a type, so swapping two of the same type, such as volt 2 and volt 5, still
   * compiles but puts each view into the other's field. For that reason the call in bind must list
   * the arguments in exactly this order.
   */
  private InfoCm1620Binding(@NonNull LinearLayout rootView,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo1,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo10,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo11,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo12,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo13,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo14,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo15,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo16,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo2,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo3,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo4,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo5,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo6,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo7,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo8,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfo9,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance1,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance10,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance11,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance12,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance13,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance14,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance15,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance16,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance2,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance3,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance4,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance5,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance6,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance7,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance8,
      @NonNull BatteryInfoViewHorizontal id3BatteryInfoResistance9,
      @NonNull TextView id3BatteryInfoVolt1, @NonNull TextView id3BatteryInfoVolt10,
      @NonNull TextView id3BatteryInfoVolt11, @NonNull TextView id3BatteryInfoVolt12,
      @NonNull TextView id3BatteryInfoVolt13, @NonNull TextView id3BatteryInfoVolt14,
      @NonNull TextView id3BatteryInfoVolt15, @NonNull TextView id3BatteryInfoVolt16,
      @NonNull TextView id3BatteryInfoVolt2, @NonNull MarqueTextView id3BatteryInfoVolt3,
      @NonNull MarqueTextView id3BatteryInfoVolt4, @NonNull TextView id3BatteryInfoVolt5,
      @NonNull TextView id3BatteryInfoVolt6, @NonNull TextView id3BatteryInfoVolt7,
      @NonNull TextView id3BatteryInfoVolt8, @NonNull TextView id3BatteryInfoVolt9,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance1,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance10,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance11,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance12,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance13,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance14,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance15,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance16,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance2,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance3,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance4,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance5,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance6,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance7,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance8,
      @NonNull MarqueTextView id3BatteryInfoVoltResistance9, @NonNull TextView id3CardSubtitle,
      @NonNull TextView id3CardTitle) {
    // These are plain reference stores with no checks of their own; every null check has already
    // happened in bind.
    this.rootView = rootView;
    this.id3BatteryInfo1 = id3BatteryInfo1;
    this.id3BatteryInfo10 = id3BatteryInfo10;
    this.id3BatteryInfo11 = id3BatteryInfo11;
    this.id3BatteryInfo12 = id3BatteryInfo12;
    this.id3BatteryInfo13 = id3BatteryInfo13;
    this.id3BatteryInfo14 = id3BatteryInfo14;
    this.id3BatteryInfo15 = id3BatteryInfo15;
    this.id3BatteryInfo16 = id3BatteryInfo16;
    this.id3BatteryInfo2 = id3BatteryInfo2;
    this.id3BatteryInfo3 = id3BatteryInfo3;
    this.id3BatteryInfo4 = id3BatteryInfo4;
    this.id3BatteryInfo5 = id3BatteryInfo5;
    this.id3BatteryInfo6 = id3BatteryInfo6;
    this.id3BatteryInfo7 = id3BatteryInfo7;
    this.id3BatteryInfo8 = id3BatteryInfo8;
    this.id3BatteryInfo9 = id3BatteryInfo9;
    this.id3BatteryInfoResistance1 = id3BatteryInfoResistance1;
    this.id3BatteryInfoResistance10 = id3BatteryInfoResistance10;
    this.id3BatteryInfoResistance11 = id3BatteryInfoResistance11;
    this.id3BatteryInfoResistance12 = id3BatteryInfoResistance12;
    this.id3BatteryInfoResistance13 = id3BatteryInfoResistance13;
    this.id3BatteryInfoResistance14 = id3BatteryInfoResistance14;
    this.id3BatteryInfoResistance15 = id3BatteryInfoResistance15;
    this.id3BatteryInfoResistance16 = id3BatteryInfoResistance16;
    this.id3BatteryInfoResistance2 = id3BatteryInfoResistance2;
    this.id3BatteryInfoResistance3 = id3BatteryInfoResistance3;
    this.id3BatteryInfoResistance4 = id3BatteryInfoResistance4;
    this.id3BatteryInfoResistance5 = id3BatteryInfoResistance5;
    this.id3BatteryInfoResistance6 = id3BatteryInfoResistance6;
    this.id3BatteryInfoResistance7 = id3BatteryInfoResistance7;
    this.id3BatteryInfoResistance8 = id3BatteryInfoResistance8;
    this.id3BatteryInfoResistance9 = id3BatteryInfoResistance9;
    // Volt 3 and volt 4 in this run of assignments receive MarqueTextView arguments, and the other
    // volt fields receive TextView.
    this.id3BatteryInfoVolt1 = id3BatteryInfoVolt1;
    this.id3BatteryInfoVolt10 = id3BatteryInfoVolt10;
    this.id3BatteryInfoVolt11 = id3BatteryInfoVolt11;
    this.id3BatteryInfoVolt12 = id3BatteryInfoVolt12;
    this.id3BatteryInfoVolt13 = id3BatteryInfoVolt13;
    this.id3BatteryInfoVolt14 = id3BatteryInfoVolt14;
    this.id3BatteryInfoVolt15 = id3BatteryInfoVolt15;
    this.id3BatteryInfoVolt16 = id3BatteryInfoVolt16;
    this.id3BatteryInfoVolt2 = id3BatteryInfoVolt2;
    this.id3BatteryInfoVolt3 = id3BatteryInfoVolt3;
    this.id3BatteryInfoVolt4 = id3BatteryInfoVolt4;
    this.id3BatteryInfoVolt5 = id3BatteryInfoVolt5;
    this.id3BatteryInfoVolt6 = id3BatteryInfoVolt6;
    this.id3BatteryInfoVolt7 = id3BatteryInfoVolt7;
    this.id3BatteryInfoVolt8 = id3BatteryInfoVolt8;
    this.id3BatteryInfoVolt9 = id3BatteryInfoVolt9;
    this.id3BatteryInfoVoltResistance1 = id3BatteryInfoVoltResistance1;
    this.id3BatteryInfoVoltResistance10 = id3BatteryInfoVoltResistance10;
    this.id3BatteryInfoVoltResistance11 = id3BatteryInfoVoltResistance11;
    this.id3BatteryInfoVoltResistance12 = id3BatteryInfoVoltResistance12;
    this.id3BatteryInfoVoltResistance13 = id3BatteryInfoVoltResistance13;
    this.id3BatteryInfoVoltResistance14 = id3BatteryInfoVoltResistance14;
    this.id3BatteryInfoVoltResistance15 = id3BatteryInfoVoltResistance15;
    this.id3BatteryInfoVoltResistance16 = id3BatteryInfoVoltResistance16;
    this.id3BatteryInfoVoltResistance2 = id3BatteryInfoVoltResistance2;
    this.id3BatteryInfoVoltResistance3 = id3BatteryInfoVoltResistance3;
    this.id3BatteryInfoVoltResistance4 = id3BatteryInfoVoltResistance4;
    this.id3BatteryInfoVoltResistance5 = id3BatteryInfoVoltResistance5;
    this.id3BatteryInfoVoltResistance6 = id3BatteryInfoVoltResistance6;
    this.id3BatteryInfoVoltResistance7 = id3BatteryInfoVoltResistance7;
    this.id3BatteryInfoVoltResistance8 = id3BatteryInfoVoltResistance8;
    this.id3BatteryInfoVoltResistance9 = id3BatteryInfoVoltResistance9;
    this.id3CardSubtitle = id3CardSubtitle;
    this.id3CardTitle = id3CardTitle;
  }

  /**
   * Returns the LinearLayout type instead of View, so callers get the concrete root without a
   * cast. The ViewBinding interface itself only requires a View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent. The caller must add getRoot to a view hierarchy itself.
   */
  @NonNull
  public static InfoCm1620Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Gives the caller control over the parent used for layout params and over whether the root is
   * added to that parent. Either way the binding is built from the inflated root.
   */
  @NonNull
  public static InfoCm1620Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. The parent is still
    // passed so the inflater can build the root's layout params from it. Attaching is done
    // separately below so that the returned root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.info_cm1620, parent, false);
    // When attachToParent is true and parent is null, this dereferences null and throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach step. If a required view is missing, the exception is thrown with
    // the root already added to the parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all sixty-six ids, not only one that was just inflated,
   * because findViewById searches the view and its descendants. The root must still be a
   * LinearLayout for the final cast to pass.
   */
  @NonNull
  public static InfoCm1620Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Labelled block: each failed lookup breaks out of it to the error path below, while a full
    // run returns from inside it. So the code after the block runs only for a missing view, and id
    // then holds that view's id.
    missingId: {
      // id is set before each lookup, and that assignment is what lets the error path name the
      // view that failed.
      id = R.id.id_3_battery_info_1;
      // findViewById is generic, so its result is cast to the local's type on assignment. A view
      // that is present but of the wrong class throws a ClassCastException here rather than
      // returning null.
      BatteryInfoViewHorizontal id3BatteryInfo1 = rootView.findViewById(id);
      if (id3BatteryInfo1 == null) {
        break missingId;
      }

      // Lookups follow the text order of the fields. If only id_3_battery_info_10 is missing, bind
      // stops here; if 1 and 10 are both missing, only 1 is reported.
      id = R.id.id_3_battery_info_10;
      BatteryInfoViewHorizontal id3BatteryInfo10 = rootView.findViewById(id);
      if (id3BatteryInfo10 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_11;
      BatteryInfoViewHorizontal id3BatteryInfo11 = rootView.findViewById(id);
      if (id3BatteryInfo11 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_12;
      BatteryInfoViewHorizontal id3BatteryInfo12 = rootView.findViewById(id);
      if (id3BatteryInfo12 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_13;
      BatteryInfoViewHorizontal id3BatteryInfo13 = rootView.findViewById(id);
      if (id3BatteryInfo13 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_14;
      BatteryInfoViewHorizontal id3BatteryInfo14 = rootView.findViewById(id);
      if (id3BatteryInfo14 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_15;
      BatteryInfoViewHorizontal id3BatteryInfo15 = rootView.findViewById(id);
      if (id3BatteryInfo15 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_16;
      BatteryInfoViewHorizontal id3BatteryInfo16 = rootView.findViewById(id);
      if (id3BatteryInfo16 == null) {
        break missingId;
      }

      // Number 2 is checked ninth, after all the two-digit numbers of this group, so a missing 2
      // is reported only if 1 and 10 to 16 are present.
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

      id = R.id.id_3_battery_info_9;
      BatteryInfoViewHorizontal id3BatteryInfo9 = rootView.findViewById(id);
      if (id3BatteryInfo9 == null) {
        break missingId;
      }

      // Start of the resistance group. Any of the sixteen info views being missing has already
      // ended bind before this point.
      id = R.id.id_3_battery_info_resistance_1;
      BatteryInfoViewHorizontal id3BatteryInfoResistance1 = rootView.findViewById(id);
      if (id3BatteryInfoResistance1 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_resistance_10;
      BatteryInfoViewHorizontal id3BatteryInfoResistance10 = rootView.findViewById(id);
      if (id3BatteryInfoResistance10 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_resistance_11;
      BatteryInfoViewHorizontal id3BatteryInfoResistance11 = rootView.findViewById(id);
      if (id3BatteryInfoResistance11 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_resistance_12;
      BatteryInfoViewHorizontal id3BatteryInfoResistance12 = rootView.findViewById(id);
      if (id3BatteryInfoResistance12 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_resistance_13;
      BatteryInfoViewHorizontal id3BatteryInfoResistance13 = rootView.findViewById(id);
      if (id3BatteryInfoResistance13 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_resistance_14;
      BatteryInfoViewHorizontal id3BatteryInfoResistance14 = rootView.findViewById(id);
      if (id3BatteryInfoResistance14 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_resistance_15;
      BatteryInfoViewHorizontal id3BatteryInfoResistance15 = rootView.findViewById(id);
      if (id3BatteryInfoResistance15 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_resistance_16;
      BatteryInfoViewHorizontal id3BatteryInfoResistance16 = rootView.findViewById(id);
      if (id3BatteryInfoResistance16 == null) {
        break missingId;
      }

      // Same wrap back to 2 as in the first group; the order of these lookups decides which
      // missing id is named when several are absent.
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

      id = R.id.id_3_battery_info_resistance_9;
      BatteryInfoViewHorizontal id3BatteryInfoResistance9 = rootView.findViewById(id);
      if (id3BatteryInfoResistance9 == null) {
        break missingId;
      }

      // Start of the volt group, where each result is stored as a plain TextView apart from
      // numbers 3 and 4.
      id = R.id.id_3_battery_info_volt_1;
      TextView id3BatteryInfoVolt1 = rootView.findViewById(id);
      if (id3BatteryInfoVolt1 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_10;
      TextView id3BatteryInfoVolt10 = rootView.findViewById(id);
      if (id3BatteryInfoVolt10 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_11;
      TextView id3BatteryInfoVolt11 = rootView.findViewById(id);
      if (id3BatteryInfoVolt11 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_12;
      TextView id3BatteryInfoVolt12 = rootView.findViewById(id);
      if (id3BatteryInfoVolt12 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_13;
      TextView id3BatteryInfoVolt13 = rootView.findViewById(id);
      if (id3BatteryInfoVolt13 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_14;
      TextView id3BatteryInfoVolt14 = rootView.findViewById(id);
      if (id3BatteryInfoVolt14 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_15;
      TextView id3BatteryInfoVolt15 = rootView.findViewById(id);
      if (id3BatteryInfoVolt15 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_16;
      TextView id3BatteryInfoVolt16 = rootView.findViewById(id);
      if (id3BatteryInfoVolt16 == null) {
        break missingId;
      }

      // Last plain TextView lookup before the two MarqueTextView slots.
      id = R.id.id_3_battery_info_volt_2;
      TextView id3BatteryInfoVolt2 = rootView.findViewById(id);
      if (id3BatteryInfoVolt2 == null) {
        break missingId;
      }

      // This local is typed MarqueTextView, so the implicit cast checks that the layout's view has
      // that class. A plain TextView here throws a ClassCastException even though the id exists.
      id = R.id.id_3_battery_info_volt_3;
      MarqueTextView id3BatteryInfoVolt3 = rootView.findViewById(id);
      if (id3BatteryInfoVolt3 == null) {
        break missingId;
      }

      // Same type check as volt 3. The exception it throws is not the missing-view
      // NullPointerException, so a message search for missing views would not catch this case.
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

      id = R.id.id_3_battery_info_volt_9;
      TextView id3BatteryInfoVolt9 = rootView.findViewById(id);
      if (id3BatteryInfoVolt9 == null) {
        break missingId;
      }

      // Start of the fourth group. Every lookup from here to volt resistance 9 checks for the
      // MarqueTextView type as well as for presence.
      id = R.id.id_3_battery_info_volt_resistance_1;
      MarqueTextView id3BatteryInfoVoltResistance1 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance1 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_10;
      MarqueTextView id3BatteryInfoVoltResistance10 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance10 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_11;
      MarqueTextView id3BatteryInfoVoltResistance11 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance11 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_12;
      MarqueTextView id3BatteryInfoVoltResistance12 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance12 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_13;
      MarqueTextView id3BatteryInfoVoltResistance13 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance13 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_14;
      MarqueTextView id3BatteryInfoVoltResistance14 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance14 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_15;
      MarqueTextView id3BatteryInfoVoltResistance15 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance15 == null) {
        break missingId;
      }

      id = R.id.id_3_battery_info_volt_resistance_16;
      MarqueTextView id3BatteryInfoVoltResistance16 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance16 == null) {
        break missingId;
      }

      // The wrap to 2 in the fourth group, matching the field and parameter order so that each
      // local lines up with the constructor call below.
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

      id = R.id.id_3_battery_info_volt_resistance_9;
      MarqueTextView id3BatteryInfoVoltResistance9 = rootView.findViewById(id);
      if (id3BatteryInfoVoltResistance9 == null) {
        break missingId;
      }

      // Subtitle and title come after every numbered view, in the same order as their fields.
      id = R.id.id_3_card_subtitle;
      TextView id3CardSubtitle = rootView.findViewById(id);
      if (id3CardSubtitle == null) {
        break missingId;
      }

      // Final lookup; once it passes, all sixty-six views have been found.
      id = R.id.id_3_card_title;
      TextView id3CardTitle = rootView.findViewById(id);
      if (id3CardTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast to LinearLayout throws a
      // ClassCastException for a root of another type, and this happens only after all the lookups
      // have passed.
      return new InfoCm1620Binding((LinearLayout) rootView, id3BatteryInfo1, id3BatteryInfo10,
          id3BatteryInfo11, id3BatteryInfo12, id3BatteryInfo13, id3BatteryInfo14, id3BatteryInfo15,
          id3BatteryInfo16, id3BatteryInfo2, id3BatteryInfo3, id3BatteryInfo4, id3BatteryInfo5,
          id3BatteryInfo6, id3BatteryInfo7, id3BatteryInfo8, id3BatteryInfo9,
          id3BatteryInfoResistance1, id3BatteryInfoResistance10, id3BatteryInfoResistance11,
          id3BatteryInfoResistance12, id3BatteryInfoResistance13, id3BatteryInfoResistance14,
          id3BatteryInfoResistance15, id3BatteryInfoResistance16, id3BatteryInfoResistance2,
          id3BatteryInfoResistance3, id3BatteryInfoResistance4, id3BatteryInfoResistance5,
          id3BatteryInfoResistance6, id3BatteryInfoResistance7, id3BatteryInfoResistance8,
          id3BatteryInfoResistance9, id3BatteryInfoVolt1, id3BatteryInfoVolt10, id3BatteryInfoVolt11,
          id3BatteryInfoVolt12, id3BatteryInfoVolt13, id3BatteryInfoVolt14, id3BatteryInfoVolt15,
          id3BatteryInfoVolt16, id3BatteryInfoVolt2, id3BatteryInfoVolt3, id3BatteryInfoVolt4,
          id3BatteryInfoVolt5, id3BatteryInfoVolt6, id3BatteryInfoVolt7, id3BatteryInfoVolt8,
          id3BatteryInfoVolt9, id3BatteryInfoVoltResistance1, id3BatteryInfoVoltResistance10,
          id3BatteryInfoVoltResistance11, id3BatteryInfoVoltResistance12,
          id3BatteryInfoVoltResistance13, id3BatteryInfoVoltResistance14,
          id3BatteryInfoVoltResistance15, id3BatteryInfoVoltResistance16,
          id3BatteryInfoVoltResistance2, id3BatteryInfoVoltResistance3, id3BatteryInfoVoltResistance4,
          id3BatteryInfoVoltResistance5, id3BatteryInfoVoltResistance6, id3BatteryInfoVoltResistance7,
          id3BatteryInfoVoltResistance8, id3BatteryInfoVoltResistance9, id3CardSubtitle,
          id3CardTitle);
    }
    // getResourceName returns the full name in the form package:type/entry. For example, a missing
    // id_3_battery_info_resistance_5 gives a message ending in id/id_3_battery_info_resistance_5.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses an unchecked NullPointerException, so callers of inflate and bind need no throws
    // clause. Only the first missing id in lookup order appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

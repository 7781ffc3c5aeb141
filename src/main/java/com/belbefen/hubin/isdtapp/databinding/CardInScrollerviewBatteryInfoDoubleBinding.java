/*
 * Builds a typed holder of two channel groups, each with eight BatteryInfoViewHorizontal views,
 * eight MarqueTextView views and one title TextView. Callers get an instance from inflate, which
 * inflates R.layout.card_in_scrollerview_battery_info_double and passes the root to bind, or from
 * bind directly on a view that is already inflated. bind looks up all 34 child views by id in a
 * fixed order and, only when every one is found, hands them with the root to the private
 * constructor, which stores them. The first id that cannot be found ends the lookup and becomes a
 * NullPointerException naming that id, so a returned binding never holds a null field. The
 * instance keeps no other state, and getRoot returns the same LinearLayout that bind received.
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
 * Every field is final and set once in the constructor, so an instance keeps pointing at the same
 * views for its whole life and never rebinds to another layout.
 */
public final class CardInScrollerviewBatteryInfoDoubleBinding implements ViewBinding {
  /**
   * The root passed to bind, already cast to LinearLayout; it is private and reachable only
   * through getRoot, unlike the public child fields.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of the eight channel 1 BatteryInfoViewHorizontal fields, numbered 1 to 8 in the same
   * order as their ids id_3_channel_1_battery_info_1 to _8.
   */
  @NonNull
  public final BatteryInfoViewHorizontal id3Channel1BatteryInfo1;

  @NonNull
  public final BatteryInfoViewHorizontal id3Channel1BatteryInfo2;

  @NonNull
  public final BatteryInfoViewHorizontal id3Channel1BatteryInfo3;

  @NonNull
  public final BatteryInfoViewHorizontal id3Channel1BatteryInfo4;

  @NonNull
  public final BatteryInfoViewHorizontal id3Channel1BatteryInfo5;

  @NonNull
  public final BatteryInfoViewHorizontal id3Channel1BatteryInfo6;

  @NonNull
  public final BatteryInfoViewHorizontal id3Channel1BatteryInfo7;

  @NonNull
  public final BatteryInfoViewHorizontal id3Channel1BatteryInfo8;

  /**
   * Channel 1 MarqueTextView fields, numbered 1 to 8 to pair by number with the
   * BatteryInfoViewHorizontal fields above, as the ids id_3_channel_1_battery_info_volt_1 to _8
   * do.
   */
  @NonNull
  public final MarqueTextView id3Channel1BatteryInfoVolt1;

  @NonNull
  public final MarqueTextView id3Channel1BatteryInfoVolt2;

  @NonNull
  public final MarqueTextView id3Channel1BatteryInfoVolt3;

  @NonNull
  public final MarqueTextView id3Channel1BatteryInfoVolt4;

  @NonNull
  public final MarqueTextView id3Channel1BatteryInfoVolt5;

  @NonNull
  public final MarqueTextView id3Channel1BatteryInfoVolt6;

  @NonNull
  public final MarqueTextView id3Channel1BatteryInfoVolt7;

  @NonNull
  public final MarqueTextView id3Channel1BatteryInfoVolt8;

  /**
   * Bound to id_3_channel1_title, whose spelling has no underscore between channel and 1, unlike
   * the other channel 1 ids; an id rename in the layout has to match this exact name.
   */
  @NonNull
  public final TextView id3Channel1Title;

  /**
   * Channel 2 repeats channel 1's layout of fields: eight BatteryInfoViewHorizontal views, eight
   * MarqueTextView views and a title, each found by the matching id_3_channel_2 id.
   */
  @NonNull
  public final BatteryInfoViewHorizontal id3Channel2BatteryInfo1;

  @NonNull
  public final BatteryInfoViewHorizontal id3Channel2BatteryInfo2;

  @NonNull
  public final BatteryInfoViewHorizontal id3Channel2BatteryInfo3;

  @NonNull
  public final BatteryInfoViewHorizontal id3Channel2BatteryInfo4;

  @NonNull
  public final BatteryInfoViewHorizontal id3Channel2BatteryInfo5;

  @NonNull
  public final BatteryInfoViewHorizontal id3Channel2BatteryInfo6;

  @NonNull
  public final BatteryInfoViewHorizontal id3Channel2BatteryInfo7;

  @NonNull
  public final BatteryInfoViewHorizontal id3Channel2BatteryInfo8;

  /**
   * Channel 2 MarqueTextView fields, numbered 1 to 8 to pair with the channel 2
   * BatteryInfoViewHorizontal fields of the same number.
   */
  @NonNull
  public final MarqueTextView id3Channel2BatteryInfoVolt1;

  @NonNull
  public final MarqueTextView id3Channel2BatteryInfoVolt2;

  @NonNull
  public final MarqueTextView id3Channel2BatteryInfoVolt3;

  @NonNull
  public final MarqueTextView id3Channel2BatteryInfoVolt4;

  @NonNull
  public final MarqueTextView id3Channel2BatteryInfoVolt5;

  @NonNull
  public final MarqueTextView id3Channel2BatteryInfoVolt6;

  @NonNull
  public final MarqueTextView id3Channel2BatteryInfoVolt7;

  @NonNull
  public final MarqueTextView id3Channel2BatteryInfoVolt8;

  /**
   * Bound to id_3_channel2_title, spelled without the underscore before 2, in the same way as the
   * channel 1 title id.
   */
  @NonNull
  public final TextView id3Channel2Title;

  /**
   * Private, so bind is the only way in, and bind calls it only after every lookup has returned a
   * non-null view. The parameter order must match the argument order in bind exactly, because many
   * parameters share a type and a swap would still compile.
   */
  private CardInScrollerviewBatteryInfoDoubleBinding(@NonNull LinearLayout rootView,
      @NonNull BatteryInfoViewHorizontal id3Channel1BatteryInfo1,
      @NonNull BatteryInfoViewHorizontal id3Channel1BatteryInfo2,
      @NonNull BatteryInfoViewHorizontal id3Channel1BatteryInfo3,
      @NonNull BatteryInfoViewHorizontal id3Channel1BatteryInfo4,
      @NonNull BatteryInfoViewHorizontal id3Channel1BatteryInfo5,
      @NonNull BatteryInfoViewHorizontal id3Channel1BatteryInfo6,
      @NonNull BatteryInfoViewHorizontal id3Channel1BatteryInfo7,
      @NonNull BatteryInfoViewHorizontal id3Channel1BatteryInfo8,
      @NonNull MarqueTextView id3Channel1BatteryInfoVolt1,
      @NonNull MarqueTextView id3Channel1BatteryInfoVolt2,
      @NonNull MarqueTextView id3Channel1BatteryInfoVolt3,
      @NonNull MarqueTextView id3Channel1BatteryInfoVolt4,
      @NonNull MarqueTextView id3Channel1BatteryInfoVolt5,
      @NonNull MarqueTextView id3Channel1BatteryInfoVolt6,
      @NonNull MarqueTextView id3Channel1BatteryInfoVolt7,
      @NonNull MarqueTextView id3Channel1BatteryInfoVolt8, @NonNull TextView id3Channel1Title,
      @NonNull BatteryInfoViewHorizontal id3Channel2BatteryInfo1,
      @NonNull BatteryInfoViewHorizontal id3Channel2BatteryInfo2,
      @NonNull BatteryInfoViewHorizontal id3Channel2BatteryInfo3,
      @NonNull BatteryInfoViewHorizontal id3Channel2BatteryInfo4,
      @NonNull BatteryInfoViewHorizontal id3Channel2BatteryInfo5,
      @NonNull BatteryInfoViewHorizontal id3Channel2BatteryInfo6,
      @NonNull BatteryInfoViewHorizontal id3Channel2BatteryInfo7,
      @NonNull BatteryInfoViewHorizontal id3Channel2BatteryInfo8,
      @NonNull MarqueTextView id3Channel2BatteryInfoVolt1,
      @NonNull MarqueTextView id3Channel2BatteryInfoVolt2,
      @NonNull MarqueTextView id3Channel2BatteryInfoVolt3,
      @NonNull MarqueTextView id3Channel2BatteryInfoVolt4,
      @NonNull MarqueTextView id3Channel2BatteryInfoVolt5,
      @NonNull MarqueTextView id3Channel2BatteryInfoVolt6,
      @NonNull MarqueTextView id3Channel2BatteryInfoVolt7,
      @NonNull MarqueTextView id3Channel2BatteryInfoVolt8, @NonNull TextView id3Channel2Title) {
    // Plain field stores with no checks, since bind has already rejected null for every argument.
    this.rootView = rootView;
    this.id3Channel1BatteryInfo1 = id3Channel1BatteryInfo1;
    this.id3Channel1BatteryInfo2 = id3Channel1BatteryInfo2;
    this.id3Channel1BatteryInfo3 = id3Channel1BatteryInfo3;
    this.id3Channel1BatteryInfo4 = id3Channel1BatteryInfo4;
    this.id3Channel1BatteryInfo5 = id3Channel1BatteryInfo5;
    this.id3Channel1BatteryInfo6 = id3Channel1BatteryInfo6;
    this.id3Channel1BatteryInfo7 = id3Channel1BatteryInfo7;
    this.id3Channel1BatteryInfo8 = id3Channel1BatteryInfo8;
    this.id3Channel1BatteryInfoVolt1 = id3Channel1BatteryInfoVolt1;
    this.id3Channel1BatteryInfoVolt2 = id3Channel1BatteryInfoVolt2;
    this.id3Channel1BatteryInfoVolt3 = id3Channel1BatteryInfoVolt3;
    this.id3Channel1BatteryInfoVolt4 = id3Channel1BatteryInfoVolt4;
    this.id3Channel1BatteryInfoVolt5 = id3Channel1BatteryInfoVolt5;
    this.id3Channel1BatteryInfoVolt6 = id3Channel1BatteryInfoVolt6;
    this.id3Channel1BatteryInfoVolt7 = id3Channel1BatteryInfoVolt7;
    this.id3Channel1BatteryInfoVolt8 = id3Channel1BatteryInfoVolt8;
    this.id3Channel1Title = id3Channel1Title;
    this.id3Channel2BatteryInfo1 = id3Channel2BatteryInfo1;
    this.id3Channel2BatteryInfo2 = id3Channel2BatteryInfo2;
    this.id3Channel2BatteryInfo3 = id3Channel2BatteryInfo3;
    this.id3Channel2BatteryInfo4 = id3Channel2BatteryInfo4;
    this.id3Channel2BatteryInfo5 = id3Channel2BatteryInfo5;
    this.id3Channel2BatteryInfo6 = id3Channel2BatteryInfo6;
    this.id3Channel2BatteryInfo7 = id3Channel2BatteryInfo7;
    this.id3Channel2BatteryInfo8 = id3Channel2BatteryInfo8;
    this.id3Channel2BatteryInfoVolt1 = id3Channel2BatteryInfoVolt1;
    this.id3Channel2BatteryInfoVolt2 = id3Channel2BatteryInfoVolt2;
    this.id3Channel2BatteryInfoVolt3 = id3Channel2BatteryInfoVolt3;
    this.id3Channel2BatteryInfoVolt4 = id3Channel2BatteryInfoVolt4;
    this.id3Channel2BatteryInfoVolt5 = id3Channel2BatteryInfoVolt5;
    this.id3Channel2BatteryInfoVolt6 = id3Channel2BatteryInfoVolt6;
    this.id3Channel2BatteryInfoVolt7 = id3Channel2BatteryInfoVolt7;
    this.id3Channel2BatteryInfoVolt8 = id3Channel2BatteryInfoVolt8;
    this.id3Channel2Title = id3Channel2Title;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use the root without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that bind received, so it is the view to add to a parent or return
    // from a fragment's view creation.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and nothing is
   * attached.
   */
  @NonNull
  public static CardInScrollerviewBatteryInfoDoubleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false; the false keeps the three-argument
    // method from calling addView on that null parent.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static CardInScrollerviewBatteryInfoDoubleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets LayoutInflater build layout parameters
    // for the root against parent without attaching it; inflate then returns the inflated root
    // itself rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.card_in_scrollerview_battery_info_double, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, has the same effect as attachToRoot true while still
      // keeping a reference to the inflated root.
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing id throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree that holds these ids, not just one produced by inflate; rootView itself
   * must be a LinearLayout, or the cast before the constructor call throws ClassCastException.
   */
  @NonNull
  public static CardInScrollerviewBatteryInfoDoubleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported after the block.
    int id;
    // break leaves this labelled block with id still holding the id that failed, so one error path
    // after the block serves all 34 lookups.
    missingId: {
      // id is set before each lookup, not after, so that at a break it names the view that was
      // just missing rather than the previous one.
      id = R.id.id_3_channel_1_battery_info_1;
      // findViewById searches rootView and its descendants and infers the target type from the
      // variable; a view with this id but of another type fails with ClassCastException here, not
      // with the missing-view error.
      BatteryInfoViewHorizontal id3Channel1BatteryInfo1 = rootView.findViewById(id);
      if (id3Channel1BatteryInfo1 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_1_battery_info_2;
      BatteryInfoViewHorizontal id3Channel1BatteryInfo2 = rootView.findViewById(id);
      if (id3Channel1BatteryInfo2 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_1_battery_info_3;
      BatteryInfoViewHorizontal id3Channel1BatteryInfo3 = rootView.findViewById(id);
      if (id3Channel1BatteryInfo3 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_1_battery_info_4;
      BatteryInfoViewHorizontal id3Channel1BatteryInfo4 = rootView.findViewById(id);
      if (id3Channel1BatteryInfo4 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_1_battery_info_5;
      BatteryInfoViewHorizontal id3Channel1BatteryInfo5 = rootView.findViewById(id);
      if (id3Channel1BatteryInfo5 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_1_battery_info_6;
      BatteryInfoViewHorizontal id3Channel1BatteryInfo6 = rootView.findViewById(id);
      if (id3Channel1BatteryInfo6 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_1_battery_info_7;
      BatteryInfoViewHorizontal id3Channel1BatteryInfo7 = rootView.findViewById(id);
      if (id3Channel1BatteryInfo7 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_1_battery_info_8;
      BatteryInfoViewHorizontal id3Channel1BatteryInfo8 = rootView.findViewById(id);
      if (id3Channel1BatteryInfo8 == null) {
        break missingId;
      }

      // Volt lookups run after all eight channel 1 BatteryInfoViewHorizontal lookups, so when
      // several views are missing, the earliest one in this order is the id reported.
      id = R.id.id_3_channel_1_battery_info_volt_1;
      MarqueTextView id3Channel1BatteryInfoVolt1 = rootView.findViewById(id);
      if (id3Channel1BatteryInfoVolt1 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_1_battery_info_volt_2;
      MarqueTextView id3Channel1BatteryInfoVolt2 = rootView.findViewById(id);
      if (id3Channel1BatteryInfoVolt2 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_1_battery_info_volt_3;
      MarqueTextView id3Channel1BatteryInfoVolt3 = rootView.findViewById(id);
      if (id3Channel1BatteryInfoVolt3 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_1_battery_info_volt_4;
      MarqueTextView id3Channel1BatteryInfoVolt4 = rootView.findViewById(id);
      if (id3Channel1BatteryInfoVolt4 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_1_battery_info_volt_5;
      MarqueTextView id3Channel1BatteryInfoVolt5 = rootView.findViewById(id);
      if (id3Channel1BatteryInfoVolt5 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_1_battery_info_volt_6;
      MarqueTextView id3Channel1BatteryInfoVolt6 = rootView.findViewById(id);
      if (id3Channel1BatteryInfoVolt6 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_1_battery_info_volt_7;
      MarqueTextView id3Channel1BatteryInfoVolt7 = rootView.findViewById(id);
      if (id3Channel1BatteryInfoVolt7 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_1_battery_info_volt_8;
      MarqueTextView id3Channel1BatteryInfoVolt8 = rootView.findViewById(id);
      if (id3Channel1BatteryInfoVolt8 == null) {
        break missingId;
      }

      // Channel 1's title is looked up last in its group; for example, if only both titles were
      // missing, the error would name id_3_channel1_title and never reach channel 2.
      id = R.id.id_3_channel1_title;
      TextView id3Channel1Title = rootView.findViewById(id);
      if (id3Channel1Title == null) {
        break missingId;
      }

      // Channel 2 lookups begin only when all 17 channel 1 views were found, and they follow the
      // same order of eight battery info views, eight volt views, then the title.
      id = R.id.id_3_channel_2_battery_info_1;
      BatteryInfoViewHorizontal id3Channel2BatteryInfo1 = rootView.findViewById(id);
      if (id3Channel2BatteryInfo1 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_2;
      BatteryInfoViewHorizontal id3Channel2BatteryInfo2 = rootView.findViewById(id);
      if (id3Channel2BatteryInfo2 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_3;
      BatteryInfoViewHorizontal id3Channel2BatteryInfo3 = rootView.findViewById(id);
      if (id3Channel2BatteryInfo3 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_4;
      BatteryInfoViewHorizontal id3Channel2BatteryInfo4 = rootView.findViewById(id);
      if (id3Channel2BatteryInfo4 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_5;
      BatteryInfoViewHorizontal id3Channel2BatteryInfo5 = rootView.findViewById(id);
      if (id3Channel2BatteryInfo5 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_6;
      BatteryInfoViewHorizontal id3Channel2BatteryInfo6 = rootView.findViewById(id);
      if (id3Channel2BatteryInfo6 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_7;
      BatteryInfoViewHorizontal id3Channel2BatteryInfo7 = rootView.findViewById(id);
      if (id3Channel2BatteryInfo7 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_8;
      BatteryInfoViewHorizontal id3Channel2BatteryInfo8 = rootView.findViewById(id);
      if (id3Channel2BatteryInfo8 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_volt_1;
      MarqueTextView id3Channel2BatteryInfoVolt1 = rootView.findViewById(id);
      if (id3Channel2BatteryInfoVolt1 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_volt_2;
      MarqueTextView id3Channel2BatteryInfoVolt2 = rootView.findViewById(id);
      if (id3Channel2BatteryInfoVolt2 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_volt_3;
      MarqueTextView id3Channel2BatteryInfoVolt3 = rootView.findViewById(id);
      if (id3Channel2BatteryInfoVolt3 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_volt_4;
      MarqueTextView id3Channel2BatteryInfoVolt4 = rootView.findViewById(id);
      if (id3Channel2BatteryInfoVolt4 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_volt_5;
      MarqueTextView id3Channel2BatteryInfoVolt5 = rootView.findViewById(id);
      if (id3Channel2BatteryInfoVolt5 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_volt_6;
      MarqueTextView id3Channel2BatteryInfoVolt6 = rootView.findViewById(id);
      if (id3Channel2BatteryInfoVolt6 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_volt_7;
      MarqueTextView id3Channel2BatteryInfoVolt7 = rootView.findViewById(id);
      if (id3Channel2BatteryInfoVolt7 == null) {
        break missingId;
      }

      id = R.id.id_3_channel_2_battery_info_volt_8;
      MarqueTextView id3Channel2BatteryInfoVolt8 = rootView.findViewById(id);
      if (id3Channel2BatteryInfoVolt8 == null) {
        break missingId;
      }

      id = R.id.id_3_channel2_title;
      TextView id3Channel2Title = rootView.findViewById(id);
      if (id3Channel2Title == null) {
        break missingId;
      }

      // Reached only when all 34 lookups returned non-null. The arguments follow the constructor's
      // parameter order, channel 1 then channel 2, each ending with its title.
      return new CardInScrollerviewBatteryInfoDoubleBinding((LinearLayout) rootView,
          id3Channel1BatteryInfo1, id3Channel1BatteryInfo2, id3Channel1BatteryInfo3,
          id3Channel1BatteryInfo4, id3Channel1BatteryInfo5, id3Channel1BatteryInfo6,
          id3Channel1BatteryInfo7, id3Channel1BatteryInfo8, id3Channel1BatteryInfoVolt1,
          id3Channel1BatteryInfoVolt2, id3Channel1BatteryInfoVolt3, id3Channel1BatteryInfoVolt4,
          id3Channel1BatteryInfoVolt5, id3Channel1BatteryInfoVolt6, id3Channel1BatteryInfoVolt7,
          id3Channel1BatteryInfoVolt8, id3Channel1Title, id3Channel2BatteryInfo1,
          id3Channel2BatteryInfo2, id3Channel2BatteryInfo3, id3Channel2BatteryInfo4,
          id3Channel2BatteryInfo5, id3Channel2BatteryInfo6, id3Channel2BatteryInfo7,
          id3Channel2BatteryInfo8, id3Channel2BatteryInfoVolt1, id3Channel2BatteryInfoVolt2,
          id3Channel2BatteryInfoVolt3, id3Channel2BatteryInfoVolt4, id3Channel2BatteryInfoVolt5,
          id3Channel2BatteryInfoVolt6, id3Channel2BatteryInfoVolt7, id3Channel2BatteryInfoVolt8,
          id3Channel2Title);
    }
    // Runs only after a break, with id holding the missing view's id; getResourceName turns it
    // into the full resource name, in the package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a layout that lacks any required view ends in this exception, so
    // callers see the failure at bind time instead of at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the eight views of the fd200_task layout under its LinearLayout root: a
 * ListView, a FloatingActionButton, a RelativeLayout, three TextViews and two image views. Either
 * inflate overload builds the tree from that layout and hands its root to bind. bind searches for
 * the eight ids one by one and aborts at the first miss with a NullPointerException naming it. The
 * binding is constructed only when all eight are found, so every public field is non-null for the
 * binding's lifetime.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;

public final class Fd200TaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView id3ChargeSetttingListview;

  @NonNull
  public final FloatingActionButton id3StartChargeFloatactionbutton;

  @NonNull
  public final RelativeLayout tack;

  @NonNull
  public final TextView tackName;

  @NonNull
  public final TextView tackText;

  @NonNull
  public final TextView taskDialogName;

  @NonNull
  public final ImageView writeLogo;

  @NonNull
  public final AppCompatImageView writeLogo1;

  private Fd200TaskBinding(@NonNull LinearLayout rootView,
      @NonNull ListView id3ChargeSetttingListview,
      @NonNull FloatingActionButton id3StartChargeFloatactionbutton, @NonNull RelativeLayout tack,
      @NonNull TextView tackName, @NonNull TextView tackText, @NonNull TextView taskDialogName,
      @NonNull ImageView writeLogo, @NonNull AppCompatImageView writeLogo1) {
    this.rootView = rootView;
    this.id3ChargeSetttingListview = id3ChargeSetttingListview;
    this.id3StartChargeFloatactionbutton = id3StartChargeFloatactionbutton;
    this.tack = tack;
    this.tackName = tackName;
    this.tackText = tackText;
    this.taskDialogName = taskDialogName;
    this.writeLogo = writeLogo;
    this.writeLogo1 = writeLogo1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fd200TaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fd200TaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs.
    // Attaching is left to the next lines, and a true attachToParent with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.fd200_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return Fd200TaskBinding.bind(root);
  }

  @NonNull
  public static Fd200TaskBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    // Lookups run in constructor-argument order. With both tack_text and write_logo absent, the
    // block exits at tack_text and the message names it alone.
    missingId: {
      id = R.id.id_3_charge_settting_listview;
      ListView id3ChargeSetttingListview = rootView.findViewById(id);
      if (id3ChargeSetttingListview == null) {
        break missingId;
      }

      id = R.id.id_3_start_charge_floatactionbutton;
      FloatingActionButton id3StartChargeFloatactionbutton = rootView.findViewById(id);
      if (id3StartChargeFloatactionbutton == null) {
        break missingId;
      }

      id = R.id.tack;
      RelativeLayout tack = rootView.findViewById(id);
      if (tack == null) {
        break missingId;
      }

      id = R.id.tack_name;
      TextView tackName = rootView.findViewById(id);
      if (tackName == null) {
        break missingId;
      }

      id = R.id.tack_text;
      TextView tackText = rootView.findViewById(id);
      if (tackText == null) {
        break missingId;
      }

      id = R.id.task_dialog_name;
      TextView taskDialogName = rootView.findViewById(id);
      if (taskDialogName == null) {
        break missingId;
      }

      id = R.id.write_logo;
      ImageView writeLogo = rootView.findViewById(id);
      if (writeLogo == null) {
        break missingId;
      }

      id = R.id.write_logo1;
      // The found view is cast to AppCompatImageView, while write_logo above only needs to be an
      // ImageView; a plain ImageView under this id throws ClassCastException.
      AppCompatImageView writeLogo1 = rootView.findViewById(id);
      if (writeLogo1 == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means bind accepts only a LinearLayout root; any other
      // class throws ClassCastException after all eight lookups succeed.
      return new Fd200TaskBinding((LinearLayout) rootView, id3ChargeSetttingListview,
          id3StartChargeFloatactionbutton, tack, tackName, tackText, taskDialogName, writeLogo,
          writeLogo1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

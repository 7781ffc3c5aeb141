/*
 * Binds battgo_abnormal_records: a table, a logo image and a confirm button under a LinearLayout
 * root. inflate creates the tree and passes it to bind. bind finds the three children in the order
 * table, logo, button, and either constructs the binding or throws NullPointerException naming the
 * first one absent. The table is exposed as a TableLayout field for callers to fill, since the
 * binding adds no rows itself.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class BattgoAbnormalRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableLayout id3AbnormalRecordsTable;

  @NonNull
  public final ImageView id3BattgoAbnormalRecordLogo;

  @NonNull
  public final Button id3Confirm;

  /**
   * Private, so the three view fields are always non-null once a binding exists.
   */
  private BattgoAbnormalRecordsBinding(@NonNull LinearLayout rootView,
      @NonNull TableLayout id3AbnormalRecordsTable,
      @NonNull ImageView id3BattgoAbnormalRecordLogo, @NonNull Button id3Confirm) {
    this.rootView = rootView;
    this.id3AbnormalRecordsTable = id3AbnormalRecordsTable;
    this.id3BattgoAbnormalRecordLogo = id3BattgoAbnormalRecordLogo;
    this.id3Confirm = id3Confirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BattgoAbnormalRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BattgoAbnormalRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.battgo_abnormal_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BattgoAbnormalRecordsBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block and reports its id below.
    int id;
    missingId: {
      // The table is checked first. For example, if the table and the confirm button are both
      // missing, the exception names R.id.id_3_abnormal_records_table, and the button is never
      // looked up.
      id = R.id.id_3_abnormal_records_table;
      TableLayout id3AbnormalRecordsTable = rootView.findViewById(id);
      if (id3AbnormalRecordsTable == null) {
        break missingId;
      }

      id = R.id.id_3_battgo_abnormal_record_logo;
      ImageView id3BattgoAbnormalRecordLogo = rootView.findViewById(id);
      if (id3BattgoAbnormalRecordLogo == null) {
        break missingId;
      }

      id = R.id.id_3_confirm;
      Button id3Confirm = rootView.findViewById(id);
      if (id3Confirm == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root of another type throws
      // ClassCastException here.
      return new BattgoAbnormalRecordsBinding((LinearLayout) rootView, id3AbnormalRecordsTable,
          id3BattgoAbnormalRecordLogo, id3Confirm);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}

/*
 * Holds the four child views of the battgo_abnormal_records_table_row layout, whose root is a
 * TableRow. Both inflate methods end in bind, and bind can also wrap a row that already exists.
 * bind resolves every child by id before it builds the object, so a returned binding has all
 * fields set. A layout that lacks any of the ids fails inside bind, with that id's name in the
 * message.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class BattgoAbnormalRecordsTableRowBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView id3AbnormalCycle;

  @NonNull
  public final TextView id3AbnormalLowVolt;

  @NonNull
  public final TextView id3AbnormalOverVolt;

  @NonNull
  public final ImageView id3AbnormalTemp;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private BattgoAbnormalRecordsTableRowBinding(@NonNull TableRow rootView,
      @NonNull TextView id3AbnormalCycle, @NonNull TextView id3AbnormalLowVolt,
      @NonNull TextView id3AbnormalOverVolt, @NonNull ImageView id3AbnormalTemp) {
    this.rootView = rootView;
    this.id3AbnormalCycle = id3AbnormalCycle;
    this.id3AbnormalLowVolt = id3AbnormalLowVolt;
    this.id3AbnormalOverVolt = id3AbnormalOverVolt;
    this.id3AbnormalTemp = id3AbnormalTemp;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static BattgoAbnormalRecordsTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BattgoAbnormalRecordsTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params and the attaching is done
    // by addView below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.battgo_abnormal_records_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BattgoAbnormalRecordsTableRowBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.id_3_abnormal_cycle;
      TextView id3AbnormalCycle = rootView.findViewById(id);
      if (id3AbnormalCycle == null) {
        break missingId;
      }

      id = R.id.id_3_abnormal_low_volt;
      TextView id3AbnormalLowVolt = rootView.findViewById(id);
      if (id3AbnormalLowVolt == null) {
        break missingId;
      }

      id = R.id.id_3_abnormal_over_volt;
      TextView id3AbnormalOverVolt = rootView.findViewById(id);
      if (id3AbnormalOverVolt == null) {
        break missingId;
      }

      id = R.id.id_3_abnormal_temp;
      ImageView id3AbnormalTemp = rootView.findViewById(id);
      if (id3AbnormalTemp == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a TableRow, even when all four
      // children were found.
      return new BattgoAbnormalRecordsTableRowBinding((TableRow) rootView, id3AbnormalCycle,
          id3AbnormalLowVolt, id3AbnormalOverVolt, id3AbnormalTemp);
    }
    // Reached only through a break, so id still holds the lookup that failed; getResourceName
    // turns it into a full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

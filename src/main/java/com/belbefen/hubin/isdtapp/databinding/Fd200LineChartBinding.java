/*
 * Gives typed access to the fd200_line_chart layout: a LineChart from the MPAndroidChart library
 * plus two TextViews, title and subtitle, under a LinearLayout root. inflate builds the tree and
 * hands it to bind. bind finds lineChart, subtitle and title in turn and throws a
 * NullPointerException that names the first absent view.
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

import com.github.mikephil.charting.charts.LineChart;
import com.belbefen.hubin.isdtapp.R;

public final class Fd200LineChartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private Fd200LineChartBinding(@NonNull LinearLayout rootView, @NonNull LineChart lineChart,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.lineChart = lineChart;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fd200LineChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fd200LineChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fd200_line_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return Fd200LineChartBinding.bind(root);
  }

  @NonNull
  public static Fd200LineChartBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.lineChart;
      LineChart lineChart = rootView.findViewById(id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new Fd200LineChartBinding((LinearLayout) rootView, lineChart, subtitle, title);
    }
    // id names the lookup that failed. With lineChart present and subtitle missing, id is
    // R.id.subtitle, title is never searched, and that resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the line chart, subtitle and title of the card_in_scrollerview_curve layout to typed
 * fields. inflate builds the layout, may add it to a parent, and hands the root to bind. bind
 * looks up the three views in order and either constructs the binding or throws with the name of
 * the first missing id.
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

public final class CardInScrollerviewCurveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LineChart from the MPAndroidChart library. bind's typed assignment fails with
   * ClassCastException if the layout uses another view class under id_3_card_line_chart.
   */
  @NonNull
  public final LineChart id3CardLineChart;

  @NonNull
  public final TextView id3CardSubtitle;

  @NonNull
  public final TextView id3CardTitle;

  private CardInScrollerviewCurveBinding(@NonNull LinearLayout rootView,
      @NonNull LineChart id3CardLineChart, @NonNull TextView id3CardSubtitle,
      @NonNull TextView id3CardTitle) {
    this.rootView = rootView;
    this.id3CardLineChart = id3CardLineChart;
    this.id3CardSubtitle = id3CardSubtitle;
    this.id3CardTitle = id3CardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardInScrollerviewCurveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardInScrollerviewCurveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for layout params. With attachToParent true, parent
    // must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.card_in_scrollerview_curve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardInScrollerviewCurveBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The chart is looked up first, so it is the view reported when several are missing.
      id = R.id.id_3_card_line_chart;
      LineChart id3CardLineChart = rootView.findViewById(id);
      if (id3CardLineChart == null) {
        break missingId;
      }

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

      return new CardInScrollerviewCurveBinding((LinearLayout) rootView, id3CardLineChart,
          id3CardSubtitle, id3CardTitle);
    }
    // id still holds the last id tried, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the br480_remote_calibration_accelerator_dialog layout so callers reach each
 * child through a final field instead of repeated lookups. Both inflate overloads end in bind,
 * which checks the twelve required child IDs in a fixed order and then either builds the binding
 * or throws. The binding holds nothing but the root and these view references, all set once in the
 * private constructor.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

import pl.droidsonroids.gif.GifImageView;

public final class Br480RemoteCalibrationAcceleratorDialogBinding implements ViewBinding {
  /**
   * The same view object that bind received, typed as the layout's root LinearLayout; getRoot
   * hands it back unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout acceleratorEndLinear;

  @NonNull
  public final LinearLayout acceleratorLinear;

  @NonNull
  public final ImageView arrowView;

  @NonNull
  public final TextView calibrationTitleTextView1;

  @NonNull
  public final TextView currentValueTextView;

  @NonNull
  public final EditText editText1;

  /**
   * Declared as the GIF-capable image view from the pl.droidsonroids.gif library, so the view
   * carrying this ID must be that class or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final GifImageView gifImageView;

  @NonNull
  public final TextView leftTextView;

  @NonNull
  public final LinearLayout linearView;

  @NonNull
  public final TextView promptTextView;

  @NonNull
  public final TextView rightTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which is what
   * allows every field to be marked NonNull.
   */
  private Br480RemoteCalibrationAcceleratorDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout acceleratorEndLinear, @NonNull LinearLayout acceleratorLinear,
      @NonNull ImageView arrowView, @NonNull TextView calibrationTitleTextView1,
      @NonNull TextView currentValueTextView, @NonNull EditText editText1,
      @NonNull GifImageView gifImageView, @NonNull TextView leftTextView,
      @NonNull LinearLayout linearView, @NonNull TextView promptTextView,
      @NonNull TextView rightTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.acceleratorEndLinear = acceleratorEndLinear;
    this.acceleratorLinear = acceleratorLinear;
    this.arrowView = arrowView;
    this.calibrationTitleTextView1 = calibrationTitleTextView1;
    this.currentValueTextView = currentValueTextView;
    this.editText1 = editText1;
    this.gifImageView = gifImageView;
    this.leftTextView = leftTextView;
    this.linearView = linearView;
    this.promptTextView = promptTextView;
    this.rightTextView = rightTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Br480RemoteCalibrationAcceleratorDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Br480RemoteCalibrationAcceleratorDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout attributes are resolved against it; attachment is
    // done by the next step so that the returned view is the layout root and not parent.
    // attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.br480_remote_calibration_accelerator_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Br480RemoteCalibrationAcceleratorDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Each step sets id before its lookup, so after a null lookup the break leaves id holding
    // exactly that view's ID; findViewById searches rootView and its descendants.
    missingId: {
      id = R.id.accelerator_end_linear;
      LinearLayout acceleratorEndLinear = rootView.findViewById(id);
      if (acceleratorEndLinear == null) {
        break missingId;
      }

      id = R.id.accelerator_linear;
      LinearLayout acceleratorLinear = rootView.findViewById(id);
      if (acceleratorLinear == null) {
        break missingId;
      }

      id = R.id.arrow_view;
      ImageView arrowView = rootView.findViewById(id);
      if (arrowView == null) {
        break missingId;
      }

      id = R.id.calibration_title_text_view1;
      TextView calibrationTitleTextView1 = rootView.findViewById(id);
      if (calibrationTitleTextView1 == null) {
        break missingId;
      }

      id = R.id.current_value_text_view;
      TextView currentValueTextView = rootView.findViewById(id);
      if (currentValueTextView == null) {
        break missingId;
      }

      id = R.id.edit_text1;
      EditText editText1 = rootView.findViewById(id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.gif_image_view;
      GifImageView gifImageView = rootView.findViewById(id);
      if (gifImageView == null) {
        break missingId;
      }

      id = R.id.left_text_view;
      TextView leftTextView = rootView.findViewById(id);
      if (leftTextView == null) {
        break missingId;
      }

      id = R.id.linear_view;
      LinearLayout linearView = rootView.findViewById(id);
      if (linearView == null) {
        break missingId;
      }

      id = R.id.prompt_text_view;
      TextView promptTextView = rootView.findViewById(id);
      if (promptTextView == null) {
        break missingId;
      }

      id = R.id.right_text_view;
      TextView rightTextView = rootView.findViewById(id);
      if (rightTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other root type throws
      // ClassCastException here even when every child was found.
      return new Br480RemoteCalibrationAcceleratorDialogBinding((LinearLayout) rootView,
          acceleratorEndLinear, acceleratorLinear, arrowView, calibrationTitleTextView1,
          currentValueTextView, editText1, gifImageView, leftTextView, linearView, promptTextView,
          rightTextView, titleTextView);
    }
    // Reached only through a break. Example: if accelerator_end_linear and accelerator_linear are
    // found but arrow_view is not, id holds R.id.arrow_view and the message ends with its full
    // name, package:id/arrow_view; views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

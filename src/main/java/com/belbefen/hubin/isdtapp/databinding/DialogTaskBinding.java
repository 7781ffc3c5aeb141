/*
 * Gives typed access to the views of the dialog_task layout. Either inflate overload builds the
 * tree and passes its root to bind, which finds the required ListView under it and throws if it is
 * missing. The root and the list are stored once in final fields, so a binding stays tied to the
 * tree it was made from.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class DialogTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView taskList;

  private DialogTaskBinding(@NonNull LinearLayout rootView, @NonNull ListView taskList) {
    this.rootView = rootView;
    this.taskList = taskList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root; a non-null
    // parent only lends layout params. Attaching happens on the next lines, where a true flag with
    // a null parent throws.
    View root = inflater.inflate(R.layout.dialog_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return DialogTaskBinding.bind(root);
  }

  @NonNull
  public static DialogTaskBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below, reporting its id.
    int id;
    missingId: {
      id = R.id.task_list;
      ListView taskList = rootView.findViewById(id);
      if (taskList == null) {
        break missingId;
      }

      return new DialogTaskBinding((LinearLayout) rootView, taskList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

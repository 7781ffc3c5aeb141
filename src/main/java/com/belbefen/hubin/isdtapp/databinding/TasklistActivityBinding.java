/*
 * Wraps the task list screen layout: an androidx appcompat Toolbar, its title text view, an
 * add-task image view and a ListView, under a LinearLayout root. inflate builds the tree and
 * passes it to bind, which resolves each child by id in the order add_task, list_view,
 * tasklist_toolbars, title_setting_toolbar. bind throws on the first child that is absent. A
 * returned instance therefore holds all four children.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;

public final class TasklistActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addTask;

  @NonNull
  public final ListView listView;

  /**
   * Typed as the androidx.appcompat Toolbar; a framework Toolbar under this id would fail the cast
   * in bind.
   */
  @NonNull
  public final Toolbar tasklistToolbars;

  @NonNull
  public final TextView titleSettingToolbar;

  private TasklistActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView addTask,
      @NonNull ListView listView, @NonNull Toolbar tasklistToolbars,
      @NonNull TextView titleSettingToolbar) {
    this.rootView = rootView;
    this.addTask = addTask;
    this.listView = listView;
    this.tasklistToolbars = tasklistToolbars;
    this.titleSettingToolbar = titleSettingToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasklistActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TasklistActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false keeps parent's layout parameters but returns the screen root;
    // attaching happens next by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tasklist_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TasklistActivityBinding bind(@NonNull View rootView) {
    // ID: add_task
    ImageView addTask = (ImageView) rootView.findViewById(R.id.add_task);
    if (addTask == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.add_task);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: list_view
    ListView listView = (ListView) rootView.findViewById(R.id.list_view);
    // If the list view is missing, the toolbar and title lookups below are skipped and the
    // exception names list_view.
    if (listView == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.list_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: tasklist_toolbars
    Toolbar tasklistToolbars = (Toolbar) rootView.findViewById(R.id.tasklist_toolbars);
    if (tasklistToolbars == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.tasklist_toolbars);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: title_setting_toolbar
    TextView titleSettingToolbar = (TextView) rootView.findViewById(R.id.title_setting_toolbar);
    if (titleSettingToolbar == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.title_setting_toolbar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout; any other type throws ClassCastException on this cast.
    return new TasklistActivityBinding((LinearLayout) rootView, addTask, listView, tasklistToolbars,
        titleSettingToolbar);
  }
}

/*
 * Wraps the activity_setting_p30 layout, exposing its toolbar, title text, delete and mandatory
 * buttons, and a battgo pair and a system-setting pair of layout and list as typed fields. Unlike
 * ActivitySetting3Binding, it has no one-key-launch layout or list. inflate creates the tree and
 * passes it to bind. bind finds each child in a fixed order, throws on the first one missing, and
 * otherwise builds the instance through the private constructor. The list fields are the project's
 * customview ExpandableListView.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.belbefen.hubin.isdtapp.R;
import com.belbefen.hubin.isdtapp.customview.ExpandableListView;

public final class ActivitySettingP30Binding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object that settingRootView holds.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button id3DeleteDeviceButton;

  @NonNull
  public final Toolbar id3SettingToolbar;

  @NonNull
  public final TextView id3TitleSettingToolbar;

  @NonNull
  public final LinearLayout idBattgoSettingLayout;

  @NonNull
  public final ExpandableListView idBattgoSettingListview;

  @NonNull
  public final LinearLayout idSystemSettingLayout;

  @NonNull
  public final ExpandableListView idSystemSettingListview;

  @NonNull
  public final Button mandatoryButton;

  /**
   * Set from the root cast in bind, not from an id lookup, so it is never a different view from
   * getRoot().
   */
  @NonNull
  public final LinearLayout settingRootView;

  /**
   * Reachable only from bind, which guarantees every argument is non-null before it gets here.
   */
  private ActivitySettingP30Binding(@NonNull LinearLayout rootView,
      @NonNull Button id3DeleteDeviceButton, @NonNull Toolbar id3SettingToolbar,
      @NonNull TextView id3TitleSettingToolbar, @NonNull LinearLayout idBattgoSettingLayout,
      @NonNull ExpandableListView idBattgoSettingListview,
      @NonNull LinearLayout idSystemSettingLayout,
      @NonNull ExpandableListView idSystemSettingListview, @NonNull Button mandatoryButton,
      @NonNull LinearLayout settingRootView) {
    this.rootView = rootView;
    this.id3DeleteDeviceButton = id3DeleteDeviceButton;
    this.id3SettingToolbar = id3SettingToolbar;
    this.id3TitleSettingToolbar = id3TitleSettingToolbar;
    this.idBattgoSettingLayout = idBattgoSettingLayout;
    this.idBattgoSettingListview = idBattgoSettingListview;
    this.idSystemSettingLayout = idSystemSettingLayout;
    this.idSystemSettingListview = idSystemSettingListview;
    this.mandatoryButton = mandatoryButton;
    this.settingRootView = settingRootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingP30Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with attachToParent false: the root is created detached
    // and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingP30Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded. The addView below does the attaching, so a true flag with a
    // null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.activity_setting_p30, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingP30Binding bind(@NonNull View rootView) {
    // Any missing view leaves the block and reports its id below.
    int id;
    missingId: {
      // Order matters for error reporting. If both the toolbar and the mandatory button are
      // missing, the chain breaks at the toolbar, and the mandatory button is never looked up.
      id = R.id.id_3_delete_device_button;
      Button id3DeleteDeviceButton = rootView.findViewById(id);
      if (id3DeleteDeviceButton == null) {
        break missingId;
      }

      id = R.id.id_3_setting_toolbar;
      Toolbar id3SettingToolbar = rootView.findViewById(id);
      if (id3SettingToolbar == null) {
        break missingId;
      }

      id = R.id.id_3_title_setting_toolbar;
      TextView id3TitleSettingToolbar = rootView.findViewById(id);
      if (id3TitleSettingToolbar == null) {
        break missingId;
      }

      id = R.id.id_battgo_setting_layout;
      LinearLayout idBattgoSettingLayout = rootView.findViewById(id);
      if (idBattgoSettingLayout == null) {
        break missingId;
      }

      id = R.id.id_battgo_setting_listview;
      ExpandableListView idBattgoSettingListview = rootView.findViewById(id);
      if (idBattgoSettingListview == null) {
        break missingId;
      }

      id = R.id.id_system_setting_layout;
      LinearLayout idSystemSettingLayout = rootView.findViewById(id);
      if (idSystemSettingLayout == null) {
        break missingId;
      }

      id = R.id.id_system_setting_listview;
      ExpandableListView idSystemSettingListview = rootView.findViewById(id);
      if (idSystemSettingListview == null) {
        break missingId;
      }

      id = R.id.mandatory_button;
      Button mandatoryButton = rootView.findViewById(id);
      if (mandatoryButton == null) {
        break missingId;
      }

      // The cast happens after every lookup succeeds. A root of any other type passes the checks
      // above and then throws ClassCastException here.
      LinearLayout settingRootView = (LinearLayout) rootView;

      return new ActivitySettingP30Binding((LinearLayout) rootView, id3DeleteDeviceButton,
          id3SettingToolbar, id3TitleSettingToolbar, idBattgoSettingLayout, idBattgoSettingListview,
          idSystemSettingLayout, idSystemSettingListview, mandatoryButton, settingRootView);
    }
    // Only a break gets here, with id still holding the failed lookup's id, which getResourceName
    // resolves to its package:type/entry name.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}

/*
 * Wraps a system information layout of six text views, a title and five device fields, under a
 * LinearLayout root. inflate builds the tree and hands it to bind; bind can also wrap a tree that
 * already exists. bind finds the views by id in the order boot version, hardware version, machine
 * type, pn code, software version, title. It throws on the first one missing, so an instance
 * exists only when all six are found.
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

public final class SystemInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All six text fields are final and set once by the private constructor from the views bind
   * found, so a binding always points at those views.
   */
  @NonNull
  public final TextView id3BootVersion;

  @NonNull
  public final TextView id3HardwareVersion;

  @NonNull
  public final TextView id3MachineType;

  @NonNull
  public final TextView id3PnCode;

  @NonNull
  public final TextView id3SoftwareVersion;

  @NonNull
  public final TextView idTitle;

  private SystemInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView id3BootVersion,
      @NonNull TextView id3HardwareVersion, @NonNull TextView id3MachineType,
      @NonNull TextView id3PnCode, @NonNull TextView id3SoftwareVersion,
      @NonNull TextView idTitle) {
    this.rootView = rootView;
    this.id3BootVersion = id3BootVersion;
    this.id3HardwareVersion = id3HardwareVersion;
    this.id3MachineType = id3MachineType;
    this.id3PnCode = id3PnCode;
    this.id3SoftwareVersion = id3SoftwareVersion;
    this.idTitle = idTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree detached and without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, supplies layout parameters only; the root is attached afterwards by hand,
    // so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.system_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemInfoBinding bind(@NonNull View rootView) {
    // ID: id_3_boot_version
    TextView id3BootVersion = (TextView) rootView.findViewById(R.id.id_3_boot_version);
    // For example, if only id_3_pn_code were missing, the first three lookups would succeed, this
    // check and the next two would pass, and the exception raised at the pn code check would name
    // id_3_pn_code.
    if (id3BootVersion == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_3_boot_version);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: id_3_hardware_version
    TextView id3HardwareVersion = (TextView) rootView.findViewById(R.id.id_3_hardware_version);
    if (id3HardwareVersion == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_3_hardware_version);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: id_3_machine_type
    TextView id3MachineType = (TextView) rootView.findViewById(R.id.id_3_machine_type);
    if (id3MachineType == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_3_machine_type);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: id_3_pn_code
    TextView id3PnCode = (TextView) rootView.findViewById(R.id.id_3_pn_code);
    if (id3PnCode == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_3_pn_code);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: id_3_software_version
    TextView id3SoftwareVersion = (TextView) rootView.findViewById(R.id.id_3_software_version);
    if (id3SoftwareVersion == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_3_software_version);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ID: id_title
    TextView idTitle = (TextView) rootView.findViewById(R.id.id_title);
    if (idTitle == null) {
      @SuppressWarnings("ConstantConditions")
      String missingId = rootView.getResources().getResourceName(R.id.id_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to LinearLayout; any other root type throws ClassCastException here.
    return new SystemInfoBinding((LinearLayout) rootView, id3BootVersion, id3HardwareVersion,
        id3MachineType, id3PnCode, id3SoftwareVersion, idTitle);
  }
}

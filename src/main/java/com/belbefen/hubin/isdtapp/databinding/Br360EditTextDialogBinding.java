/*
 * Holds the 35 child views of the br360_edit_text_dialog layout under a RelativeLayout root: 24
 * syllable buttons, an add button, two Material floating action buttons, an EditText, a SeekBar,
 * an ImageView and five TextViews. Both inflate methods end in bind, and bind can also wrap a view
 * inflated elsewhere. bind looks up every child by id, in string order of the id names, before the
 * private constructor runs, so a returned binding has no null field. The first id missing from the
 * layout stops the lookups and is reported by name in a NullPointerException.
 */
package com.belbefen.hubin.isdtapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbefen.hubin.isdtapp.R;

public final class Br360EditTextDialogBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind fills it by casting the incoming view to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound to R.id.Volume_text; the capital V is carried over from that id, which is why this field
   * alone starts upper case.
   */
  @NonNull
  public final TextView VolumeText;

  @NonNull
  public final Button addButton;

  @NonNull
  public final FloatingActionButton br360CustomStartSoundFloatingActionButton;

  @NonNull
  public final FloatingActionButton br360CustomStartSoundFloatingCancelButton;

  @NonNull
  public final EditText br360EditText;

  @NonNull
  public final SeekBar br360SeekBar;

  @NonNull
  public final ImageView icVolume;

  @NonNull
  public final TextView start;

  /**
   * The unnumbered member of the 24 syllable buttons; the numbered fields run 1 to 7, 10 to 17 and
   * 20 to 27, and there are none for 8, 9, 18 or 19.
   */
  @NonNull
  public final Button syllableButton;

  @NonNull
  public final Button syllableButton1;

  /**
   * Declared after 1 and before 11 because fields follow string order of the ids, in which 10
   * sorts before 2.
   */
  @NonNull
  public final Button syllableButton10;

  @NonNull
  public final Button syllableButton11;

  @NonNull
  public final Button syllableButton12;

  @NonNull
  public final Button syllableButton13;

  @NonNull
  public final Button syllableButton14;

  @NonNull
  public final Button syllableButton15;

  @NonNull
  public final Button syllableButton16;

  @NonNull
  public final Button syllableButton17;

  /**
   * Comes after 17 for the same string ordering; 20 to 27 follow it, and 3 to 7 come last.
   */
  @NonNull
  public final Button syllableButton2;

  @NonNull
  public final Button syllableButton20;

  @NonNull
  public final Button syllableButton21;

  @NonNull
  public final Button syllableButton22;

  @NonNull
  public final Button syllableButton23;

  @NonNull
  public final Button syllableButton24;

  @NonNull
  public final Button syllableButton25;

  @NonNull
  public final Button syllableButton26;

  @NonNull
  public final Button syllableButton27;

  @NonNull
  public final Button syllableButton3;

  @NonNull
  public final Button syllableButton4;

  @NonNull
  public final Button syllableButton5;

  @NonNull
  public final Button syllableButton6;

  @NonNull
  public final Button syllableButton7;

  /**
   * Like every field here it is final and set once by the constructor, so a different view can
   * only be held by binding again.
   */
  @NonNull
  public final TextView syllableText;

  @NonNull
  public final TextView syllableValue;

  /**
   * The last field and the last lookup in bind, reached only after the 34 other views were found.
   */
  @NonNull
  public final TextView volumeValue;

  /**
   * Private, so a binding can only come from bind. Parameter order must match the argument order
   * in bind: 24 parameters share the Button type, so a swap would still compile but would wire the
   * wrong views.
   */
  private Br360EditTextDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView VolumeText,
      @NonNull Button addButton,
      @NonNull FloatingActionButton br360CustomStartSoundFloatingActionButton,
      @NonNull FloatingActionButton br360CustomStartSoundFloatingCancelButton,
      @NonNull EditText br360EditText, @NonNull SeekBar br360SeekBar, @NonNull ImageView icVolume,
      @NonNull TextView start, @NonNull Button syllableButton, @NonNull Button syllableButton1,
      @NonNull Button syllableButton10, @NonNull Button syllableButton11,
      @NonNull Button syllableButton12, @NonNull Button syllableButton13,
      @NonNull Button syllableButton14, @NonNull Button syllableButton15,
      @NonNull Button syllableButton16, @NonNull Button syllableButton17,
      @NonNull Button syllableButton2, @NonNull Button syllableButton20,
      @NonNull Button syllableButton21, @NonNull Button syllableButton22,
      @NonNull Button syllableButton23, @NonNull Button syllableButton24,
      @NonNull Button syllableButton25, @NonNull Button syllableButton26,
      @NonNull Button syllableButton27, @NonNull Button syllableButton3,
      @NonNull Button syllableButton4, @NonNull Button syllableButton5,
      @NonNull Button syllableButton6, @NonNull Button syllableButton7,
      @NonNull TextView syllableText, @NonNull TextView syllableValue,
      @NonNull TextView volumeValue) {
    // The constructor only stores references; it checks nothing, because bind has already ruled
    // out nulls.
    this.rootView = rootView;
    this.VolumeText = VolumeText;
    this.addButton = addButton;
    this.br360CustomStartSoundFloatingActionButton = br360CustomStartSoundFloatingActionButton;
    this.br360CustomStartSoundFloatingCancelButton = br360CustomStartSoundFloatingCancelButton;
    this.br360EditText = br360EditText;
    this.br360SeekBar = br360SeekBar;
    this.icVolume = icVolume;
    this.start = start;
    this.syllableButton = syllableButton;
    this.syllableButton1 = syllableButton1;
    this.syllableButton10 = syllableButton10;
    this.syllableButton11 = syllableButton11;
    this.syllableButton12 = syllableButton12;
    this.syllableButton13 = syllableButton13;
    this.syllableButton14 = syllableButton14;
    this.syllableButton15 = syllableButton15;
    this.syllableButton16 = syllableButton16;
    this.syllableButton17 = syllableButton17;
    this.syllableButton2 = syllableButton2;
    this.syllableButton20 = syllableButton20;
    this.syllableButton21 = syllableButton21;
    this.syllableButton22 = syllableButton22;
    this.syllableButton23 = syllableButton23;
    this.syllableButton24 = syllableButton24;
    this.syllableButton25 = syllableButton25;
    this.syllableButton26 = syllableButton26;
    this.syllableButton27 = syllableButton27;
    this.syllableButton3 = syllableButton3;
    this.syllableButton4 = syllableButton4;
    this.syllableButton5 = syllableButton5;
    this.syllableButton6 = syllableButton6;
    this.syllableButton7 = syllableButton7;
    this.syllableText = syllableText;
    this.syllableValue = syllableValue;
    this.volumeValue = volumeValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Br360EditTextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Br360EditTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only informs layout params and addView below does
    // the attaching; attachToParent true with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.br360_edit_text_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a lookup fails the inflated view has already been added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static Br360EditTextDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block lets each failed check jump straight to the throw after it; the return at
    // the end of the block is the only way out without an exception.
    missingId: {
      // id is overwritten before each lookup so that, after a break, it names exactly the view
      // that was not found.
      id = R.id.Volume_text;
      TextView VolumeText = rootView.findViewById(id);
      if (VolumeText == null) {
        break missingId;
      }

      id = R.id.add_button;
      Button addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.br360_custom_start_sound_floating_action_button;
      FloatingActionButton br360CustomStartSoundFloatingActionButton = rootView.findViewById(id);
      if (br360CustomStartSoundFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.br360_custom_start_sound_floating_cancel_button;
      FloatingActionButton br360CustomStartSoundFloatingCancelButton = rootView.findViewById(id);
      if (br360CustomStartSoundFloatingCancelButton == null) {
        break missingId;
      }

      id = R.id.br360_edit_text;
      EditText br360EditText = rootView.findViewById(id);
      if (br360EditText == null) {
        break missingId;
      }

      id = R.id.br360_seek_bar;
      SeekBar br360SeekBar = rootView.findViewById(id);
      if (br360SeekBar == null) {
        break missingId;
      }

      id = R.id.ic_volume;
      ImageView icVolume = rootView.findViewById(id);
      if (icVolume == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = rootView.findViewById(id);
      if (start == null) {
        break missingId;
      }

      // The 24 button lookups run in string order of their ids: syllable_button, then 1, 10 to 17,
      // 2, 20 to 27, and 3 to 7.
      id = R.id.syllable_button;
      Button syllableButton = rootView.findViewById(id);
      if (syllableButton == null) {
        break missingId;
      }

      id = R.id.syllable_button1;
      Button syllableButton1 = rootView.findViewById(id);
      if (syllableButton1 == null) {
        break missingId;
      }

      id = R.id.syllable_button10;
      Button syllableButton10 = rootView.findViewById(id);
      if (syllableButton10 == null) {
        break missingId;
      }

      id = R.id.syllable_button11;
      Button syllableButton11 = rootView.findViewById(id);
      if (syllableButton11 == null) {
        break missingId;
      }

      id = R.id.syllable_button12;
      Button syllableButton12 = rootView.findViewById(id);
      if (syllableButton12 == null) {
        break missingId;
      }

      id = R.id.syllable_button13;
      Button syllableButton13 = rootView.findViewById(id);
      if (syllableButton13 == null) {
        break missingId;
      }

      id = R.id.syllable_button14;
      Button syllableButton14 = rootView.findViewById(id);
      if (syllableButton14 == null) {
        break missingId;
      }

      id = R.id.syllable_button15;
      Button syllableButton15 = rootView.findViewById(id);
      if (syllableButton15 == null) {
        break missingId;
      }

      id = R.id.syllable_button16;
      Button syllableButton16 = rootView.findViewById(id);
      if (syllableButton16 == null) {
        break missingId;
      }

      id = R.id.syllable_button17;
      Button syllableButton17 = rootView.findViewById(id);
      if (syllableButton17 == null) {
        break missingId;
      }

      id = R.id.syllable_button2;
      Button syllableButton2 = rootView.findViewById(id);
      if (syllableButton2 == null) {
        break missingId;
      }

      id = R.id.syllable_button20;
      Button syllableButton20 = rootView.findViewById(id);
      if (syllableButton20 == null) {
        break missingId;
      }

      id = R.id.syllable_button21;
      Button syllableButton21 = rootView.findViewById(id);
      if (syllableButton21 == null) {
        break missingId;
      }

      id = R.id.syllable_button22;
      Button syllableButton22 = rootView.findViewById(id);
      if (syllableButton22 == null) {
        break missingId;
      }

      id = R.id.syllable_button23;
      Button syllableButton23 = rootView.findViewById(id);
      if (syllableButton23 == null) {
        break missingId;
      }

      id = R.id.syllable_button24;
      Button syllableButton24 = rootView.findViewById(id);
      if (syllableButton24 == null) {
        break missingId;
      }

      id = R.id.syllable_button25;
      Button syllableButton25 = rootView.findViewById(id);
      if (syllableButton25 == null) {
        break missingId;
      }

      id = R.id.syllable_button26;
      Button syllableButton26 = rootView.findViewById(id);
      if (syllableButton26 == null) {
        break missingId;
      }

      id = R.id.syllable_button27;
      Button syllableButton27 = rootView.findViewById(id);
      if (syllableButton27 == null) {
        break missingId;
      }

      id = R.id.syllable_button3;
      Button syllableButton3 = rootView.findViewById(id);
      if (syllableButton3 == null) {
        break missingId;
      }

      id = R.id.syllable_button4;
      Button syllableButton4 = rootView.findViewById(id);
      if (syllableButton4 == null) {
        break missingId;
      }

      id = R.id.syllable_button5;
      Button syllableButton5 = rootView.findViewById(id);
      if (syllableButton5 == null) {
        break missingId;
      }

      id = R.id.syllable_button6;
      Button syllableButton6 = rootView.findViewById(id);
      if (syllableButton6 == null) {
        break missingId;
      }

      // This is the last button lookup. If two buttons are missing, the one reported is the one
      // earlier in string order, so 10 is reported before 2.
      id = R.id.syllable_button7;
      Button syllableButton7 = rootView.findViewById(id);
      if (syllableButton7 == null) {
        break missingId;
      }

      // The three remaining TextViews are checked only after every button, so a missing button is
      // reported even when these are missing too.
      id = R.id.syllable_text;
      TextView syllableText = rootView.findViewById(id);
      if (syllableText == null) {
        break missingId;
      }

      id = R.id.syllable_value;
      TextView syllableValue = rootView.findViewById(id);
      if (syllableValue == null) {
        break missingId;
      }

      id = R.id.volume_value;
      TextView volumeValue = rootView.findViewById(id);
      if (volumeValue == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all 35 lookups succeed, so a wrong root type
      // shows up as ClassCastException, not as a missing-id error.
      return new Br360EditTextDialogBinding((RelativeLayout) rootView, VolumeText, addButton,
          br360CustomStartSoundFloatingActionButton, br360CustomStartSoundFloatingCancelButton,
          br360EditText, br360SeekBar, icVolume, start, syllableButton, syllableButton1,
          syllableButton10, syllableButton11, syllableButton12, syllableButton13, syllableButton14,
          syllableButton15, syllableButton16, syllableButton17, syllableButton2, syllableButton20,
          syllableButton21, syllableButton22, syllableButton23, syllableButton24, syllableButton25,
          syllableButton26, syllableButton27, syllableButton3, syllableButton4, syllableButton5,
          syllableButton6, syllableButton7, syllableText, syllableValue, volumeValue);
    }
    // Reached only by a break; getResourceName gives the full package:type/entry form of the
    // failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind, so callers never
    // have to check the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Shows the dialog fragment through a transaction committed with commitAllowingStateLoss, so
 * showing it after the host's state has been saved does not throw. Before committing, show uses
 * reflection to set DialogFragment's private mDismissed and mShownByMe flags, the same flags the
 * stock show method sets.
 */
package com.belbefen.hubin.isdtapp.appupdate.ui;

import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {
    private static final String TAG = "BaseDialogFragment";

    @Override
    public void show(FragmentManager manager, String tag) {
        Class mClass = DialogFragment.class;
        try {
            // getDeclaredField looks only at the given class, so the fields are looked up on
            // DialogFragment, where they are declared.
            Field mDismissed = mClass.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            // A failed lookup or set is logged under the caller's tag, not TAG, and the fragment
            // is still added below.
            Log.e(tag, e.toString());
        } catch (IllegalAccessException e) {
            Log.e(tag, e.toString());
        }
        try {
            Field mShownByMe = mClass.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
        } catch (NoSuchFieldException e) {
            Log.e(tag, e.toString());
        } catch (IllegalAccessException e) {
            Log.e(tag, e.toString());
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }


}

/*
 * Supplies a dialog fragment that shows only the df_loading layout inside an AlertDialog, with no
 * title, no buttons and no arguments. newInstance just constructs the fragment, and onCreate adds
 * nothing beyond the superclass.
 */
package com.xl.forthblue.model.ui_dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import com.xl.forthblue.R;

public class LoadingDialogFragment extends DialogFragment {


  public static LoadingDialogFragment newInstance() {
    LoadingDialogFragment fragment = new LoadingDialogFragment();
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.df_loading, null);
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext())
            .setView(view);
    // The builder shows the dialog and the same AlertDialog is returned, so the framework receives
    // a dialog that already holds the inflated loading view.
    AlertDialog alertDialog = alertDialogBuilder.show();
    return alertDialog;
  }
}

/*
 * Shows a dialog with a text field prefilled with a group name and reports a changed name to a
 * listener. newInstance puts the starting name in the arguments bundle, onCreate copies it into
 * mGroupName, and onCreateDialog inflates the layout, binds the EditText through ButterKnife and
 * fills it with that name. The positive button's handler closes the dialog and passes the trimmed
 * input on only when it is non-empty and differs from the starting name. The caller sets mListener
 * with setOnNameChangeListener; the listener is a plain field and is not part of the arguments.
 */
package com.xl.forthblue.model.ui_dialogfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xl.forthblue.R;

public class ChangeGroupNameDialogFragment extends DialogFragment {
    private static final String GROUP_NAME = "GROUP_NAME";

    @BindView(R.id.id_et_change_group_name)
    public EditText idEtChangeName;

    private String mGroupName;
    public OnNameChangeListener mListener;

    public void setOnNameChangeListener(OnNameChangeListener listener) {
        this.mListener = listener;
    }

    public static ChangeGroupNameDialogFragment newInstance(String groupName) {

        ChangeGroupNameDialogFragment fragment = new ChangeGroupNameDialogFragment();
        Bundle args = new Bundle();
        // Keeping the name in the arguments bundle rather than a field lets the framework hand it
        // back to onCreate when it re-creates the fragment.
        args.putString(GROUP_NAME, groupName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGroupName = getArguments().getString(GROUP_NAME);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.df_change_group_name, null);
        // Binding has to come before setText, because idEtChangeName stays null until ButterKnife
        // fills it from this inflated view.
        ButterKnife.bind(this, view);

        idEtChangeName.setText(mGroupName);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null);
        alertDialogBuilder.setTitle("修改房间名称");
        // The dialog is shown before the listener is attached because getButton returns null until
        // the dialog has been shown. Attaching the click listener directly to the button replaces
        // the builder's default handling, so this handler must call dismiss() itself.
        AlertDialog alertDialog = alertDialogBuilder.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dismiss();
            String changeName = idEtChangeName.getText().toString().trim();
            // Example: with a starting name of "Room A", the input "  Room A " trims to "Room A"
            // and is ignored, and a blank input trims to "" and is also ignored.
            if (!TextUtils.isEmpty(changeName) && !mGroupName.equals(changeName)) {
                if (mListener != null) {
                    mListener.onNameChange(changeName);
                }
            }
        });
        return alertDialog;
    }

    public interface OnNameChangeListener {
        void onNameChange(String name);
    }
}

/*
 * Shows a dialog for renaming a panel, reusing the group-rename layout and its EditText id with a
 * different title. newInstance stores the current panel name under PANEL_NAME, onCreate reads it
 * into mPanelName, and onCreateDialog binds the field, prefills it and builds the AlertDialog.
 * When the positive button is pressed, the handler dismisses the dialog and calls mListener only
 * when the trimmed text is non-empty and not equal to the original name. The listener is attached
 * from outside through setOnNameChangeListener and is not saved in the arguments.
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

public class ChangePanelNameDialogFragment extends DialogFragment {
    private static final String PANEL_NAME = "PANEL_NAME";

    @BindView(R.id.id_et_change_group_name)
    public EditText idEtChangeName;

    private String mPanelName;
    public OnNameChangeListener mListener;

    public void setOnNameChangeListener(OnNameChangeListener listener) {
        this.mListener = listener;
    }

    public static ChangePanelNameDialogFragment newInstance(String panelName) {

        ChangePanelNameDialogFragment fragment = new ChangePanelNameDialogFragment();
        Bundle args = new Bundle();
        // The name travels in the arguments bundle so that it is available again in onCreate after
        // the system re-creates the fragment.
        args.putString(PANEL_NAME, panelName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPanelName = getArguments().getString(PANEL_NAME);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.df_change_group_name, null);
        // ButterKnife must bind before the next line, since idEtChangeName is only assigned from
        // this view during the bind call.
        ButterKnife.bind(this, view);

        idEtChangeName.setText(mPanelName);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null);
        alertDialogBuilder.setTitle("修改面板名称");
        // show() runs first because the positive button does not exist until the dialog has been
        // shown. The listener set on it afterwards overrides the builder's automatic dismissal,
        // which is why the lambda dismisses explicitly.
        AlertDialog alertDialog = alertDialogBuilder.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dismiss();
            String changeName = idEtChangeName.getText().toString().trim();
            // Example: if the original name is "Panel 1", typing " Panel 2 " reports "Panel 2",
            // while " Panel 1 " or only spaces report nothing.
            if (!TextUtils.isEmpty(changeName) && !mPanelName.equals(changeName)) {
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

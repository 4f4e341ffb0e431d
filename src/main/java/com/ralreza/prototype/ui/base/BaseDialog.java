/*
 * Template for fragment dialogs where the subclass supplies only a layout id. onCreateView runs
 * after onCreateDialog, and onDestroyView releases what onCreateView bound, so the bound fields
 * live only from view creation to view destruction.
 */
package com.ralreza.prototype.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's dialogs. It inflates getLayoutId() as the dialog's view, binds the subclass's
 * views with ButterKnife and clears the bindings when the view is destroyed.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * Defaults to true and is read only in onCreateDialog, so a change made after the dialog is
     * built does not reach it.
     */
    private boolean cancelOutside = true;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so that onDestroyView can clear these same bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The base dialog is built first, then the stored flag is applied to it.
        dialog.setCanceledOnTouchOutside(cancelOutside);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having set unbinder. After unbind the bound fields are null,
        // which the tests' null checks on closed dialogs depend on.
        unbinder.unbind();
    }

    /**
     * Whether a touch outside the dialog cancels it. Call before the dialog is shown.
     */
    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
    }

    /**
     * Thin wrapper over show, which commits a fragment transaction rather than showing at once.
     */
    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}

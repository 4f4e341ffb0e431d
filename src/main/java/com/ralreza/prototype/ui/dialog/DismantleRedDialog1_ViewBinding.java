/*
 * Connects DismantleRedDialog1 to its inflated layout. The constructor looks up each required view
 * by id, stores it in the dialog's fields and wires the dismantle, action and close views to the
 * dialog's click methods. unbind reverses this by nulling every field and removing the three click
 * listeners, and it may run only once per binding.
 */
package com.ralreza.prototype.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.shengtaian.manzhuan.R;

public class DismantleRedDialog1_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind, and its null value is how a second unbind is detected.
     */
    private DismantleRedDialog1 target;

    /**
     * Kept so unbind can detach the click listeners after the dialog's own fields are nulled.
     */
    private View dismantleView;
    private View actionView;
    private View closeView;

    @UiThread
    public DismantleRedDialog1_ViewBinding(final DismantleRedDialog1 target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from the layout. The text names the field
        // and the method for that error.
        view = Utils.findRequiredView(source, R.id.dismantle, "field 'dismantle' and method 'dismantle'");
        target.dismantle = Utils.castView(view, R.id.dismantle, "field 'dismantle'", HLImageView.class);
        dismantleView = view;
        // A debouncing listener drops taps that follow too closely on another, on top of the
        // dialog's own opened guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismantle();
            }
        });
        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", HLTextView.class);
        target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", HLTextView.class);
        target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", HLTextView.class);
        target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", HLTextView.class);
        target.text5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'text5'", HLTextView.class);
        view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'action'");
        target.action = Utils.castView(view, R.id.action, "field 'action'", HLTextView.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.action();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
        // No cast is needed because the field is a plain View.
        target.close = view;
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        // These are bound without click handlers; the dialog only changes their visibility, pivot
        // or scale, or reads root's width.
        target.fail = Utils.findRequiredView(source, R.id.fail, "field 'fail'");
        target.bgTop = Utils.findRequiredView(source, R.id.bg_top, "field 'bgTop'");
        target.bgBottom = Utils.findRequiredView(source, R.id.bg_bottom, "field 'bgBottom'");
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DismantleRedDialog1 target = this.target;
        // Clearing target first makes this a one-shot call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dismantle = null;
        target.text1 = null;
        target.text2 = null;
        target.text3 = null;
        target.text4 = null;
        target.text5 = null;
        target.action = null;
        target.close = null;
        target.fail = null;
        target.bgTop = null;
        target.bgBottom = null;
        target.root = null;

        // Removing the listeners stops the views from holding the anonymous listeners that
        // captured target.
        dismantleView.setOnClickListener(null);
        dismantleView = null;
        actionView.setOnClickListener(null);
        actionView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}

/*
 * Connects a DismantleRedDialog3 to its inflated layout. The constructor looks up each required
 * view under source, checks its type where the field needs one, and stores it in the dialog. It
 * wires debounced taps on the packet, action and close views to the dialog's dismantle, action and
 * close methods. unbind may run only once: it nulls every field it filled and detaches those three
 * listeners.
 */
package com.ralreza.prototype.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.shengtaian.manzhuan.R;

public class DismantleRedDialog3_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets this to null, and that null is what marks the bindings as
   * cleared.
   */
  private DismantleRedDialog3 target;

  /**
   * These views are kept here so unbind can detach their listeners after the dialog's own fields
   * have been nulled.
   */
  private View dismantleView;

  private View actionView;

  private View closeView;

  @UiThread
  public DismantleRedDialog3_ViewBinding(final DismantleRedDialog3 target, View source) {
    this.target = target;

    View view;
    // Root is cast to ConstraintLayout because the dialog clones its constraints and adds views to
    // it. If root has another type, castView throws here, at bind time.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.dismantle, "field 'dismantle' and method 'dismantle'");
    target.dismantle = Utils.castView(view, R.id.dismantle, "field 'dismantle'", HLImageView.class);
    dismantleView = view;
    // The debouncing listener drops a second debounced tap in the same frame, so one double tap
    // reaches dismantle only once.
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
    target.text6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'text6'", HLTextView.class);
    target.text7 = Utils.findRequiredViewAsType(source, R.id.text7, "field 'text7'", HLTextView.class);
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'action'");
    target.action = Utils.castView(view, R.id.action, "field 'action'", HLTextView.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action();
      }
    });
    target.bgTop = Utils.findRequiredView(source, R.id.bg_top, "field 'bgTop'");
    target.bgBottom = Utils.findRequiredView(source, R.id.bg_bottom, "field 'bgBottom'");
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'close'");
    // close is stored as a plain View, so no type check is needed.
    target.close = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.fail = Utils.findRequiredView(source, R.id.fail, "field 'fail'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DismantleRedDialog3 target = this.target;
    // Unbinding twice throws, so callers must unbind each binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.dismantle = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.text6 = null;
    target.text7 = null;
    target.action = null;
    target.bgTop = null;
    target.bgBottom = null;
    target.close = null;
    target.fail = null;

    // Listeners are removed through the saved views because the dialog's fields are already null
    // at this point.
    dismantleView.setOnClickListener(null);
    dismantleView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

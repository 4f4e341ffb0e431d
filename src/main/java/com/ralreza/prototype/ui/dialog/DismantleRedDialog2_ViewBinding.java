/*
 * Connects a DismantleRedDialog2 to its inflated layout. The constructor looks up each required
 * view under source and stores it in the dialog's fields. It also attaches debounced click
 * listeners that forward taps to the dialog's dismantle, action and close methods. unbind undoes
 * all of this exactly once: it nulls the dialog's view fields and detaches the three listeners.
 */
package com.ralreza.prototype.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralreza.library.widget.HLCircleImageView;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.shengtaian.manzhuan.R;

public class DismantleRedDialog2_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled. It is set to null by unbind, and that null is what marks
   * the bindings as cleared.
   */
  private DismantleRedDialog2 target;

  /**
   * These three views are kept here, apart from the dialog's fields, so unbind can still detach
   * their listeners after it has nulled the dialog's own references.
   */
  private View dismantleView;

  private View actionView;

  private View closeView;

  /**
   * findRequiredView throws if an id is absent from source, and castView throws if the view has
   * the wrong type. A layout missing any of these ids therefore fails at bind time rather than
   * later, with a null field.
   */
  @UiThread
  public DismantleRedDialog2_ViewBinding(final DismantleRedDialog2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dismantle, "field 'dismantle' and method 'dismantle'");
    target.dismantle = Utils.castView(view, R.id.dismantle, "field 'dismantle'", HLImageView.class);
    dismantleView = view;
    // ButterKnife's debouncing listener ignores a second debounced tap in the same frame, on this
    // or any other bound view. A double tap therefore calls dismantle only once.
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
    target.text6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'text6'", HLTextView.class);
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
    // The field is a plain View, so no cast check is needed here.
    target.close = view;
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.fail = Utils.findRequiredView(source, R.id.fail, "field 'fail'");
    target.bgTop = Utils.findRequiredView(source, R.id.bg_top, "field 'bgTop'");
    target.bgBottom = Utils.findRequiredView(source, R.id.bg_bottom, "field 'bgBottom'");
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", HLCircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DismantleRedDialog2 target = this.target;
    // A second call throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dismantle = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.text5 = null;
    target.text6 = null;
    target.action = null;
    target.close = null;
    target.fail = null;
    target.bgTop = null;
    target.bgBottom = null;
    target.root = null;
    target.avatar = null;

    // The listeners are cleared through the saved views because the dialog's fields are already
    // null at this point.
    dismantleView.setOnClickListener(null);
    dismantleView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

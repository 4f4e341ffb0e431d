/*
 * Shows a dialog with a tappable packet image and two texts, and plays an open-and-reveal sequence
 * around a request made elsewhere. A tap sets opened, swaps the image, hides close and fail,
 * starts an endless Y spin and hands the dialog to the DismantleListener. The caller then answers
 * on that dialog with reset, which stops the spin and restores the closed look, or with
 * revealResult, which fills the result texts and runs two staged animation sets. The opened flag
 * ties these steps together: it blocks repeat taps and close while anything runs, and makes reset
 * and revealResult do nothing while it is false.
 */
package com.ralreza.prototype.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.ralreza.prototype.ui.base.BaseDialog;
import com.shengtaian.manzhuan.R;

/**
 * Instances come from showDismantleDialog or newInstance, both of which give it an arguments
 * Bundle that onCreate reads without a null check.
 */
public class DismantleRedDialog1 extends BaseDialog {

    /**
     * The packet image: it spins, changes drawable on tap and on reset, and slides and fades out
     * in revealResult.
     */
    @BindView(R.id.dismantle)
    HLImageView dismantle;
    @BindView(R.id.text1)
    HLTextView text1;
    @BindView(R.id.text2)
    HLTextView text2;
    @BindView(R.id.text3)
    HLTextView text3;
    @BindView(R.id.text4)
    HLTextView text4;
    @BindView(R.id.text5)
    HLTextView text5;
    @BindView(R.id.close)
    View close;
    @BindView(R.id.fail)
    View fail;
    @BindView(R.id.action)
    HLTextView action;
    @BindView(R.id.bg_top)
    View bgTop;
    @BindView(R.id.bg_bottom)
    View bgBottom;
    @BindView(R.id.root)
    View root;

    /**
     * Holds only the spin. It is rebuilt for each new view in onViewCreated, and the same set is
     * started again after reset ends it, so a second tap spins again.
     */
    private AnimatorSet animatorSet;

    /**
     * True from the tap until the result animations finish, one of them is cancelled, reset runs
     * or the view is destroyed. While it is true, taps on the packet and on close are ignored.
     */
    private boolean opened;
    /**
     * Set only by showDismantleDialog; when it is null, a tap still starts the spin but no
     * callback is sent.
     */
    private DismantleListener dismantleListener;
    /**
     * Called on every tap of the action button, whatever the opened state.
     */
    private ActionListener actionListener;

    /**
     * Read in onCreate from the arguments that showDismantleDialog fills, so a dialog that the
     * system recreates has them too. onViewCreated copies them into text4 and text5.
     */
    private String primaryText, secondaryText;
    private static final String ARG_PRIMARY_TEXT = "primaryText", ARG_SECONDARY_TEXT = "secondaryText";

    /**
     * One time base for every stage: a spin turn, the slide and fade, the background collapse
     * (which also waits half of it, 250 ms), and the final pop-in.
     */
    private final long animDuration = 500;//毫秒

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dismantle_red_1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A key that was never put gives null here.
        primaryText = getArguments().getString(ARG_PRIMARY_TEXT);
        secondaryText = getArguments().getString(ARG_SECONDARY_TEXT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        text4.setText(primaryText);
        text5.setText(secondaryText);
        // One full Y-axis turn every 500 ms. It repeats until reset or revealResult calls
        // animatorSet.end(), or onDestroyView cancels it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(dismantle, View.ROTATION_Y, 0f, 360f);
        objectAnimator.setDuration(animDuration);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());
        animatorSet = new AnimatorSet();
        // Wrapping the single animator in a set gives start, end and cancel one handle.
        animatorSet.playTogether(objectAnimator);
    }

    /**
     * The view is gone (dismissed, cancelled by back, or recreated): the endless spin stops, and a
     * reset or revealResult that the listener sends late finds nothing in progress.
     */
    @Override
    public void onDestroyView() {
        // cancel() rather than end(), so the spin stops where it is instead of jumping to its last
        // frame.
        animatorSet.cancel();
        opened = false;
        super.onDestroyView();
    }

    @OnClick(R.id.dismantle)
    public void dismantle() {
        if (opened) {
            return;
        }
        // Set before the listener runs, so a listener that calls revealResult or reset at once
        // passes their opened check.
        opened = true;
        dismantle.setImageResource(R.drawable.animation_redp_money);
        // Hidden while the spin runs; close() also refuses while opened is true.
        close.setVisibility(View.INVISIBLE);
        fail.setVisibility(View.INVISIBLE);
        animatorSet.start();
        if (dismantleListener != null) {
            dismantleListener.onDismantle(this);
        }
    }

    @OnClick(R.id.action)
    public void action() {
        if (actionListener != null) {
            actionListener.onAction(this);
        }
    }

    @OnClick(R.id.close)
    public void close() {
        if (opened) {
            return;
        }
        dismiss();
    }


    /**
     * Undoes a tap that got no result. It returns early when opened is false; otherwise it ends
     * the spin and brings back the closed drawable, close and fail, so the user can tap again or
     * leave.
     */
    public void reset() {
        if (!opened) {
            return;
        }
        // end() on the repeating spin sets rotationY to its final 360 degrees, which looks the
        // same as 0, so the image faces front again.
        animatorSet.end();
        opened = false;
        dismantle.setImageResource(R.drawable.animation_redp_chai);
        close.setVisibility(View.VISIBLE);
        fail.setVisibility(View.VISIBLE);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Parameters reach views in their own order: actionText goes to text1, amountText to text2,
     * btnText to the action button and resultText to text3. Nothing happens while opened is false.
     */
    public void revealResult(String actionText, String resultText, String btnText, String amountText) {
        if (!opened) {
            return;
        }
        text1.setText(actionText);
        text2.setText(amountText);
        action.setText(btnText);
        text3.setText(resultText);
        // The spin is stopped first so the slide starts from a front-facing image.
        animatorSet.end();
        // Cleared here but set true again once the reveal set has started, so opened stays true
        // through both stages and keeps taps and close blocked.
        opened = false;
        // Slides the image right by half the dialog width, for example 360 px when root is 720 px
        // wide, while it fades to fully clear over the same 500 ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(dismantle, View.TRANSLATION_X, 0f, root.getWidth() / 2f);
        animatorX.setDuration(animDuration);
        animatorX.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(dismantle, View.ALPHA, 1f, 0f);
        animatorAlpha.setDuration(animDuration);
        animatorAlpha.setInterpolator(new LinearInterpolator());

        // With the pivot on its top edge, bgTop shrinks upward into that edge.
        bgTop.setPivotY(0f);
        ObjectAnimator animatorTop = ObjectAnimator.ofFloat(bgTop, View.SCALE_Y, 1f, 0);
        animatorTop.setDuration(animDuration);
        // The collapse starts 250 ms in, once the image is half faded, and ends at 750 ms.
        animatorTop.setStartDelay(animDuration / 2);
        animatorTop.setInterpolator(new LinearInterpolator());

        // With the pivot on its bottom edge, bgBottom shrinks toward that edge.
        bgBottom.setPivotY(bgBottom.getHeight());
        ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(bgBottom, View.SCALE_Y, 1f, 0);
        animatorBottom.setDuration(animDuration);
        animatorBottom.setStartDelay(animDuration / 2);
        animatorBottom.setInterpolator(new LinearInterpolator());

        final AnimatorSet set = new AnimatorSet();
        // The set ends when its longest child does, 750 ms after start, and only then does the
        // second stage begin.
        set.playTogether(animatorX, animatorAlpha, animatorTop, animatorBottom);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A dialog dismissed during the reveal has no views left to show the result in.
                if (getView() == null) {
                    return;
                }
                //成功结果
                text3.setVisibility(View.VISIBLE);
                text3.setPivotY(0f);
                ObjectAnimator text31 = ObjectAnimator.ofFloat(text3, View.SCALE_X, 1.5f, 1f);
                text31.setDuration(animDuration);
                text31.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator text32 = ObjectAnimator.ofFloat(text3, View.SCALE_Y, 1.5f, 1f);
                text32.setDuration(animDuration);
                text32.setInterpolator(new AccelerateInterpolator());

                text2.setVisibility(View.VISIBLE);
                // The pivot at the bottom makes text2 shrink from twice its size toward its bottom
                // edge.
                text2.setPivotY(text2.getHeight());
                ObjectAnimator text21 = ObjectAnimator.ofFloat(text2, View.SCALE_X, 2f, 1f);
                text21.setDuration(animDuration);
                text21.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator text22 = ObjectAnimator.ofFloat(text2, View.SCALE_Y, 2f, 1f);
                text22.setDuration(animDuration);
                text22.setInterpolator(new AccelerateInterpolator());

                action.setVisibility(View.VISIBLE);
                // Only X scales, from 0, so the button widens out from its center, the default
                // pivot.
                ObjectAnimator actAni = ObjectAnimator.ofFloat(action, View.SCALE_X, 0f, 1f);
                actAni.setDuration(animDuration);
                actAni.setInterpolator(new AccelerateInterpolator());

                AnimatorSet set1 = new AnimatorSet();
                // All five run 500 ms together, so the whole reveal takes about 1250 ms from the
                // call.
                set1.playTogether(text31, text32, text21, text22, actAni);

                set1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The reveal is over, so close works again.
                        opened = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        opened = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                set1.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling clears the lock. Animator still calls onAnimationEnd after a cancel,
                // so the getView check there decides whether the second stage runs.
                opened = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
        // The end and cancel callbacks come on later frames, so this runs before either can clear
        // it.
        opened = true;
    }

    public static DismantleRedDialog1 newInstance() {
        // An empty Bundle up front lets showDismantleDialog put texts straight into
        // getArguments().
        Bundle bundle = new Bundle();
        DismantleRedDialog1 fragment = new DismantleRedDialog1();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * showButton is passed to setCancelable. The texts go into the arguments; the listener lives
     * only in a field, so a recreated dialog has none. The returned dialog is what callers use for
     * setActionListener, reset and revealResult.
     */
    public static DismantleRedDialog1 showDismantleDialog(FragmentManager manager, String primaryText, String secondaryText, boolean cancelOutside, boolean showButton, DismantleListener dismantleListener) {
        DismantleRedDialog1 dialog = newInstance();
        dialog.setCancelOutside(cancelOutside);
        dialog.setCancelable(showButton);
        // Plain field assignment, done before showDialog so the listener is present by the first
        // tap.
        dialog.dismantleListener = dismantleListener;
        dialog.getArguments().putString(ARG_PRIMARY_TEXT, primaryText);
        dialog.getArguments().putString(ARG_SECONDARY_TEXT, secondaryText);
        dialog.showDialog(manager, DismantleRedDialog1.class.getSimpleName());
        return dialog;
    }


    /**
     * Receives the dialog once per accepted tap, after the spin starts. The dialog keeps spinning
     * until reset or revealResult is called on it.
     */
    public interface DismantleListener {
        void onDismantle(DismantleRedDialog1 dialog);
    }

    public interface ActionListener {
        void onAction(DismantleRedDialog1 dialog);
    }

}

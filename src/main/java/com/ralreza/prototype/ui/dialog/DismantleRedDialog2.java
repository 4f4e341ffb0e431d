/*
 * Shows a dialog with a tappable packet image, an avatar loaded from a URL, a plain title text and
 * an HTML-formatted second text, and runs an open-and-reveal sequence around a request made
 * elsewhere. A tap locks the dialog through opened, swaps the image, hides close and fail, starts
 * an endless Y spin and hands the dialog to the DismantleListener. The caller answers with reset,
 * which returns to the closed look, or with revealResult, which fills four result texts and runs
 * two staged animation sets. In the second set, text4 fades in while the other results pop in.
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
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralreza.library.utils.ImageUtils;
import com.ralreza.library.widget.HLCircleImageView;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.ralreza.prototype.ui.base.BaseDialog;
import com.shengtaian.manzhuan.R;

/**
 * Runs the same lock-and-animate cycle as DismantleRedDialog1 over its own layout, with text6 and
 * avatar added.
 */
public class DismantleRedDialog2 extends BaseDialog {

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
    @BindView(R.id.text6)
    HLTextView text6;
    /**
     * Filled once in onViewCreated from avatarUrl.
     */
    @BindView(R.id.avatar)
    HLCircleImageView avatar;

    /**
     * Holds only the endless spin. onViewCreated rebuilds it for each view, and it can be started
     * again after reset ends it.
     */
    private AnimatorSet animatorSet;

    /**
     * The lock for the tap-to-result cycle. It is true from an accepted tap through the end of the
     * reveal, and false after reset, a finished or cancelled reveal, or view destruction. While it
     * is true, dismantle and close return early.
     */
    private boolean opened;
    /**
     * Set only by showDismantleDialog; when it is null, a tap still spins but no callback is sent.
     */
    private DismantleListener dismantleListener;
    /**
     * Called on every tap of the action button, opened or not.
     */
    private ActionListener actionListener;

    /**
     * Read in onCreate from the arguments that showDismantleDialog fills, so a dialog that the
     * system recreates has them too. avatarUrl is passed to ImageUtils in onViewCreated.
     */
    private String primaryText, secondaryText, avatarUrl;
    private static final String ARG_PRIMARY_TEXT = "primaryText", ARG_SECONDARY_TEXT = "secondaryText", ARG_AVATAR_URL = "avatarUrl";

    /**
     * The shared time base: one spin turn, each reveal stage, and half of it (250 ms) as the delay
     * before the background collapse.
     */
    private final long animDuration = 500;//毫秒

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dismantle_red_2;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        primaryText = getArguments().getString(ARG_PRIMARY_TEXT);
        secondaryText = getArguments().getString(ARG_SECONDARY_TEXT);
        // As with the texts, a missing key gives null here.
        avatarUrl = getArguments().getString(ARG_AVATAR_URL);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // secondaryText goes through Html.fromHtml, so tags in it format text5, while primaryText
        // is shown as given in text6.
        text5.setText(Html.fromHtml(secondaryText));
        text6.setText(primaryText);
        ImageUtils.displayImage(avatar, avatarUrl);
        // One full Y-axis turn every 500 ms. It repeats until reset or revealResult calls
        // animatorSet.end(), or onDestroyView cancels it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(dismantle, View.ROTATION_Y, 0f, 360f);
        objectAnimator.setDuration(animDuration);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());
        animatorSet = new AnimatorSet();
        // A set around the one animator gives a single handle for start, end and cancel.
        animatorSet.playTogether(objectAnimator);
    }

    /**
     * The view is gone (dismissed, cancelled by back, or recreated): the endless spin stops, and a
     * reset or revealResult that the listener sends late finds nothing in progress.
     */
    @Override
    public void onDestroyView() {
        // cancel() stops the spin where it is, whereas end() would jump it to its last frame.
        animatorSet.cancel();
        opened = false;
        super.onDestroyView();
    }

    @OnClick(R.id.dismantle)
    public void dismantle() {
        if (opened) {
            return;
        }
        // Raised before the listener call, so a reset or revealResult made from inside it is
        // accepted.
        opened = true;
        dismantle.setImageResource(R.drawable.animation_redp_money);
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
        // Ignored while a spin or reveal holds the lock.
        if (opened) {
            return;
        }
        dismiss();
    }


    /**
     * Backs out of a tap that got no result: when opened is true it ends the spin and restores the
     * closed drawable, close and fail.
     */
    public void reset() {
        if (!opened) {
            return;
        }
        // end() leaves rotationY at 360 degrees, which faces the same way as 0.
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
     * Parameters map to views as actionText to text1, amountText to text2, resultProcess to text4,
     * btnText to the action button and resultText to text3. Nothing happens while opened is false.
     */
    public void revealResult(String actionText, String resultText, String resultProcess, String btnText, String amountText) {
        if (!opened) {
            return;
        }
        text1.setText(actionText);
        text2.setText(amountText);
        text4.setText(resultProcess);
        action.setText(btnText);
        text3.setText(resultText);
        animatorSet.end();
        // Cleared here and set true again after the reveal starts, so the lock holds through both
        // stages.
        opened = false;
        // Moves the image right by half of root's width, for example 540 px for a 1080 px root,
        // while it fades out.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(dismantle, View.TRANSLATION_X, 0f, root.getWidth() / 2f);
        animatorX.setDuration(animDuration);
        animatorX.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(dismantle, View.ALPHA, 1f, 0f);
        animatorAlpha.setDuration(animDuration);
        animatorAlpha.setInterpolator(new LinearInterpolator());

        // With the pivot on the top edge, bgTop collapses upward.
        bgTop.setPivotY(0f);
        ObjectAnimator animatorTop = ObjectAnimator.ofFloat(bgTop, View.SCALE_Y, 1f, 0);
        animatorTop.setDuration(animDuration);
        // Starts at 250 ms and ends at 750 ms, overlapping the second half of the fade.
        animatorTop.setStartDelay(animDuration / 2);
        animatorTop.setInterpolator(new LinearInterpolator());

        // With the pivot on the bottom edge, bgBottom collapses downward.
        bgBottom.setPivotY(bgBottom.getHeight());
        ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(bgBottom, View.SCALE_Y, 1f, 0);
        animatorBottom.setDuration(animDuration);
        animatorBottom.setStartDelay(animDuration / 2);
        animatorBottom.setInterpolator(new LinearInterpolator());

        final AnimatorSet set = new AnimatorSet();
        // The set finishes with its longest child at 750 ms, which starts the second stage.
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
                text4.setVisibility(View.VISIBLE);
                ObjectAnimator text4Alpha = ObjectAnimator.ofFloat(text4, View.ALPHA, 0f, 1f);
                text4Alpha.setDuration(animDuration);
                text4Alpha.setInterpolator(new LinearInterpolator());

                text3.setVisibility(View.VISIBLE);
                // The top pivot holds text3's top edge while it shrinks from 1.5x.
                text3.setPivotY(0f);
                ObjectAnimator text31 = ObjectAnimator.ofFloat(text3, View.SCALE_X, 1.5f, 1f);
                text31.setDuration(animDuration);
                text31.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator text32 = ObjectAnimator.ofFloat(text3, View.SCALE_Y, 1.5f, 1f);
                text32.setDuration(animDuration);
                text32.setInterpolator(new AccelerateInterpolator());

                text2.setVisibility(View.VISIBLE);
                // The bottom pivot holds text2's bottom edge while it shrinks from 2x.
                text2.setPivotY(text2.getHeight());
                ObjectAnimator text21 = ObjectAnimator.ofFloat(text2, View.SCALE_X, 2f, 1f);
                text21.setDuration(animDuration);
                text21.setInterpolator(new AccelerateInterpolator());
                ObjectAnimator text22 = ObjectAnimator.ofFloat(text2, View.SCALE_Y, 2f, 1f);
                text22.setDuration(animDuration);
                text22.setInterpolator(new AccelerateInterpolator());

                action.setVisibility(View.VISIBLE);
                // Only X scales from 0, so the button grows sideways from its center.
                ObjectAnimator actAni = ObjectAnimator.ofFloat(action, View.SCALE_X, 0f, 1f);
                actAni.setDuration(animDuration);
                actAni.setInterpolator(new AccelerateInterpolator());

                AnimatorSet set1 = new AnimatorSet();
                // Six 500 ms animators run together, so the reveal ends about 1250 ms after
                // revealResult.
                set1.playTogether(text4Alpha, text31, text32, text21, text22, actAni);

                set1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Releases the lock so close works again.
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
                // Animator follows a cancel with onAnimationEnd, where getView decides whether the
                // second stage still starts.
                opened = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
        // The end and cancel callbacks arrive on later frames, so the lock is in place before
        // either can clear it.
        opened = true;
    }

    public static DismantleRedDialog2 newInstance() {
        // An empty Bundle lets showDismantleDialog write the texts into getArguments() directly.
        Bundle bundle = new Bundle();
        DismantleRedDialog2 fragment = new DismantleRedDialog2();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Takes the texts in the order avatarUrl, secondaryText, primaryText, which differs from
     * DismantleRedDialog1. showButton is passed to setCancelable. The texts go into the arguments;
     * the listener lives only in a field, so a recreated dialog has none.
     */
    public static DismantleRedDialog2 showDismantleDialog(FragmentManager manager, String avatarUrl, String secondaryText, String primaryText, boolean cancelOutside, boolean showButton, DismantleListener dismantleListener) {
        DismantleRedDialog2 dialog = newInstance();
        dialog.setCancelOutside(cancelOutside);
        dialog.setCancelable(showButton);
        // Assigned before showDialog, so the listener is in place by the first tap.
        dialog.dismantleListener = dismantleListener;
        dialog.getArguments().putString(ARG_PRIMARY_TEXT, primaryText);
        dialog.getArguments().putString(ARG_SECONDARY_TEXT, secondaryText);
        dialog.getArguments().putString(ARG_AVATAR_URL, avatarUrl);
        dialog.showDialog(manager, DismantleRedDialog2.class.getSimpleName());
        return dialog;
    }


    /**
     * Receives the dialog once per accepted tap, after the spin has started, and is answered
     * through reset or revealResult on that dialog.
     */
    public interface DismantleListener {
        void onDismantle(DismantleRedDialog2 dialog);
    }

    public interface ActionListener {
        void onAction(DismantleRedDialog2 dialog);
    }

}

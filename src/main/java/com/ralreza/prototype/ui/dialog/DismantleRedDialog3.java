/*
 * Shows a non-cancelable red-packet dialog where tapping the packet image starts an endless spin
 * and reports the tap to an ActionListener. The host ends the spin by calling reset, which brings
 * back the close and fail views, or showResult, which plays a two-stage reveal. In the first stage
 * the image slides off and fades while the backgrounds fold away. In the second, the amount and
 * texts scale into place and up to six avatars, built and constrained in onViewCreated, roll in
 * beside a caption. The dismantling flag is shared by every entry point. It blocks closing and
 * re-dismantling while a spin or reveal runs, and it is cleared when the reveal's animators end or
 * are cancelled, or when the view is destroyed.
 */
package com.ralreza.prototype.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralreza.library.utils.ViewUtils;
import com.ralreza.library.widget.HLCircleImageView;
import com.ralreza.library.widget.HLImageView;
import com.ralreza.library.widget.HLTextView;
import com.ralreza.prototype.data.model.RedPacketModel;
import com.ralreza.prototype.ui.base.BaseDialog;
import com.shengtaian.manzhuan.R;

import java.util.ArrayList;
import java.util.Locale;

public class DismantleRedDialog3 extends BaseDialog {
  /**
   * Callbacks for the packet and action taps. Each passes the dialog itself back, so the host can
   * call reset or showResult on the right instance.
   */
  public interface ActionListener {
    void onDismantle(DismantleRedDialog3 dialog, RedPacketModel.RedPacketItem redPacket);

    void onAction(DismantleRedDialog3 dialog, RedPacketModel.RedPacketItem redPacket);
  }

  @BindView(R.id.root)
  ConstraintLayout root;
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
  @BindView(R.id.text6)
  HLTextView text6;
  @BindView(R.id.text7)
  HLTextView text7;
  @BindView(R.id.action)
  HLTextView action;
  @BindView(R.id.bg_top)
  View bgTop;
  @BindView(R.id.bg_bottom)
  View bgBottom;
  @BindView(R.id.close)
  View close;
  @BindView(R.id.fail)
  View fail;

  // 头像及附加文字
  private HLTextView moreText;
  /**
   * Holds the avatar views added to root, in index order. The list stays empty, and moreText stays
   * null, when the packet has no avatars or the fragment has no activity.
   */
  private ArrayList<HLCircleImageView> avatars = new ArrayList<>();

  // 数据实体
  private RedPacketModel.RedPacketItem redPacket;
  private static final String ARG_RED_PACKET = "redPacket";
  // 事件监听
  private ActionListener listener;
  // 是否拆包中
  private boolean dismantling;
  // 拆动画旋转
  private final long animDuration = 500;
  /**
   * Wraps the endless rotation of the packet image. It is built in onViewCreated before any early
   * return, so dismantle, reset, showResult and onDestroyView always find it.
   */
  private AnimatorSet rotateSet;

  /**
   * show() puts the packet into the arguments, so a dialog that the system recreates has it too;
   * the listener is set on a field, so a recreated dialog has none.
   */
  public static DismantleRedDialog3 newInstance() {
    // The arguments start as an empty Bundle so that show and onCreate can rely on getArguments()
    // being non-null.
    Bundle args = new Bundle();

    DismantleRedDialog3 fragment = new DismantleRedDialog3();
    fragment.setArguments(args);

    return fragment;
  }

  public static DismantleRedDialog3 show(
      FragmentManager fragmentManager, RedPacketModel.RedPacketItem redPacket, ActionListener listener) {
    DismantleRedDialog3 dialog = DismantleRedDialog3.newInstance();
    // Not cancelable, so back presses and outside taps are ignored. The dialog can only be
    // dismissed through close(), which refuses while a spin or reveal is running.
    dialog.setCancelable(false);
    dialog.getArguments().putSerializable(ARG_RED_PACKET, redPacket);
    dialog.listener = listener;
    dialog.showDialog(fragmentManager, DismantleRedDialog3.class.getSimpleName());

    return dialog;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_dismantle_red3;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The packet is read back from the arguments, which survive recreation, rather than from the
    // field that show set.
    redPacket = (RedPacketModel.RedPacketItem) getArguments().getSerializable(ARG_RED_PACKET);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    text6.setText(redPacket.getTitle());
    text7.setText(redPacket.getDescription());

    // A full turn around the vertical axis every 500 ms. The linear interpolator and infinite
    // repeat make the spin seamless until it is ended or cancelled.
    ObjectAnimator anim = ObjectAnimator.ofFloat(dismantle, View.ROTATION_Y, 0, 360);
    anim.setDuration(animDuration);
    anim.setRepeatCount(ValueAnimator.INFINITE);
    anim.setInterpolator(new LinearInterpolator());
    rotateSet = new AnimatorSet();
    rotateSet.playTogether(anim);

    // At most six avatars are shown. For example, 9 avatars give count 6 and the caption is
    // prefixed with "... ", while 3 avatars give count 3 and no prefix.
    int count =  Math.min(6, redPacket.getAvatarCount());
    FragmentActivity activity = getActivity();

    if (activity == null || count <= 0) {
      return;
    }

    moreText = new HLTextView(activity);
    // Views created in code get generated ids so the ConstraintSet below can refer to them.
    moreText.setId(ViewUtils.generateViewId());
    root.addView(moreText);
    String extraText = count >= 6 ? "... " : "";
    moreText.setText(extraText + redPacket.getMoreText());
    moreText.setTextColor(getResources().getColor(R.color.textColor1));
    moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize14sp));

    for (int i = 0; i < count; i++) {
      HLCircleImageView imageView = new HLCircleImageView(activity);
      imageView.setId(ViewUtils.generateViewId());
      root.addView(imageView);
      avatars.add(imageView);

      ViewUtils.loadImage(imageView, redPacket.getAvatar(i));

      imageView.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dimen1dp));
      imageView.setBorderColor(Color.WHITE);
    }

    ConstraintSet constraintSet = new ConstraintSet();
    // clone copies the constraints root already has. Without it, applyTo would replace the
    // layout's own constraints for the existing children.
    constraintSet.clone(root);

    constraintSet.constrainWidth(moreText.getId(), ConstraintSet.WRAP_CONTENT);
    constraintSet.constrainHeight(moreText.getId(), ConstraintSet.WRAP_CONTENT);
    constraintSet.connect(moreText.getId(), ConstraintSet.BOTTOM, R.id.action, ConstraintSet.TOP);
    constraintSet.connect(moreText.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
    // moreText and the first avatar form a packed horizontal chain between the parent edges, so
    // the pair is centered as one group. The vertical links place them between text4 and action.
    constraintSet.setHorizontalChainStyle(moreText.getId(), ConstraintSet.CHAIN_PACKED);
    constraintSet.connect(moreText.getId(), ConstraintSet.LEFT, avatars.get(0).getId(), ConstraintSet.RIGHT);
    constraintSet.connect(moreText.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
    constraintSet.connect(moreText.getId(), ConstraintSet.START, avatars.get(0).getId(), ConstraintSet.END);
    constraintSet.connect(moreText.getId(), ConstraintSet.TOP, R.id.text4, ConstraintSet.BOTTOM);
    // The caption and every avatar start invisible. The second stage of showResult makes them
    // visible as they slide in.
    constraintSet.setVisibility(moreText.getId(), View.INVISIBLE);

    float density = getResources().getDisplayMetrics().density;
    // 32 dp rounded to the nearest pixel. For example, at density 3 this gives (int) 96.5 = 96 px.
    int avatarSize = (int) (32 * density + .5f);
    int lastIndex = count - 1;
    constraintSet.constrainWidth(avatars.get(0).getId(), avatarSize);
    constraintSet.constrainHeight(avatars.get(0).getId(), avatarSize);
    constraintSet.connect(avatars.get(0).getId(), ConstraintSet.BOTTOM, R.id.action, ConstraintSet.TOP);
    // Each avatar's end edge sits (14 + 18 × steps) dp before the caption, where steps counts the
    // avatars between it and the caption. With 32 dp avatars and 18 dp steps, neighbours overlap
    // by 14 dp. For count 3 the margins are 50, 32 and 14 dp for indices 0, 1 and 2.
    constraintSet.connect(avatars.get(0).getId(), ConstraintSet.END, moreText.getId(), ConstraintSet.START, (int) ((14 + 18 * lastIndex) * density + .5f));
    constraintSet.setHorizontalChainStyle(avatars.get(0).getId(), ConstraintSet.CHAIN_PACKED);
    constraintSet.connect(avatars.get(0).getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
    constraintSet.connect(avatars.get(0).getId(), ConstraintSet.RIGHT, moreText.getId(), ConstraintSet.LEFT, (int) ((14 + 18 * lastIndex) * density + .5f));
    constraintSet.connect(avatars.get(0).getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
    constraintSet.connect(avatars.get(0).getId(), ConstraintSet.TOP, R.id.text4, ConstraintSet.BOTTOM);
    constraintSet.setVisibility(avatars.get(0).getId(), View.INVISIBLE);

    // Only the first avatar is in the chain. The others are attached to the caption alone, so they
    // stack from the first avatar toward the text.
    for (int i = 1; i < count; i++) {
      constraintSet.constrainWidth(avatars.get(i).getId(), avatarSize);
      constraintSet.constrainHeight(avatars.get(i).getId(), avatarSize);
      constraintSet.connect(avatars.get(i).getId(), ConstraintSet.BOTTOM, R.id.action, ConstraintSet.TOP);
      constraintSet.connect(avatars.get(i).getId(), ConstraintSet.END, moreText.getId(), ConstraintSet.START, (int) ((14 + 18 * (lastIndex - i)) * density + .5f));
      constraintSet.connect(avatars.get(i).getId(), ConstraintSet.RIGHT, moreText.getId(), ConstraintSet.LEFT, (int) ((14 + 18 * (lastIndex - i)) * density + .5f));
      constraintSet.connect(avatars.get(i).getId(), ConstraintSet.TOP, R.id.text4, ConstraintSet.BOTTOM);
      constraintSet.setVisibility(avatars.get(i).getId(), View.INVISIBLE);
    }

    constraintSet.applyTo(root);
  }

  /**
   * The view is gone (recreated or its activity finished): the endless spin stops, and a reset or
   * showResult that the listener sends late finds nothing in progress.
   */
  @Override
  public void onDestroyView() {
    rotateSet.cancel();
    dismantling = false;
    super.onDestroyView();
  }

  @OnClick(R.id.dismantle)
  public void dismantle() {
    if (!dismantling) {
      dismantling = true;

      // Close and fail are hidden while the request runs. reset brings both back, and the end of
      // the reveal brings back close.
      close.setVisibility(View.INVISIBLE);
      fail.setVisibility(View.INVISIBLE);

      dismantle.setImageResource(R.drawable.animation_redp_money);
      rotateSet.start();

      if (listener != null) {
        listener.onDismantle(this, redPacket);
      }
    }
  }

  @OnClick(R.id.action)
  public void action() {
    if (listener != null) {
      listener.onAction(this, redPacket);
    }
  }

  @OnClick(R.id.close)
  public void close() {
    // Taps are ignored during a spin or reveal, so the dialog cannot be dismissed while the result
    // is pending.
    if (!dismantling) {
      dismiss();
    }
  }

  /**
   * Undoes dismantle for a failed attempt. It stops the spin, restores the original image and
   * shows the fail view. It does nothing unless a dismantle is in progress.
   */
  public void reset() {
    if (!dismantling) {
      return;
    }

    rotateSet.end();
    dismantling = false;

    dismantle.setImageResource(R.drawable.animation_redp_chai);
    close.setVisibility(View.VISIBLE);
    fail.setVisibility(View.VISIBLE);
  }

  public void showResult() {
    if (!dismantling) {
      return;
    }

    // The texts are filled before anything animates, so they are ready when the second stage makes
    // them visible. The "%d" format requires an integral amount.
    text1.setText(redPacket.getTitle());
    text2.setText(String.format(Locale.CHINA, "%d", redPacket.getAmount()));
    text4.setText(redPacket.getResultText());
    action.setText(redPacket.getActionText());

    rotateSet.end();
    dismantling = false;

    // Stage one lasts 750 ms. The image slides right by half the dialog width and fades out over
    // 500 ms. Both backgrounds collapse from 250 ms to 750 ms.
    ObjectAnimator anim1 = ObjectAnimator.ofFloat(dismantle, View.TRANSLATION_X, 0, root.getWidth() / 2f);
    anim1.setDuration(animDuration);
    anim1.setInterpolator(new DecelerateInterpolator());

    ObjectAnimator anim2 = ObjectAnimator.ofFloat(dismantle, View.ALPHA, 1, 0);
    anim2.setDuration(animDuration);
    anim2.setInterpolator(new LinearInterpolator());

    // A pivot at y 0 folds the top background up toward its top edge. The bottom background's
    // pivot at its height folds it down toward its bottom edge.
    bgTop.setPivotY(0);
    ObjectAnimator anim3 = ObjectAnimator.ofFloat(bgTop, View.SCALE_Y, 1, 0);
    anim3.setDuration(animDuration);
    anim3.setStartDelay(animDuration / 2);
    anim3.setInterpolator(new LinearInterpolator());

    bgBottom.setPivotY(bgBottom.getHeight());
    ObjectAnimator anim4 = ObjectAnimator.ofFloat(bgBottom, View.SCALE_Y, 1, 0);
    anim4.setDuration(animDuration);
    anim4.setStartDelay(animDuration / 2);
    anim4.setInterpolator(new LinearInterpolator());

    AnimatorSet set = new AnimatorSet();
    set.playTogether(anim1, anim2, anim3, anim4);
    set.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // A dialog destroyed during the reveal has no views left to show the result in.
        if (getView() == null) {
          return;
        }
        text2.setVisibility(View.VISIBLE);
        // The amount grows from 1.5× back to normal size, anchored at its bottom. text4 is
        // anchored at its top and text3 shrinks from 2×, so the texts settle into place around one
        // another.
        text2.setPivotY(text2.getHeight());
        final ObjectAnimator anim2_1 = ObjectAnimator.ofFloat(text2, View.SCALE_X, 1.5f, 1);
        anim2_1.setDuration(animDuration);
        anim2_1.setInterpolator(new AccelerateInterpolator());
        final ObjectAnimator anim2_2 = ObjectAnimator.ofFloat(text2, View.SCALE_Y, 1.5f, 1);
        anim2_2.setDuration(animDuration);
        anim2_2.setInterpolator(new AccelerateInterpolator());

        text4.setVisibility(View.VISIBLE);
        text4.setPivotY(0);
        final ObjectAnimator anim4_1 = ObjectAnimator.ofFloat(text4, View.SCALE_X, 1.5f, 1f);
        anim4_1.setDuration(animDuration);
        anim4_1.setInterpolator(new AccelerateInterpolator());
        final ObjectAnimator anim4_2 = ObjectAnimator.ofFloat(text4, View.SCALE_Y, 1.5f, 1f);
        anim4_2.setDuration(animDuration);
        anim4_2.setInterpolator(new AccelerateInterpolator());

        text3.setVisibility(View.VISIBLE);
        text3.setPivotY(text3.getHeight());
        final ObjectAnimator anim3_1 = ObjectAnimator.ofFloat(text3, View.SCALE_X, 2f, 1f);
        anim3_1.setDuration(animDuration);
        anim3_1.setInterpolator(new AccelerateInterpolator());
        final ObjectAnimator anim3_2 = ObjectAnimator.ofFloat(text3, View.SCALE_Y, 2f, 1f);
        anim3_2.setDuration(animDuration);
        anim3_2.setInterpolator(new AccelerateInterpolator());

        action.setVisibility(View.VISIBLE);
        // The action button widens from zero to full size around its centre.
        final ObjectAnimator anim5_1 = ObjectAnimator.ofFloat(action, View.SCALE_X, 0, 1f);
        anim5_1.setDuration(animDuration);
        anim5_1.setInterpolator(new AccelerateInterpolator());

        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(anim2_1);
        animators.add(anim2_2);
        animators.add(anim4_1);
        animators.add(anim4_2);
        animators.add(anim3_1);
        animators.add(anim3_2);
        animators.add(anim5_1);

        // Avatars exist only when onViewCreated found a positive count and an activity.
        if (moreText != null && avatars.size() > 0) {
          moreText.setVisibility(View.VISIBLE);
          // Every avatar and the caption start shifted by the same distance, so the group keeps
          // its layout and slides in as a block from the right. For example, a root 1080 px wide
          // with avatar 0 at left 300 and 96 px wide gives 1080 − 300 + 48 = 828 px. This slide
          // takes 1000 ms, twice the other animations, so it decides when stage two ends.
          ObjectAnimator moreTextSlide = ObjectAnimator.ofFloat(moreText, View.TRANSLATION_X, root.getWidth() - avatars.get(0).getLeft() + avatars.get(0).getWidth() / 2f, 0);
          moreTextSlide.setDuration(animDuration * 2);
          moreTextSlide.setInterpolator(new LinearInterpolator());
          animators.add(moreTextSlide);

          for (int i = 0; i < avatars.size(); i++) {
            avatars.get(i).setVisibility(View.VISIBLE);
            ObjectAnimator avatarSlide = ObjectAnimator.ofFloat(avatars.get(i), View.TRANSLATION_X, root.getWidth() - avatars.get(0).getLeft() + avatars.get(0).getWidth() / 2f, 0);
            avatarSlide.setDuration(animDuration * 2);
            avatarSlide.setInterpolator(new LinearInterpolator());
            animators.add(avatarSlide);

            // A full backward turn timed with the slide makes each avatar look as if it rolls into
            // place.
            ObjectAnimator avatarRotation = ObjectAnimator.ofFloat(avatars.get(i), View.ROTATION, 360, 0);
            avatarRotation.setDuration(animDuration * 2);
            avatarRotation.setInterpolator(new LinearInterpolator());
            animators.add(avatarRotation);
          }
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(new Animator.AnimatorListener() {
          @Override
          public void onAnimationStart(Animator animation) {

          }

          @Override
          public void onAnimationEnd(Animator animation) {
            // The flag is cleared before the view check, so it is not left set when the dialog was
            // destroyed during the reveal.
            dismantling = false;
            if (getView() == null) {
              return;
            }
            close.setVisibility(View.VISIBLE);
          }

          @Override
          public void onAnimationCancel(Animator animation) {
            dismantling = false;
            close.setVisibility(View.VISIBLE);
          }

          @Override
          public void onAnimationRepeat(Animator animation) {

          }
        });
        set.start();
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        // Clears the flag so close and dismantle respond again after an interrupted first stage.
        dismantling = false;
      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
    set.start();

    // The flag is set again only once the reveal has started. It keeps close and dismantle taps
    // blocked until one of the listeners above clears it.
    dismantling = true;
  }
}

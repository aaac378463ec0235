package com.dranevex.dongcaidi.ui.view.tab;

import kotlin.jvm.internal.Intrinsics;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dranevex.dongcaidi.R;

/**
 * Tab icon with two looks: a grey face when unselected, and a yellow face plus a center view when
 * selected, with an optional animation on selection.
 */
public final class TabFaceView extends BaseTabView {

    private static final long ANIM_DURATION = 160;
    /**
     * With the 160 ms base, the shake and left slide last 320 ms, the blink 640 ms and the return
     * slide 50 ms.
     */
    private static final long SHAKE_DURATION = 2 * ANIM_DURATION;
    private static final long TRANSLATION_LEFT_DURATION = 2 * ANIM_DURATION;
    private static final long TRANSLATION_RIGHT_DURATION = 50;
    private static final long BLINK_DURATION = 4 * ANIM_DURATION;
    private AnimatorSet animatorSet;
    private ObjectAnimator blinkAnimator;
    private View centerView;
    private View greyFace;
    private ObjectAnimator moveLeftAnimator;
    private ObjectAnimator moveRightAnimator;
    private View yellowFace;
    private ObjectAnimator shakeX;
    private ObjectAnimator shakeY;

    public TabFaceView(final Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public TabFaceView(final Context context, final AttributeSet attr) {
        super(context, attr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attr, "attr");
    }

    public TabFaceView(final Context context, final AttributeSet attr, final int i) {
        super(context, attr, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attr, "attr");
    }

    @Override
    protected void inflateViews() {
        // Inflates with this view as parent, so the faces become its children. The fields set here
        // are read by initState and initAnimators, so they must be assigned first.
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_face, this);
        View view = findViewById(R.id.face_yellow);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.face_yellow)");
        this.yellowFace = view;
        view = findViewById(R.id.face_grey);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.face_grey)");
        this.greyFace = view;
        view = findViewById(R.id.face_center);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.face_center)");
        this.centerView = view;
    }

    /**
     * Starts in the unselected look and builds the animators once; every later selection change
     * reuses the same set.
     */
    @Override
    protected void initState() {
        View view = this.yellowFace;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yellowFace");
        }
        view.setVisibility(View.GONE);
        view = this.greyFace;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("greyFace");
        }
        view.setVisibility(View.VISIBLE);
        view = this.centerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("centerView");
        }
        view.setVisibility(View.GONE);
        initAnimators();
    }

    private void initAnimators() {
        View view = this.yellowFace;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yellowFace");
        }
        // Keyframes dip to 0.8, overshoot to 1.05 and end at 1.0, so the face rests at its normal
        // size when the shake ends.
        ObjectAnimator duration = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, 0.9f, 0.8f, 1.05f, 1.0f}).setDuration(SHAKE_DURATION);
        Intrinsics.checkExpressionValueIsNotNull(duration, "ObjectAnimator.ofFloat(y\u2026tDuration(SHAKE_DURATION)");
        this.shakeX = duration;
        view = this.yellowFace;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yellowFace");
        }
        duration = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, 0.9f, 0.8f, 1.05f, 1.0f}).setDuration(SHAKE_DURATION);
        Intrinsics.checkExpressionValueIsNotNull(duration, "ObjectAnimator.ofFloat(y\u2026tDuration(SHAKE_DURATION)");
        this.shakeY = duration;
        view = this.centerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("centerView");
        }
        // Slides 10 px left and holds there; moveRightAnimator later brings it back from -10 to 0
        // in 50 ms.
        duration = ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0f, -10.0f}).setDuration(TRANSLATION_LEFT_DURATION);
        Intrinsics.checkExpressionValueIsNotNull(duration, "ObjectAnimator.ofFloat(c\u2026RANSLATION_LEFT_DURATION)");
        this.moveLeftAnimator = duration;
        view = this.centerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("centerView");
        }
        duration = ObjectAnimator.ofFloat(view, "translationX", new float[]{-10.0f, 0.0f}).setDuration(TRANSLATION_RIGHT_DURATION);
        Intrinsics.checkExpressionValueIsNotNull(duration, "ObjectAnimator.ofFloat(c\u2026ANSLATION_RIGHT_DURATION)");
        this.moveRightAnimator = duration;
        view = this.centerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("centerView");
        }
        // Four evenly spaced values over 640 ms give about 213 ms fading out, 213 ms fully hidden
        // and 213 ms fading back in.
        duration = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f, 0.0f, 0.0f, 1.0f}).setDuration(BLINK_DURATION);
        Intrinsics.checkExpressionValueIsNotNull(duration, "ObjectAnimator.ofFloat(c\u2026tDuration(BLINK_DURATION)");
        this.blinkAnimator = duration;
        // shake the face, slide the center left, then blink it and slide it back
        this.animatorSet = new AnimatorSet();
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAnimatorSet");
        }
        ObjectAnimator objectAnimator = this.shakeX;
        if (objectAnimator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mShakeX");
        }
        AnimatorSet.Builder play = animatorSet.play(objectAnimator);
        objectAnimator = this.shakeY;
        if (objectAnimator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mShakeY");
        }
        // Both scale animators start together 80 ms after the set starts and end at 400 ms.
        play.with(objectAnimator).after(80);
        animatorSet = this.animatorSet;
        if (animatorSet == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAnimatorSet");
        }
        objectAnimator = this.moveLeftAnimator;
        if (objectAnimator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMoveLeftAnimator");
        }
        // Has no dependency, so the left slide starts at 0 ms and ends at 320 ms.
        animatorSet.play(objectAnimator);
        animatorSet = this.animatorSet;
        if (animatorSet == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAnimatorSet");
        }
        objectAnimator = this.blinkAnimator;
        if (objectAnimator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBLinkAnimator");
        }
        // The blink runs from 60 ms to 700 ms, and the return slide then runs to 750 ms, the end
        // of the whole set. The center stays at -10 from 320 ms to 700 ms.
        play = animatorSet.play(objectAnimator).after(60);
        objectAnimator = this.moveRightAnimator;
        if (objectAnimator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMoveRightAnimator");
        }
        play.before(objectAnimator);
    }

    private void cancelAnimation() {
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAnimatorSet");
        }
        animatorSet.cancel();
    }

    @Override
    protected void showUnselected() {
        // Stops a run in progress before the views are hidden.
        cancelAnimation();
        View view = this.greyFace;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("greyFace");
        }
        view.setVisibility(View.VISIBLE);
        view = this.yellowFace;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yellowFace");
        }
        view.setVisibility(View.GONE);
        view = this.centerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("centerView");
        }
        view.setVisibility(View.GONE);
        setTabSelected(false);
    }

    /**
     * The views are shown before the set starts, so the animation is visible. With animate false
     * the selected look appears without motion.
     */
    @Override
    protected void showSelected(final boolean animate) {
        View view = this.greyFace;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("greyFace");
        }
        view.setVisibility(View.GONE);
        view = this.yellowFace;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yellowFace");
        }
        view.setVisibility(View.VISIBLE);
        view = this.centerView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("centerView");
        }
        view.setVisibility(View.VISIBLE);
        if (animate) {
            AnimatorSet animatorSet = this.animatorSet;
            if (animatorSet == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAnimatorSet");
            }
            animatorSet.start();
        }
        setTabSelected(true);
    }

    @Override
    protected void playAnimation() {
        AnimatorSet animatorSet = this.animatorSet;
        if (animatorSet == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAnimatorSet");
        }
        // Starts only when the set is not already running, so a repeated call lets the current run
        // finish instead of restarting it.
        if (!animatorSet.isRunning()) {
            animatorSet = this.animatorSet;
            if (animatorSet == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAnimatorSet");
            }
            animatorSet.start();
        }
    }
}

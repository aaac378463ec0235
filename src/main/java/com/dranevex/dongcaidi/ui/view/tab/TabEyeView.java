/*
 * A tab drawn as an eye: a grey eye when unselected, and a yellow eye plus a center view when
 * selected. Unlike the ring tab, it starts unselected. An animated select plays a shake of the
 * yellow eye and a spin of the center view from one AnimatorSet built in initState. Deselecting
 * cancels that set and restores the grey eye.
 */
package com.dranevex.dongcaidi.ui.view.tab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dranevex.dongcaidi.R;

public final class TabEyeView extends BaseTabView {

    private View greyEye;
    private View yellowEye;
    private View centerView;
    private static long rotateDuration = 400L;
    private ObjectAnimator mShakeX;
    private ObjectAnimator mShakeY;
    private ObjectAnimator mRotateAnimator;
    private AnimatorSet mAnimatorSet;

    public TabEyeView(Context context) {
        super(context);
    }

    public TabEyeView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public TabEyeView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void inflateViews() {
        // Attaches to this view. The three ids must exist in view_tab_eye, because the later
        // visibility calls and the animators use them directly.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_tab_eye, this);

        yellowEye = this.findViewById(R.id.eye_yellow);

        greyEye = this.findViewById(R.id.eye_grey);

        centerView = this.findViewById(R.id.eye_center);

    }

    /**
     * Starts unselected with only the grey eye shown, and tabSelected keeps its default false, so
     * the first select() runs showSelected.
     */
    @Override
    protected void initState() {
        yellowEye.setVisibility(View.GONE);
        greyEye.setVisibility(View.VISIBLE);
        centerView.setVisibility(View.GONE);
        createAnimators();
    }

    private void createAnimators() {
        // Both scale animators target the yellow eye with the same keyframes. They squeeze it to
        // 80%, overshoot to 105%, and settle back at full size, all within 320 ms.
        mShakeX = ObjectAnimator.ofFloat(yellowEye, "scaleX", new float[]{1.0F, 0.9F, 0.8F, 1.05F, 1.0F}).setDuration(320L);
        mShakeY = ObjectAnimator.ofFloat(yellowEye, "scaleY", new float[]{1.0F, 0.9F, 0.8F, 1.05F, 1.0F}).setDuration(320L);
        mRotateAnimator = ObjectAnimator.ofFloat(centerView, "rotation", new float[]{0f, 360f}).setDuration(rotateDuration);
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(mShakeX).after(60L);
        mAnimatorSet.play(mShakeX).with(mShakeY);
        // The spin starts at 260 ms, before the shake (60 ms to 380 ms) ends, and runs for 400 ms.
        mAnimatorSet.play(mRotateAnimator).after(260L);

    }

    private void cancelAnimation() {
        mAnimatorSet.cancel();
    }

    private void startAnimation() {
        mAnimatorSet.start();
    }

    @Override
    protected void showUnselected() {
        // Cancelling first stops any running shake or spin before the yellow eye and center view
        // are hidden.
        cancelAnimation();
        greyEye.setVisibility(View.VISIBLE);
        yellowEye.setVisibility(View.GONE);
        centerView.setVisibility(View.GONE);
        this.setTabSelected(false);
    }

    @Override
    protected void playAnimation() {
        if (!mAnimatorSet.isRunning()) {
            this.startAnimation();
        }
    }

    @Override
    protected void showSelected(boolean animate) {
        greyEye.setVisibility(View.GONE);
        yellowEye.setVisibility(View.VISIBLE);
        centerView.setVisibility(View.VISIBLE);
        if (animate) {
            this.startAnimation();
        }

        this.setTabSelected(true);
    }
}

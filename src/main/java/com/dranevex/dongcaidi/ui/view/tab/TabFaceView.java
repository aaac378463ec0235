/*
 * Draws a tab icon that shows a grey face when unselected and a yellow face plus a center element
 * when selected, optionally playing a short animation. The face views must be inflated before
 * initState runs, because initAnimators binds its animators to those view instances. The animators
 * are built once into a single AnimatorSet and reused. showUnselected cancels that set,
 * showSelected starts it when asked, and playAnimation starts it only when idle.
 */
package com.dranevex.dongcaidi.ui.view.tab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dranevex.dongcaidi.R;

public final class TabFaceView extends BaseTabView {

    /**
     * Base time unit in milliseconds: shake and left slide take 320 ms, the blink takes 640 ms,
     * and the return slide is a fixed 50 ms.
     */
    private static final long ANIM_DURATION = 160;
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
    }

    public TabFaceView(final Context context, final AttributeSet attr) {
        super(context, attr);
    }

    public TabFaceView(final Context context, final AttributeSet attr, final int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    protected void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab_face, this);
        this.yellowFace = findViewById(R.id.face_yellow);
        this.greyFace = findViewById(R.id.face_grey);
        this.centerView = findViewById(R.id.face_center);
    }

    @Override
    protected void initState() {
        this.yellowFace.setVisibility(View.GONE);
        this.greyFace.setVisibility(View.VISIBLE);
        this.centerView.setVisibility(View.GONE);
        initAnimators();
    }

    private void initAnimators() {
        // The five keyframes split 320 ms into four 80 ms steps: squash to 0.8, overshoot to 1.05,
        // settle at 1.0. X and Y use the same values, so the face scales uniformly.
        this.shakeX = ObjectAnimator.ofFloat(this.yellowFace, "scaleX", new float[]{1.0f, 0.9f, 0.8f, 1.05f, 1.0f}).setDuration(SHAKE_DURATION);
        this.shakeY = ObjectAnimator.ofFloat(this.yellowFace, "scaleY", new float[]{1.0f, 0.9f, 0.8f, 1.05f, 1.0f}).setDuration(SHAKE_DURATION);
        // Slides the center 10 px left slowly over 320 ms; the matching right move snaps it back
        // in 50 ms.
        this.moveLeftAnimator = ObjectAnimator.ofFloat(this.centerView, "translationX", new float[]{0.0f, -10.0f}).setDuration(TRANSLATION_LEFT_DURATION);
        this.moveRightAnimator = ObjectAnimator.ofFloat(this.centerView, "translationX", new float[]{-10.0f, 0.0f}).setDuration(TRANSLATION_RIGHT_DURATION);
        // Alpha is spread evenly over 640 ms: it fades out in about the first 213 ms, stays hidden
        // for the middle third, then fades back in.
        this.blinkAnimator = ObjectAnimator.ofFloat(this.centerView, "alpha", new float[]{1.0f, 0.0f, 0.0f, 1.0f}).setDuration(BLINK_DURATION);
        // shake the face, slide the center left, then blink it and slide it back
        this.animatorSet = new AnimatorSet();
        // after(80) delays the shake pair by 80 ms, so it runs from 80 to 400 ms, while the left
        // slide has no dependency and starts at 0.
        this.animatorSet.play(this.shakeX).with(this.shakeY).after(80);
        this.animatorSet.play(this.moveLeftAnimator);
        // The blink runs from 60 to 700 ms, and the return slide waits for it, running 700 to 750
        // ms, so the center stays shifted left from 320 ms until then.
        this.animatorSet.play(this.blinkAnimator).after(60).before(this.moveRightAnimator);
    }

    private void cancelAnimation() {
        this.animatorSet.cancel();
    }

    @Override
    protected void showUnselected() {
        // Cancelling first keeps a running set from continuing to drive views that are about to be
        // hidden.
        cancelAnimation();
        this.greyFace.setVisibility(View.VISIBLE);
        this.yellowFace.setVisibility(View.GONE);
        this.centerView.setVisibility(View.GONE);
        setTabSelected(false);
    }

    @Override
    protected void showSelected(final boolean animate) {
        this.greyFace.setVisibility(View.GONE);
        this.yellowFace.setVisibility(View.VISIBLE);
        this.centerView.setVisibility(View.VISIBLE);
        // With animate false the selected faces appear at once, without motion.
        if (animate) {
            this.animatorSet.start();
        }
        setTabSelected(true);
    }

    @Override
    protected void playAnimation() {
        // The guard keeps repeated calls from restarting a sequence midway.
        if (!this.animatorSet.isRunning()) {
            this.animatorSet.start();
        }
    }
}

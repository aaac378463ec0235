/*
 * A tab drawn as a ring: a grey ring when unselected, and a yellow ring plus a center arrow when
 * selected. It starts selected, so the first select call skips showSelected and animates only when
 * trigger is true. Selecting plays a shake of the yellow ring followed by a spin of the arrow, all
 * from one AnimatorSet that is built once and cancelled on deselect.
 */
package com.dranevex.dongcaidi.ui.view.tab;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dranevex.dongcaidi.R;

public final class TabCircleView extends BaseTabView {
	private static long rotateDuration = 400L;
	private ImageView greyCircle;
	private ImageView yellowCircle;
	private ImageView centerView;
	private ObjectAnimator mShakeX;
	private ObjectAnimator mShakeY;
	private ObjectAnimator mRotateAnimator;
	private AnimatorSet mAnimatorSet;

	public TabCircleView(Context context) {
		super(context);
	}

	public TabCircleView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public TabCircleView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	@Override
	protected void inflateViews() {
		LayoutInflater.from(this.getContext()).inflate(R.layout.view_tab_circle, this);

		greyCircle = (ImageView) findViewById(R.id.ring_grey);
		yellowCircle = (ImageView) findViewById(R.id.ring_yellow);
		centerView = (ImageView) findViewById(R.id.arrow);
	}

	@Override
	protected void initState() {
		// The initial state is selected. The visibilities below must match it, because BaseTabView
		// only redraws on a change.
		this.setTabSelected(true);
		greyCircle.setVisibility(View.GONE);
		yellowCircle.setVisibility(View.VISIBLE);
		centerView.setVisibility(View.VISIBLE);
		createAnimators();
	}

	@Override
	protected void showUnselected() {
		this.cancelAnimation();
		greyCircle.setVisibility(View.VISIBLE);
		yellowCircle.setVisibility(View.GONE);
		centerView.setVisibility(View.GONE);
		this.setTabSelected(false);
	}

	private void createAnimators() {
		this.mShakeX = ObjectAnimator.ofFloat(yellowCircle, "scaleX", new float[]{1.0F, 0.9F, 0.8F, 1.05F, 1.0F}).setDuration(320L);

		this.mShakeY = ObjectAnimator.ofFloat(yellowCircle, "scaleY", new float[]{1.0F, 0.9F, 0.8F, 1.05F, 1.0F}).setDuration(320L);
		mRotateAnimator = ObjectAnimator.ofFloat(centerView, "rotation", new float[]{0f, 360f}).setDuration(rotateDuration);

		mAnimatorSet = new AnimatorSet();
		// Both scale shakes start at 60 ms and last 320 ms, ending at 380 ms. The rotation starts
		// at 260 ms and lasts 400 ms, so the whole set ends near 660 ms and the spin overlaps the
		// last 120 ms of the shake.
		mAnimatorSet.play(mShakeX).after(60L);
		mAnimatorSet.play(mShakeX).with(mShakeY);
		mAnimatorSet.play(mRotateAnimator).after(260L);

	}

	private void cancelAnimation() {
		mAnimatorSet.cancel();
	}

	private void startAnimation() {
		mAnimatorSet.start();
	}

	@Override
	protected void showSelected(boolean animate) {
		greyCircle.setVisibility(View.GONE);
		yellowCircle.setVisibility(View.VISIBLE);
		centerView.setVisibility(View.VISIBLE);
		if (animate) {
			this.startAnimation();
		}

		this.setTabSelected(true);
	}

	@Override
	protected void playAnimation() {
		// The running check means repeated taps on an already selected tab do not restart the set
		// partway through.
		if (!mAnimatorSet.isRunning()) {
			this.startAnimation();
		}
	}
}

/*
 * Click handler for the trailing copy of the first banner image: logs the click through VdsAgent,
 * then has the banner report index 0.
 */
package com.dranevex.dongcaidi.ui.view.banner;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FirstItemClickListener implements View.OnClickListener {

	private final BannerView banner;

	FirstItemClickListener(final BannerView banner) {
		this.banner = banner;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);

		banner.onFirstItemClick(v);
	}
}

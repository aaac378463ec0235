/*
 * Click handler for the leading copy of the last banner image: logs the click through VdsAgent,
 * then has the banner report index realCount - 1.
 */
package com.dranevex.dongcaidi.ui.view.banner;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LastItemClickListener implements View.OnClickListener {

	private final BannerView banner;

	LastItemClickListener(BannerView banner) {
		this.banner = banner;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);

		banner.onLastItemClick(v);
	}
}

/*
 * Click handler for a real banner image: logs the click through VdsAgent, then has the banner
 * report the image index captured at construction.
 */
package com.dranevex.dongcaidi.ui.view.banner;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ItemClickListener implements View.OnClickListener {

	private final BannerView banner;
	private final int position;

	ItemClickListener(BannerView banner, int position) {
		this.banner = banner;
		this.position = position;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);

		banner.onPageItemClick(position, v);
	}
}

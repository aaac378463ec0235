/*
 * Routes an incoming deep link whose scheme is dongcaidixqq, and simply closes for any other or
 * missing URI. A logged-in user, or a device that has already selected topics, goes to
 * MainActivity with a web_url extra. Everyone else goes to InitTagActivity with the FROM_QQ_SPORTS
 * source.
 */
package com.dranevex.dongcaidi.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dranevex.dongcaidi.MainActivity;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.util.AppPrefs;

public final class QQSportsDispatcherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        String url;
        String scheme = null;

        if ((intent != null) && (intent.getData() != null)) {
            Uri data = intent.getData();
            scheme = data.getScheme();

        }

        // A null scheme, from a missing intent or URI, also fails this equals check, so the
        // activity closes.
        if (!"dongcaidixqq".equals(scheme)) {
            finish();
            return;
        }

        App app = App.getInstance();
        if ((app.isLoggedIn() || AppPrefs.getBoolean("has_select_topics_for_device"))
                ) {
            Intent skipIntent = new Intent(this, MainActivity.class);
            url = "http://activity.example/activities/qq_sport/index";
            if (!TextUtils.isEmpty(url)) {
                skipIntent.putExtra("web_url", url);
            }

            // Each branch finishes this activity right after starting the next screen.
            this.startActivity(skipIntent);
            this.finish();
        } else {
            Intent skipIntent = new Intent(this, InitTagActivity.class);
            skipIntent.putExtra("source", "FROM_QQ_SPORTS");
            this.startActivity(skipIntent);
            this.finish();
        }
    }
}

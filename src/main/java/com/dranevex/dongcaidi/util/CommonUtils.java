/*
 * Static helpers shared across screens: image loading with Glide transformations, HTML and
 * clickable span building, input checks, version comparison, clipboard, toast and analytics calls,
 * and an article-opening flow. That flow starts at openArticle, fetches the topic feed when no
 * topic is given, then enters openArticleIfValid. openArticleIfValid fetches the article's origin
 * link and lets a Strategy built from getInvalidStrategy judge the response. startArticleActivity
 * then opens either the origin link or the app's own link. The only shared state is the static
 * invalidStrategies table, which loadInvalidStrategies fills from config and getInvalidStrategy
 * reads; until it is loaded, lookups fall back to the built-in entry or to null.
 */
package com.dranevex.dongcaidi.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dranevex.dongcaidi.R;
import com.dranevex.dongcaidi.bean.Article;
import com.dranevex.dongcaidi.bean.ConfigBean;
import com.dranevex.dongcaidi.bean.GuideBean;
import com.dranevex.dongcaidi.bean.GuideTopic;
import com.dranevex.dongcaidi.bean.Strategy;
import com.dranevex.dongcaidi.bean.Topic;
import com.dranevex.dongcaidi.bean.TopicFeed;
import com.dranevex.dongcaidi.core.App;
import com.dranevex.dongcaidi.core.BaseActivity;
import com.dranevex.dongcaidi.network.ApiClient;
import com.dranevex.dongcaidi.network.HttpCallback;
import com.dranevex.dongcaidi.ui.activity.TopicDetailActivity;
import com.dranevex.dongcaidi.ui.activity.WebActivity;
import com.dranevex.dongcaidi.ui.view.TextViewFixTouchConsume;
import com.dranevex.dongcaidi.ui.view.span.AlignedImageSpan;
import com.dranevex.dongcaidi.ui.view.span.HtmlImageGetter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Keyed by source_id. It stays null until loadInvalidStrategies first receives a config with a
     * non-null strategy list, and it is public, so other code can replace it directly.
     */
    public static SparseArray<ConfigBean.InvalidArticleStrategy> invalidStrategies;

    /**
     * 从ConfigBean中载入无效文章处理策略
     *
     * @param config 包含无效文章处理策略的ConfigBean对象
     */
    public static void loadInvalidStrategies(ConfigBean config) {
        // A null config or null list leaves any previously loaded table untouched instead of
        // clearing it.
        if (config != null && config.invalid_article_strategies != null) {
            if (invalidStrategies == null) {
                invalidStrategies = new SparseArray<>();
            }
            // Clearing first drops sources that are missing from the new config; within one
            // config, a repeated source_id keeps the last item.
            invalidStrategies.clear();
            for (ConfigBean.InvalidArticleStrategy item : config.invalid_article_strategies) {
                if (item != null) {
                    invalidStrategies.put(item.source_id, item);
                }
            }
        }
    }

    /**
     * A configured entry always wins. WeChat (source 1) falls back to a built-in strategy when none is
     * configured, and every other source gets null.
     */
    public static ConfigBean.InvalidArticleStrategy getInvalidStrategy(int sourceId) {
        // A null table or a missing key falls through to the built-in default below.
        if (null != invalidStrategies && invalidStrategies.get(sourceId) != null) {
            return invalidStrategies.get(sourceId);
        }
        if (sourceId == Article.SOURCE_ID_WECHAT) {
            // A new object is built on each call, using a contains check of the response content
            // against a fixed text.
            return new ConfigBean.InvalidArticleStrategy(sourceId, Strategy.STRATEGY_PREDICATE_CONTAINS, Strategy.STRATEGY_KEY_CONTENT, "\u94fe\u63a5\u5df2\u8fc7\u671f");
        }
        return null;
    }

    public static void loadRoundedImage(Context context, String url, ImageView imageView) {
        // Skips loading into a BaseActivity that is already destroyed; other contexts, including
        // activities of other types, are not checked.
        if ((context instanceof BaseActivity) && ((BaseActivity) context).isDestroyed()) {
            return;
        }
        // The corner radius is the dp_4 dimension converted to whole pixels, so it scales with
        // screen density.
        GlideUtils.getGlideRequests(context).load(url)
                .setTransformation(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_4))).into(imageView);
    }

    public static void loadCroppedRoundedImage(Context context, String url, ImageView imageView) {
        if ((context instanceof BaseActivity) && ((BaseActivity) context).isDestroyed()) {
            return;
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image that
        // fills the view.
        GlideUtils.getGlideRequests(context).load(url).setTransformations(new CenterCrop(),
                new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_4))).into(imageView);
    }

    public static void loadRoundedResImage(Context context, int imageRes, ImageView imageView) {
        if ((context instanceof BaseActivity) && ((BaseActivity) context).isDestroyed()) {
            return;
        }
        // Works like loadCroppedRoundedImage but takes a drawable resource id instead of a URL.
        GlideUtils.getGlideRequests(context).load(imageRes).setTransformations(new CenterCrop(),
                new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_4))).into(imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if ((context instanceof BaseActivity) && ((BaseActivity) context).isDestroyed()) {
            return;
        }
        // The same placeholder shows while loading and when the load fails.
        GlideUtils.getGlideRequests(context).load(url).setTransformation(new CircleCrop()).setPlaceholderResId(R.drawable.ic_avatar_place_hoder)
                .setErrorResId(R.drawable.ic_avatar_place_hoder).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if ((context instanceof BaseActivity) && ((BaseActivity) context).isDestroyed()) {
            return;
        }
        GlideUtils.getGlideRequests(context).load(url).into(imageView);
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static void setTextSizeRes(Context context, TextView textView, int sizeId) {
        // getDimensionPixelSize already applies density scaling, so the size is set in raw pixels;
        // passing SP here would scale it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(sizeId));
    }

    public static Spanned setHtmlText(Context context, TextView textView, String source) {
        // The image getter turns img tags into drawables for this TextView; the null tag handler
        // leaves unknown tags to the Html defaults.
        Spanned result = Html.fromHtml(source, new HtmlImageGetter(context, textView), null);
        // Span rewriting needs a mutable result, so any other Spanned type is returned unchanged.
        if (result instanceof SpannableStringBuilder) {
            URLSpan[] urlSpans = result.getSpans(0, result.length(), URLSpan.class);
            if (urlSpans != null) {
                for (URLSpan urlSpan : urlSpans) {
                    int start = result.getSpanStart(urlSpan);
                    int end = result.getSpanEnd(urlSpan);
                    ((SpannableStringBuilder) result).setSpan(new ForegroundColorSpan(getColor(context, R.color.color_ct5)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((SpannableStringBuilder) result).removeSpan(urlSpan);
                }
            }

            ImageSpan[] imageSpans = result.getSpans(0, result.length(), ImageSpan.class);
            if (imageSpans != null) {
                for (ImageSpan imageSpan : imageSpans) {
                    int start = result.getSpanStart(imageSpan);
                    int end = result.getSpanEnd(imageSpan);
                    Drawable drawable = imageSpan.getDrawable();
                    // Reuses the same drawable but centers it on the text line, instead of using
                    // ImageSpan's default bottom alignment.
                    AlignedImageSpan newSpan = new AlignedImageSpan(drawable, AlignedImageSpan.ALIGN_CENTER);
                    ((SpannableStringBuilder) result).setSpan(newSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((SpannableStringBuilder) result).removeSpan(imageSpan);
                }
            }
        }
        return result;
    }

    public static boolean isValidPhone(String value) {
        if (value == null) {
            return false;
        }
        // Requires eleven digits, starting with 1 and then a digit from 3 to 9. "13000000000"
        // matches, while "12000000000" and any number with a country prefix or spaces do not.
        String regx = "^(1[3-9])[0-9]{9}$";
        return Pattern.compile(regx).matcher(value).matches();
    }

    public static boolean isSixDigitCode(String code) {
        if (code == null) {
            return false;
        }
        // The whole string must be six digits: "123456" passes, while "12345", "1234567" and "
        // 123456" fail.
        String regx = "^\\d{6}$";
        return Pattern.compile(regx).matcher(code).matches();
    }

    /**
     * 判断App是否在前台
     *
     * @param context context
     * @return 前台 - true
     * 其他（后台） - false
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // A null process list is treated as not being in the foreground.
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            // Only a process named exactly like the package matches, so secondary processes with a
            // ":name" suffix are ignored. Only the FOREGROUND importance counts, not the visible
            // or service levels.
            if (appProcess.processName.equals(context.getPackageName())
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copy to clipboard
     *
     * @param context Context
     * @param text    Text
     */
    public static void copyToClipboard(Context context, String text) {
        // Null or empty text leaves the clipboard unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is the app name. If the clipboard service is null nothing is copied,
            // and any exception is swallowed, so a failed copy is silent.
            ClipData clip = ClipData.newPlainText(context.getString(R.string.app_name), text);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception ignored) {
        }
    }

    public static void appendClickableText(final TextView textView, Spanned titleSpan, String clickText, final View.OnClickListener listener) {
        if (null != textView) {
            // Copies the title so its spans survive. The appended clickText covers the range from
            // the title's length to that length plus clickText's length; a 10-character title
            // followed by "more" gives 10 to 14.
            SpannableStringBuilder builder = new SpannableStringBuilder(titleSpan);
            builder.append(clickText);
            builder.setSpan(new ForegroundColorSpan(getColor(textView.getContext(), R.color.color_ct5)), titleSpan.length(), titleSpan.length() + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // By default ClickableSpan draws links in the link color with an underline;
                    // this repaints them in color_ct5 without an underline to match the
                    // ForegroundColorSpan.
                    ds.setColor(CommonUtils.getColor(textView.getContext(), R.color.color_ct5));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (null != listener) {
                        listener.onClick(widget);
                    }
                }
            };

            builder.setSpan(clickableSpan, titleSpan.length(), titleSpan.length() + clickText.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(builder);
            // A ClickableSpan only receives taps when the TextView has a link-aware movement
            // method.
            textView.setMovementMethod(TextViewFixTouchConsume.FixTouchLinkMovementMethod.getInstance());
        }
    }

    public static String hashWithUserId(String id) {
        if (App.getInstance().isLoggedIn()) {
            // For a logged-in user, the user_id is appended before hashing, so the same id hashes
            // differently for each user; id "42" with user_id 7 hashes the string "427".
            return Md5Utils.md5(id + App.getInstance().getLoginUser().user_id);
        }
        return Md5Utils.md5(id);
    }

    public static boolean isApkFile(String path) {
        return endsWithSuffix(path, ".apk");
    }

    public static boolean isPdfFile(String path) {
        return endsWithSuffix(path, ".pdf");
    }

    public static boolean endsWithSuffix(String path, String suffix) {
        if (TextUtils.isEmpty(path))
            return false;
        // The check is case-sensitive, so "file.APK" does not count as an apk.
        return path.endsWith(suffix);
    }

    /**
     * dp值转化为px值
     *
     * @param context Context
     * @param dpValue int
     */
    public static int dpToPx(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3dp at density
        // 1.5 is 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int spToPx(Context context, float spValue) {
        // The cast truncates instead of rounding: 13sp at a scaled density of 1.5 is 19.5 and is
        // returned as 19.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return App.getInstance().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns 1 when currentVersion is higher, -1 when newVersion is higher and 0 when they are
     * equal. Null sorts below any string, and the empty string sorts below any non-empty one.
     */
    public static int compareVersions(String currentVersion, String newVersion) {
        if (currentVersion == null && newVersion == null) {
            return 0;
        }
        if (currentVersion == null) {
            return -1;
        } else if (newVersion == null) {
            return 1;
        } else if (!currentVersion.equals(newVersion)) {
            // The empty cases are handled before splitting because "".split gives one empty part,
            // and parseInt("") would throw.
            if ("".equals(currentVersion)) {
                return -1;
            } else if ("".equals(newVersion)) {
                return 1;
            } else {
                String[] currentNumbers = currentVersion.split("\\.");
                String[] newNumbers = newVersion.split("\\.");
                int i = 0;
                // Segments compare as numbers, not as text: "1.2.3" against "1.10" stops at the
                // second segment, where 2 < 10 gives -1. A non-numeric segment makes parseInt
                // throw a NumberFormatException to the caller.
                for (; i < currentNumbers.length && i < newNumbers.length; i++) {
                    if (Integer.parseInt(currentNumbers[i]) > Integer.parseInt(newNumbers[i])) {
                        return 1;
                    } else if (Integer.parseInt(currentNumbers[i]) < Integer.parseInt(newNumbers[i])) {
                        return -1;
                    }
                }
                // Extra trailing segments matter only when they are non-zero, so "1.2" equals
                // "1.2.0" but is lower than "1.2.1".
                if (currentNumbers.length != newNumbers.length) {
                    if (currentNumbers.length > newNumbers.length) {
                        for (; i < currentNumbers.length; i++) {
                            if (Integer.parseInt(currentNumbers[i]) != 0) {
                                return 1;
                            }
                        }
                    } else {
                        for (; i < newNumbers.length; i++) {
                            if (Integer.parseInt(newNumbers[i]) != 0) {
                                return -1;
                            }
                        }
                    }
                }
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static void openArticleByTopicId(final Activity activity, final Article article, int topicId, final ActionCallback callback) {
        // Requests the topic feed with the arguments -1 and 1. Whatever the outcome, the article
        // still opens, with a null topic when the request fails or returns no topic.
        ApiClient.enqueue(ApiClient.getApiService().getTopicFeed(topicId, -1, 1), new HttpCallback<TopicFeed>() {
            @Override
            public void onSuccess(TopicFeed topicFeed) {
                if (topicFeed == null || topicFeed.topic == null) {
                    openArticleIfValid(activity, article, null, callback, getInvalidStrategy(article.source_id));
                    return;
                }
                openArticleIfValid(activity, article, topicFeed.topic, callback, getInvalidStrategy(article.source_id));
            }

            @Override
            public void onError(int httpCode, String errorMessage) {
                openArticleIfValid(activity, article, null, callback, getInvalidStrategy(article.source_id));
            }

            @Override
            public void onException(Throwable throwable) {
                openArticleIfValid(activity, article, null, callback, getInvalidStrategy(article.source_id));
            }

            @Override public void onFinish() {

            }
        });
    }

    /**
     * 打开文章：先检查文章有效性，再打开
     *
     * @param article  文章
     * @param callback open article 操作完成以后的回调，可传null
     */
    public static void openArticle(final Activity activity, final Article article, Topic topic, final ActionCallback callback) {
        // A null article does nothing, and the callback is never invoked.
        if (article == null) {
            return;
        }

        if (null == topic) {
            // Without a topic, one is looked up first by the article's topic_id, which makes the
            // open asynchronous.
            openArticleByTopicId(activity, article, article.topic_id, callback);
            return;
        }

        openArticleIfValid(activity, article, topic, callback, getInvalidStrategy(article.source_id));
    }

    /**
     * 先检查文章有效性，再打开文章
     */
    private static void openArticleIfValid(final Activity activity, final Article article, final Topic topic,
                                           final ActionCallback callback, final ConfigBean.InvalidArticleStrategy strategy) {
        // The response callbacks run on an OkHttp worker thread, not on the calling thread, so the
        // activity start and the callback also run there.
        fetchUrl(article.origin_link, new UrlCallback() {
            @Override
            public void onComplete() {
                startArticleActivity(activity, article, topic, false, callback);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure falls back to opening the app's own article link.
                onComplete();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a response that the strategy accepts opens the origin link. This branch
                // passes null as the callback, so onDone runs only on the fallback path.
                Strategy itemStrategy = Strategy.StrategyFactory.create(strategy);
                if (itemStrategy.isValid(response)) {
                    startArticleActivity(activity, article, topic, true, null);
                } else {
                    onComplete();
                }
            }
        });
    }

    private static void startArticleActivity(Activity activity, Article article, Topic topic, boolean isOrigin, ActionCallback callback) {
        String referrer = null;
        if (activity instanceof TopicDetailActivity) {
            // The referrer is set only when opening from TopicDetailActivity; everywhere else it
            // is null.
            referrer = "topic_detail";
        }
        // isOrigin chooses origin_link over link.
        activity.startActivity(WebActivity.createIntent(activity, isOrigin ? article.origin_link : article.link, article, topic, referrer));
        if (callback != null) {
            callback.onDone();
        }
    }

    /**
     * 跳转到主题详情页
     *
     * @param topicId    主题id
     * @param activity   当前页面activity
     * @param trackingId 跳转来源标识
     */
    public static void openTopicDetail(final int topicId, final BaseActivity activity, final String trackingId) {
        // Requests the topic feed with the arguments -1 and 20. On success it opens topic detail
        // with the returned topic, which is passed on even when it is null.
        activity.executeRequest(activity.getService().getTopicFeed(topicId, -1, 20), new HttpCallback<TopicFeed>() {

            @Override
            public void onSuccess(TopicFeed result) {
                Intent intent = TopicDetailActivity.newIntent(activity, result.topic, trackingId);
                activity.startActivity(intent);
            }

            @Override
            public void onError(int httpCode, String errorMessage) {
                // A server error shows the server's message, while an exception shows a generic
                // network-failure string.
                activity.showToast(errorMessage);
            }

            @Override
            public void onException(Throwable tr) {
                activity.showToast(activity.getString(R.string.network_connection_failure));
            }

            @Override public void onFinish() {

            }
        });
    }

    public static void followTopic(final int topicId, final BaseActivity activity) {
        // Reports that the article's original link proved invalid. Fire and forget: the result
        // and every error are ignored.
        activity.executeRequest(activity.getService().invalidateArticle(topicId), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(int httpCode, String errorMessage) {
            }

            @Override
            public void onException(Throwable tr) {
            }

            @Override public void onFinish() {

            }
        });
    }

    /**
     * 执行Sync操作，并在成功后弹出 Toast 显示结果
     */
    public static void syncWithToast(final BaseActivity activity) {
        // Only success gives feedback, through the updated toast; errors and exceptions are
        // silent.
        activity.executeRequest(activity.getService().mergeAnonymousUser(), new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                activity.showToast(activity.getString(R.string.updated));
            }

            @Override
            public void onError(int httpCode, String errorMessage) {
            }

            @Override
            public void onException(Throwable tr) {
            }

            @Override public void onFinish() {

            }
        });
    }

    // 文章摘要
    public static String getArticleSummary(Article article) {
        String summary = null;
        if (article != null) {
            // A non-empty title wins; otherwise the HTML content is flattened to plain text.
            if (!TextUtils.isEmpty(article.title)) {
                summary = article.title;
            } else if (!TextUtils.isEmpty(article.content.content)) {
                Spanned contentSpanned = Html.fromHtml(article.content.content);
                // Each run of line breaks becomes one space, so "a\n\nb" gives "a b". A null
                // article, or an article with neither title nor content, gives null.
                summary = contentSpanned.toString().replaceAll("(\r?\n)+", " ");
            }
        }
        return summary;
    }

    private static void fetchUrl(String url, UrlCallback callback) {
        // A new OkHttpClient is built on each call, each with its own connection pool and
        // dispatcher.
        OkHttpClient client = new OkHttpClient();
        try {
            // Building the request throws for a URL that OkHttp cannot parse, such as null or one
            // without an http or https scheme. That path calls onComplete at once, on the calling
            // thread.
            client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
        } catch (Exception e) {
            callback.onComplete();
            e.printStackTrace();
        }
    }

    public static boolean isRewardOrInvitePage(String url) {
        // Only the end of the URL is checked, so a query string or trailing slash makes it false,
        // as with ".../invite/index?a=1".
        return !TextUtils.isEmpty(url) && (url.endsWith("/reward/activities")
                || url.endsWith("/invite/index"));
    }

    public static void showToast(CharSequence text) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Uses the application context so the toast holds no activity. The toast is centered on
        // screen and shown through VdsAgent instead of toast.show().
        Toast toast = Toast.makeText(App.getInstance().getApplicationContext(),text,Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        VdsAgent.showToast(toast);
    }

    /**
     * 判断newGuideBean中的每个topic是否都存在于oldGuideBean中，不存在或含有新文章的topic标记为isNew
     */
    public static boolean containsAllTopics(GuideBean oldGuideBean, GuideBean newGuideBean) {
        boolean isSame = true;
        // A missing old bean or list returns false without marking anything. A missing new bean or
        // list, with an old list present, returns true.
        if (oldGuideBean != null && oldGuideBean.topics != null) {
            if (newGuideBean != null && newGuideBean.topics != null) {
                for (GuideTopic newTopic : newGuideBean.topics) {
                    // The loop does not stop at the first mismatch, so every new topic gets its
                    // isNew mark; isNew is only ever set to true here, never cleared.
                    if (!markIfNew(oldGuideBean.topics, newTopic)) {
                        isSame = false;
                    }
                }
            }
        } else {
            isSame = false;
        }
        return isSame;
    }

    /**
     * Returns true only when a topic with the same topic_id exists in oldTopics and every new top
     * article id is among its old ones; otherwise it sets newTopic.isNew.
     */
    private static boolean markIfNew(List<GuideTopic> oldTopics, GuideTopic newTopic) {
        for (GuideTopic oldTopic : oldTopics) {
            if (oldTopic.topic_id == newTopic.topic_id) {
                List<Integer> oldTopArticleIds;
                List<Article> oldTopTopArticles = oldTopic.top_articles;
                oldTopArticleIds = new ArrayList<>();
                for (Article article : oldTopTopArticles) {
                    oldTopArticleIds.add(article.article_id);
                }
                for (Article article : newTopic.top_articles) {
                    // Only added articles count. Old ids 1, 2, 3 against new ids 2, 3, 4 mark the
                    // topic new because of 4, while new ids 1, 2 do not.
                    if (!oldTopArticleIds.contains(article.article_id)) {
                        newTopic.isNew = true;
                        return false;
                    }
                }
                return true;
            }
        }
        newTopic.isNew = true;
        return false;
    }

    /**
     * Adds onComplete as the shared fallback path, which openArticleIfValid uses for failures,
     * invalid responses and requests that cannot be built.
     */
    interface UrlCallback extends Callback {
        void onComplete();
    }

    /**
     * Notified after startArticleActivity opens an article, when it receives a non-null callback.
     */
    public interface ActionCallback {
        void onDone();
    }

    public static void trackEvent(Context context, String category, String action, Map<String, String> map) {
        // The event goes to Umeng, to StatisticsUtil with the fixed type "click", and to
        // GrowingIO; a null map selects the variants without parameters.
        if (map != null) {
            UmengHelper.onEventWithParams(context, action, map);
            StatisticsUtil.trackEvent(context, "click", category, action,
                    map);
        } else {
            UmengHelper.onEvent(context, action);
            StatisticsUtil.trackEvent(context, "click", category, action,
                    null);
        }
        trackGrowingIO(action, map);
    }

    /**
     * track event to GrowingIO with action id, custom properties from map
     */
    public static void trackGrowingIO(String action, Map<String, String> map) {
        // A null or empty action sends nothing.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (map == null) {
            GrowingIO.getInstance().track(action);
        } else {
            JSONObject customProperty = new JSONObject();
            Set<Map.Entry<String, String>> entries = map.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                try {
                    // A put that throws is logged and skipped, so the other entries are still
                    // sent.
                    customProperty.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            GrowingIO.getInstance().track(action, customProperty);
        }
    }
}

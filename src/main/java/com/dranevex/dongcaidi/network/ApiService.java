/*
 * Declares the server API for Retrofit: each method maps a relative path, resolved against
 * ApiClient's base URL, to a Call, and ApiClient.getApiService() turns the interface into a live
 * client. GET arguments go into the query string and @Field arguments into a form body, and
 * CommonParamsInterceptor then adds the shared device and user params to either one. Every method
 * except getWxAccessToken, getWxUserInfo and getWeiboUserInfo returns a Call of HttpResult, which
 * ApiClient.enqueue hands to an HttpCallback that unwraps the envelope. Each Call sends only once;
 * a resend needs clone().
 */
package com.dranevex.dongcaidi.network;

import com.dranevex.dongcaidi.bean.ArticleDetailBean;
import com.dranevex.dongcaidi.bean.ArticleFeed;
import com.dranevex.dongcaidi.bean.ArticlePage;
import com.dranevex.dongcaidi.bean.BottomBadgeFlagBean;
import com.dranevex.dongcaidi.bean.ConfigBean;
import com.dranevex.dongcaidi.bean.DiscoverModel;
import com.dranevex.dongcaidi.bean.GuideBean;
import com.dranevex.dongcaidi.bean.HotRecommendBean;
import com.dranevex.dongcaidi.bean.HttpResult;
import com.dranevex.dongcaidi.bean.InitGroupTopicBean;
import com.dranevex.dongcaidi.bean.PopularArticleIds;
import com.dranevex.dongcaidi.bean.PopularArticles;
import com.dranevex.dongcaidi.bean.LoginBean;
import com.dranevex.dongcaidi.bean.MyTraceTopicsBean;
import com.dranevex.dongcaidi.bean.OperationDialogBean;
import com.dranevex.dongcaidi.bean.RewardStatusBean;
import com.dranevex.dongcaidi.bean.TagDetailBean;
import com.dranevex.dongcaidi.bean.TopRecommendBean;
import com.dranevex.dongcaidi.bean.TopicFeed;
import com.dranevex.dongcaidi.bean.TopicTags;
import com.dranevex.dongcaidi.bean.UpgradeBean;
import com.dranevex.dongcaidi.bean.WeiboUserInfo;
import com.dranevex.dongcaidi.bean.WxAccessToken;
import com.dranevex.dongcaidi.bean.WxUserInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Two endpoints may share a path and differ only in the params they send: user/edit backs both
 * editNickname and editProfile, and feed/myTrace backs both trace-feed methods, one paging by
 * older_id and the other by newer_id.
 */
public interface ApiService {

    /**
     * 获取配置项
     */
    @GET("config")
    Call<HttpResult<ConfigBean>> getConfig();

    /**
     * 检查更新
     */
    @GET("update")
    Call<HttpResult<UpgradeBean>> checkUpdate();

    /**
     * Takes no arguments, yet the request still carries the shared params, which
     * CommonParamsInterceptor appends to every GET query.
     */
    @GET("operation/dialog")
    Call<HttpResult<OperationDialogBean>> getOperationDialog();

    /********************************* 账户相关 *********************************/

    /**
     * 获取验证码
     */
    @GET("user/getAuthCode")
    Call<HttpResult<Object>> getAuthCode(@Query("phone") String phone);

    /**
     * The four fields go out as one form placed after the shared params, so the server sees phone,
     * type, auth_id and auth_code at the end of the body.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<HttpResult<LoginBean>> login(@Field("phone") String phone,
                                      @Field("type") int type,
                                      @Field("auth_id") String authId,
                                      @Field("auth_code") String authCode);

    /**
     * The reply is parsed straight into WxAccessToken with no HttpResult wrapper, so it cannot be
     * handled by HttpCallback. WXEntryActivity sends it to WeChat's API (ApiClient.getWxApiUrl()),
     * on a client of its own.
     */
    @GET("oauth2/access_token")
    Call<WxAccessToken> getWxAccessToken(@Query("appid") String appid,
                                                    @Query("secret") String secret,
                                                    @Query("code") String code,
                                                    @Query("grant_type") String grant_type);

    /**
     * Returns a bare WxUserInfo, so ApiClient.enqueue, which only takes a Call of HttpResult, will
     * not accept it; the caller must pass a plain Retrofit Callback.
     */
    @GET("userinfo")
    Call<WxUserInfo> getWxUserInfo(@Query("access_token") String access_token,
                                       @Query("openid") String openid);

    /**
     * Also a bare bean with no HttpResult wrapper. ShareLoginActivity sends it to Weibo's API on a
     * client of its own, without the common params.
     */
    @GET("users/show.json")
    Call<WeiboUserInfo> getWeiboUserInfo(@Query("access_token") String access_token,
                                         @Query("uid") String uid);

    @POST("user/logout")
    Call<HttpResult<Object>> logout();

    /**
     * Sent the same way as logout: an empty POST that leaves with the shared params alone,
     * including the current user_id and session_id.
     */
    @POST("user/mergeAnonymous")
    Call<HttpResult<Object>> mergeAnonymousUser();

    /**
     * Uses the same path as editProfile, but only nickname is sent; no image field appears in this
     * form at all.
     */
    @FormUrlEncoded
    @POST("user/edit")
    Call<HttpResult<Object>> editNickname(@Field("nickname") String nickname);

    /**
     * profileImg is sent as a plain string field named image, not as a file upload, since the body
     * is a URL-encoded form.
     */
    @FormUrlEncoded
    @POST("user/edit")
    Call<HttpResult<Object>> editProfile(@Field("nickname") String nickname,
                                         @Field("image") String profileImg);

    /********************************* 帖子 *********************************/

    /**
     * 主题流
     */
    @GET("feed/topic")
    Call<HttpResult<TopicFeed>> getTopicFeed(@Query("topic_id") int topic_id,
                                             @Query("older_id") int older_id,
                                             @Query("page_size") int page_size);

    /**
     * 获取发现页数据详情
     */
    @GET("topic/groups")
    Call<HttpResult<DiscoverModel>> getTopicGroups();

    /**
     * 获取动侧迹底标
     */
    @GET("topic/showBottomBadge")
    Call<HttpResult<BottomBadgeFlagBean>> getBottomBadge();

    /**
     * 获取文章详情页
     */
    @GET("article/detail")
    Call<HttpResult<ArticleDetailBean>> getArticleDetail(@Query("article_id") int article_id);

    /**
     * The article id travels in the form body after the shared params, like the four like and
     * collect calls below.
     */
    @FormUrlEncoded
    @POST("article/invalidate")
    Call<HttpResult<Object>> invalidateArticle(@Field("article_id") int article_id);

    /**
     * Object as the data type lets Gson parse whatever the server puts in data, as maps, lists or
     * numbers, without a bean.
     */
    @FormUrlEncoded
    @POST("article/addLike")
    Call<HttpResult<Object>> addLike(@Field("article_id") int article_id);

    /**
     * Paired with addLike; each call sends a single request, so a caller that toggles must pick
     * the matching endpoint.
     */
    @FormUrlEncoded
    @POST("article/removeLike")
    Call<HttpResult<Object>> removeLike(@Field("article_id") int article_id);

    @FormUrlEncoded
    @POST("article/addCollect")
    Call<HttpResult<Object>> addCollect(@Field("article_id") int article_id);

    @FormUrlEncoded
    @POST("article/removeCollect")
    Call<HttpResult<Object>> removeCollect(@Field("article_id") int article_id);

    /********************************* 我的侧迹 *********************************/

    /**
     * 获取我的侧迹-缺省
     */
    @GET("feed/myTrace")
    Call<HttpResult<ArticleFeed>> getOlderTraceFeed(@Query("older_id") int older_id,
                                                    @Query("page_size") int page_size,
                                                    @Query("action_type") int action_type);

    /**
     * 获取我的侧迹-下拉刷新
     */
    @GET("feed/myTrace")
    Call<HttpResult<ArticleFeed>> getNewerTraceFeed(@Query("newer_id") int newer_id,
                                                    @Query("page_size") int page_size,
                                                    @Query("action_type") int action_type);

    /**
     * Both arguments are ints and page_size comes first here, while getTopicFeed takes older_id
     * before page_size; swapped arguments still compile, so the order must be checked by hand.
     */
    @GET("topic/myTrace")
    Call<HttpResult<MyTraceTopicsBean>> getMyTraceTopics(@Query("page_size") int page_size,
                                                         @Query("older_id") int older_id);
    /********************************* 我的收藏 *********************************/

    /**
     * 获取我的收藏
     */

    @GET("article/myCollect")
    Call<HttpResult<ArticlePage>> getMyCollectedArticles(@Query("page_size") int page_size,
                                                         @Query("older_id") int older_id);

    /********************************* 我的赞 *********************************/

    /**
     * 获取我的赞
     */
    @GET("article/myLike")
    Call<HttpResult<ArticlePage>> getMyLikedArticles(@Query("page_size") int page_size,
                                                     @Query("older_id") int older_id);

    /********************************* 话题选择页 *********************************/

    /**
     * 获取所有话题列表
     */
    @GET("topic/allTags")
    Call<HttpResult<TopicTags>> getAllTags();

    /**
     * 启动初始化选取
     */
    @GET("topic/initTagTopics")
    Call<HttpResult<TopicTags>> getInitTagTopics();

    @GET("topic/initGroupTopics")
    Call<HttpResult<InitGroupTopicBean>> getInitGroupTopics();

    @GET("article/popularIds")
    Call<HttpResult<PopularArticleIds>> getPopularArticleIds();

    /**
     * ids goes out as one query parameter, not a repeated one, so any list must already be joined
     * into a single string by the caller.
     */
    @GET("article/popular")
    Call<HttpResult<PopularArticles>> getPopularArticles(@Query("ids") String ids);

    /**
     * 添加话题选择
     */
    @FormUrlEncoded
    @POST("topic/add")
    Call<HttpResult<Object>> addTopic(@Field("topics") String topics);

    /**
     * 删除话题选择
     */
    @FormUrlEncoded
    @POST("topic/delete")
    Call<HttpResult<Object>> deleteTopic(@Field("topics") String topics);

    /********************************* 话题作者页 *********************************/

    @GET("tag/detail")
    Call<HttpResult<TagDetailBean>> getTagDetail(@Query("tag_id") int tag_id,
                                                 @Query("page_size") int page_size,
                                                 @Query("older_id") int older_id);

    /********************************* 推送设置 *********************************/

    /**
     * 添加推送设置
     */
    @FormUrlEncoded
    @POST("topic/addPush")
    Call<HttpResult<Object>> addPush(@Field("topics") String topics);

    /**
     * 删除推送设置
     */
    @FormUrlEncoded
    @POST("topic/removePush")
    Call<HttpResult<Object>> removePush(@Field("topics") String topics);

    /********************************* 打赏 *********************************/

    /**
     * 获取打赏入口信息
     */
    @GET("reward/status")
    Call<HttpResult<RewardStatusBean>> getRewardStatus();

    /**
     * Sends reward_id as the decimal text of the int, inside the form body.
     */
    @FormUrlEncoded
    @POST("reward/enable")
    Call<HttpResult<Object>> enableReward(@Field("reward_id") int rewardId);

    /********************************* 新用户指引 *********************************/
    @GET("trace/topRecommend")
    Call<HttpResult<TopRecommendBean>> getTopRecommend();

    @GET("topic/hotRecommend")
    Call<HttpResult<HotRecommendBean>> getHotRecommend();

    @GET("topic/guide")
    Call<HttpResult<GuideBean>> getGuide();

    @FormUrlEncoded
    @POST("topic/pushRegister")
    Call<HttpResult<Object>> registerPush(@Field("app_name") String appName, @Field("channel_type") String channelType, @Field("channel_id") String channelId);
}

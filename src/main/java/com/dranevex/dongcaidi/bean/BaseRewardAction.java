/*
 * Ties a user action string to the reward rules stored in RewardManager. matchRewardRule looks up
 * every reward for the action and drops the ones outside their validity window. It hands each
 * remaining reward to the subclass's match, which decides whether to claim it.
 */
package com.dranevex.dongcaidi.bean;

import com.dranevex.dongcaidi.util.DateUtils;
import com.dranevex.dongcaidi.util.RewardManager;

import java.util.List;

/**
 * Description: 与奖励相关的用户行为基类
 */
public abstract class BaseRewardAction {
    public String action;

    public BaseRewardAction(String action) {
        this.action = action;
    }

    public abstract void match(RewardStatusBean.Reward reward);

    public void matchRewardRule() {
        List<RewardStatusBean.Reward> rewards = RewardManager.rewardStatus.getRewardsByAction(action);
        if (rewards != null) {
            for (RewardStatusBean.Reward reward : rewards) {
                if (isRewardValid(reward))
                    match(reward);
            }
        }
    }

    /**
     * A null reward is invalid, and a durable value of 1 skips the time check. Otherwise both
     * bounds are exclusive: with start_at parsed to 1000 and end_at to 2000, a current time of
     * 1000 or 2000 gives false and 1500 gives true.
     */
    protected boolean isRewardValid(RewardStatusBean.Reward reward) {
        if (reward == null)
            return false;
        if (reward.durable == DURABLE_VALID_NO_LIMIT)
            return true;

        // The parsed start and end values are compared directly against the wall clock in
        // milliseconds.
        long currentTime = System.currentTimeMillis();
        return (currentTime > DateUtils.parseTimestamp(reward.start_at)) && (currentTime < DateUtils.parseTimestamp(reward.end_at));
    }

    public static final int DURABLE_VALID_NO_LIMIT = 1;

    /*权益类型*/
    public static final int REWARD_TYPE_ONCE_PER_DAY = 1;
    public static final int REWARD_TYPE_ACCUMULATED = 2;
    public static final int REWARD_TYPE_EACH_TIME = 3;

    /*  以下是进行一系列渐进式行为解锁的一次性奖励  */
    public static final String REWARD_ACTION_ROOKIE_REGISTER = "rookie_register";

    public static final String REWARD_ACTION_ROOKIE_SUBSCRIBE = "rookie_subscribe";

    public static final String REWARD_ACTION_BE_INVITED = "be_invited";

    /*  以下是关于每日签到的奖励  */
    public static final String REWARD_ACTION_CHECK_IN = "check_in";

    /*  以下是关于分享行为的奖励  */
    public static final String REWARD_ACTION_SHARE = "share";

    /*  以下是关于邀请好友的奖励  */
    public static final String REWARD_ACTION_INVITE_FRIEND = "invite_friend";

    /*  以下是关于打开推送的奖励  */
    public static final String REWARD_ACTION_ALLOW_PUSH = "allow_push";

    /*  以下是关于订阅专题的奖励  */
    public static final String REWARD_ACTION_SUBSCRIBE = "subscribe";

    /*  以下是关于阅读推送类文章的奖励  */
    public static final String REWARD_ACTION_READ_PUSH = "read_push";

    /*  以下是关于连续阅读的奖励  */
    public static final String REWARD_ACTION_KEEP_READING = "keep_reading";
}

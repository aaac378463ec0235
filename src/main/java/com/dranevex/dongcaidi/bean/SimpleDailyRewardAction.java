/*
 * Claims a reward while the record count for its id is below the restriction limit.
 */
package com.dranevex.dongcaidi.bean;

import com.dranevex.dongcaidi.util.RewardManager;

/**
 * Description: 简单的每日奖励
 */
public class SimpleDailyRewardAction extends BaseRewardAction {

    public SimpleDailyRewardAction(String action) {
        super(action);
    }

    @Override
    public void match(RewardStatusBean.Reward reward) {
        // A reward with no restriction is never claimed; with limit 1, one existing record stops
        // the claim because 1 < 1 is false.
        if (reward.restriction != null) {
            int completedTimes = RewardManager.rewardStatus.completedTimes(reward.reward_id);
            if (completedTimes < reward.restriction.limit)
                RewardManager.claimReward(reward.reward_id);
        }
    }
}

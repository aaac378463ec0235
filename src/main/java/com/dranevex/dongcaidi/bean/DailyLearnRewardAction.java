/*
 * Claims the one reward this action was built for when match is handed that reward's entry and the
 * reward has not reached its limit.
 */
package com.dranevex.dongcaidi.bean;

import com.dranevex.dongcaidi.util.RewardManager;

public class DailyLearnRewardAction extends BaseRewardAction {

    private int rewardId;

    public DailyLearnRewardAction(String actionId, int rewardId) {
        super(actionId);
        this.rewardId = rewardId;
    }

    @Override
    public void match(RewardStatusBean.Reward reward) {
        if (reward != null && reward.restriction != null && rewardId == reward.reward_id) {    // 获得该奖励配置
            // For example, with a limit of 3, two completions lead to a claim and three lead to a
            // skip. RewardManager.rewardStatus must already be set.
            if (RewardManager.rewardStatus.completedTimes(reward.reward_id) < reward.restriction.limit)     //做奖励没有被完成
                RewardManager.claimReward(reward.reward_id);
        }
    }
}

/*
 * Claims the single reward this action was configured with, once match receives that reward's
 * entry and the reward is still under its limit.
 */
package com.dranevex.dongcaidi.bean;

import com.dranevex.dongcaidi.util.RewardManager;

public class PopularArticleRewardAction extends BaseRewardAction {

    private int rewardId;

    public PopularArticleRewardAction(String actionId, int rewardId) {
        super(actionId);
        this.rewardId = rewardId;
    }

    @Override
    public void match(RewardStatusBean.Reward reward) {
        if (reward != null && reward.restriction != null && rewardId == reward.reward_id) {    // 获得该奖励配置
            // For example, with a limit of 1, zero completions lead to a claim and one completion
            // leads to a skip. The static rewardStatus must be set beforehand.
            if (RewardManager.rewardStatus.completedTimes(reward.reward_id) < reward.restriction.limit)     //做奖励没有被完成
                RewardManager.claimReward(reward.reward_id);
        }
    }
}

/*
 * Claims every valid reward for its action with no count check, unlike the daily variant.
 */
package com.dranevex.dongcaidi.bean;

import com.dranevex.dongcaidi.util.RewardManager;

/**
 * Description: 新用户渐进式行为解锁对应的权益自治逻辑类
 */
public class NewUserRewardAction extends BaseRewardAction {

    public NewUserRewardAction(String action) {
        super(action);
    }

    @Override
    public void match(RewardStatusBean.Reward reward) {
        RewardManager.claimReward(reward.reward_id);
    }
}

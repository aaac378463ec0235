/*
 * Holds the user's reward status: a coin count, the reward rules and the records of rewards
 * already earned. Lookups join the two lists through reward_id: rules are picked by action, their
 * ids collected, and records with those ids counted or gathered. Every lookup returns a new list
 * or a count, and gives an empty result or 0 when its input or the backing list is null.
 */
package com.dranevex.dongcaidi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RewardStatusBean implements Serializable {
    public int coins;
    public String notification;
    public List<Reward> rewards;
    public List<UserReward> user_rewards;

    public static class Reward implements Serializable {
        public int reward_id;
        public String action;
        public int type;
        public int post_action;
        public String post_context;
        public int amount;
        public int durable;
        public String activity_url;
        public String start_at;
        public String end_at;
        public Restriction restriction;

        public static class Restriction implements Serializable {
            public int limit;
            public int duration;
            public List<Integer> topic_ids;
        }

        /**
         * Returns 0 when no restriction is attached.
         */
        public int getRewardLimit() {
            return restriction == null ? 0 : restriction.limit;
        }
    }

    public static class UserReward implements Serializable {
        public int reward_id;
        public int status;
        public String created_at;
        public String updated_at;
    }

    /**
     * Returns a fresh list, empty when rewards or action is null.
     */
    public List<Reward> getRewardsByAction(String action) {
        List<Reward> rewardList = new ArrayList<>();
        if (rewards != null && action != null) {
            for (Reward reward : rewards) {
                if (action.equals(reward.action))
                    rewardList.add(reward);
            }
        }

        return rewardList;
    }

    public List<Integer> getIdByAction(String action) {
        List<Integer> id = new ArrayList<>();

        if (action != null && rewards != null) {
            for (Reward reward : rewards) {
                if (reward != null && action.equals(reward.action))
                    id.add(reward.reward_id);
            }
        }

        return id;
    }

    /**
     * Counts every record with this reward_id whatever its status; a negative id returns 0.
     */
    public int completedTimes(int rewardId) {
        int times = 0;

        if (user_rewards != null && rewardId >= 0) {
            for (UserReward userReward : user_rewards) {
                if (userReward.reward_id == rewardId)
                    times++;
            }
        }

        return times;
    }

    /**
     * Sums per-id counts, so an id listed twice is counted twice: with records for ids 5, 5 and 7
     * and ids [5, 7], the result is 3.
     */
    public int completedTimes(List<Integer> ids) {
        int count = 0;
        if (ids != null) {
            for (Integer i : ids) {
                count += completedTimes(i);
            }
        }

        return count;
    }

    public int completedTimes(String action) {
        List<Integer> ids = getIdByAction(action);

        return completedTimes(ids);
    }

    public List<UserReward> getUserRewardsById(int rewardId) {
        List<UserReward> result = new ArrayList<>();
        if (user_rewards != null && rewardId >= 0) {
            for (UserReward rewardedItem : user_rewards) {
                if (rewardedItem.reward_id == rewardId)
                    result.add(rewardedItem);
            }
        }

        return result;
    }

    /**
     * Concatenates records id by id, so the result follows the order of ids rather than the order
     * of user_rewards.
     */
    public List<UserReward> getUserRewardsByIds(List<Integer> ids) {
        List<UserReward> result = new ArrayList<>();
        if (ids != null) {
            for (Integer i : ids) {
                result.addAll(getUserRewardsById(i));
            }
        }

        return result;
    }

    public List<UserReward> getUserRewardsByAction(String action) {
        List<Integer> ids = getIdByAction(action);

        return getUserRewardsByIds(ids);
    }

    /**
     * Counts like completedTimes but keeps only records whose status is 1: records for id 5 with
     * statuses 1, 0, 1 give 2 here and 3 there.
     */
    public int creditTimes(int rewardId) {
        int times = 0;

        if (user_rewards != null && rewardId >= 0) {
            for (UserReward userReward : user_rewards) {
                if (userReward.reward_id == rewardId && userReward.status == 1)
                    times++;
            }
        }

        return times;
    }
}

package com.dranevex.dongcaidi.model;

/**
 * Posted when the reward status has been fetched again.
 */
public class RewardStatusEvent {
}

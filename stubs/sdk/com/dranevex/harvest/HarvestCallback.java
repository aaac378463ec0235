package com.dranevex.harvest;

/**
 * Stand-in for the maker's harvest library (no registry serves it): the result of a harvest.
 */
public interface HarvestCallback {

    void onError(Exception e);

    void onSuccess(int result);
}

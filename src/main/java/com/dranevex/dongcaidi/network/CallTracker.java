/*
 * Holds a plain list of calls in flight; HttpCallback removes each one as it finishes, and
 * cancelAll cancels the rest and empties the list.
 */
package com.dranevex.dongcaidi.network;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CallTracker implements CallRegistry {

    private List<Call> callList = new ArrayList<>();

    @Override
    public void addCall(Call call) {
        callList.add(call);
    }

    @Override
    public void removeCall(Call call) {
        // indexOf uses equals, so only the first matching entry is removed; a call added twice
        // stays in the list once.
        int idx = callList.indexOf(call);
        if (idx > -1) {
            callList.remove(idx);
        }
    }

    @Override
    public void cancelAll() {
        if (callList != null && callList.size() > 0) {
            for (Call call : callList) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
            callList.clear();
        }
    }
}

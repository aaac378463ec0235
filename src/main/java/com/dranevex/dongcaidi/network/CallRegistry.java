/*
 * Lets an owner of network calls cancel all of them at once.
 */
package com.dranevex.dongcaidi.network;

import retrofit2.Call;

public interface CallRegistry {
    void addCall(Call call);

    void removeCall(Call call);

    void cancelAll();
}

// Stand-in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push): the push service the app
// registers with and whose device id it uses as its token. Only the members the app calls; the
// implementation is in noonesdk.PushServiceFactory.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    /** Registers this install with the push channel; the callback runs on the main looper. */
    void register(Context context, CommonCallback callback);

    /** The push device id of this install (stable across starts), null before init. */
    String getDeviceId();

    /** The UT device id of this install (stable across starts), null before init. */
    String getUTDeviceId();
}

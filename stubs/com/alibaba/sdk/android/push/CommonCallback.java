// Stand-in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push): the callback that
// CloudPushService.register reports to. Only the members the app calls.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}

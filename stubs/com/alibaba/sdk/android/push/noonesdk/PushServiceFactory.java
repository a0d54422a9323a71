// Stand-in for the Alibaba cloud push SDK (com.alibaba.sdk.android.push.noonesdk): hands out the one
// CloudPushService. register always succeeds; the device id is generated once (32 hex chars from a
// UUID) and kept in this stand-in's own SharedPreferences file, so it is stable for the install.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static final String TAG = "PushStub";
    private static final String PREFS = "alibaba_push_stub";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_UT_DEVICE_ID = "ut_device_id";

    private static Context appContext;
    private static CloudPushService service;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        Log.d(TAG, "init");
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            service = new StubCloudPushService();
        }
        return service;
    }

    /** Reads an id from the stand-in's preferences, creating it on first use. */
    private static synchronized String storedId(String key) {
        if (appContext == null) {
            return null;
        }
        SharedPreferences sp = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(key, null);
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, id).commit();
        }
        return id;
    }

    private static class StubCloudPushService implements CloudPushService {

        @Override
        public void register(Context context, final CommonCallback callback) {
            if (appContext == null && context != null) {
                init(context);
            }
            final String deviceId = getDeviceId();
            Log.d(TAG, "register, deviceId " + deviceId);
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (deviceId != null) {
                        callback.onSuccess("success");
                    } else {
                        callback.onFailed("-1", "push service not initialized");
                    }
                }
            });
        }

        @Override
        public String getDeviceId() {
            return storedId(KEY_DEVICE_ID);
        }

        @Override
        public String getUTDeviceId() {
            return storedId(KEY_UT_DEVICE_ID);
        }
    }
}

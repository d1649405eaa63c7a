// Stand-in for HYKB's anti-addiction SDK (a sign-in service, not served): only the members the SDK calls.
package com.m3839.sdk.single;

public interface UnionV2FcmListener {
    void onFailed(int code, String message);

    void onSucceed(UnionFcmUser user);
}

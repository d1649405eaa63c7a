// Stand-in for HYKB's anti-addiction SDK (a sign-in service, not served): the signed-in player.
package com.m3839.sdk.single;

public class UnionFcmUser {
    private final String userId;

    public UnionFcmUser(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UnionFcmUser{userId=" + userId + "}";
    }
}

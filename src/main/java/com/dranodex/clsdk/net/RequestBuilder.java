/*
 * Collects request parameters; forRealName, the only way to get a builder, fills the name and ID
 * number, and build hands back the builder's own map rather than a copy.
 */
package com.dranodex.clsdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 构造请求参数
 */
public final class RequestBuilder {
    /**
     * Insertion order is kept, so HttpUtil's form lists real_name before id_card.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();

    private RequestBuilder() {
    }

    /**
     * 实名认证：姓名和身份证号
     */
    public static RequestBuilder forRealName(String realName, String idCard) {
        RequestBuilder builder = new RequestBuilder();
        builder.mParams.put("real_name", realName);
        builder.mParams.put("id_card", idCard);
        return builder;
    }

    public Map<String, String> build() {
        return mParams;
    }
}

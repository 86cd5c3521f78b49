package com.alipay.android.phone.mrpc.core;

/** Stand-in for the mobile RPC library's config (not on Maven Central): holds the gateway URL. */
public class ab {
    public String gatewayUrl;

    public void a(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }
}

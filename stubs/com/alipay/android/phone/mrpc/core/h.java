package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.lang.reflect.Proxy;

/**
 * Stand-in for the mobile RPC library's service factory (not on Maven Central). It gives a proxy
 * of the service interface bound to the config; there is no RPC server here, so a call through
 * the proxy fails.
 */
public class h {
    public final Context context;

    public h(Context context) {
        this.context = context;
    }

    public <T> T a(Class<T> service, ab config) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[] {service}, (proxy, method, args) -> {
            throw new UnsupportedOperationException("No RPC gateway at " + config.gatewayUrl + " for " + method.getName());
        }));
    }
}

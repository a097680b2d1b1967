package com.tencent.x5gamesdk.common.http;

/**
 * An HTTP proxy that a client sends its requests through.
 */
public class ProxyConfig {

    public final String host;
    public final int port;

    /**
     * Used unchecked by SystemClient to build the proxy address.
     */
    public ProxyConfig(String host, int port) {
        this.host = host;
        this.port = port;
    }
}

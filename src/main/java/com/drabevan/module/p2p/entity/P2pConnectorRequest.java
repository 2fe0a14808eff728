/*
 * Holds the url label and optional body of a request; P2pConnectorRespond builds one to tag each
 * result with its source.
 */
package com.drabevan.module.p2p.entity;

public class P2pConnectorRequest {
    public String url;
    public String body;

    public P2pConnectorRequest(String url) {
        this(url, null);
    }

    public P2pConnectorRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }
}

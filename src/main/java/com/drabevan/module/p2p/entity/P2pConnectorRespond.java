/*
 * Wraps a BaseRespond with the request that produced it, copying its result and other error codes
 * and building a readable errorMsg for listeners.
 */
package com.drabevan.module.p2p.entity;

import androidx.annotation.NonNull;

public class P2pConnectorRespond {
    public P2pConnectorRequest request;
    public BaseRespond baseRespond;
    public String errorMsg;
    public int code;
    public int otherErrorCode;

    public P2pConnectorRespond(@NonNull String url, @NonNull BaseRespond serverRespond) {
        this(url, null, serverRespond);
    }

    /**
     * baseRespond must be non-null, since its codes are read at once. An HttpRespond supplies its
     * entity as the message; otherwise the code picks a label. For example, code 2 gives "Url:
     * p2p_connect Respond error: Password error", and codes not listed, such as 5 or -1000, give
     * "Unknown error".
     */
    public P2pConnectorRespond(@NonNull String url, String body, BaseRespond baseRespond) {
        // Through the two-argument constructor, body is null.
        this.request = new P2pConnectorRequest(url, body);
        this.baseRespond = baseRespond;
        this.code = baseRespond.getResultCode();
        this.otherErrorCode = baseRespond.getOtherErrorCode();
        if (this.baseRespond instanceof HttpRespond) {
            errorMsg = ((HttpRespond) this.baseRespond).getEntity();
        } else {
            String errorInfo = "Unknown error";
            switch (code) {
                case 1:
                    errorInfo = "Not Online";
                    break;
                case 2:
                    errorInfo = "Password error";
                    break;
                case 3:
                    errorInfo = "Video off";
                    break;
                case 4:
                    errorInfo = "Time out";
                    break;
                case 6:
                    errorInfo = "Other error";
            }
            errorMsg = "Url: " + url + " Respond error: " + errorInfo;
        }
    }

    public BaseRespond getBaseRespond() {
        return baseRespond;
    }

    public P2pConnectorRequest getRequest() {
        return request;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getCode() {
        return code;
    }

    public int getOtherErrorCode() {
        return otherErrorCode;
    }
}

/*
 * Receives WeChat SDK callbacks through Umeng's WXCallbackActivity, which does the real handling.
 */
package com.evririo.aqara.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private static final int TYPE_FIRST = 1;

    private static final int TYPE_SECOND = 2;

    /**
     * Incoming WeChat requests are ignored and nothing is forwarded.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses are left entirely to the superclass's handling.
        super.onResp(baseResp);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}

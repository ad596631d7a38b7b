/*
 * Each launching intent is passed to the SDK object made in onCreate, which calls back onReq or
 * onResp with what it decodes. onNewIntent does the same for an intent that reaches an instance
 * already open. onResp posts to the default EventBus only for a pay response whose code is ERR_OK,
 * and ends the activity on every response.
 */
package com.dorrivik.zmlm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.zmlm.event.NormalEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Where the WeChat app returns after a payment: a payment taken is told to the waiting screens
 * as the NormalEvent "WxPaySuccess".
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaced first, so that a later getIntent gives this intent and not the one the activity
        // was first opened with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new NormalEvent("WxPaySuccess"));
        }
        // Reached on failed and cancelled payments too, so the activity never stays open after a
        // response.
        finish();
    }
}

/*
 * Forwards logins and payments to TCAgent, which init starts with the application context and the
 * channel. The activity kept by init is used later to read the device id.
 */
package com.netease.talkingdata;

import android.app.Activity;

import com.netease.game.util.TalkingDataComponent;
import com.tendcloud.tenddata.TCAgent;

/**
 * Reports logins and payments to TalkingData.
 */
public class TalkingDataGameComponent implements TalkingDataComponent
{
    private Activity context;

    @Override
    public void init(Activity activity, String channel)
    {
        context = activity;
        TCAgent.init(activity.getApplicationContext(), channel);
    }

    @Override
    public void onLogin(String userId, String userLevel, String vipLevel)
    {
        TCAgent.onLogin(userId, userLevel, vipLevel);
    }

    @Override
    public void onPaySuccess(String userId, String orderId, int priceInCent, String currencyType, String payType)
    {
        // The amount is passed on in cents unchanged, so 499 is reported as 499.
        TCAgent.onPay(userId, orderId, priceInCent, currencyType, payType);
    }

    @Override
    public String getTdid()
    {
        return TCAgent.getDeviceId(context);
    }
}

/*
 * Sends login, purchase and custom game events to the AppsFlyer SDK through its shared instance.
 * init must run first, because it starts the SDK with the dev key and keeps the activity that
 * trackEvent and getAppsFlyerUID later pass as context. onLogin and onPaySuccess each build a
 * parameter map and report it through trackEvent.
 */
package com.netease.appsflyer;

import android.app.Activity;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.netease.game.util.AppsFlyerComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports logins, payments and the game's own events to AppsFlyer.
 */
public class AppsFlyerGameComponent implements AppsFlyerComponent
{
    /**
     * Null until init runs; every later call hands it to the SDK as its context.
     */
    private Activity context;

    @Override
    public void init(Activity activity, String key)
    {
        context = activity;
        AppsFlyerLib.getInstance().init(key, null, activity.getApplicationContext());
        AppsFlyerLib.getInstance().start(activity);
    }

    @Override
    public void onLogin(String userId, String userLevel, String vipLevel)
    {
        // The customer user id is set before the login event is logged.
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(AFInAppEventParameterName.LEVEL, userLevel);
        values.put("vip_level", vipLevel);
        trackEvent(AFInAppEventType.LOGIN, values);
    }

    /**
     * The amount comes in cents and is reported as revenue in the currency's units.
     */
    @Override
    public void onPaySuccess(String userId, String orderId, int priceInCent, String currencyType, String payType)
    {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(AFInAppEventParameterName.CUSTOMER_USER_ID, userId);
        values.put(AFInAppEventParameterName.ORDER_ID, orderId);
        // Dividing by 100.0 keeps the cents, so 499 becomes 4.99; integer division would give 4.
        values.put(AFInAppEventParameterName.REVENUE, priceInCent / 100.0);
        values.put(AFInAppEventParameterName.CURRENCY, currencyType);
        values.put(AFInAppEventParameterName.CONTENT_TYPE, payType);
        trackEvent(AFInAppEventType.PURCHASE, values);
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> eventValues)
    {
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
    }

    @Override
    public String getAppsFlyerUID()
    {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }
}

/*
 * Sends analytics events to Firebase Analytics. init fetches the FirebaseAnalytics instance for
 * the application context and must run first. addEvent copies each key of a flat JSON object
 * string into a Bundle as a string value, then logs it under the event name.
 */
package com.netease.firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.netease.game.common.context.AppContext;
import com.netease.game.util.DataCollectionComponent;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseDataCollectionComponent implements DataCollectionComponent
{
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public void init()
    {
        firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.getInstance().getContext());
    }

    @Override
    public void addEvent(String eventName, String eventString)
    {
        Bundle params = new Bundle();

        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(eventString);

            Iterator<String> itr = jsonObject.keys();
            while (itr.hasNext())
            {
                String key =  itr.next();
                String value = jsonObject.getString(key);
                params.putString(key, value);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The event is still logged when parsing fails, carrying only the keys copied before the
        // error.
        firebaseAnalytics.logEvent(eventName, params);
    }
}

/*
 * Sends game analytics events to the Facebook app-events logger. init builds the logger from the
 * shared application context, and addEvent turns a flat JSON object string into a Bundle of string
 * parameters before logging it under the given event name.
 */
package com.netease.facebook;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.netease.game.common.context.AppContext;
import com.netease.game.util.DataCollectionComponent;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookDataCollectionComponent implements DataCollectionComponent
{
    /**
     * Stays null until init runs, so init must come before any addEvent call.
     */
    private AppEventsLogger logger = null;

    @Override
    public void init()
    {
        logger = AppEventsLogger.newLogger(AppContext.getInstance().getContext());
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

        // The event is logged even after a parse failure, carrying only the keys copied before the
        // error, or none.
        logger.logEvent(eventName, params);
    }
}

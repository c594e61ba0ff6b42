/*
 * Holds a base URL and a relative path and sends them through GameHttpClient as GET or POST. The
 * relative path is passed along too, so that testing mode can find its local file. The
 * one-argument constructor takes the base from AppConfig.
 */
package com.netease.game.common.network;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.game.common.context.AppConfig;

public class GameHttpRequest {
    protected String relativeUrl;
    protected String baseUrl;

    public GameHttpRequest() {
    }

    public GameHttpRequest(String relativeUrl){
        this.relativeUrl = relativeUrl;
        this.baseUrl = AppConfig.getInstance().getURLBase();
    }

    public GameHttpRequest(String baseUrl, String relativeUrl){
        this.relativeUrl = relativeUrl;
        this.baseUrl = baseUrl;
    }

    public void request(AsyncHttpResponseHandler handler) {
        GameHttpClient.get(relativeUrl, getCircleAbsoluteUrl(relativeUrl), null, handler);
    }

    public void request(RequestParams params, AsyncHttpResponseHandler handler) {
        GameHttpClient.get(relativeUrl, getCircleAbsoluteUrl(relativeUrl), params,handler);
    }

    public void requestByPost(AsyncHttpResponseHandler handler) {
        GameHttpClient.post(relativeUrl, getCircleAbsoluteUrl(relativeUrl), null,handler);
    }

    public void requestByPost(RequestParams params, AsyncHttpResponseHandler handler) {
        GameHttpClient.post(relativeUrl, getCircleAbsoluteUrl(relativeUrl), params,handler);
    }
    protected String getCircleAbsoluteUrl(String relativeUrlFilter) {
        return baseUrl + relativeUrlFilter;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }
}

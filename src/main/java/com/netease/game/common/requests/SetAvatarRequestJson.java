/*
 * Posts avatar data to the set-avatar and upload-avatar-URL endpoints. Each method keeps its own
 * busy flag, set once the POST is dispatched and cleared in either callback. A call made while the
 * flag is set is dropped, and its listener is never called. Bodies are parsed with Gson into
 * SetAvatarJson, wrapped in a GameResponse together with the caller's extraParams, and given to
 * the listener.
 */
package com.netease.game.common.requests;

import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.game.common.interfaces.FetchDataDoneListener;
import com.netease.game.common.model.RelativeUrl;
import com.netease.game.common.model.json.SetAvatarJson;
import com.netease.game.common.network.GameHttpRequest;
import com.netease.game.common.responses.GameResponse;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

public class SetAvatarRequestJson {

    /**
     * True from dispatch of a set-avatar POST until its success or failure callback has run.
     */
    private boolean isRequestingUpload;
    private boolean isRequestingUploadUrl;

    public void uploadAvatar( final FetchDataDoneListener fetchDataDoneListener, final RequestParams params, final Map<String, Object> extraParams){
        // A repeat call while a request is pending returns without a request and without calling
        // the listener.
        if(!isRequestingUpload) {
            GameHttpRequest request = new GameHttpRequest(RelativeUrl.SET_AVATAR.getRelativeUrl());
            request.requestByPost(params, new BaseJsonHttpResponseHandler<SetAvatarJson>(){

                @Override
                public void onFailure(int responseCode, Header[] header, Throwable throwable, String rawJsonData, SetAvatarJson errorResponse) {
                    // The response JSON is touched only if the fresh GameResponse already holds
                    // one. A parsed error body then replaces it; otherwise its result is set to
                    // -1000.
                    GameResponse response = new GameResponse();
                    if (response.getResponseJson() != null) {
                        if (errorResponse != null)
                        response.setResponseJson(errorResponse);
                        else response.getResponseJson().setResult(-1000);
                    }
                    // extraParams are attached only when the fresh GameResponse already carries a
                    // non-null map.
                    if (response.getExtraParams() != null) {
                        response.setExtraParams(extraParams);
                    }
                    if (fetchDataDoneListener != null) {
                        fetchDataDoneListener.OnFetchDataCompleted(response);
                    }
                    // Cleared after the listener runs, so a new uploadAvatar call made from inside
                    // the listener is still dropped.
                    isRequestingUpload = false;
                }

                @Override
                public void onSuccess(int responseCode, Header[] header, String rawJsonData, SetAvatarJson response) {
                    GameResponse gameResponse = new GameResponse();

                    if (response != null)
                        gameResponse.setResponseJson(response);
                    gameResponse.setExtraParams(extraParams);
                    if (fetchDataDoneListener != null) {
                        fetchDataDoneListener.OnFetchDataCompleted(gameResponse);
                    }
                    isRequestingUpload = false;
                }

                @Override
                protected SetAvatarJson parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    Gson gson = new Gson();
                    SetAvatarJson response = gson.fromJson(rawJsonData, SetAvatarJson.class);
                    return response;
                }

            });
            // Set after requestByPost returns, and cleared only by one of the callbacks above.
            isRequestingUpload = true;
        }
    }

    public void uploadAvatarUrl(final FetchDataDoneListener fetchDataDoneListener, final RequestParams params, final Map<String, Object> extraParams){
        if(!isRequestingUploadUrl) {
            GameHttpRequest request = new GameHttpRequest(RelativeUrl.UPLOAD_AVATAR_URL.getRelativeUrl());
            request.requestByPost(params, new BaseJsonHttpResponseHandler<SetAvatarJson>(){

                @Override
                public void onFailure(int responseCode, Header[] header, Throwable throwable, String rawJsonData, SetAvatarJson errorResponse) {
                    GameResponse response = new GameResponse();

                     // Unlike uploadAvatar, the result here is set to -1000 even when an error
                     // body was parsed, overwriting the server's value.
                     if (errorResponse != null)
                        response.setResponseJson(errorResponse);
                    response.getResponseJson().setResult(-1000);
                    // extraParams are attached on every failure.
                    response.setExtraParams(extraParams);

                    if (fetchDataDoneListener != null) {
                        fetchDataDoneListener.OnFetchDataCompleted(response);
                    }
                    isRequestingUploadUrl = false;
                }

                @Override
                public void onSuccess(int responseCode, Header[] header, String rawJsonData, SetAvatarJson response) {
                    GameResponse gameResponse = new GameResponse();

                    // A null parsed body leaves the GameResponse's own response JSON in place.
                    if (response != null)
                        gameResponse.setResponseJson(response);
                    gameResponse.setExtraParams(extraParams);
                    if (fetchDataDoneListener != null) {
                        fetchDataDoneListener.OnFetchDataCompleted(gameResponse);
                    }
                    isRequestingUploadUrl = false;
                }

                @Override
                protected SetAvatarJson parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    Gson gson = new Gson();
                    SetAvatarJson response = gson.fromJson(rawJsonData, SetAvatarJson.class);
                    return response;
                }

            });
            // Set after dispatch, and cleared only by this request's callbacks.
            isRequestingUploadUrl = true;
        }
    }
}

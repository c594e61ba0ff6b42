/*
 * Names server endpoints: each constant keeps a page name, and getRelativeUrl prefixes it with
 * "client/", so SET_AVATAR gives "client/setAvatar.html".
 */
package com.netease.game.common.model;

public enum RelativeUrl {
    SET_AVATAR("setAvatar.html"),
    UPLOAD_AVATAR_URL("uploadAvatarUrl.html")
    ;

    private String relativeUrl;

    RelativeUrl(String url) {
        setRelativeUrl(url);
    }

    public String getRelativeUrl() {
        return "client/" + relativeUrl;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

}

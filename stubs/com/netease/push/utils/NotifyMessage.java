/*
 * Part of the push client stand-in (the push client is not served here): a message to show.
 */
package com.netease.push.utils;

public class NotifyMessage {
    private final String title;
    private final String message;

    public NotifyMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}

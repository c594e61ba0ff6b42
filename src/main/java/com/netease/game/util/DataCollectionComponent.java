/*
 * Contract for an event collector: call init first, then add events as id and label pairs.
 */
package com.netease.game.util;

public interface DataCollectionComponent {
    void init();
    void addEvent(String eventId, String eventLabel);
}

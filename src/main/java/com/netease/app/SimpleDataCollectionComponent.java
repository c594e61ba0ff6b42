/*
 * Sends each data-collection call to both a Facebook and a Firebase component, so one registration
 * with AppBridge feeds both. init and addEvent call the Facebook component first, then Firebase,
 * with the same arguments.
 */
package com.netease.app;

import com.netease.facebook.FacebookDataCollectionComponent;
import com.netease.firebase.FirebaseDataCollectionComponent;
import com.netease.game.util.DataCollectionComponent;

public class SimpleDataCollectionComponent implements DataCollectionComponent {
    private FacebookDataCollectionComponent facebookDataCollectionComponent = new FacebookDataCollectionComponent();
    private FirebaseDataCollectionComponent firebaseDataCollectionComponent = new FirebaseDataCollectionComponent();

    public SimpleDataCollectionComponent() {
        super();
    }

    @Override
    public void init() {
        facebookDataCollectionComponent.init();
        firebaseDataCollectionComponent.init();
    }

    @Override
    public void addEvent(String eventId, String eventInfo) {
        // Nothing here catches exceptions, so if the Facebook call throws, the Firebase call is
        // skipped.
        facebookDataCollectionComponent.addEvent(eventId, eventInfo);
        firebaseDataCollectionComponent.addEvent(eventId, eventInfo);
    }
}

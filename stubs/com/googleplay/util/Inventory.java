/*
 * Part of the Google Play billing stand-in (com.googleplay.util): the owned purchases a query found.
 */
package com.googleplay.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    private final List<Purchase> purchases;

    Inventory(List<Purchase> purchases) {
        this.purchases = new ArrayList<Purchase>(purchases);
    }

    public Purchase getFirstPurchase() {
        return purchases.isEmpty() ? null : purchases.get(0);
    }
}

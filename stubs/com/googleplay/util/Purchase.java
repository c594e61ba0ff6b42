/*
 * Part of the Google Play billing stand-in (com.googleplay.util): an owned, unconsumed purchase.
 */
package com.googleplay.util;

public class Purchase {
    private final String sku;
    private final String packageName;
    private final String token;
    private final String signature;

    /**
     * Fields are taken as given, where the library's constructor parses them from the purchase
     * JSON.
     */
    public Purchase(String sku, String packageName, String token, String signature) {
        this.sku = sku;
        this.packageName = packageName;
        this.token = token;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return signature;
    }

    public String toString() {
        return "Purchase(sku:" + sku + ", token:" + token + ")";
    }
}

/*
 * Google Play billing stand-in (com.googleplay.util): Google Play billing is not served here, and a
 * billing service is not rebuilt. This helper answers as an account that has paid for nothing:
 * billing is available only where the Play Store app (com.android.vending) is installed, the purchase
 * flow never yields a purchase (its result ends in failure, or a cancel), and the inventory holds no
 * purchase unless a test's own call to addOwnedPurchase puts one there. Consuming removes it.
 * Results of the asynchronous calls are posted to the main thread, as the store's are.
 */
package com.googleplay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final String STORE_PACKAGE = "com.android.vending";
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    private static final String TAG = "IabHelper";
    private static final List<Purchase> owned = new ArrayList<Purchase>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debug;
    private boolean setupDone;
    private boolean disposed;
    private String asyncOperation;
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * The key is ignored: unlike the library helper, nothing here checks a purchase's signature
     * with it.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
    }

    /** A test's own call: the signed-in account owns this purchase until it is consumed. */
    public static void addOwnedPurchase(Purchase purchase) {
        synchronized (owned) {
            owned.add(purchase);
        }
    }

    /** The purchases owned and not yet consumed. */
    public static List<Purchase> getOwnedPurchases() {
        synchronized (owned) {
            return new ArrayList<Purchase>(owned);
        }
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    private void logDebug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    private boolean storeInstalled() {
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private IabResult unavailable() {
        return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    /**
     * Setup only checks that the store app is installed and binds no service. A repeated call is
     * allowed here, where the library helper throws because it is already set up.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        final IabResult result;
        if (storeInstalled()) {
            setupDone = true;
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
        } else {
            result = unavailable();
        }
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onIabSetupFinished(result);
                }
            }
        });
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (!setupDone || disposed) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        logDebug("Starting async operation: " + operation);
    }

    private void flagEndAsync() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = null;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("refresh inventory");
        final IabResult result = storeInstalled()
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.")
                : unavailable();
        final Inventory inventory = new Inventory(getOwnedPurchases());
        handler.post(new Runnable() {
            public void run() {
                flagEndAsync();
                if (!disposed && listener != null) {
                    listener.onQueryInventoryFinished(result, inventory);
                }
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        // The store is started with a plain intent for this action, not with a buy intent from a
        // billing service. If nothing takes it, the result is response 6, where the library helper
        // uses its send-failure code.
        Intent buyIntent = new Intent(ACTION_PURCHASE);
        buyIntent.setPackage(STORE_PACKAGE);
        buyIntent.putExtra("sku", sku);
        buyIntent.putExtra("developerPayload", extraData);
        try {
            act.startActivityForResult(buyIntent, requestCode);
        } catch (RuntimeException e) {
            flagEndAsync();
            purchaseListener = null;
            if (listener != null) {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
                        "Failed to send intent."), null);
            }
        }
    }

    /** Ends the purchase flow started with requestCode: a cancel, or else a failure, never a purchase. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The data intent is ignored, so RESULT_OK also ends in an error. The library helper
        // instead reads and verifies the purchase from that intent.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        flagEndAsync();
        IabResult result;
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "The purchase was not completed.");
        }
        listener.onIabPurchaseFinished(result, null);
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("consume");
        final boolean removed;
        synchronized (owned) {
            // The stub Purchase has no equals, so only the very object that addOwnedPurchase
            // stored is removed. The library helper consumes by the purchase's token.
            removed = owned.remove(purchase);
        }
        final IabResult result = removed
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Item not owned: " + purchase.getSku());
        handler.post(new Runnable() {
            public void run() {
                flagEndAsync();
                if (!disposed && listener != null) {
                    listener.onConsumeFinished(purchase, result);
                }
            }
        });
    }

    public void disposeWhenFinished() {
        logDebug("Disposing.");
        disposed = true;
        purchaseListener = null;
    }
}

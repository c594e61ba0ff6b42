/*
 * Handles Google Play in-app purchases through IabHelper and checks each purchase with the game
 * server before reporting it. init must run first: it takes the context, creates the helper and
 * starts an async setup that registers a receiver for purchase-update broadcasts. openPay queries
 * the inventory and either checks a purchase already owned or launches a new purchase flow. That
 * flow's result comes back through onActivityResult into mPurchaseFinishedListener, and
 * verification then reports success or failure to the stored listener name and consumes the
 * purchase. Login success and purchase broadcasts re-query the inventory with
 * mGotInventoryListener, which only checks purchases already owned. IabHelper allows one async
 * operation at a time, so each call catches IabAsyncInProgressException and shows an alert.
 */
package com.netease.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.google.gson.Gson;
import com.googleplay.util.IabBroadcastReceiver;
import com.googleplay.util.IabHelper;
import com.googleplay.util.IabHelper.IabAsyncInProgressException;
import com.googleplay.util.IabResult;
import com.googleplay.util.Inventory;
import com.googleplay.util.Purchase;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.game.common.model.json.BaseModelJson;
import com.netease.game.common.network.GameHttpRequest;
import com.netease.game.common.responses.GameResponse;
import com.netease.game.sdk.SdkManager;
import com.netease.game.sdk.SdkPayComponent;
import com.netease.game.util.GameData;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class AppPayComponent extends SdkPayComponent
        implements IabBroadcastReceiver.IabBroadcastListener
{
    private static final String TAG = "AppPayComponent";
    // The helper object
    private IabHelper mHelper;

    /**
     * Used to register the receiver, to build alert dialogs, and as the Activity cast in
     * launchPurchaseFlow, so it must be an Activity.
     */
    private Context context;
    /**
     * Stays null unless setup succeeds, so onDestroy unregisters only in that case.
     */
    private IabBroadcastReceiver mBroadcastReceiver;
    // --------------------------------------------
    // --充值相关接口
    // --------------------------------------------
    public void init()
    {
        super.init();
        // Every later call relies on this context and on mHelper, so init must run before openPay,
        // loginSuccessNotify or a broadcast.
        context = SdkManager.getContext();
        // Create the helper, passing it our context and the public key to verify signatures with
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(context, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result)
            {
                Log.d(TAG, "Setup finished.");

                // If setup fails, no receiver is registered, but mHelper stays non-null and later
                // queries still reach it.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                } else {
                    // onDestroy may null the helper before the async setup reports back; this
                    // stops it registering a receiver after destroy.
                    if (mHelper == null) return;

                    // Dynamically register for broadcast messages about updated purchases.
                    mBroadcastReceiver = new IabBroadcastReceiver(AppPayComponent.this);
                    // Purchase-update broadcasts reach receivedBroadcast through the receiver,
                    // which is given this component as its listener.
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    context.registerReceiver(mBroadcastReceiver, broadcastFilter);
                }
            }
        });
    }

    public void onDestroy()
    {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            // The receiver is unregistered before the helper is released; mBroadcastReceiver
            // itself is not reset to null.
            context.unregisterReceiver(mBroadcastReceiver);
        }
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            // Nulling the helper makes every pending IAB callback below return early through its
            // mHelper == null check.
            mHelper = null;
        }
    }

    @Override
    public String getPayTag()
    {
        return "googleplay";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Pass on the activity result to the helper for handling
        if (mHelper != null) {
            // IabHelper matches request code 10001 from launchPurchaseFlow here; without this,
            // mPurchaseFinishedListener is never called.
            mHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void openPay(final JSONObject parmas) {
        final String sdkProductId = parmas.optString("sdkProductId");
        // Stored in a field, so each openPay overwrites it, and all later success or failure
        // reports use the latest value. This includes purchases found by login-success or
        // broadcast queries.
        listener = parmas.optString("listener");
        try {
        // mHelper is used without a null check, so openPay needs init to have run and onDestroy
        // not yet.
        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result,
                                                 Inventory inventory) {
                Log.d(TAG, "Query inventory finished.");

                // Is it a failure?
                if (result.isFailure()) {
                    complain("Failed to query inventory: " + result);
                } else {
                    Log.d(TAG, "Query inventory was successful.");

                    // An owned purchase is verified first; otherwise start a new purchase flow
                    Purchase purchase = inventory.getFirstPurchase();
                    if (purchase != null) {
                        verifyPurchaseWithPaymentTransaction(purchase);
                    } else {
                        try {
                            // 10001 is the request code IabHelper matches in handleActivityResult;
                            // the developer payload is empty.
                            mHelper.launchPurchaseFlow((Activity) context,
                                    sdkProductId, 10001, mPurchaseFinishedListener, "");
                        } catch (IabAsyncInProgressException e) {
                            complain("Error launching purchase flow. Another async operation in progress.");
                            setWaitScreen(false);
                        }
                    }
                }
            }
        });
        } catch (IabAsyncInProgressException e) {
            // When the helper is busy, only an alert is shown and no onPayFail reaches the
            // listener.
            complain("Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Querying after login lets any purchase still owned be verified and consumed; params is not
     * read.
     */
    public void loginSuccessNotify(final JSONObject params)
    {
        Log.d(TAG, "Setup successful. Querying inventory.");
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabAsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Shared by login success and broadcasts; unlike openPay's query, it never launches a new
     * purchase when nothing is owned.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
            } else {
                Log.d(TAG, "Query inventory was successful.");

                Purchase purchase = inventory.getFirstPurchase();
                if (purchase != null) {
                    verifyPurchaseWithPaymentTransaction(purchase);
                }
            }
        }
    };


    /**
     * Sends the purchase's signature, SKU, package name and token with the common public HTTP
     * parameters to the server, which decides whether the order is valid.
     */
    private void verifyPurchaseWithPaymentTransaction(final Purchase p) {
        GameHttpRequest verifyPurchaseRequest = new GameHttpRequest(
                "/client/validateGooglePlayOrder.html");
        final RequestParams params = new RequestParams(GameData
                .getInstance().getPublicHttpParam());
        params.put("signature", p.getSignature());
        params.put("sdkProductId", p.getSku());
        params.put("packageName", p.getPackageName());
        params.put("payToken", p.getToken());

        verifyPurchaseRequest.requestByPost(params,
                new BaseJsonHttpResponseHandler<BaseModelJson>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          String rawJsonData, BaseModelJson errorResponse) {

                        GameResponse gameResponse = new GameResponse();
                        if (gameResponse.getResponseJson() != null) {
                            if (errorResponse != null) {
                                gameResponse.setResponseJson(errorResponse);
                            } else {
                                gameResponse.getResponseJson().setResult(-1000);
                            }
                        }

                        // An HTTP failure reports a non-cancel failure and does not consume the
                        // purchase, so it stays owned and is checked again on the next inventory
                        // query.
                        onPayFail(listener, false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String rawJsonData,
                                          BaseModelJson response) {

                        GameResponse gameResponse = new GameResponse();
                        // A null parsed body leaves the GameResponse as freshly constructed, and
                        // isSuccess is read from that.
                        if (response != null) {
                            gameResponse.setResponseJson(response);
                        }

                        if (gameResponse.isSuccess()) {
                            onPaySuccess(listener);
                        } else {
                            onPayFail(listener, false);
                        }

                        // consume purchase
                        try {
                            // Consumption runs after either verdict, so a purchase the server
                            // rejects is still consumed and can be bought again.
                            mHelper.consumeAsync(p, mConsumeFinishedListener);
                        } catch (IabAsyncInProgressException e) {
                            complain("Error consuming gas. Another async operation in progress.");
                        }
                    }

                    @Override
                    protected BaseModelJson parseResponse(String rawJsonData, boolean isFailure)
                            throws Throwable {

                        // parseResponse turns the raw body into a BaseModelJson with Gson; this
                        // becomes the response argument of the callbacks.
                        Gson gson = new Gson();

                        BaseModelJson response = gson.fromJson(rawJsonData,
                                BaseModelJson.class);
                        return response;
                    }
                });
    }


    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            // Stops here if onDestroy has run while the purchase screen was open.
            if (mHelper == null) return;

            if (result.isFailure()) {
                // A user cancel gets no alert but is still reported, as onPayFail with true; other
                // failures alert and pass false.
                boolean isCancel = result.isCancel();
                if(!isCancel)
                {
                    complain("Error purchasing: " + result);
                }
                setWaitScreen(false);
                onPayFail(listener, isCancel);
                return;
            }

            // A finished purchase is reported only after server verification, never directly from
            // here.
            verifyPurchaseWithPaymentTransaction(purchase);
        }
    };

    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
            // A broadcast means owned purchases may have changed, so owned ones are re-checked
            // without starting a new purchase.
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabAsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            // A failed consume only raises an alert; the pay result was already sent to the
            // listener during verification.
            if (!result.isSuccess())
            {
                complain("Error while consuming: " + result);
            }
            setWaitScreen(false);
            Log.d(TAG, "End consumption flow.");
        }
    };

    /**
     * Every IAB error goes through here and is both logged and shown as a dialog on the stored
     * context.
     */
    private void complain(String message) {
        Log.e(TAG, "**** AppPayComponent Error: " + message);
        alert("Error: " + message);
    }

    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(context);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    private void setWaitScreen(boolean set) {
    }

    /**
     * Listener name from the last openPay, passed to onPaySuccess and onPayFail.
     */
    private String listener;
}

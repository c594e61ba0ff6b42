/*
 * Builds the result intents that the login activity would return, each tied to the request
 * parcelled into the starting intent.
 */
package com.facebook.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;

/** What FacebookActivity hands back for the login request in the intent that started it. */
public class FacebookActivityAnswers {
    private static LoginClient.Request request(Intent started) {
        Bundle bundle = started.getBundleExtra(LoginFragment.REQUEST_KEY);
        // The class loader must be set before getParcelable, or the bundle cannot recreate
        // LoginClient.Request.
        bundle.setClassLoader(LoginClient.Request.class.getClassLoader());
        return bundle.getParcelable(LoginFragment.EXTRA_REQUEST);
    }

    private static Intent answer(LoginClient.Result result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(LoginFragment.RESULT_KEY, result);
        return new Intent().putExtras(bundle);
    }

    public static Intent loggedIn(Intent started, AccessToken token) {
        // Both answers reuse the request read from the starting intent, so the result belongs to
        // the login that was started.
        return answer(LoginClient.Result.createTokenResult(request(started), token));
    }

    public static Intent failed(Intent started, String message) {
        return answer(LoginClient.Result.createErrorResult(request(started), message, null));
    }
}

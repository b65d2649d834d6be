/*
 * Drives AuthorizationManager's Google account flow against Robolectric's account and connectivity
 * shadows, checking the callbacks recorded in calls. Accounts are listed, one is picked through a
 * result screen, and tokens are fetched by account name. Each step clears calls first, so each
 * assertion sees only its own callbacks. Metrics and sent exceptions are not cleared and pile up
 * across the test, so later checks read them by position: index 0 holds the missing-account
 * failure and index 1 the offline one.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import java.util.Arrays;

import org.junit.Test;

import ru.pelraro.games.BattleCore.AuthorizationManager;
import ru.pelraro.mrgservice.MRGSMetrics;
import ru.pelraro.mrgservice.MRGService;

public class GoogleAccountTokenTest extends AppTest {
    /**
     * Tokens are seeded per account and per this exact scope, so setAuthToken must use the same
     * string the token request asks for.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.email";

    @Test
    public void choosesAccountAndGetsItsToken() {
        AccountManager accounts = AccountManager.get(activity);
        Account first = new Account("a@x", "com.google");
        Account second = new Account("b@y", "com.google");
        shadowOf(accounts).addAccount(first);
        // The com.other account sits between the two Google ones. The joined result a@x;b@y shows
        // that other account types are skipped and the order of addition is kept.
        shadowOf(accounts).addAccount(new Account("other@z", "com.other"));
        shadowOf(accounts).addAccount(second);
        assertEquals("a@x;b@y", AuthorizationManager.getAccounts());

        calls.clear();
        AuthorizationManager.chooseAccountIntent();
        answer(OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "a@x"));
        AuthorizationManager.chooseAccountIntent();
        // A cancelled pick still calls back, but with an empty account name.
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("[setChoosenGoogleAccount(a@x), setChoosenGoogleAccount()]", calls.toString());

        calls.clear();
        // The token is seeded before getToken so the lookup finds it. The trailing empty field in
        // the expected callback means no error text on success.
        accounts.setAuthToken(first, SCOPE, "token-a");
        AuthorizationManager.getToken("a@x");
        // The token callback only arrives after idle() runs the pending work, so the assertion
        // must come after it.
        idle();
        assertEquals("[setGoogleAuthToken(a@x, token-a, )]", calls.toString());

        // b@y has not granted access yet: the consent screen opens; refusing it cancels.
        calls.clear();
        AuthorizationManager.getToken("b@y");
        answer(Activity.RESULT_CANCELED, null);
        assertEquals("[googleAuthTokenRequestCancelledByUser()]", calls.toString());
        // Granting it asks for the token again.
        calls.clear();
        AuthorizationManager.getToken("b@y");
        // The token is seeded before the consent result is answered, so the request repeated after
        // consent finds it.
        accounts.setAuthToken(second, SCOPE, "token-b");
        answer(OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "b@y"));
        assertEquals("[setGoogleAuthToken(b@y, token-b, )]", calls.toString());

        // An account that is not on the device fails with the auth error metric.
        calls.clear();
        AuthorizationManager.getToken("c@z");
        idle();
        // On failure the token field is empty and the last field holds error text, so only the
        // prefix is compared.
        assertTrue(calls.toString(), calls.get(0).startsWith("setGoogleAuthToken(c@z, , "));
        assertEquals("[204, 1, 1, 601]", Arrays.toString(MRGSMetrics.getMetrics().get(0)));
        assertTrue(MRGService.getSentExceptions().get(0).startsWith("GetToken GoogleAuthException: "));

        // Without a network the token request fails with the IO metric.
        calls.clear();
        // With no active network, the request for a@x fails even though its token is already
        // seeded.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AuthorizationManager.getToken("a@x");
        idle();
        assertTrue(calls.toString(), calls.get(0).startsWith("setGoogleAuthToken(a@x, , "));
        assertEquals("[204, 1, 1, 600]", Arrays.toString(MRGSMetrics.getMetrics().get(1)));

        AuthorizationManager.openAddAccount();
        // The add-account screen is started as a plain activity, not for a result.
        assertEquals(Settings.ACTION_ADD_ACCOUNT, shadowOf(activity).getNextStartedActivity().getAction());
    }
}

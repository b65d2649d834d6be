/*
 * Connects native game code to Android account selection and auth-token retrieval. Native code
 * calls chooseAccountIntent, getAccounts or getToken. Results come back through two paths:
 * onActivityResult, which handles only its two request codes, and GetTokenTask, which makes the
 * token request on a background thread and reports through setGoogleAuthToken. A recovery activity
 * started by the task carries CUSTOM_REQUEST_CODE_GET_TOKEN. On RESULT_OK it re-enters getToken,
 * so one request can loop through several attempts.
 */
package ru.pelraro.games.BattleCore;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.auth.b;
import com.google.android.gms.auth.c;
import com.google.android.gms.auth.d;
import com.google.android.gms.common.a_2;
import com.google.android.gms.common.e;

import java.io.IOException;
import java.util.Arrays;

import ru.pelraro.mrgservice.MRGService;

public class AuthorizationManager
{
    /**
     * Scope passed to every GetTokenTask created by getToken.
     */
    private static final String SCOPE_USERNAME_EMAIL = "oauth2:https://www.googleapis.com/auth/userinfo.email";

    /**
     * The two request codes let onActivityResult tell the token recovery flow from the account
     * picker. Results with any other code are ignored there.
     */
    private static final int CUSTOM_REQUEST_CODE_GET_TOKEN = 21428;
    private static final int CUSTOM_REQUEST_CHOOSE_ACCOUNT = 21429;

    public static void openAddAccount()
    {
        // Started with startActivity, not startActivityForResult, so nothing is reported back when
        // the settings screen closes.
        Intent intentAccount = new Intent(Settings.ACTION_ADD_ACCOUNT);
        BattleCoreActivity.getActivity().startActivity(intentAccount);
    }

    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Account choice is handled and returned before the token branches. Data extras are read
        // only on RESULT_OK, since data may be absent otherwise.
        if (requestCode == CUSTOM_REQUEST_CHOOSE_ACCOUNT)
        {
            String account = "";
            // On any result but RESULT_OK the empty string is passed on, so native code gets ""
            // when the picker is dismissed.
            if (resultCode == Activity.RESULT_OK)
            {
                account = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                Log.d("AuthorizationManager", "AccountManager 1 " + account);
            }

            Log.d("AuthorizationManager", "AccountManager 2 " + account);

            AuthorizationManager.setChoosenGoogleAccount(account);
            return;
        }
        else if (requestCode != CUSTOM_REQUEST_CODE_GET_TOKEN)
        {
            return;
        }

        // For the token code, cancelling notifies native code. RESULT_OK retries the whole token
        // request for the returned account name. Any other result is only logged, so native code
        // gets no callback.
        if (resultCode == Activity.RESULT_CANCELED)
        {
            googleAuthTokenRequestCancelledByUser();
        }
        else if (resultCode == Activity.RESULT_OK)
        {
            final String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
            getToken(accountName);
        }
        else
        {
            Log.d("AuthorizationManager", "Something wrong!");
        }
    }

    public static void getToken(final String account)
    {
        // Get new auth token
        final BattleCoreActivity activity = BattleCoreActivity.getActivity();
        // The task is created and executed inside a runnable on the UI thread, so getToken can be
        // called from any thread, including the GL thread.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                new GetTokenTask(BattleCoreActivity.getActivity(), account, SCOPE_USERNAME_EMAIL).execute();
            }
        });
    }

    public static String getAccounts()
    {
        AccountManager manager;
        Account[] list = null;

        manager = AccountManager.get(BattleCoreActivity.getContext());
        try
        {
            // Any exception here returns "", the same value native code sees when there are no
            // Google accounts.
            list = manager.getAccountsByType("com.google");
        }
        catch (Exception e)
        {
            String text = e != null && e.getMessage() != null ? e.getMessage() : "null";
            Log.d(AccountManager.class.getName(), text);

            return "";
        }

        // Names are joined with ";" and no trailing separator: accounts "alpha" and "beta" give
        // "alpha;beta", and a single account gives just its name.
        StringBuilder sb = new StringBuilder();

        boolean first = true;
        for (Account account : list)
        {
            if (first)
            {
                first = false;
            }
            else
            {
                sb.append(";");
            }
            sb.append(account.name);
        }

        return sb.toString();
    }


    public static void chooseAccountIntent()
    {
        // The intent from a_2.a is started with CUSTOM_REQUEST_CHOOSE_ACCOUNT, so its outcome
        // lands in the first branch of onActivityResult.
        Intent accountPicker = a_2.a(null, null, new String[]{"com.google"}, false, null, null, null, null);

        BattleCoreActivity.getActivity().startActivityForResult(accountPicker, CUSTOM_REQUEST_CHOOSE_ACCOUNT);
    }


    /**
     * On success it receives the token and an empty message. On failure it receives an empty token
     * and a message.
     */
    public static native void setGoogleAuthToken(String email, String token, String error);

    public static native void googleAuthTokenRequestCancelledByUser();

    private static native void setChoosenGoogleAccount(final String account);

    /**
     * Fetches a Google auth token in an AsyncTask and passes the result to native code.
     */
    static class GetTokenTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Set once in the constructor. activity is used for the call on b, for thread hops and for
         * starting recovery activities.
         */
        private BattleCoreActivity activity;
        private String scope;
        private String email;

        GetTokenTask(BattleCoreActivity activity, String email, String scope)
        {
            this.activity = activity;
            this.scope = scope;
            this.email = email;
        }

        private void callSetGoogleAuthToken(final String email, final String token, final String mes)
        {
            // Any null argument is logged with a stack trace. The token value itself is never
            // logged, only "***" or "null".
            if (token == null || email == null || mes == null)
            {
                Log.d("AuthorizationManager", "email = " + email + ", token = " + (token == null ? "null" : "***") + ", message = " + mes);
                Log.d("AuthorizationManager", Arrays.toString(Thread.currentThread().getStackTrace()));
            }

            // Without an activity, native code is called directly on the current thread: the
            // task's background thread, or the UI thread when the call comes from the dialog
            // listener.
            if (activity == null)
            {
                Log.e(BattleCoreActivity.TAG, "callSetGoogleAuthToken no activity");
                AuthorizationManager.setGoogleAuthToken(email, token, mes);
                return;
            }

            // Otherwise the callback is queued to the GL thread, so native code always gets the
            // result there.
            activity.runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                    AuthorizationManager.setGoogleAuthToken(email, token, mes);
                }
            });
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                // Success path: the string returned by b.a is passed on with an empty message.
                final String token = b.a(activity, email, scope);
                callSetGoogleAuthToken(email, token, "");
            }
            catch (final c playEx)
            {
                // The dialog built by e.a is shown from the UI thread, not from doInBackground.
                // Only cancelling it reports back, with an empty token and the fixed message
                // "IOException".
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        e.a(playEx.a(),
                            activity,
                            0,
                            new DialogInterface.OnCancelListener()
                            {
                                @Override
                                public void onCancel(DialogInterface dialog)
                                {
                                    callSetGoogleAuthToken(email, "", "IOException"); // TODO: нужно нормальное сообщение об ошибке, на которое будет правильно реагировать игра
                                }
                            }).show();
                    }
                });
            }
            catch (d recoverableEx)
            {
                // No native callback happens here. The intent from recoverableEx.b() reports
                // through onActivityResult, which retries getToken on RESULT_OK or signals user
                // cancellation.
                activity.startActivityForResult(recoverableEx.b(), CUSTOM_REQUEST_CODE_GET_TOKEN);
            }
            catch (IOException ioe)
            {
                // IO failure is reported and counted as a metric. Native code then gets an empty
                // token and the exception message, which may be null and then triggers the
                // diagnostic log.
                MRGService.sendHandleException("GetToken IOException: " + ioe.getMessage());
                StatisticsManager.sendGameErrorMetric(StatisticsManager.GET_GOOGLE_TOKEN_IO_EXCEPTION);
                callSetGoogleAuthToken(email, "", ioe.getMessage());
            }
            catch (com.google.android.gms.auth.a_2 authEx)
            {
                // Same handling as the IO case, with its own metric constant.
                MRGService.sendHandleException("GetToken GoogleAuthException: " + authEx.getMessage());
                StatisticsManager.sendGameErrorMetric(StatisticsManager.GET_GOOGLE_TOKEN_AUTH_EXCEPTION);
                callSetGoogleAuthToken(email, "", authEx.getMessage());
            }

            return null;
        }
    }
}

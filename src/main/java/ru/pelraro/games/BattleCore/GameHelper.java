package ru.pelraro.games.BattleCore;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.c;

/**
 * Signs the player in to Google Play Games: connects the API client, runs the user's sign-in
 * screen and tells the listener how it went. After a sign-in the client reconnects on every start
 * and disconnects on stop.
 */
public class GameHelper implements c.b, c.OnConnectionFailedListener
{
	public interface GameHelperListener
	{
		void onSignInFailed();

		void onSignInSucceeded();
	}

	static final int RC_SIGN_IN = 9001;

	private Activity activity;
	private final c apiClient;
	private GameHelperListener listener;
	// Like a returning player, the helper first tries to connect silently on start.
	private boolean connectOnStart = true;

	public GameHelper(Activity activity, int clientsToUse)
	{
		this.activity = activity;
		apiClient = new c(activity);
	}

	public void setup(GameHelperListener listener)
	{
		this.listener = listener;
		apiClient.a(this);
		apiClient.addOnConnectionFailedListener(this);
	}

	public c getApiClient()
	{
		return apiClient;
	}

	public boolean isSignedIn()
	{
		return apiClient.j();
	}

	public boolean isConnecting()
	{
		return apiClient.isConnecting();
	}

	public void beginUserInitiatedSignIn()
	{
		if (apiClient.j())
		{
			listener.onSignInSucceeded();
			return;
		}
		activity.startActivityForResult(apiClient.signInIntent(), RC_SIGN_IN);
	}

	public void onStart(Activity activity)
	{
		this.activity = activity;
		if (connectOnStart)
		{
			apiClient.e();
		}
	}

	public void onStop()
	{
		apiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		if (requestCode != RC_SIGN_IN)
		{
			return;
		}
		if (responseCode == Activity.RESULT_OK && intent != null)
		{
			apiClient.signIn(intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
			connectOnStart = true;
			apiClient.e();
		}
		else
		{
			// The player declined: no silent sign-in on the next start.
			connectOnStart = false;
			listener.onSignInFailed();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		listener.onSignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		apiClient.e();
	}

	@Override
	public void onConnectionFailed(int errorCode)
	{
		Log.w(BattleCoreActivity.TAG, "GameHelper connection failed: " + errorCode);
		listener.onSignInFailed();
	}
}

/*
 * Starts the game in a fixed order: the static activity reference is set first, then the native
 * library is loaded, the subclass fills in its configuration, the modules are created and the
 * loader layout is added last. Later lifecycle callbacks forward to the helpers created here and
 * send a message on the shared dispatcher. The permission check spans three steps that share the
 * stored canceled-text id: the explaining dialog, its OK button and the result callback.
 */
package ru.pelraro.games.BattleCore;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import ru.pelraro.games.BattleCore.messages.OnActivityResultMessage;
import ru.pelraro.games.BattleCore.messages.SaveInstanceStateMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.modules.FBTrackingModule;
import ru.pelraro.games.BattleCore.modules.supersonic.SuperSonicHelper;

/**
 * The game's base activity: loads the native game, starts the modules, shows the loader over the
 * GL view and passes the activity's lifecycle on as shared messages. Each game supplies its
 * configuration, social connectors and notification hooks.
 */
public abstract class BattleCoreActivity extends Cocos2dxActivity
{
	public static String TAG = "BattleCoreActivity";

	private static final String GAME_LIBRARY = "game";
	/**
	 * Matched in onRequestPermissionsResult, which ignores results carrying any other request
	 * code.
	 */
	private static final int REQUEST_CODE_PERMISSIONS = 21430;
	// The dangerous permissions the game uses: pictures saved to the gallery and Google accounts.
	private static final String[] DANGEROUS_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS};

	/**
	 * Assigned at the start of onCreate and read by the static getters and
	 * setFlagsToHideNavigationBar, so those must not be used before the first onCreate.
	 */
	private static BattleCoreActivity activity;

	private StatisticsManager statisticsManager;
	private SuperSonicHelper superSonicHelper;
	/**
	 * Set by checkPermissions and read when the answer arrives, so the denial dialog shows the
	 * text that matches the latest request; a later call overwrites it.
	 */
	private String permissionsCanceledLid;

	protected abstract void initConfiguration();

	protected abstract void initSocialHelper(Bundle savedInstanceState);

	public abstract Class getNotificationsReceiverClass();

	public abstract int getLoaderView();

	public abstract int getNotificationIcon();

	public static BattleCoreActivity getActivity()
	{
		return activity;
	}

	public static BattleCoreActivity getContext()
	{
		return activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so getActivity already returns this instance to any code the
		// superclass's setup reaches.
		activity = this;
		super.onCreate(savedInstanceState);

		// A missing library is logged, not thrown, so the activity still comes up and the failure
		// is reported through statistics below.
		boolean libraryLoaded = true;
		try
		{
			System.loadLibrary(GAME_LIBRARY);
		}
		catch (UnsatisfiedLinkError e)
		{
			Log.e(TAG, "can't load the game library: " + e.getMessage());
			libraryLoaded = false;
		}

		// Runs before any module is created, so whatever the subclass sets is in place when the
		// modules start.
		initConfiguration();

		statisticsManager = new StatisticsManager();
		if (libraryLoaded)
		{
			statisticsManager.initMRGS(this);
		}
		else
		{
			// Without the native library only the metric part is started, and the load failure is
			// sent as a game error metric.
			statisticsManager.initOnlyMrgsMetric(this);
			StatisticsManager.sendGameErrorMetric(StatisticsManager.LOAD_LIBRARY_EXCEPTION);
		}

		superSonicHelper = new SuperSonicHelper();
		initSocialHelper(savedInstanceState);
		SharedMessageDispatcher.getInstance().addReceiver(new FBTrackingModule());
		NotificationHelper.createNotificationChannel();
		new GCMService(this);

		// Inflating with a root attaches the loader layout to the GL view's parent after the GL
		// view, which is why that parent then has two children.
		getLayoutInflater().inflate(getLoaderView(), (ViewGroup) getGLView().getParent());
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Lifecycle events go out as type-only messages; each stops at the first receiver that
		// consumes it.
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_START");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		superSonicHelper.onResume();
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_RESUME");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		statisticsManager.onPause();
		superSonicHelper.onPause();
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_PAUSE");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_STOP");
		// The native side hears of the stop only after the receivers have had the ON_STOP message.
		JniBridge.onApplicationStopped();
	}

	@Override
	protected void onDestroy()
	{
		// Dispatched before super.onDestroy so receivers handle it before the superclass tears the
		// activity down.
		SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.ON_DESTROY");
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Receivers get the same Bundle after the superclass has written into it and can add their
		// own entries.
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(new SaveInstanceStateMessage(outState));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// AuthorizationManager sees each result first; the dispatcher's receivers get it
		// afterwards, wrapped with its codes and intent.
		AuthorizationManager.onActivityResult(requestCode, resultCode, data);
		SharedMessageDispatcher.getInstance().dispatchCustomMessage(new OnActivityResultMessage(requestCode, resultCode, data));
	}

	public SuperSonicHelper getSuperSonicHelper()
	{
		return superSonicHelper;
	}

	View getGLView()
	{
		return Cocos2dxGLSurfaceView.getInstance();
	}

	String GetPreference(String key)
	{
		return getSharedPreferences(Configuration.PREFS_NAME, MODE_PRIVATE).getString(key, null);
	}

	void SetPreference(String key, String value)
	{
		getSharedPreferences(Configuration.PREFS_NAME, MODE_PRIVATE).edit().putString(key, value).apply();
	}

	static void setFlagsToHideNavigationBar()
	{
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * Returns the entries of DANGEROUS_PERMISSIONS not yet granted, in array order, and an empty
	 * list when all are; with only GET_ACCOUNTS granted the result is just WRITE_EXTERNAL_STORAGE.
	 */
	List<String> getPermissions()
	{
		List<String> missing = new ArrayList<String>();
		for (String permission : DANGEROUS_PERMISSIONS)
		{
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
			{
				missing.add(permission);
			}
		}
		return missing;
	}

	/**
	 * Explains why the permissions are needed, then asks for them. The answer arrives in
	 * onRequestPermissionsResult.
	 */
	void checkPermissions(final List<String> permissions, String descriptionLid, String canceledLid)
	{
		permissionsCanceledLid = canceledLid;
		new AlertDialog.Builder(this)
				.setMessage(Localization.tr(descriptionLid))
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The dialog can't be cancelled, so the request is made only once the
						// player taps OK.
						requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
					}
				})
				.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_CODE_PERMISSIONS)
		{
			return;
		}
		// One denial dialog at most, however many of the permissions were refused.
		for (int result : grantResults)
		{
			if (result != PackageManager.PERMISSION_GRANTED)
			{
				new AlertDialog.Builder(this)
						.setMessage(Localization.tr(permissionsCanceledLid))
						.setPositiveButton(android.R.string.ok, null)
						.show();
				break;
			}
		}
		// Reached on every result with this request code, whether all permissions were granted or
		// not.
		JniBridge.setCheckingAndroidPermissions(false);
	}

	/**
	 * Copies the picture into the device's image collection, where the gallery shows it.
	 */
	void sendPictureToGallery(String file)
	{
		File picture = new File(file);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, picture.getName());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = getContentResolver().openOutputStream(uri))
		{
			Files.copy(picture.toPath(), out);
		}
		catch (IOException e)
		{
			Log.e(TAG, "can't save the picture to the gallery: " + e.getMessage());
			// The row was inserted before the copy, so it is deleted again when the copy fails and
			// no empty image is left.
			getContentResolver().delete(uri, null, null);
		}
	}
}

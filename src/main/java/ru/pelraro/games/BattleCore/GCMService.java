package ru.pelraro.games.BattleCore;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.a_2;

import java.io.IOException;

/*
GCM (Google Cloud Messaging): Push notification
 */
public class GCMService {
    /**
     * Preference key holding the stored registration id.
     */
    private static final String PROPERTY_REG_ID = "gcm_registration_id";
    protected final a_2 mGoogleCloudMessaging;

    protected final BattleCoreActivity mActivity;
    protected String mRegistrationID;

    /**
     * Registers only when no id is stored. Otherwise the stored id goes to native code at once, on
     * the constructor's thread.
     */
    public GCMService(BattleCoreActivity activity) {
        mActivity = activity;

        // нужно ли зарегистрироваться
        mRegistrationID = mActivity.GetPreference(PROPERTY_REG_ID);
        mGoogleCloudMessaging = a_2.a(activity);
        if (null == mRegistrationID) {
            RegisterBackground();
        } else {
            // Отсылаем существующий Registration ID
            NativeSendRegistrationID(mRegistrationID);
        }
    }

    private void RegisterBackground() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String msg = "";
                try {
                    // actually register
                    mRegistrationID = mGoogleCloudMessaging.a(new String[]{"11111"});
                    msg = "Device registered, registration id = " + mRegistrationID;
                    // Persist the regID - no need to register again.
                    mActivity.SetPreference(PROPERTY_REG_ID, mRegistrationID);
                    // send the registration to native
                    NativeSendRegistrationID(mRegistrationID);
                } catch (IOException ex) {
                    // On failure nothing is stored and no retry is scheduled. Registration runs
                    // again the next time this class is constructed.
                    msg = "Error :" + ex.getMessage();
                    // If there is an error, don't just keep trying to register.
                }
                Log.d("GCMService", msg);
                return null;
            }
        }.execute();
    }

    public static native void NativeSendRegistrationID(final String registrationID);

}

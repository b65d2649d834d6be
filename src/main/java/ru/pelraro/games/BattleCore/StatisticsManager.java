/*
 * Connects the game's native code to the MRGS SDK for billing, user accounts, ads, push and
 * metrics. initMRGS starts the service and registers this object as billing delegate, so product
 * lists and purchase results come back through its callbacks and are passed on to the `native`
 * methods. The native side calls the static methods to request products, buy, authorize a user and
 * open ads. The three static ad instances are shared state: authorize creates two of them on the
 * UI thread, openFullscreen creates the third, and the show methods and onPause read them and do
 * nothing while they are null.
 */
package ru.pelraro.games.BattleCore;

import android.util.Log;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.games.BattleCore.messages.AuthorizationMessage;
import ru.pelraro.games.BattleCore.messages.PurchaseCompleteMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.games.BattleCore.modules.FBTrackingModule;
import ru.pelraro.mrgservice.MRGSAdvertising;
import ru.pelraro.mrgservice.MRGSBilling;
import ru.pelraro.mrgservice.MRGSBillingDelegate;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.MRGSMetrics;
import ru.pelraro.mrgservice.MRGSMyComSupportDialog;
import ru.pelraro.mrgservice.MRGSPurchaseItem;
import ru.pelraro.mrgservice.MRGSPushNotificationHandler;
import ru.pelraro.mrgservice.MRGSServerData;
import ru.pelraro.mrgservice.MRGSUsers;
import ru.pelraro.mrgservice.MRGService;

public class StatisticsManager implements MRGSBillingDelegate, MRGSServerData.MRGSServerDataDelegate {

    /**
     * Game error codes that sendGameErrorMetric sends as the object id of metric 204.
     */
    public static int BILLING_ERROR_MRGS = 500;
    public static int BILLING_ERROR_GOOGLE = 501;
    public static int LOAD_LIBRARY_EXCEPTION = 510;
    public static int GET_GOOGLE_TOKEN_IO_EXCEPTION = 600;
    public static int GET_GOOGLE_TOKEN_AUTH_EXCEPTION = 601;
    public static int GENERAL_NATIVE_CRASH = 1424;
    public static int PURCHASE_FAILED_ITEM_ZERO = 1425;
    public static final int MAX_NOTIFICATION_ID_REACHED = 1401;
    public static final int MAX_VALID_NOTIFICATION_ID_REACHED = 1400;

    /**
     * Metric id used for every report made through sendGameErrorMetric.
     */
    private static final int STATISTICS_METRIC_ID_GAME_ERROR = 204;

    /**
     * purchaseFail checks whether the billing error text starts with one of these prefixes to pick
     * the error code it reports.
     */
    private static String BILLING_ERROR_MRGS_PREFIX = "[MRGS]";
    private static String BILLING_ERROR_GOOGLE_PREFIX = "[Billing]";
    private static String TAG = "StatisticsManager";

    /**
     * Each stays null until its loader runs; the loaders run on the UI thread, and the show
     * methods and onPause check for null before use.
     */
    private static MRGSAdvertising admanShowcase;
    private static MRGSAdvertising admanOfferwall;
    private static MRGSAdvertising admanFullscreen;

    /**
     * Implemented in the game's native library; updateProducts receives the flat list built in
     * loadProductsDidFinished.
     */
    public static native void updateProducts(String products);

    public static native void enableMyTargetOfferwall(boolean offerLoaded);

    public static native void enableMyTargetShowcase(boolean offerLoaded);

    public static native void onPaymentEnd();

    public static native void onPurchaseFail(String sku);

    public static native void setFastExchange();

    /**
     * Server data and promo banner results are accepted but ignored.
     */
    @Override
    public void loadServerDataDidFinished(MRGSMap data) {
    }

    @Override
    public void loadPromoBannersDidFinished(MRGSMap promoBanners) {
    }

    @Override
    public void loadProductsDidFinished(MRGSBilling service, ArrayList<MRGSPurchaseItem> products) {
        // A null or empty product list sends nothing, so the native side keeps whatever list it
        // had.
        if (products == null || products.isEmpty())
            return;
        final StringBuilder buffer = new StringBuilder();
        // The flag keeps ';' only between products, so two items give "skuA;priceA;skuB;priceB"
        // with no leading or trailing separator.
        boolean firstStep = true;
        for (MRGSPurchaseItem p : products) {
            if (firstStep)
                firstStep = false;
            else
                buffer.append(';');

            buffer.append(p.sku);
            buffer.append(';');
            buffer.append(p.price);
        }
        // The string is built on the billing callback thread and handed to the GL thread for the
        // native call; the builder is final so the Runnable can capture it.
        BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                updateProducts(buffer.toString());
            }
        });
    }

    @Override
    public void purchaseComplete(MRGSBilling service, MRGSPurchaseItem item, String receipt) {
        // A null receipt counts as success, and any receipt other than "OK" is dropped without a
        // message or a failure callback.
        if (receipt != null && !receipt.equals("OK"))
            return;

        // item is used here without a null check, unlike in purchaseFail.
        SharedMessageDispatcher.getInstance().dispatchCustomMessage(new PurchaseCompleteMessage(item));
        setFastExchange();
        FBTrackingModule.logPurchase(item.sku);
    }

    @Override
    public void purchaseFail(MRGSBilling service, MRGSPurchaseItem item, String error) {
        // error must be non-null for startsWith. For example "[MRGS] timeout" reports 500,
        // "[Billing] canceled" reports 501, and text with neither prefix reports nothing.
        if (error.startsWith(BILLING_ERROR_MRGS_PREFIX)) {
            sendGameErrorMetric(BILLING_ERROR_MRGS);
        } else if (error.startsWith(BILLING_ERROR_GOOGLE_PREFIX)) {
            sendGameErrorMetric(BILLING_ERROR_GOOGLE);
        }

        // The native side is told the payment ended on every failure, before the item-specific
        // handling below.
        onPaymentEnd();
        if (item != null) {
            onPurchaseFail(item.sku);
        } else {
            // With no item there is no sku to report, so code 1425 is recorded instead.
            sendGameErrorMetric(PURCHASE_FAILED_ITEM_ZERO);
        }
    }

    /**
     * info is a ';'-separated sku list: "a;b" becomes [a, b]. split drops trailing empty strings,
     * and an empty input still yields one empty element.
     */
    public static void getProductsInfo(String info) {
        Log.d(StatisticsManager.class.getName(), "getProductsInfo: " + info);
        ArrayList<String> items = new ArrayList<String>(Arrays.asList(info.split(";")));
        MRGSBilling.instance().getProductsInfo(items);
    }

    /**
     * Logs at error level under the activity tag, printing "null" for a null text.
     */
    public static void logMessage(String text) {
        Log.e(BattleCoreActivity.TAG, (text != null) ? text : "null");
    }

    public static void openSupport() {
        // The dialog is built and shown on the UI thread. Its permission texts come from
        // Localization, and its error texts are fixed English strings.
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGSMyComSupportDialog dialog = new MRGSMyComSupportDialog(BattleCoreActivity.getActivity(), Configuration.SUPPORT_APP_KEY);
                dialog.setRequestRationalDialogParams(Localization.tr("LID Android permissions header"), Localization.tr("LID Android permissions get files"),
                        android.R.style.Theme_Material_Light_Dialog_Alert);
                dialog.setRequestSettingsDialogParams(Localization.tr("LID Android permissions header"), Localization.tr("LID Android permissions open app settings descr"),
                        Localization.tr("LID Android permissions cancelled app settings"), android.R.style.Theme_Material_Light_Dialog_Alert);
                dialog.setErrorMessage("Could not load page");
                dialog.setErrorTitle("Connection error");
                dialog.setErrorButton("Ok");
                dialog.setFullscreen(true);
                dialog.show();
            }
        });
    }

    /**
     * The result arrives later through purchaseComplete or purchaseFail.
     */
    public static void buy(String id) {
        MRGSBilling.instance().buyItem(id);
    }

    /**
     * Does nothing when no fullscreen slot is configured. The instance is created on the first
     * call and reused, but every call starts a new load.
     */
    public static void openFullscreen() {
        if (Configuration.ADMAN_FULLSCREEN_SLOT_ID == null)
            return;

        try {
            if (admanFullscreen == null) {
                admanFullscreen = MRGSAdvertising.createInstance(BattleCoreActivity.getActivity(),
                        Configuration.ADMAN_SHOWCASE_SLOT_ID,
                        Configuration.ADMAN_FULLSCREEN_SLOT_ID,
                        Configuration.ADMAN_INTERSTITIAL_SLOT_ID);
            }
            admanFullscreen.loadFullscreen(new MRGSAdvertising.LoadDelegate() {
                @Override
                public void onLoadComplete(MRGSAdvertising.AdvertisingType type, boolean success, List<NativeAppwallBanner> banners) {
                    // The ad opens only after a successful load and only while JniBridge reports
                    // the player on the default location. Otherwise the loaded ad is not shown.
                    if (admanFullscreen == null || !success)
                        return;
                    if (!JniBridge.isPlayerOnDefaultLocation())
                        return;
                    admanFullscreen.openFullscreen();
                }

                @Override
                public void onNoAd(MRGSAdvertising.AdvertisingType type) {

                }

                @Override
                public void onViewComplete(MRGSAdvertising.AdvertisingType type) {

                }

                @Override
                public void onVideoComplete(MRGSAdvertising.AdvertisingType type) {

                }
            });
        } catch (Exception e) {
            // Any failure to create or load the ad is logged and swallowed, so the caller gets no
            // signal.
            e.printStackTrace();
            Log.e(StatisticsManager.class.getName(), (e != null && e.getMessage() != null) ? e.getMessage() : "null");
        }
    }

    /**
     * Creates a new instance on each call and replaces the previous one. It loads an interstitial,
     * and openMoreGames later opens it through this same field.
     */
    private static void loadAdmanShowcase() {
        if (Configuration.ADMAN_INTERSTITIAL_SLOT_ID == null)
            return;

        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    admanShowcase = MRGSAdvertising.createInstance(BattleCoreActivity.getActivity(),
                            Configuration.ADMAN_SHOWCASE_SLOT_ID,
                            Configuration.ADMAN_FULLSCREEN_SLOT_ID,
                            Configuration.ADMAN_INTERSTITIAL_SLOT_ID);

                    admanShowcase.loadInterstitial(new MRGSAdvertising.LoadDelegate() {
                        @Override
                        public void onLoadComplete(MRGSAdvertising.AdvertisingType type, final boolean success, List<NativeAppwallBanner> banners) {
                            // The load result, true or false, is passed to the native side on the
                            // GL thread, where a thrown exception is only logged.
                            BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        enableMyTargetShowcase(success);
                                    } catch (Exception e) {
                                        Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onNoAd(MRGSAdvertising.AdvertisingType type) {

                        }

                        @Override
                        public void onViewComplete(MRGSAdvertising.AdvertisingType type) {

                        }

                        @Override
                        public void onVideoComplete(MRGSAdvertising.AdvertisingType type) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(StatisticsManager.class.getName(), (e != null && e.getMessage() != null) ? e.getMessage() : "null");
                }
            }
        });
    }

    /**
     * Passes the offerwall slot as the first slot where the other loaders pass the showcase slot,
     * then loads a showcase that showAdmanOffers opens.
     */
    private static void loadAdmanOfferwallIfNeccessary() {
        if (Configuration.ADMAN_OFFERWALL_SLOT_ID == null)
            return;

        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    admanOfferwall = MRGSAdvertising.createInstance(BattleCoreActivity.getActivity(),
                            Configuration.ADMAN_OFFERWALL_SLOT_ID,
                            Configuration.ADMAN_FULLSCREEN_SLOT_ID,
                            Configuration.ADMAN_INTERSTITIAL_SLOT_ID);

                    admanOfferwall.loadShowcase(new MRGSAdvertising.LoadDelegate() {
                        @Override
                        public void onLoadComplete(MRGSAdvertising.AdvertisingType type, final boolean success, List<NativeAppwallBanner> banners) {
                            // Like the showcase loader, it reports the load result to the native
                            // side on the GL thread.
                            BattleCoreActivity.getActivity().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        enableMyTargetOfferwall(success);
                                    } catch (Exception e) {
                                        Log.e(StatisticsManager.class.getName(), e != null && e.getMessage() != null ? e.getMessage() : "null");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onNoAd(MRGSAdvertising.AdvertisingType type) {

                        }

                        @Override
                        public void onViewComplete(MRGSAdvertising.AdvertisingType type) {

                        }

                        @Override
                        public void onVideoComplete(MRGSAdvertising.AdvertisingType type) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(StatisticsManager.class.getName(), (e != null && e.getMessage() != null) ? e.getMessage() : "null");
                }
            }
        });
    }

    /**
     * Initializes the Supersonic helper on the UI thread with the app key and the user id string.
     */
    private static void loadSupersonic(final String id) {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    BattleCoreActivity.getActivity().getSuperSonicHelper().init(Configuration.SUPERSONIC_APP_KEY, id);
                } catch (Exception e) {
                    Log.e(StatisticsManager.class.getName(), (e != null && e.getMessage() != null) ? e.getMessage() : "null");
                }
            }
        });
    }

    /**
     * Registers and authorizes the user with MRGS, then starts the ad and Supersonic loads for
     * that user.
     */
    public static void authorize(int id) {
        // The user is registered unless it is already among the known users
        boolean needToAddUser = true;

        try {
            MRGSMap map = MRGSUsers.instance().getUsersInfo();
            if (map != null) {
                // Ids are compared as strings, so id 42 matches a stored userId whose string form
                // is "42".
                for (Object obj : map.values()) {
                    // Each stored value is cast to MRGSMap and must have "userId". A missing key
                    // or another type throws here, and the catch below skips registration and
                    // authorization.
                    MRGSMap contact = (MRGSMap) obj;
                    String contactId = contact.get("userId").toString();

                    if (contactId.equals(id + "")) {
                        needToAddUser = false;
                        break;
                    }
                }
            }

            if (needToAddUser) {
                // USER_REGISTERED is dispatched only for a new user, and before the authorization
                // message.
                MRGSUsers.instance().registerNewUser(id + "");
                SharedMessageDispatcher.getInstance().dispatch("CoreMessageType.USER_REGISTERED");
            }

            MRGSUsers.instance().authorizationUserWithId(id + "");
            SharedMessageDispatcher.getInstance().dispatchCustomMessage(new AuthorizationMessage(id));
        } catch (RuntimeException e) {
            Log.d(StatisticsManager.class.getName(), e.getLocalizedMessage());
        }

        // These run even when the block above failed. Each authorize call recreates the showcase
        // and offerwall instances.
        loadAdmanShowcase();
        loadAdmanOfferwallIfNeccessary();
        loadSupersonic(String.valueOf(id));
    }

    public void logout() {
        MRGSUsers.instance().logoutCurrentUser();
    }

    /**
     * Closes fullscreen ads held by the showcase and fullscreen instances; the offerwall is not
     * touched. Errors are only logged.
     */
    public void onPause() {
        try {
            if (admanShowcase != null) {
                admanShowcase.closeFullscreen();
            }
            if (admanFullscreen != null) {
                admanFullscreen.closeFullscreen();
            }
        } catch (RuntimeException e) {
            Log.d(getClass().getName(), (e != null && e.getMessage() != null) ? e.getMessage() : "null");
        }
    }

    /**
     * Starts the service the same way as initMRGS, but does not register the billing delegate or
     * push handling.
     */
    public void initOnlyMrgsMetric(BattleCoreActivity activity) {
        try {
            MRGService.service(activity, this, Configuration.MRGS_APP_ID, Configuration.MRGS_SECRET);
        } catch (Exception e) {
            Log.d(getClass().getName(), (e != null && e.getMessage() != null) ? e.getMessage() : "null");
        }
    }

    public void initMRGS(BattleCoreActivity activity) {
        try {
            MRGService.service(activity, this, Configuration.MRGS_APP_ID, Configuration.MRGS_SECRET);
            // Needed for loadProductsDidFinished, purchaseComplete and purchaseFail on this object
            // to be called.
            MRGSBilling.instance().setDelegate(this);

            if (Configuration.MRGS_PUSH_ENABLED) {
                // Push handling is set up only when enabled in Configuration, and both handlers
                // only log the notification fields.
                MRGService.instance().initPush(new MRGSPushNotificationHandler.MRGSPushNotificationDelegate() {
                    @Override
                    public void clickOnNotification(final int groupUserId, final String groupTitle, final String message, final boolean focused) {
                        Log.d(TAG,"clickOnNotification "+ groupUserId+ " " + groupTitle + " " + message + " " + focused);
                    }

                        @Override
                        public void receivedNotification(final int groupUserId, final String groupTitle, final String message, final boolean focused) {
                            Log.d(TAG,"receivedNotification "+ groupUserId+ " " + groupTitle + " " + message + " " + focused);
                    }
                });
            }

        } catch (RuntimeException e) {
            Log.d(getClass().getName(), e.getLocalizedMessage());
        }
    }

    public static boolean isBillingAvailable() {
        return MRGSBilling.isBillingAvailable(BattleCoreActivity.getContext());
    }

    /**
     * For example, a "[MRGS]" purchase failure becomes sendMetric(204, 1, 1, 500).
     */
    public static void sendGameErrorMetric(int metricValue){
        sendMetric(STATISTICS_METRIC_ID_GAME_ERROR, 1, 1, metricValue);
    }

    /**
     * Failures are logged with every argument, so a lost metric can still be identified from the
     * log.
     */
    public static void sendMetric(int metricId, int metricValue, int valueParam, int objectId){
        try {
            MRGSMetrics.addMetric(metricId, metricValue, valueParam, objectId);
        }catch (Exception e){
            Log.d(StatisticsManager.class.getName(), e.getLocalizedMessage() + " metricId: " +  metricId + " value: " + metricValue + " level: " + valueParam + " objectId: " + objectId);
        }
    }

    /**
     * Forwards both values to MRGService.markUserAsCheater; failures are logged.
     */
    public static void sendPlayerStatistics(int playerId, int custom){
        try {
            MRGService.markUserAsCheater(playerId, custom);
        }catch (Exception e){
                Log.e(StatisticsManager.class.getName(), (e != null && e.getMessage() != null) ? e.getMessage() : "null");
        }
    }

    /**
     * Opens the offerwall only if authorize has already created it; before that the call does
     * nothing.
     */
    public static void showAdmanOffers(){
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (admanOfferwall != null) {
                        admanOfferwall.openShowcase();
                    }
                } catch (Exception e) {
                    Log.e(StatisticsManager.class.getName(), (e != null && e.getMessage() != null) ? e.getMessage() : "null");
                }
            }
        });
    }

    /**
     * Empty: calling it has no effect.
     */
    public static void showTapjoyOffers(){

    }

    /**
     * Opens the interstitial loaded through admanShowcase, and only after authorize has created
     * that instance.
     */
    public static void openMoreGames() {
        BattleCoreActivity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (admanShowcase != null) {
                        admanShowcase.openInterstitial();
                    }
                } catch (Exception e) {
                    Log.e(StatisticsManager.class.getName(), (e != null && e.getMessage() != null) ? e.getMessage() : "null");
                }
            }
        });
    }
}

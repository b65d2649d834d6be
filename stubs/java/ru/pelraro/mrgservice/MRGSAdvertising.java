// Stand-in for MRGS advertising: loads report whether a slot is set; shown ads are recorded.
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

public class MRGSAdvertising {
    public enum AdvertisingType { FULLSCREEN, INTERSTITIAL, SHOWCASE }

    public interface LoadDelegate {
        void onLoadComplete(AdvertisingType type, boolean success, List<NativeAppwallBanner> banners);

        void onNoAd(AdvertisingType type);

        void onViewComplete(AdvertisingType type);

        void onVideoComplete(AdvertisingType type);
    }

    private static final List<String> shown = new ArrayList<>();
    private final Integer showcaseSlot;
    private final Integer fullscreenSlot;
    private final Integer interstitialSlot;

    private MRGSAdvertising(Integer showcase, Integer fullscreen, Integer interstitial) {
        showcaseSlot = showcase;
        fullscreenSlot = fullscreen;
        interstitialSlot = interstitial;
    }

    public static MRGSAdvertising createInstance(Activity activity, Integer showcase, Integer fullscreen, Integer interstitial) {
        return new MRGSAdvertising(showcase, fullscreen, interstitial);
    }

    public void loadFullscreen(LoadDelegate d) {
        load(d, AdvertisingType.FULLSCREEN);
    }

    public void loadInterstitial(LoadDelegate d) {
        load(d, AdvertisingType.INTERSTITIAL);
    }

    public void loadShowcase(LoadDelegate d) {
        load(d, AdvertisingType.SHOWCASE);
    }

    public void openFullscreen() {
        open(AdvertisingType.FULLSCREEN);
    }

    public void openShowcase() {
        open(AdvertisingType.SHOWCASE);
    }

    public void openInterstitial() {
        open(AdvertisingType.INTERSTITIAL);
    }

    public void closeFullscreen() {
        // Nothing stays on screen here: a shown ad is only recorded.
    }

    private Integer slot(AdvertisingType type) {
        switch (type) {
            case FULLSCREEN: return fullscreenSlot;
            case INTERSTITIAL: return interstitialSlot;
            default: return showcaseSlot;
        }
    }

    private void load(final LoadDelegate d, final AdvertisingType type) {
        // The real SDK loads ads over the network. Here nothing is fetched: a load succeeds only
        // when the slot for that type is set, always with an empty banner list, and onNoAd,
        // onViewComplete and onVideoComplete are never called.
        final boolean success = slot(type) != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                d.onLoadComplete(type, success, new ArrayList<NativeAppwallBanner>());
            }
        });
    }

    private void open(AdvertisingType type) {
        Integer s = slot(type);
        if (s == null) {
            return;
        }
        synchronized (shown) {
            shown.add(type + ":" + s);
        }
    }

    // Stand-in only: ads shown so far, each "TYPE:slot" (e.g. "SHOWCASE:35927").
    public static List<String> getShown() {
        synchronized (shown) {
            return new ArrayList<>(shown);
        }
    }
}

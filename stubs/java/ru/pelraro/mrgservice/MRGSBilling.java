// Stand-in for MRGS billing: a test-filled catalogue; the store answers unpaid unless a test marks a sku paid.
package ru.pelraro.mrgservice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MRGSBilling {
    private static final MRGSBilling INSTANCE = new MRGSBilling();
    private final Map<String, String> catalogue = new LinkedHashMap<>();
    private final Set<String> paid = new HashSet<>();
    private MRGSBillingDelegate delegate;

    public static MRGSBilling instance() {
        return INSTANCE;
    }

    public static boolean isBillingAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setDelegate(MRGSBillingDelegate d) {
        delegate = d;
    }

    public void getProductsInfo(ArrayList<String> skus) {
        final ArrayList<MRGSPurchaseItem> items = new ArrayList<>();
        synchronized (this) {
            for (String sku : skus) {
                if (catalogue.containsKey(sku)) {
                    items.add(new MRGSPurchaseItem(sku, catalogue.get(sku)));
                }
            }
        }
        final MRGSBillingDelegate d = delegate;
        post(new Runnable() {
            @Override
            public void run() {
                if (d != null) {
                    d.loadProductsDidFinished(MRGSBilling.this, items);
                }
            }
        });
    }

    public void buyItem(String sku) {
        final MRGSPurchaseItem item;
        final boolean ok;
        synchronized (this) {
            item = catalogue.containsKey(sku) ? new MRGSPurchaseItem(sku, catalogue.get(sku)) : null;
            // The real billing asks the store to charge the user. No store screen opens here: the
            // purchase completes only if markPaid was called for this sku since its last buy, each
            // mark serving one call, and otherwise purchaseFail is posted.
            ok = item != null && paid.remove(sku);
        }
        final MRGSBillingDelegate d = delegate;
        post(new Runnable() {
            @Override
            public void run() {
                if (d == null) {
                    return;
                }
                if (item == null) {
                    d.purchaseFail(MRGSBilling.this, null, "[MRGS] unknown product");
                } else if (ok) {
                    d.purchaseComplete(MRGSBilling.this, item, "OK");
                } else {
                    d.purchaseFail(MRGSBilling.this, item, "[Billing] purchase not paid");
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // Stand-in only: tests fill the store's catalogue.
    public static synchronized void addProduct(String sku, String price) {
        INSTANCE.catalogue.put(sku, price);
    }

    // Stand-in only: the next buyItem(sku) succeeds once.
    public static synchronized void markPaid(String sku) {
        INSTANCE.paid.add(sku);
    }
}

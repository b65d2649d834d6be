/*
 * Checks StatisticsManager's store flow against MRGS billing. A product query returns id and price
 * pairs. An unpaid purchase and an unknown product each end the payment and add a metric, and only
 * the known product reports a failure. A paid purchase sends a completion message and the
 * fast-exchange call. Billing counts as available once the Play Store package is installed.
 */
package ru.pelraro.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.facebook.a.g;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ru.pelraro.games.BattleCore.StatisticsManager;
import ru.pelraro.games.BattleCore.messages.PurchaseCompleteMessage;
import ru.pelraro.games.BattleCore.messages.SharedMessageDispatcher;
import ru.pelraro.mrgservice.MRGSBilling;
import ru.pelraro.mrgservice.MRGSMetrics;

public class StoreTest extends AppTest {
    /**
     * The same product id is used for the query, the failing buy and the paid buy.
     */
    private static final String GEMS = "com.my.card.moba.jungle.clash.diamonds80";

    @Test
    public void listsProductsAndBuysOnlyWhatThePlayerPaid() {
        MRGSBilling.addProduct(GEMS, "0.99");
        MRGSBilling.addProduct("com.my.card.moba.jungle.clash.diamonds500", "4.99");
        calls.clear();
        StatisticsManager.getProductsInfo(GEMS + ";com.my.card.moba.jungle.clash.diamonds500");
        idle();
        // The requested ids are joined with ';', and the reply interleaves each id with its price
        // in request order.
        assertEquals("[updateProducts(" + GEMS + ";0.99;com.my.card.moba.jungle.clash.diamonds500;4.99)]", calls.toString());

        // Unpaid: the store error is reported with its prefix's metric.
        calls.clear();
        StatisticsManager.buy(GEMS);
        idle();
        // The payment end comes before the failure callback.
        assertEquals("[onPaymentEnd(), onPurchaseFail(" + GEMS + ")]", calls.toString());
        // An unknown product fails inside MRGS and has no item.
        calls.clear();
        StatisticsManager.buy("com.my.card.moba.jungle.clash.unknown");
        idle();
        // An unknown product ends the payment but reports no failure, since there is no item to
        // name.
        assertEquals("[onPaymentEnd()]", calls.toString());
        List<String> metrics = new ArrayList<>();
        for (int[] metric : MRGSMetrics.getMetrics()) {
            metrics.add(Arrays.toString(metric));
        }
        // The metrics pile up across both failed purchases, giving three entries in this exact
        // order.
        assertEquals("[[204, 1, 1, 501], [204, 1, 1, 500], [204, 1, 1, 1425]]", metrics.toString());

        List<String> messages = new ArrayList<>();
        SharedMessageDispatcher.getInstance().addReceiver(message -> messages.add(message.getType()));
        MRGSBilling.markPaid(GEMS);
        calls.clear();
        // Once the product is marked paid, the same buy goes through.
        StatisticsManager.buy(GEMS);
        idle();
        assertEquals("[" + PurchaseCompleteMessage.MESSAGE_TYPE + "]", messages.toString());
        assertTrue(calls.toString(), calls.contains("setFastExchange()"));
        // The event named PurchasesAll must be fourth from the end, so three later events follow
        // it.
        assertEquals("PurchasesAll", g.events().get(g.events().size() - 4).name);

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing the com.android.vending package is enough for isBillingAvailable to return
        // true.
        shadowOf(activity.getPackageManager()).installPackage(store);
        assertTrue(StatisticsManager.isBillingAvailable());
    }
}

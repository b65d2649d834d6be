// Stand-in for the MRGS billing callbacks.
package ru.pelraro.mrgservice;

import java.util.ArrayList;

public interface MRGSBillingDelegate {
    void loadProductsDidFinished(MRGSBilling service, ArrayList<MRGSPurchaseItem> products);

    void purchaseComplete(MRGSBilling service, MRGSPurchaseItem item, String receipt);

    void purchaseFail(MRGSBilling service, MRGSPurchaseItem item, String error);
}

// Stand-in for an MRGS store product.
package ru.pelraro.mrgservice;

public class MRGSPurchaseItem {
    public String sku;
    public String price;

    MRGSPurchaseItem(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }
}

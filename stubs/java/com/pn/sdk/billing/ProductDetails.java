/*
 * Stand-in for the publisher SDK (sign-in, store, ads, share and support pages: outside services
 * that are not rebuilt here), written from the calls of PoolProxyChannel.
 */
package com.pn.sdk.billing;

import java.util.Locale;

public class ProductDetails {
    private final String productId;
    private final double price;
    private final String priceCurrencyCode;

    public ProductDetails(String productId, double price, String priceCurrencyCode) {
        this.productId = productId;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public double getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return Math.round(price * 1000000);
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getDisplayPrice() {
        return String.format(Locale.US, "%s %.2f", priceCurrencyCode, price);
    }
}

/*
 * Stand-in for the publisher SDK (sign-in, store, ads, share and support pages: outside services
 * that are not rebuilt here), written from the calls of PoolProxyChannel.
 */
package com.pn.sdk.billing;

import java.util.List;

public interface IProductDetailsResponseListener {
    void onPnProductDetailsResponse(List<ProductDetails> productDetailsList);
}

/*
 * Stand-in for the publisher SDK (sign-in, store, ads, share and support pages: outside services
 * that are not rebuilt here), written from the calls of PoolProxyChannel.
 */
package com.pn.sdk.thirdHelper;

/**
 * A share's result: an empty error means it was shared.
 */
public interface IFeedListener {
    void onError(String error);
}

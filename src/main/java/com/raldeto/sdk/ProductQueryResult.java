package com.raldeto.sdk;

/**
 * One product of a product query, as U8InitListener.onProductQueryResult hands it on.
 */
public class ProductQueryResult {
}

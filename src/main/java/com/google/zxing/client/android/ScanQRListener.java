package com.google.zxing.client.android;

/**
 * The scan callback a plugin page registers with PnZxingHelper; nothing calls it yet.
 */
public interface ScanQRListener {
}

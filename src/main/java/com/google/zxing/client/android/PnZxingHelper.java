/*
 * Keeps one process-wide scan listener in a public static field; setScanQRListener replaces it,
 * getScanQRListener returns it, and onDestory resets it to null.
 */
package com.google.zxing.client.android;

/**
 * 移动端app使用原生二维码的插口
 *
 */
public class PnZxingHelper {

    public static ScanQRListener mScanQRListener;
    /**
     * 多媒体插件页面进行扫码时，注册扫码回调事件
     */
    public static void setScanQRListener(ScanQRListener scanQRListener) {
        mScanQRListener = scanQRListener;
    }

    /**
     * 多媒体插件页面进行扫码时，获取扫码回调事件
     */
    public static ScanQRListener getScanQRListener() {
        return mScanQRListener;
    }

    /**
     * 销毁未处理的扫码回调
     */
    public static void onDestory() {
        mScanQRListener = null;
    }

}

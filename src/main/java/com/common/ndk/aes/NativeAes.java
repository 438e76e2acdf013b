package com.common.ndk.aes;

/**
 * Java side of the native library common-sdk. mode 1 decodes, mode 0 encodes.
 */
public class NativeAes {
    static {
        System.loadLibrary("common-sdk");
    }

    public static native byte[] crypt(byte[] data, int mode);
}

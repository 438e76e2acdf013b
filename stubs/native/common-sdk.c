/*
 * Stand-in for the native library "common-sdk" (outside code that can't be had here).
 * It answers NativeAes.crypt with a copy of the bytes it was given: no cipher is applied,
 * in either mode.
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL
Java_com_common_ndk_aes_NativeAes_crypt(JNIEnv *env, jclass cls, jbyteArray data, jint mode)
{
    jsize length = (*env)->GetArrayLength(env, data);
    jbyteArray result = (*env)->NewByteArray(env, length);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    (*env)->SetByteArrayRegion(env, result, 0, length, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return result;
}

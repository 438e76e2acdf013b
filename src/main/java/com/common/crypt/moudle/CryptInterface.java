/*
 * Static entry point for encrypting, decrypting and copying byte arrays, asset files, sandbox
 * files and whole directories. Every method forwards its arguments unchanged to the
 * FunctionHandler singleton, and none returns a value, so outcomes reach the caller only through
 * the supplied CryptCallBack. init hands the application context to the handler's initCheck, and
 * destroy asks the handler to tear down. Unlike the rest, encodeAssetsFile with a target path and
 * encodeSdFile are instance methods, so calling them needs a CryptInterface object.
 */
package com.common.crypt.moudle;

import android.app.Application;
import android.util.Log;

import com.common.ndk.aes.FunctionHandler;

public class CryptInterface {
    /**
     * Used only in the log line written by init.
     */
    private static final String VERSION = "1.7";
    public static void init(Application application) {
        // The handler receives the application-level context, not the Application object itself,
        // before the version is logged.
        FunctionHandler.getInstance().initCheck(application.getApplicationContext());
        Log.i("CryptInterface", "CryptVersion:"+VERSION);
    }


    //----------------------------NDK 直接传入数组或者固定路径文件加解密开始------------------------

    /**
     * 解密
     * @param data 密文
     * @param callback 解密结果回调
     */
    public static void decode(byte[] data, final CryptCallBack callback) {
        // The plaintext or an error is delivered to callback, with state set to
        // CryptCallBack.success or fail.
        FunctionHandler.getInstance().decode(data, callback);
    }

    /**
     * 解密 assets 文件
     * @param assetFile assets 文件路径
     * @param callback 解密结果回调
     */
    public static void decodeAssetsFile(String assetFile,final CryptCallBack callback){
        FunctionHandler.getInstance().decodeAssetsFile(assetFile, callback);
    }

    public static void decodeFileByPath(String path,final CryptCallBack callback){
        FunctionHandler.getInstance().decodeFileByPath(path, callback);
    }

    public static void encode(byte[] data,final CryptCallBack callback){
        FunctionHandler.getInstance().encode(data, callback);
    }

    public static void encodeAssetsFile(String assetFile,final CryptCallBack callback) {
        FunctionHandler.getInstance().encodeAssetsFile(assetFile, callback);
    }

    public static void encodeFileByPath(String path,final CryptCallBack callback){
        FunctionHandler.getInstance().encodeFileByPath(path, callback);
    }

    //----------------------------NDK 直接传入数组或者固定路径文件加解密结束------------------------

    //----------------------------NDK copy加解密输出开始------------------------

    public static void decodeAssetsFile(String assetFile, String toPath, CryptCallBack callback){
        // Overload with a destination path: the decrypted asset is written to toPath instead of
        // being handed back as data.
        FunctionHandler.getInstance().decodeAssetsFile(assetFile, toPath, callback);
    }

    public static void decodeAssetsZipFile(String assetFile, String toPath, boolean isUnZip, CryptCallBack callback){
        // Reuses the handler's decodeAssetsFile overload, adding the isUnZip flag rather than
        // calling a separately named zip method.
        FunctionHandler.getInstance().decodeAssetsFile(assetFile,toPath,isUnZip,callback);
    }

    public static void copyAssetsFile(String assetFile, String toPath, CryptCallBack callback) {
        FunctionHandler.getInstance().copyAssetsFile(assetFile, toPath, callback);
    }
//-------------------------沙盒内部文件处理--------------------------
    public static void decodeSdFile(String path, String toPath, CryptCallBack callback){
        FunctionHandler.getInstance().decodeSdFile(path, toPath, callback);
    }

    /**
     * Instance method, unlike the static asset and sandbox methods around it.
     */
    public void encodeAssetsFile(String assetFile, String toPath, CryptCallBack callback) {
        FunctionHandler.getInstance().encodeAssetsFile(assetFile, toPath, callback);
    }

    public  void encodeSdFile(String path, String toPath, CryptCallBack callback){
        FunctionHandler.getInstance().encodeSdFile(path, toPath, callback);
    }

    public static void decodeSdFilesFromDir(String dir, String toPath, CryptCallBack callback){
        // Works on every file the handler finds under dir and writes the results beneath toPath.
        FunctionHandler.getInstance().decodeSdFilesFromDir(dir, toPath, callback);
    }

    public static void encodeSdFilesFromDir(String dir, String toPath, CryptCallBack callback) {
        FunctionHandler.getInstance().encodeSdFilesFromDir(dir, toPath, callback);
    }

    //-------------------------沙盒内部文件处理结束--------------------------

    public static void decodeAssetsFilesFromDir(String assetDir, String toPath, CryptCallBack callback){
        FunctionHandler.getInstance().decodeAssetsFilesFromDir(assetDir, toPath, callback);
    }

    public static void copyAssetsFilesFromDir(String assetDir, String toPath, CryptCallBack callback) {
        FunctionHandler.getInstance().copyAssetsFilesFromDir(assetDir, toPath, callback);
    }

    public static void encodeAssetsFilesFromDir(String assetDir, String toPath, CryptCallBack callback) {
        FunctionHandler.getInstance().encodeAssetsFilesFromDir(assetDir, toPath, callback);
    }

    public static void destroy() {
        // Any exception from the handler's teardown is printed and swallowed here, so destroy
        // never throws it to the caller.
        try{
            FunctionHandler.getInstance().destroy();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //----------------------------NDK copy加解密输出结束------------------------
}

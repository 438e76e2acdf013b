/*
 * Reads bytes from app assets or from a file path, runs them through NativeAes.crypt to encode or
 * decode, or leaves them unchanged to copy, and reports each outcome through a CryptCallBack
 * before the method returns, on the caller's thread. Public methods only choose the source and the
 * mode, then hand off to cryptBytes for a bytes result, to writeFile and write for one output
 * file, or to assetsDir and sdDir for every file under a folder. The single shared instance holds
 * the Context set by initCheck. Asset and file reads need that Context, so initCheck must come
 * before them, and destroy clears it.
 */
package com.common.ndk.aes;

import android.content.Context;

import com.common.crypt.moudle.CryptCallBack;
import com.common.ndk.aes.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The work behind CryptInterface. Bytes ops report the resulting bytes; ops that write report the
 * path written (a folder op: the target folder, after progress per file); a missing input reports
 * fail with a message.
 */
public class FunctionHandler {
    /**
     * Values handed to NativeAes.crypt as its mode: 0 encodes, 1 decodes.
     */
    private static final int ENCODE = 0;
    private static final int DECODE = 1;
    /**
     * Never passed to NativeAes.crypt: write checks for it and writes the bytes as read.
     */
    private static final int COPY = -1;

    /**
     * Created on the first getInstance call and shared afterwards, so the context stored by one
     * caller is the one every caller uses.
     */
    private static FunctionHandler instance = null;

    /**
     * Set by initCheck and cleared by destroy; methods that read assets or files pass it to Utils
     * or call getAssets on it.
     */
    private Context context;

    private FunctionHandler() {}

    public static FunctionHandler getInstance() {
        if (instance == null) {
            instance = new FunctionHandler();
        }
        return instance;
    }

    public void initCheck(Context context) {
        this.context = context;
    }

    /**
     * The instance itself stays; asset and file operations see a null context until initCheck runs
     * again.
     */
    public void destroy() {
        context = null;
    }

    //---------------- bytes in, bytes out ----------------

    public void decode(byte[] data, CryptCallBack callback) {
        // The label "bytes" appears only in the fail message, which is reported when data is null.
        cryptBytes(data, DECODE, "bytes", callback);
    }

    public void encode(byte[] data, CryptCallBack callback) {
        cryptBytes(data, ENCODE, "bytes", callback);
    }

    public void decodeAssetsFile(String assetFile, CryptCallBack callback) {
        // If reading the asset yields null, cryptBytes reports fail naming the asset instead of
        // crypting.
        cryptBytes(Utils.getAssetsFileByte(context, assetFile), DECODE, assetFile, callback);
    }

    public void encodeAssetsFile(String assetFile, CryptCallBack callback) {
        cryptBytes(Utils.getAssetsFileByte(context, assetFile), ENCODE, assetFile, callback);
    }

    public void decodeFileByPath(String path, CryptCallBack callback) {
        cryptBytes(Utils.getSdFileContent(context, path), DECODE, path, callback);
    }

    public void encodeFileByPath(String path, CryptCallBack callback) {
        cryptBytes(Utils.getSdFileContent(context, path), ENCODE, path, callback);
    }

    /**
     * The callback gets exactly one call: fail with "cannot read " plus source for null data,
     * otherwise success carrying the array NativeAes.crypt returns for mode.
     */
    private void cryptBytes(byte[] data, int mode, String source, CryptCallBack callback) {
        if (data == null) {
            callback.callback(CryptCallBack.fail, "cannot read " + source);
        } else {
            callback.callback(CryptCallBack.success, NativeAes.crypt(data, mode));
        }
    }

    //---------------- one file written to a path ----------------

    public void decodeAssetsFile(String assetFile, String toPath, CryptCallBack callback) {
        // A negative size counts as a missing asset; checking first means nothing is written for
        // it.
        if (Utils.getAssetsFileSize(context, assetFile) < 0) {
            callback.callback(CryptCallBack.fail, "cannot read " + assetFile);
            return;
        }
        // The decode and the write both happen inside Utils.fileDecodeAndWrite, and success with
        // toPath follows once the size check has passed.
        Utils.fileDecodeAndWrite(context, context.getAssets(), assetFile, toPath);
        callback.callback(CryptCallBack.success, toPath);
    }

    /**
     * With isUnZip, the written zip is also unzipped beside itself.
     */
    public void decodeAssetsFile(String assetFile, final String toPath, final boolean isUnZip, final CryptCallBack callback) {
        decodeAssetsFile(assetFile, toPath, new CryptCallBack() {
            @Override
            public void callback(int state, Object mes) {
                // The caller's callback is wrapped, so the unzip runs only after a success and
                // only with isUnZip set; a false from Utils.unZipFile turns that success into a
                // fail naming toPath, and every other result reaches the caller unchanged.
                if (state == CryptCallBack.success && isUnZip && !Utils.unZipFile(toPath)) {
                    callback.callback(CryptCallBack.fail, "cannot unzip " + toPath);
                } else {
                    callback.callback(state, mes);
                }
            }
        });
    }

    public void copyAssetsFile(String assetFile, String toPath, CryptCallBack callback) {
        writeFile(Utils.getAssetsFileByte(context, assetFile), COPY, assetFile, toPath, callback);
    }

    public void encodeAssetsFile(String assetFile, String toPath, CryptCallBack callback) {
        writeFile(Utils.getAssetsFileByte(context, assetFile), ENCODE, assetFile, toPath, callback);
    }

    public void decodeSdFile(String path, String toPath, CryptCallBack callback) {
        writeFile(Utils.getSdFileContent(context, path), DECODE, path, toPath, callback);
    }

    public void encodeSdFile(String path, String toPath, CryptCallBack callback) {
        writeFile(Utils.getSdFileContent(context, path), ENCODE, path, toPath, callback);
    }

    /**
     * A false from write cannot tell an unreadable source from a failed write, so the fail message
     * names both.
     */
    private void writeFile(byte[] data, int mode, String source, String toPath, CryptCallBack callback) {
        if (write(data, mode, toPath)) {
            callback.callback(CryptCallBack.success, toPath);
        } else {
            callback.callback(CryptCallBack.fail, "cannot read " + source + " or write " + toPath);
        }
    }

    /**
     * Null data gives false before anything is written; otherwise the bytes, crypted unless mode
     * is COPY, go to Utils.writeContent2File, and its boolean is the result.
     */
    private boolean write(byte[] data, int mode, String toPath) {
        return data != null && Utils.writeContent2File(toPath, mode == COPY ? data : NativeAes.crypt(data, mode));
    }

    //---------------- folders, mirrored under the target ----------------

    public void decodeAssetsFilesFromDir(String assetDir, String toDir, CryptCallBack callback) {
        assetsDir(assetDir, toDir, DECODE, callback);
    }

    public void encodeAssetsFilesFromDir(String assetDir, String toDir, CryptCallBack callback) {
        assetsDir(assetDir, toDir, ENCODE, callback);
    }

    public void copyAssetsFilesFromDir(String assetDir, String toDir, CryptCallBack callback) {
        assetsDir(assetDir, toDir, COPY, callback);
    }

    public void decodeSdFilesFromDir(String dir, String toDir, CryptCallBack callback) {
        sdDir(dir, toDir, DECODE, callback);
    }

    public void encodeSdFilesFromDir(String dir, String toDir, CryptCallBack callback) {
        sdDir(dir, toDir, ENCODE, callback);
    }

    private void assetsDir(String assetDir, String toDir, int mode, CryptCallBack callback) {
        List<String> files = Utils.getAssetsFilesByPath(context, assetDir, new ArrayList<String>());
        // An empty listing reports fail with no progress calls.
        if (files.isEmpty()) {
            callback.callback(CryptCallBack.fail, "no assets under " + assetDir);
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            String file = files.get(i);
            // Each listed path is cut by the length of assetDir and the rest is appended to toDir:
            // assetDir "game", file "game/js/a.js" and toDir "/sdcard/out" give
            // "/sdcard/out/js/a.js".
            String toPath = toDir + file.substring(assetDir.length());
            // A DECODE file never stops the loop; an ENCODE or COPY file that can't be read or
            // written reports fail and returns, leaving the files written so far in place.
            if (mode == DECODE) {
                Utils.fileDecodeAndWrite(context, context.getAssets(), file, toPath);
            } else if (!write(Utils.getAssetsFileByte(context, file), mode, toPath)) {
                callback.callback(CryptCallBack.fail, "cannot copy " + file + " to " + toPath);
                return;
            }
            // Integer percent after each file, so three files give 33, 66, then 100 before the
            // success call.
            callback.progress((i + 1) * 100 / files.size());
        }
        callback.callback(CryptCallBack.success, toDir);
    }

    private void sdDir(String dir, String toDir, int mode, CryptCallBack callback) {
        // The absolute form of dir is both what gets listed and what sets the cut length: base
        // "/sdcard/in", file "/sdcard/in/a/b.dat" and toDir "/sdcard/out" give
        // "/sdcard/out/a/b.dat".
        String base = new File(dir).getAbsolutePath();
        List<String> files = Utils.getFilesByPath(context, base);
        if (files.isEmpty()) {
            callback.callback(CryptCallBack.fail, "no files under " + dir);
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            String file = files.get(i);
            String toPath = toDir + file.substring(base.length());
            // The first file that can't be read or written stops the loop with fail naming its
            // target; earlier files stay written.
            if (!write(Utils.getSdFileContent(context, file), mode, toPath)) {
                callback.callback(CryptCallBack.fail, "cannot write " + toPath);
                return;
            }
            callback.progress((i + 1) * 100 / files.size());
        }
        callback.callback(CryptCallBack.success, toDir);
    }
}

/*
 * Static helpers for Android asset and file I/O. They list asset files recursively, decrypt assets
 * chunk by chunk through NativeAes into files on disk, read whole or partial asset and file
 * contents, write or append bytes, pre-size files and write at offsets, and unpack zip archives
 * next to the archive. The methods share no state and can be called in any order. Most catch I/O
 * failures, log them through CommonLog or printStackTrace, and return null, false, -1 or a partial
 * list instead of throwing. The asset walkers differ in how they tell directories apart: some ask
 * AssetManager.list for children, while others treat a joined path without a "." as a directory.
 */
package com.common.ndk.aes.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Environment;

import com.common.ndk.aes.NativeAes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Declares no fields and only static methods, so callers need no instance and no setup before any
 * call.
 */
public class Utils {

    /**
     * Builds a new list of asset file paths under path, recursing into any entry for which list()
     * returns children. An entry with no children counts as a file, so an empty asset directory is
     * reported as if it were one. Paths are joined as path + "/" + name, so "fonts" with entry
     * "a.ttf" gives "fonts/a.ttf". An IOException is logged and the paths gathered so far are
     * returned.
     */
    public static List<String> getAssetsFilesByPath(Context context, String path) {
        List<String> files = new ArrayList<>();
        AssetManager assets = context.getAssets();
        try {

            String[] list = assets.list(path);
            // A null or empty listing also covers a path that names a file, so the caller gets an
            // empty list rather than the path itself.
            if (list == null || list.length <= 0) {
                return files;
            }
            for (String fileOrDirectory : list) {
                String fileOrDirectoryPath = path + "/" + fileOrDirectory;
                String[] children = assets.list(fileOrDirectoryPath);
                if(children != null && children.length > 0){
                    files.addAll(getAssetsFilesByPath(context,fileOrDirectoryPath));
                }else {
                    files.add(fileOrDirectoryPath);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("getAssetsFilesByPath: " + e.getMessage());
        }
        return files;
    }

    /**
     * 递归获取目录下所有包含文件的路径
     */
    public static List<String> getAssetsFilesByPath(Context context, String path, List<String> files) {

        // Performs the same walk as the two-argument overload but adds to the caller's list, which
        // it mutates and returns. The list is not cleared first, so calling twice with the same
        // list adds every path twice.
        AssetManager assets = context.getAssets();
        try {

            String[] list = assets.list(path);
            if (list == null || list.length <= 0) {
                return files;
            }
            for (String fileOrDirectory : list) {
                String fileOrDirectoryPath = path + "/" + fileOrDirectory;
                String[] children = assets.list(fileOrDirectoryPath);
                if (children != null && children.length > 0) {
                    // The recursive call fills the same list object, so its return value needs no
                    // merging.
                    getAssetsFilesByPath(context, fileOrDirectoryPath, files);
                } else {
                    files.add(fileOrDirectoryPath);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("getAssetsFilesByPath: " + e.getMessage());
        }
        return files;
    }

    /**
     * Decides file or directory from the joined path alone, with no extra list() call per entry.
     * "data/img" has no dot and is recursed into, while "data/a.bin" is added. The test covers the
     * whole joined path, so once path itself contains a dot, every child is added as a file. A
     * dot-less file name is passed to list(), and if that returns nothing, the file is left out.
     */
    public static List<String> getFilesFromAssetsDir(AssetManager assets, String path, List<String> files) {

        try {

            String[] list = assets.list(path);
            if (list == null || list.length <= 0) {
                return files;
            }
            for (String fileOrDirectory : list) {
                String fileOrDirectoryPath = path + "/" + fileOrDirectory;
                if (!fileOrDirectoryPath.contains(".")) {
                    getFilesFromAssetsDir(assets, fileOrDirectoryPath, files);
                } else {
                    files.add(fileOrDirectoryPath);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("getAssetsFilesByPath: " + e.getMessage());
        }
        return files;
    }

    /**
     * 递归解密文件
     *
     * @param context
     * @param path
     */
    public static void decodeAssetsFilesAndWrite(Context context, String path, String toDir) {
        // Applies the same dot rule as getFilesFromAssetsDir, but decrypts each file entry to
        // toDir + "/" + its full asset path. With toDir "/data/x", the asset "cfg/a.dat" lands at
        // "/data/x/cfg/a.dat". An IOException from list() ends only this level of the walk.
        // Failures inside fileDecodeAndWrite are handled there and do not stop the walk.
        AssetManager assets = context.getAssets();
        try {
            String[] list = assets.list(path);
            if (list == null || list.length <= 0) {
                return;
            }
            for (String fileOrDirectory : list) {
                String fileOrDirectoryPath = path + "/" + fileOrDirectory;
                if (!fileOrDirectoryPath.contains(".")) {
                    decodeAssetsFilesAndWrite(context, fileOrDirectoryPath, toDir);
                } else {
                    fileDecodeAndWrite(context, assets, fileOrDirectoryPath, toDir + "/" + fileOrDirectoryPath);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("decodeAssetsFilesAndWrite: " + e.getMessage());
        }
    }

    /**
     * Copies the first length bytes of buf into an array of exactly that size, so a short final
     * read passes no leftover bytes from the previous read to the cipher. For example, a read of
     * 300 yields a 300-byte array. length must not exceed buf.length.
     */
    private static byte[] remove0ByteArray(byte[] buf, int length) {
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = buf[i];
        }
        return result;
    }

    /**
     * Creates the destination's parent directories, then streams the asset through
     * NativeAes.crypt. Each read() result is passed to crypt on its own, with 1 as the second
     * argument, and crypt's output is written in order. Chunk boundaries therefore follow what
     * read() returns, up to 1024 bytes at a time, not fixed offsets.
     */
    public static void fileDecodeAndWrite(Context context, AssetManager assets, String fileName, String toFileName) {
        File toFile = new File(toFileName);
        // Takes the parent directory as everything before the last "/" of the absolute path, so
        // "/sdcard/out/a.bin" gives "/sdcard/out". A failed mkdirs is only logged, and opening the
        // output stream then fails and is logged as an IOException.
        int index = toFile.getAbsolutePath().lastIndexOf("/");
        String dirString = toFile.getAbsolutePath().substring(0, index);
        File dir = new File(dirString);
        if (!dir.exists()) {
            boolean mkdir = dir.mkdirs();
            if (!mkdir) {
                CommonLog.logDebug("create dir fail: " + dir.getAbsolutePath());
            }
        }

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = assets.open(fileName);

            fos = new FileOutputStream(toFileName);
            int length;
            byte[] buf = new byte[1024];
            // The loop ends on a read of 0 as well as on -1.
            while ((length = is.read(buf)) > 0) {
                byte[] decode = NativeAes.crypt(remove0ByteArray(buf, length), 1);
                fos.write(decode);
            }
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("fileDecodeAndWrite: " + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取文件夹下面找到的所有文件
     *
     * @param path
     * @return
     */
    public static List<String> getFilesByPath(Context context, String path) {
        // Returns absolute paths of all regular files under path, depth first. A path naming a
        // file gives a one-element list holding path exactly as passed, not made absolute, and a
        // missing path gives an empty list. context is only handed down to the recursive calls.
        List<String> files = new ArrayList<String>();
        File file = new File(path);
        if (file.isDirectory()) {
            File[] list = file.listFiles();
            // listFiles() can return null, for example on an I/O error, and then this directory
            // contributes nothing.
            if (list != null) {
                for (File f : list) {
                    if (f.isDirectory()) {
                        List<String> filesByPath = getFilesByPath(context, f.getAbsolutePath());
                        if (filesByPath != null && filesByPath.size() > 0) {
                            files.addAll(filesByPath);
                        }
                    } else {
                        files.add(f.getAbsolutePath());
                    }
                }
            }
        } else {
            if (file.exists()) {
                files.add(path);
            }
        }
        return files;
    }

    /**
     * Reads an asset through its file descriptor, which only works for assets stored uncompressed
     * in the package. For any other asset, openFd throws and the method logs and returns null. The
     * array is sized from available() and filled with a single read().
     */
    public static byte[] getAssetsFileFdByte(Context context, String fileName) {
        CommonLog.logDebug("getFileByte-fileName: " + fileName);
        AssetManager assets = context.getAssets();
        FileInputStream fis = null;
        try {
            AssetFileDescriptor afd = assets.openFd(fileName);
            fis = afd.createInputStream();
            int length = fis.available();
            CommonLog.logDebug("getAssetsFileFdByte: " + length);
            byte[] bytes = new byte[length];
            fis.read(bytes);
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("getAssetsFileFdByte ioException: " + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Reads a whole asset through AssetManager.open, which also handles compressed assets. It
     * returns null after logging any IOException, including a missing asset.
     */
    public static byte[] getAssetsFileByte(Context context, String fileName) {
        AssetManager assets = context.getAssets();
        InputStream fis = null;
        try {
            fis = assets.open(fileName);
            // read to the end: available() and a single read may give less than the whole asset
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // This buffer only bounds each read; the ByteArrayOutputStream grows to the full asset
            // size.
            byte[] buf = new byte[1024];
            int length;
            while ((length = fis.read(buf)) != -1) {
                bytes.write(buf, 0, length);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("getAssetsFileByteioException: " + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 读取sd卡中文件(如果文件可以直接读取)
     */
    public static byte[] getSdFileContent(Context context, String fileName) {
        // fileName is a filesystem path, and context is never used. The array is sized from
        // available() and filled by one read(). A missing file or any other IOException gives
        // null.
        CommonLog.logDebug("getSdFileContent-fileName: " + fileName);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileName);
            int length = fis.available();
            CommonLog.logDebug("getSdFileContent: " + length);
            byte[] bytes = new byte[length];
            fis.read(bytes);
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("getSdFileContent ioException: " + e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Overwrites fileName with data after creating its parent directories the same way as
     * fileDecodeAndWrite. Returns true only when both the open and the write succeed, and false
     * after logging otherwise. A null data array throws NullPointerException from write, which
     * neither catch block handles.
     */
    public static boolean writeContent2File(String fileName, byte[] data) {
        FileOutputStream fos = null;
        File file = new File(fileName);
        int index = file.getAbsolutePath().lastIndexOf("/");
        String dirString = file.getAbsolutePath().substring(0, index);
        File dirFile = new File(dirString);
        if (!dirFile.exists()) {
            boolean dirMk = dirFile.mkdirs();
            if (!dirMk) {
                CommonLog.logDebug("create dir fail: " + dirFile.getAbsolutePath());
            }
        }
        try {
            fos = new FileOutputStream(file);

            fos.write(data);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            CommonLog.logError("saveSettingFile: " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("saveSettingFile2: " + e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Appends text through FileWriter, which uses the platform default charset and creates the
     * file if it is missing. Unlike the byte[] overload, this one does not create parent
     * directories and reports no result. Errors are only printed.
     */
    public static void writeContent2File(String fileName, String data) {
        FileWriter fw = null;
        try {
            //如果文件存在,则追加内容;如果文件不存,则生成该文件
            fw = new FileWriter(fileName, true);
            fw.write(data);
            fw.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates parent directories, then returns a stream that truncates fileName. The caller owns
     * the stream and must close it. It returns null when the file cannot be opened, so callers
     * must check for null before writing.
     */
    public static FileOutputStream getOutputStream(String fileName) {
        FileOutputStream fos = null;
        File file = new File(fileName);
        int index = file.getAbsolutePath().lastIndexOf("/");
        String dirString = file.getAbsolutePath().substring(0, index);
        File dirFile = new File(dirString);
        if (!dirFile.exists()) {
            boolean dirMk = dirFile.mkdirs();
            if (!dirMk) {
                CommonLog.logDebug("create dir fail: " + dirFile.getAbsolutePath());
            }
        }
        try {
            fos = new FileOutputStream(file);
            return fos;
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }
        return fos;
    }


    /**
     * Appends only while external storage reports MEDIA_MOUNTED. In any other state it writes
     * nothing and still returns true, so a true result does not prove the data was written. It
     * returns false only when opening or writing fails.
     */
    public static boolean appendContent2File(String fileName, byte[] data) {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;

            File file = new File(fileName);
            int index = file.getAbsolutePath().lastIndexOf("/");
            String dirString = file.getAbsolutePath().substring(0, index);
            File dirFile = new File(dirString);
            if (!dirFile.exists()) {
                boolean dirMk = dirFile.mkdirs();
                if (!dirMk) {
                    CommonLog.logDebug("create dir fail: " + dirFile.getAbsolutePath());
                }
            }
            try {
                fos = new FileOutputStream(file, true);

                fos.write(data);

                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                CommonLog.logError("saveSettingFile: " + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                CommonLog.logError("saveSettingFile2: " + e.getMessage());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Extracts every entry into the directory that holds the zip file. The first entry whose path
     * resolves outside that directory aborts the run with false, and entries already extracted
     * stay on disk. Returns true after all entries are written, and false for a missing archive or
     * any IOException.
     */
    public static boolean unZipFile(String path) {
        boolean flag = false;
        File zipFile = new File(path);
        if (!zipFile.exists()) {
            CommonLog.logError(path + " file not exist");
            return flag;
        }

        ZipFile zfFile = null;
        try {
            File parentFile = zipFile.getParentFile();//解压到同级目录
            String unzipPath = parentFile.getAbsolutePath();//解压到同级目录
            // The canonical parent path is computed once and serves as the prefix that every entry
            // is checked against.
            String parentCanonicalPath = parentFile.getCanonicalPath();
            zfFile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> zList = zfFile.entries();
            ZipEntry ze = null;
            byte[] buf = new byte[1024];
            while (zList.hasMoreElements()) {
                ze = zList.nextElement();
                String filePath = ze.getName();
                if (ze.isDirectory()) {
                    File dir = new File(unzipPath, filePath);
                    // directory entries, too, must stay inside the target directory
                    if (!dir.getCanonicalPath().startsWith(parentCanonicalPath + File.separator)) {
                        CommonLog.logError("check security error");
                        return false;
                    }
                    dir.mkdirs();
                } else {
                    String entryCanonicalPath = new File(unzipPath, filePath).getCanonicalPath();
                    // entries must stay inside the target directory
                    if (entryCanonicalPath != null && !entryCanonicalPath.startsWith(parentCanonicalPath + File.separator)) {
                        CommonLog.logError("check security error");
                        return false;
                    }
                    // The entry's parent directories are created here because an archive may list
                    // a file before, or without, its directory entry.
                    File f = new File(unzipPath, filePath);
                    File pf = f.getParentFile();
                    if (pf != null && !pf.exists()) {
                        pf.mkdirs();
                    }
                    f.createNewFile();
                    int readLen = 0;

                    // Try-with-resources closes both streams for each entry, even if a write
                    // fails. The 1024-byte buffer is reused across all entries.
                    try (FileOutputStream os = new FileOutputStream(f); InputStream is = zfFile.getInputStream(ze)) {
                        while ((readLen = is.read(buf)) != -1) {
                            os.write(buf, 0, readLen);
                        }
                    }
                }

            }
            flag = true;
            return flag;
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError("upZip error:" + e.getMessage());
        } finally {
            if (zfFile != null) {
                try {
                    zfFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;

    }

    /**
     * 获取文件大小
     *
     * @param filePath
     * @return -1表示文件不存在, 否者返回文件大小
     */
    public static long getFileSize(String filePath) {

        // Returns file.length() for an existing regular file, and -1 for a missing path or a
        // directory, printing a message to standard output in that case.
        File file = new File(filePath);
        long length = -1;
        if (file.exists() && file.isFile()) {
            length = file.length();
        } else {
            System.out.println("文件不存在");
            return length;
        }
        return length;
    }

    public static int getAssetsFileSize(Context context, String filePath) {
        InputStream is = null;
        // Uses available() on a freshly opened asset stream as the size, and returns -1 when the
        // asset cannot be opened.
        AssetManager assets = context.getAssets();
        try {
            is = assets.open(filePath);
            return is.available();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * 创建特定大小的文件
     *
     * @param filePath
     */
    public static void reCreateSizeFile(String filePath, long length) {
        // Deletes any existing file, then opens the path in "rw" mode, which creates it, and sets
        // its length to exactly length bytes. If the delete fails, setLength truncates or extends
        // the old file instead. Failures are logged and not reported. fileRandomAccessWrite can
        // then fill the file at offsets without changing its size, as long as each write stays
        // inside it.
        RandomAccessFile raf = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            //以"rw"模式打开文件,没有以"rwd"严格
            raf = new RandomAccessFile(filePath, "rw");
            //setLength(long length)，设置生成文件的大小
            raf.setLength(length);
        } catch (FileNotFoundException e) {
            CommonLog.logError(filePath + ":FileNotFoundException:" + e.getMessage());
        } catch (IOException e) {
            CommonLog.logError(filePath + ":IOException:" + e.getMessage());
        } finally {
            //关闭raf
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从起始点开始对文件写入
     *
     * @param filePath
     * @param data
     * @param startPoint
     */
    public static boolean fileRandomAccessWrite(String filePath, byte[] data, int startPoint) {
        // Writes data at byte offset startPoint, creating the file if needed and leaving bytes
        // outside the written range untouched. A write past the current end extends the file.
        // Returns true only when both seek and write succeed. A negative startPoint makes seek
        // throw, which gives false.
        RandomAccessFile raf = null;
        boolean result = false;
        try {
            //以"rw"模式打开文件,没有以"rwd"严格
            raf = new RandomAccessFile(filePath, "rw");
            // A null data array throws NullPointerException here, before anything is opened for
            // writing, and it is not caught.
            CommonLog.logDebug("startPoint:" + startPoint + "data:" + data.length);
            raf.seek(startPoint);
            raf.write(data, 0, data.length);
            result = true;
        } catch (FileNotFoundException e) {
            CommonLog.logError(filePath + ":FileNotFoundException:" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            CommonLog.logError(filePath + ":IOException:" + e.getMessage());
        } finally {
            //关闭raf
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * A null context or any IOException gives null. Otherwise the result is always contentLength
     * bytes, read until full or the end of the asset; positions past the end stay 0.
     */
    public static byte[] getAssetFileContent(Context context, String assetsPath, int startPoint, int contentLength) {
        if (context == null) {
            return null;
        }
        AssetManager assets = context.getAssets();
        InputStream is = null;
        try {
            is = assets.open(assetsPath);
            is.skip(startPoint);
            // A negative contentLength throws NegativeArraySizeException, which the IOException
            // handler does not catch.
            byte[] res = new byte[contentLength];
            int read = 0, count;
            // read() may return fewer bytes than requested, so each call fills from offset read
            // onward. With contentLength 3000 and reads returning 1024, 1024 and 952, the calls
            // fill offsets 0, 1024 and 2048 in turn and the loop stops once read equals
            // contentLength.
            while (read < contentLength && (count = is.read(res, read, contentLength - read)) != -1) {
                read += count;
            }
            return res;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an IOException, because every successful path returns res inside the
        // try block.
        return null;
    }


}

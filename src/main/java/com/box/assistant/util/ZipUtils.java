/*
 * Unpacks game data archives with zip4j and keeps small lists on external storage. extractToCache
 * pulls one entry out to the cache folder, and readZipConfig parses a JSON config into a
 * ZipConfig. unzipWithMapping extracts each entry whose name starts with a key of the path map
 * into the mapped folder, holding a partial wake lock and reporting through UnzipListener.
 * saveListToSdcard, loadListFromSdcard and deleteSdcardFile work on a file named relative to the
 * external storage root, and copyStream copies a stream into a file.
 */
package com.box.assistant.util;

import android.content.Context;
import android.os.Environment;
import android.os.PowerManager;

import com.box.assistant.MyApplication;
import com.box.assistant.bean.ZipConfig;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 解压缩功能.
 */
public class ZipUtils {
    /**
     * 解压进度: 当前条目, 条目总数, 当前序号, 百分比; 出错信息.
     */
    public interface UnzipListener {
        /**
         * name is the entry name, total the entry count, current its 1-based index and progress
         * the integer percent; it is called before each entry, whether or not that entry is
         * skipped.
         */
        void onProgress(String name, long total, long current, int progress);

        void onError(String info);
    }

    /**
     * 将zip中的指定内容解压到Cache目录.
     * @return 失败返回null,成功返回解压后的目录.
     */
    public static String extractToCache(String zipFile, String zipDir){
        try {
            net.lingala.zip4j.core.ZipFile  zip = new net.lingala.zip4j.core.ZipFile(zipFile);

            File cacheDir = MyApplication.getInstance().getExternalCacheDir();
            if(cacheDir == null){
                //获取不到存储卡.
                cacheDir = MyApplication.getInstance().getCacheDir();
            }
            // zipDir is extracted under its own name, so the result lies at the cache folder plus
            // zipDir; any zip4j or I/O error returns null.
            zip.extractFile(zipDir, cacheDir.getAbsolutePath());
            File zipTargetFolder = new File(cacheDir, zipDir);
            return zipTargetFolder.getAbsolutePath();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取配置文件.
     * @param zipTargetFolderPath 配置文件路径
     * @return 失败返回null
     */
    public static ZipConfig readZipConfig(String zipTargetFolderPath){
        ZipConfig resultZipConfig = null;
        try {
            File zipConfig = new File(zipTargetFolderPath);
            // Any failure, such as a missing file or bad JSON, is printed and gives null; the
            // reader is closed even when parsing throws.
            InputStreamReader FIS = new InputStreamReader(new FileInputStream(zipConfig));
            try {
                resultZipConfig = new Gson().fromJson(FIS, ZipConfig.class);
            } finally {
                FIS.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultZipConfig;
    }
    /**
     * 进行解压.
     * @return true解压成功
     */
    public static boolean unzipWithMapping(String zipFile, HashMap<String, String> datapathMaps, UnzipListener listener){
        PowerManager pm = (PowerManager) MyApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "unzip");
        // The partial wake lock keeps the CPU running through a long extraction with the screen
        // off, and the finally block releases it on every path.
        wakeLock.acquire();
        try {
            net.lingala.zip4j.core.ZipFile zip = new net.lingala.zip4j.core.ZipFile(zipFile);


            List fileHeaderList = zip.getFileHeaders();
            for (int i = 0; i < fileHeaderList.size(); i++) {
                net.lingala.zip4j.model.FileHeader fileHeader = (net.lingala.zip4j.model.FileHeader) fileHeaderList.get(i);
                // The percent uses integer division after counting the entry, so entry 3 of 8
                // reports 300 / 8 = 37.
                listener.onProgress(fileHeader.getFileName(), fileHeaderList.size(), i + 1, (i + 1) * 100 / fileHeaderList.size());
                String actualDest = null;
                String fileHearderName = fileHeader.getFileName();
                // Backslashes become the platform separator, so names stored with Windows
                // separators still match the map keys.
                fileHearderName = fileHearderName.replace("\\", File.separator);
                Set set = datapathMaps.keySet();
                Iterator ir = set.iterator();
                // The first key that prefixes the name wins; with overlapping keys, which one is
                // met first depends on HashMap order.
                while (ir.hasNext()){
                    String key = (String)ir.next();
                    if(fileHearderName.startsWith(key)){
                        actualDest = datapathMaps.get(key);
                        break;
                    }
                }
                /* 忽略不能识别的路径.
               */
                if(actualDest == null){
                    continue;
                }
                // The full entry name, key prefix included, is appended, which matches where zip4j
                // puts the entry when given actualDest: key "data/x" with target T sends
                // "data/x/a.dat" to T/data/x/a.dat.
                String destPath = actualDest + File.separator + fileHeader.getFileName();
                destPath = destPath.replace("\\", File.separator);

                File destFile = new File(destPath);
                /* 忽略解压后位于目标目录之外的路径.
               */
                if (!isInsideFolder(new File(actualDest), destFile)) {
                    continue;
                }
                // An existing file is removed first so the entry replaces it.
                if (destFile.exists()) {
                    destFile.delete();
                }
                if(fileHeader.isDirectory()){  //创建空的文件夹
                    destFile.mkdirs();
                }else {
                    destFile.getParentFile().mkdirs();
                    zip.extractFile(fileHeader, actualDest);
                }
            }
            /* *** 解压完成 *** */
            return true;
        } catch (Exception e) {
            // Reaching the end returns true even if every entry was skipped; any error stops at
            // that entry, reports its message and returns false, leaving earlier entries in place.
            listener.onError(e.getMessage());
            e.printStackTrace();
        }catch (Throwable e2) {
            listener.onError(e2.getMessage());
            e2.printStackTrace();
        }finally{
            wakeLock.release();
        }
        return false;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the check; the
     * folder itself counts as inside.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(folderPath)) {
            return true;
        }
        // The trailing separator stops a sibling such as /a/bc from passing as inside /a/b.
        String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Copies in 1 KB chunks and closes both streams; errors are only printed, so the caller cannot
     * tell a partial copy from a full one.
     */
    public static void copyStream(InputStream inputStream, File outputFile) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(outputFile);
            byte[]buffer = new byte[1024];
            while (true) {
                int count = inputStream.read(buffer);
                if (count == -1){
                    break;
                }
                outputStream.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean saveListToSdcard(String filename, List<String> list) {
        String sDStateString = Environment.getExternalStorageState();
        // Writes nothing and returns false unless external storage is mounted; the list is stored
        // with Java serialization, which loadListFromSdcard reads back.
        if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
            File SDFile = Environment.getExternalStorageDirectory();
            File f = new File(SDFile, filename);
            FileOutputStream fos = null;
            try {
                // Parent folders are made first so a name with subfolders can be written.
                f.getParentFile().mkdirs();
                fos = new FileOutputStream(f);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(list);
                fos.close();
                oos.close();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            return false;
        }
    }

    /**
     * 从存储卡读取列表.
     *
     * @return 失败返回null
     */
    public static List<String> loadListFromSdcard(String filename) {
        // Returns null when storage is not mounted, the file is missing, or reading fails.
        String sDStateString = Environment.getExternalStorageState();
        if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
            File SDFile = Environment.getExternalStorageDirectory();
            File f = new File(SDFile, filename);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                // Only the word list that saveListToSdcard writes is read back; the file lies where
                // other apps can write, so any other class in it is refused before it is made.
                ObjectInputStream iis = new ObjectInputStream(fis) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        if (!ArrayList.class.getName().equals(desc.getName())) {
                            throw new InvalidClassException(desc.getName());
                        }
                        return super.resolveClass(desc);
                    }
                };
                List<String> m = (List<String>) iis.readObject();
                fis.close();
                iis.close();
                return m;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    public static void deleteSdcardFile(String filename) {
        String sDStateString = Environment.getExternalStorageState();
        if (sDStateString.equals(Environment.MEDIA_MOUNTED)) {
            File SDFile = Environment.getExternalStorageDirectory();
            File f = new File(SDFile, filename);
            // Only a regular file is deleted; a directory or missing name is left alone, and
            // nothing is touched when storage is not mounted.
            if (f.isFile()) {
                f.delete();
            }
        }
    }

}

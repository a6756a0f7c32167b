package com.raldeto.myfooddirectoryapp.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * 文件帮助类
 */
public class FileHelper {

    // Low level file system I/O support. These generally catch exception thrown
    // by file I/O function and throw StorageSpaceException or SdCardUnavailableException.

    public static final String PROPERTIES_FILE_NAME = "system.properties";

    public static final int INVALID_INDEX = -1;

    public static final int ZERO_VALUE = 0;

    public static final String APP_DATA_DIR = "./data/data/com.raldeto.nutritionistonline/files/raldeto";
    private static final int BUFFER_SIZE = 1024;
    private static final int SOURCE_ASSETS = 0;
    private static final int SOURCE_SD_CARD = 1;

    /**
     * 确保三个文件夹存在，不存在则创建
     *
     * @param downloadPath          下载地址
     * @param downloadImage         下载文件地址
     * @param downloadListOfProduct 下载产品目录地址
     * @return 最后一次创建文件夹的结果，文件夹均已存在时为 false
     */
    public static boolean ensureDirectories(String downloadPath,
                                            String downloadImage, String downloadListOfProduct) {
        // Holds only the result of the last mkdirs actually called, so a failed earlier mkdirs is
        // hidden by a later success, and false also means all three already existed.
        boolean created = false;
        File file;
        file = new File(downloadPath);                // downloadPath
        if (!fileExists(file)) {
            // File does not exist so create.
            created = file.mkdirs();
        }
        file = new File(downloadImage);   // downloadImage
        if (!fileExists(file)) {
            // File does not exist so create.
            created = file.mkdirs();
        }
        file = new File(downloadListOfProduct);        // downloadListOfProduct
        if (!fileExists(file)) {
            // File does not exist so create.
            created = file.mkdirs();
        }
        return created;
    }

    /**
     * Ensure that a directory path exists.
     *
     * @param directoryPath The directory path to check for existence.
     * @return boolean true if a directory at directoryPath exists or was created, false
     * if the files system is not mounted or the directory could not be created.
     */
    public static boolean ensureDirectoryExists(String directoryPath) {
        File file = new File(directoryPath);
        // Checked before existence, so any path, internal ones included, yields false while
        // external storage is unmounted.
        if (!FileHelper.isSdCardMounted()) {
            // The external file system is inaccessible.
            return false;
        }
        boolean created = true;
        if (!fileExists(file)) {
            // File does not exist so create.
            created = file.mkdirs();
        }
        return created;
    }

    /**
     * Get or create a file.
     *
     * @param directoryPath The containing directory path.
     * @param fileName      The name of the file within the directory.
     * @return File The File instance.
     * @throws StorageSpaceException If the file could not be created.
     */
    public static File getOrCreateFile(String directoryPath, String fileName) throws StorageSpaceException {
        // Plain concatenation, so directoryPath must end with a separator: "/a/b/" + "c.txt".
        return createFile(directoryPath + fileName);
    }

    /**
     * Create a file if it does not exist yet.
     *
     * @param filePath an absolute path
     * @return File object for the path
     * @throws StorageSpaceException If the file could not be created.
     */
    public static File createFile(String filePath) throws StorageSpaceException {

        File target = new File(filePath);
        if (!fileExists(target)) {
            try {
                // Only an IOException counts as failure, for example when the parent directory is
                // missing; otherwise the File is returned either way.
                target.createNewFile();
            } catch (IOException e) {
                throw new StorageSpaceException(e.getMessage());
            }
        }
        return target;
    }

    /**
     * Append the bytes specified to the file in the path specified.
     *
     * @param data     The data to be appended.
     * @param filePath The file to be appended to. It is an absolute path.
     * @return Number of bytes written, 0 if there is no data.
     * @throws SdCardUnavailableException If writing failed and the SD card is not mounted.
     * @throws StorageSpaceException  If the file could not be created, or writing failed while the SD card is mounted.
     */
    public static int appendBytes(byte[] data, String filePath) throws SdCardUnavailableException, StorageSpaceException {
        int bytesReturned = 0;
        // Null or empty data writes nothing, does not create the file, and returns 0.
        if (data != null && data.length > 0) {
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(createFile(filePath), "rw");
                // Seeking to the end makes this an append; "rw" mode alone would overwrite from
                // offset 0.
                randomAccessFile.seek(randomAccessFile.length());
                randomAccessFile.write(data);

                bytesReturned = data.length;
            } catch (IOException e) {
                // Always throws; the exception type depends only on the storage state at this
                // moment, not on the actual I/O error.
                throwStorageError(data);
                bytesReturned = -1;
            } finally {
                // Closed in finally so the handle is released even after a storage exception.
                if (randomAccessFile != null)
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        return bytesReturned;
    }

    /**
     * Appends to a file owned by the caller and leaves it open. Null data returns 0 untouched; a
     * null file raises a storage error.
     */
    public static int writeBytes(RandomAccessFile randomAccessFile, byte[] data) throws SdCardUnavailableException, StorageSpaceException {
        int bytesReturned = 0;
        if (data != null) {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.seek(randomAccessFile.length());
                    randomAccessFile.write(data);
                    bytesReturned = data.length;
                } catch (IOException e) {
                    Log.e(e.getMessage(), " fail");
                    throwStorageError(data);
                    bytesReturned = -1;
                }
            } else {
                throwStorageError(data);
                bytesReturned = -1;
            }
        }
        return bytesReturned;
    }

    /**
     * Appends the first dataLength bytes; dataLength must lie between 0 and data.length or write
     * throws IndexOutOfBoundsException. With null data, nothing is written and dataLength is still
     * returned.
     */
    public static int writeBytesLength(RandomAccessFile randomAccessFile, byte[] data, int dataLength) throws SdCardUnavailableException, StorageSpaceException {
        int bytesReturned = dataLength;
        if (data != null) {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.seek(randomAccessFile.length());
                    randomAccessFile.write(data, 0, dataLength);
                    bytesReturned = dataLength;
                } catch (IOException e) {
                    Log.e(e.getMessage(), " fail");
                    throwStorageError(data);
                    bytesReturned = -1;
                }
            } else {
                throwStorageError(data);
                bytesReturned = -1;
            }
        }
        return bytesReturned;
    }

    /**
     * Reads the whole file as text, creating it empty if missing. Errors are logged and whatever
     * was read so far is returned, possibly an empty string.
     */
    public static String readFile(String filePath) {
        RandomAccessFile randomAccessFile = null;
        byte[] data = new byte[BUFFER_SIZE];
        // The bytes are decoded once at the end, so a character split across two reads stays whole.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            randomAccessFile = new RandomAccessFile(createFile(filePath), "rw");
            int count = -1;
            while ((count = randomAccessFile.read(data)) != -1) {
                bytes.write(data, 0, count);
            }
        } catch (StorageSpaceException e) {
            Log.e(e.getMessage(), "sd not enouch sapce");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(e.getMessage(), " fail");
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(e.getMessage(), " fail");
                }
            }
        }
        return bytes.toString();
    }

    /**
     * Determine if a file exists for a provided file object.
     *
     * @param file the file object with an abstract path
     * @return boolean true if the file exists, false otherwise.
     */
    public static boolean fileExists(File file) {
        return (file != null && file.exists());
    }

    /**
     * Delete the file specified by filePath. May not delete empty directories.
     *
     * @param filePath an absolute path
     * @return boolean true if file successfully deleted
     */
    public static boolean deleteFile(String filePath) {
        // A path that does not exist counts as deleted; only a null path or a failed delete gives
        // false.
        boolean successfullyDeleted = true;

        if (filePath == null) {
            successfullyDeleted = false;
        } else {
            File file = new File(filePath);

            if (file.exists()) {
                successfullyDeleted = file.delete();
            }
        }
        return successfullyDeleted;
    }

    /**
     * 销毁文件夹
     *
     * @param dir
     * @return 总是 true
     */
    public static boolean deleteDirectory(String dir) {
        /*
         * 首先取得文件
		 */
        File file = new File(dir);
        /*
		 * 有文件的情况，有些时候，要先删除子目录才能删除目录
		 */
        if (file.exists() && file.isDirectory()) {
            // 如果目录下有文件
            if (file.listFiles().length != 0) {
                // Subdirectories are emptied by the recursive call before their own delete; every
                // delete failure is ignored.
                File[] files = file.listFiles();
                int length = file.listFiles().length;
                for (int i = 0; i < length; i++) {
                    // 子目录先递归删除其内容
                    if (files[i].isDirectory()) {
                        try {
                            deleteDirectory(files[i].getCanonicalPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    files[i].delete();
                }
                file.delete();
            } else {
                file.delete();
            }
        }
        return true;
    }

    /**
     * Return the file size of a local file in bytes.
     *
     * @param filePath an absolute path
     * @return long the file size if requested file exists, otherwise its zero
     */
    public static long getFileSize(String filePath) {
        long fileSize = 0;
        File file = null;

        try {
            // createFile makes an empty file when none exists, so a missing file reads as size 0
            // and is left on disk.
            file = createFile(filePath);
        } catch (StorageSpaceException e) {
            Log.e(e.getMessage(), "FileHelper.java getLocalFileSize() Exception");
        }

        // If creation threw, file is still null and the size stays 0.
        if (fileExists(file)) {
            fileSize = file.length();
        }
        return fileSize;
    }

    /**
     * 读取properties文件
     */
    public static HashMap<String, String> readProperties(Context context) {

        HashMap<String, String> properties = new HashMap<String, String>();

        InputStream inputStream = null;
        try {
            // First try to get it from the sdcard.
            try {
                // The SD card copy is tried first; the assets copy is only opened if this call
                // throws.
                inputStream = openPropertiesStream(context, SOURCE_SD_CARD);
            } catch (Exception e) {
                // Failed to open properties from the sdcard so look in the assets.
                try {
                    inputStream = openPropertiesStream(context, SOURCE_ASSETS);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (inputStream == null) {
                // Returns null rather than an empty map when no source opens, so callers must
                // handle both.
                return null;
            }

            // Parse the properties file. Skip any line that starts with a "#".
            StringBuffer stringBuffer = new StringBuffer();
            // Starting at 0 lets the outer loop run at least once.
            int character = 0;

            // read() returns the next byte or -1 at the end of the stream.
            while (character != -1) {
                // Get a line from the inputStream.
                stringBuffer.delete(ZERO_VALUE, stringBuffer.length());

                // Each byte is cast to a char on its own, so only single-byte text is read as
                // written.
                while (((character = inputStream.read()) != -1) &&
                        character != '\n') {
                    stringBuffer.append((char) character);
                }
                // trim also drops the '\r' of CRLF line endings.
                String line = stringBuffer.toString().trim();

                if (line.length() != 0 && !line.startsWith("#")) {
                    int index = line.indexOf(":");
                    if (index != INVALID_INDEX) {
                        // A later duplicate key overwrites an earlier one.
                        properties.put(line.substring(0, index), line.substring(index + 1));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("read property file", e.getMessage() + "fail");
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("read property file", e.getMessage() + "fail");
            }
        }
        return properties;
    }

    /**
     * Open the properties stream from the location specified.
     *
     * @return InputStream to system.properties.
     */
    private static InputStream openPropertiesStream(Context context, int source) throws IOException {
        // The caller owns the returned stream and must close it. Any other source value returns
        // null.
        FileInputStream fileInputStream = null;
        InputStream inputStream = null;

        if (source == SOURCE_ASSETS) {
            inputStream = context.getAssets().open(PROPERTIES_FILE_NAME);
        }
        if (source == SOURCE_SD_CARD) {
            // A properties file on the SD card takes precedence over the one in the assets.
            if (isSdCardMounted()) {
                File file = new File("/sdcard/system.properties");
                if (!fileExists(file)) {
                    // A missing file or an unmounted card falls back to the assets here, so the SD
                    // card source can still return the assets stream.
                    inputStream = context.getAssets().open(PROPERTIES_FILE_NAME);
                } else {
                    fileInputStream = new FileInputStream(file);
                    inputStream = fileInputStream;
                }
            } else {
                // Last attempt to load the property file.
                inputStream = context.getAssets().open(PROPERTIES_FILE_NAME);
            }
        }
        return inputStream;
    }

    /**
     * Check to see if the SD Card is mounted for the application to read and write.
     *
     * @return boolean indicating if we have read/write mounted access
     */
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts; MEDIA_MOUNTED_READ_ONLY is treated as not mounted.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Always throws: SdCardUnavailableException when the SD card is not mounted,
     * otherwise StorageSpaceException.
     *
     * @param data
     * @throws SdCardUnavailableException
     * @throws StorageSpaceException
     */
    public static void throwStorageError(byte[] data) throws SdCardUnavailableException, StorageSpaceException {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            throw new SdCardUnavailableException("sd_Unavailable");
        } else {
            throw new StorageSpaceException("sd_NotEnoughSpace");
        }
    }

    public static long getSdCardAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both values are longs before multiplying, so 4096-byte blocks × 1,000,000 blocks =
        // 4,096,000,000 does not overflow int.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return (blockSize * availableBlocks);
    }

    /**
     * Same calculation for the internal data partition.
     */
    public static long getDataAvailableSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return (blockSize * availableBlocks);
    }

    /**
     * 保存数据到sherprefenc
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveStringPreference(Context context, String key,
                                            String value) {
        // All preference helpers share the "FILEPATH" file, so keys must be unique across them.
        SharedPreferences preferences = context.getSharedPreferences("FILEPATH", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        // commit writes synchronously and blocks the calling thread until the write finishes.
        edit.commit();
    }

    public static String getStringPreference(Context context, String key,
                                             String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("FILEPATH", Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public static void saveBooleanPreference(Context context, String key,
                                             boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("FILEPATH", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static boolean getBooleanPreference(Context context, String key,
                                               boolean defaultValue) {
        // Any exception yields false, not defaultValue.
        try {
            SharedPreferences preferences = context.getSharedPreferences("FILEPATH", Context.MODE_PRIVATE);
            return preferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
            return false;
        }
    }

    // Deletes the given file only if it is a plain file; directories are left alone.
    private static boolean deleteFileOnly(File f) {
        if (f.isFile()) {
            f.delete();
        }
        return true;
    }

    /**
     * Deletes f and everything under it, depth first so each directory is empty when its own
     * delete runs; failures are ignored and true is always returned.
     */
    public static boolean deleteDirectoryTree(File f) {

        /*
         * Recursively delete all the sub-dirs and their files...
		 */
        if (f.isDirectory()) {
            File[] fileItems = f.listFiles();
            for (int i = 0; i < fileItems.length; i++) {
                if (fileItems[i].isDirectory()) {
                    deleteDirectoryTree(fileItems[i]);
                } else {
                    deleteFileOnly(fileItems[i]);
                }
            }
        }
        f.delete();
        return true;
    }

    public static boolean deleteSubdirectories(File f) {

        /*
         * Recursively delete all the sub-dirs and their files, then try to delete the
         * directory itself, which fails while plain files remain in it...
		 */
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectoryTree(files[i]);
                }
            }
        }
        f.delete();
        return true;
    }

    /**
     * Returns the written file, or null when the directory check fails or any exception occurs.
     * fileName must be a full path; directoryPath is only used to make sure the directory exists.
     */
    public static File writeBytesToFile(byte[] contents, String directoryPath, String fileName) {
        File extDataFile = null;
        FileOutputStream managedFileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // Ensure that the file directory path exists.
            if (!ensureDirectoryExists(directoryPath)) {
                // Return null because the SD card is not mounted. Or the directory could
                // not be created.
                return null;
            } else {
                // Create or overwrite the file.
                extDataFile = FileHelper.createFile(fileName);
                if (extDataFile != null && extDataFile.exists()) {

                    // FileOutputStream truncates an existing file, so old contents are replaced,
                    // not appended to.
                    managedFileOutputStream = new FileOutputStream(extDataFile);

                    // Wrap the write file in a buffer.
                    bufferedOutputStream = new BufferedOutputStream(managedFileOutputStream);

                    // Write the byte array.
                    bufferedOutputStream.write(contents);
                    bufferedOutputStream.flush();
                } else {
                    extDataFile = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            extDataFile = null;
        } finally {
            // Closing the buffered stream also closes the underlying FileOutputStream.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close is reported to the caller the same way as a failed write, by
                    // returning null.
                    extDataFile = null;
                }
            }
        }
        return extDataFile;
    }

    public static boolean createAppDirectory() {
        String appDataPath = "";

        // When the card is mounted, the internal APP_DATA_DIR is removed and a folder on external
        // storage is used instead.
        if (isSdCardMounted()) {
            deleteDirectory(APP_DATA_DIR);
            appDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/efunfun";
        } else {
            appDataPath = APP_DATA_DIR;
            // The internal path needs no card, so ensureDirectoryExists and its mount check are
            // passed by.
            return fileExists(new File(appDataPath)) || new File(appDataPath).mkdirs();
        }
        return FileHelper.ensureDirectoryExists(appDataPath);
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyFile(String oldPath, String newPath) {
        // A missing source does nothing; an existing target is overwritten. Errors are printed and
        // not reported to the caller.
        try {

            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

}

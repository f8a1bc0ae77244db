package com.bravora.commonutils.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.bravora.commonutils.helper.ApplicationHelper;

import java.io.File;

/**
 * Files of the app: the temp directory (temp/ in the cache directory, shared through the
 * FileProvider), deleting a directory, and finding the file behind a Uri.
 */
public class FileUtil {

    /** The text of an asset file, or null when it cannot be read. */
    public static String getAssetFileToString(Context context, String assetName) {
        try (java.io.InputStream in = context.getAssets().open(assetName)) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The temp directory when fileName is null, else the path of that file inside it. */
    public static String getTempDir(String fileName) {
        File dir = new File(ApplicationHelper.getInstance().getApplication().getCacheDir(), "temp");
        dir.mkdirs();
        return fileName == null ? dir.getPath() : new File(dir, fileName).getPath();
    }

    /** Deletes the directory and all it holds; scanMedia tells the media store it is gone. */
    public static void deleteDirectory(Context context, String dir, boolean scanMedia) {
        deleteFile(new File(dir));
        if (scanMedia) {
            MediaScannerConnection.scanFile(context, new String[]{dir}, null, null);
        }
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void createFileDir(String dir) {
        new File(dir).mkdirs();
    }

    /**
     * The file behind the Uri: its path for a file Uri or a media Uri that has one, else a file
     * with only the name that the provider gives. Null when the provider knows nothing of it.
     */
    public static File uriToFile(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (data >= 0 && cursor.getString(data) != null) {
                return new File(cursor.getString(data));
            }
            int name = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            return name < 0 ? null : new File(cursor.getString(name));
        } catch (RuntimeException e) {
            return null;
        }
    }
}

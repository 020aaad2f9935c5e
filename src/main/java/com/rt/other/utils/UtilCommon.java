/*
 * Keeps the app's local folder paths in static fields and moves its files out of private storage.
 * initFolders must run before any path is read, since the fields stay null until then. Files can
 * be copied into the shared media collections through a ContentResolver, or handed to another app
 * as a content URI through a FileProvider.
 */
package com.rt.other.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.rt.other.bean.MediaBean;
import com.oblanor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's local folders and the sharing of their files. Every folder is an absolute path that
 * ends in "/", set by initFolders when the app starts.
 */
public class UtilCommon {

    /**
     * The authority given to FileProvider.getUriForFile. It must equal the authority of a
     * FileProvider declared for the app, or building the URI fails.
     */
    public static final String FILE_PROVIDER = "com.oblanor.fileprovider";

    public static String FILE_FOLDER;
    public static String PHONE_AUDIO_PATH;
    public static String PHONE_DEVICE_Thumbnail_PAHT;
    public static String PHONE_RECORD_PATH;
    public static String PHONE_SNAPSHOT_PATH;

    /**
     * Sets the folders under the app's external files folder and creates them.
     */
    public static void initFolders(Context context) {
        File base = context.getExternalFilesDir(null);
        FILE_FOLDER = base.getAbsolutePath() + "/";
        PHONE_AUDIO_PATH = FILE_FOLDER + "audio/";
        PHONE_DEVICE_Thumbnail_PAHT = FILE_FOLDER + "thumbnail/";
        PHONE_RECORD_PATH = FILE_FOLDER + "record/";
        PHONE_SNAPSHOT_PATH = FILE_FOLDER + "snapshot/";
        // mkdirs does nothing when a folder already exists, so calling initFolders again leaves
        // existing folders alone.
        for (String path : new String[]{FILE_FOLDER, PHONE_AUDIO_PATH, PHONE_DEVICE_Thumbnail_PAHT,
                PHONE_RECORD_PATH, PHONE_SNAPSHOT_PATH}) {
            new File(path).mkdirs();
        }
    }

    /**
     * Copies a file of the app into the phone's shared pictures or movies, by its mime type.
     */
    public static void PrivateCopyToPublic(Context context, String path, String name, String mime) {
        // Any mime type starting with video goes to the video collection and Movies. Everything
        // else, images included, goes to the image collection and Pictures.
        boolean isVideo = mime.startsWith("video");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // RELATIVE_PATH is a column from Android 10 on, so older versions get no folder set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        }
        Uri collection = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(collection, values);
        // A null URI means the media store made no entry, so nothing is copied and the failure
        // toast is shown.
        if (uri == null) {
            Toast.makeText(context, R.string.set_faile, Toast.LENGTH_SHORT).show();
            return;
        }
        // Try-with-resources closes both streams. The file is copied in 8 KB blocks, so a long
        // video is never held whole in memory.
        try (InputStream in = new FileInputStream(path); OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            Toast.makeText(context, R.string.set_succ, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.set_faile, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers the file to other apps; type is MediaBean.TYPE_VIDEO or TYPE_IMAGE.
     */
    public static void shareVideo(Context context, int type, String path) {
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == MediaBean.TYPE_VIDEO ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the content URI for this share.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }
}

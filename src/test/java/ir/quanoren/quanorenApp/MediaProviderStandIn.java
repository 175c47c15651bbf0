package ir.quanoren.quanorenApp;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The host's plain stand-in for the device's media provider (authority "media"), which this host
 * lacks. For an app targeting below SDK 30, starting a camera with a file:// EXTRA_OUTPUT has the
 * framework ask it for a content Uri of that file (MediaStore.scanFile); the Uri it answers holds
 * the file's path, and opening that Uri opens the file.
 */
public class MediaProviderStandIn extends ContentProvider {

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return null;
        }
        Bundle result = new Bundle();
        result.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(MediaStore.AUTHORITY).path(arg).build());
        return result;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

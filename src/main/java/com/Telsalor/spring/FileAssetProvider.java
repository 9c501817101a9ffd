/*
 * Exposes the app's bundled assets through a read-only content provider, where the URI path
 * without its leading slash names the asset. onCreate caches the AssetManager, and the two
 * asset-open methods and query all read through it, so they work only after the provider is
 * created. Both asset-open methods return a descriptor from AssetManager.openFd, while openFile
 * returns null and insert, delete and update change nothing. Every URI is reported as image/jpeg,
 * both by getType and in the single row that query builds.
 */
package com.Telsalor.spring;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A convenience class to create a content provider for internal assets.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Builds the text for FileNotFoundException from a string resource with the URI as its format
     * argument, using the application singleton instead of the provider context.
     */
    private static String getErrorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Set once in onCreate and read by openTypedAssetFile, openAssetFile and query.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // The same MIME type is returned for every URI whatever the asset's extension, matching
        // the type that query puts in its row.
        return "image/jpeg";
    }

    /**
     * The provider is read-only: insert returns null, and delete and update report zero affected
     * rows.
     */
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

    /**
     * Returns null; the asset-opening overrides below read through the AssetManager and do not
     * call this method.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
            Bundle opts) throws FileNotFoundException {
        // Drops the leading slash of the path, so path /img/a.jpg opens the asset img/a.jpg;
        // mimeTypeFilter and opts are ignored.
        String file = uri.getPath().substring(1);
        if (file == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }

        try {
            // Any IOException from openFd, such as for a missing asset, is rethrown as
            // FileNotFoundException, the only checked exception this method declares.
            return assetManager.openFd(file);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Same lookup as openTypedAssetFile; the mode argument is never checked, so every request
        // is served from the asset.
        String file = uri.getPath().substring(1);
        if (file == null) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }

        try {
            return assetManager.openFd(file);
        } catch (IOException e) {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
    }

    /**
     * Returns a one-row cursor describing the asset; projection, selection, selectionArgs and
     * sortOrder are ignored.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // The asset is opened only to read its length and is closed at once; length stays 0 if
        // opening fails or the asset is empty.
        String file = uri.getPath().substring(1);
        long length = 0;
        if (file != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(file);
                if (afd != null) {
                    length = afd.getLength();

                    try {
                        afd.close();
                    } catch (IOException ignored) {
                        // ignored.
                    }
                }
            } catch (IOException ignored) {
                // ignored.
            }
        }

        String[] columnNames;
        if (length == 0) {
            // Without a known length the size column is left out
            columnNames = new String[] {
                    OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        } else {
            columnNames = new String[] {
                    OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA
            };
        }
        MatrixCursor cursor = new MatrixCursor(columnNames);
        // Display name and data both hold the last path segment, so for path /img/a.jpg of 2048
        // bytes the row is a.jpg, 2048, image/jpeg, a.jpg.
        if (length == 0) {
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
            });
        } else {
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()
            });
        }

        return cursor;
    }
}

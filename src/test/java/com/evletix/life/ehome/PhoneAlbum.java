/*
 * Serves a fixed set of solid-colour JPEGs as the device's external image library for tests.
 * withPhotos writes the files, keeps them in creation order on a new provider, then registers that
 * provider under MediaStore's authority so the app's resolver queries reach query. query answers
 * only the external images URI, building one row per photo from the requested columns; any other
 * URI gets an empty cursor. The write methods change nothing.
 */
package com.evletix.life.ehome;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * The phone's photos for the album screens (ui.album reads them from MediaStore): JPEG files in
 * the external storage's DCIM/Camera, listed by a media provider registered with Robolectric's
 * ShadowContentResolver. No thumbnails, so the album shows the photos themselves.
 */
final class PhoneAlbum extends ContentProvider {
    /**
     * Kept in creation order; the photo at index i is reported with _ID i + 1.
     */
    private final List<File> photos = new ArrayList<>();

    private PhoneAlbum() {
    }

    /** Puts count photos (IMG_1.jpg …) in DCIM/Camera and makes them the phone's media store. */
    static List<File> withPhotos(int count) throws IOException {
        PhoneAlbum album = new PhoneAlbum();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        for (int i = 1; i <= count; i++) {
            BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
            // Hue i / (count + 1) gives each photo a distinct colour strictly between 0 and 1;
            // with count 3 the hues are 0.25, 0.5 and 0.75.
            int rgb = Color.HSBtoRGB(i / (float) (count + 1), 0.5f, 0.9f);
            for (int x = 0; x < 80; x++) {
                for (int y = 0; y < 60; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            File photo = new File(dir, "IMG_" + i + ".jpg");
            ImageIO.write(image, "jpg", photo);
            album.photos.add(photo);
        }
        // Registered only after every file is written, so a query sees the full list.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, album);
        return album.photos;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // projection must not be null, since its length also sizes each row below.
        MatrixCursor cursor = new MatrixCursor(projection);
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            return cursor; // thumbnails: none
        }
        // Walking the list backwards lists the last-written photo first: with 3 photos the _IDs
        // come as 3, 2, 1.
        for (int i = photos.size() - 1; i >= 0; i--) { // newest first
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case MediaStore.Images.Media._ID:
                        row[c] = String.valueOf(i + 1);
                        break;
                    case MediaStore.Images.Media.BUCKET_ID:
                        row[c] = "camera";
                        break;
                    case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                        row[c] = "Camera";
                        break;
                    case MediaStore.Images.Media.DATA:
                        row[c] = photos.get(i).getAbsolutePath();
                        break;
                    // Any column not handled above is returned as null.
                    default:
                        row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored; insert returns null, and delete and update report zero rows.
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

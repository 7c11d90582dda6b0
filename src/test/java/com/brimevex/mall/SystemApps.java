package com.brimevex.mall;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * The phone's own apps, as the start command plays them (the host's part, like Wi-Fi and
 * permission requests): the camera, the gallery with its picker, the settings pages that let the
 * app draw over other apps and install unknown apps, and the package installer. Each answers the
 * intent the app sends it as a user of that app would, and hands its result back to the activity
 * that asked.
 */
final class SystemApps {

    private SystemApps() {
    }

    /** Sets the phone's apps up before the app starts. */
    static void install(Application app) {
        gallery(app);
        installCamera(app);
    }

    /**
     * Answers an intent that names no activity of the app (inside a chooser, the intent it
     * wraps), as the phone's app for it does; false when none of these apps takes it.
     */
    static boolean answer(Activity starter, Intent intent) {
        Intent asked = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        if (settings(starter, intent, asked)) return true;
        if (galleryPicker(starter, intent, asked)) return true;
        if (camera(starter, intent, asked)) return true;
        if (installer(starter, intent, asked)) return true;
        return false;
    }

    /**
     * The settings pages for drawing over other apps and for installing unknown apps, opened for
     * the app itself: the user switches the permission on (for installs, the package manager then
     * says the app can request them) and goes back, and the page returns RESULT_CANCELED with no data.
     */
    private static boolean settings(Activity starter, Intent intent, Intent asked) {
        String action = asked == null ? null : asked.getAction();
        boolean overlay = android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(action);
        if (!overlay && !android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(action)
                || asked.getData() == null || !starter.getPackageName().equals(asked.getData().getSchemeSpecificPart())) {
            return false;
        }
        if (overlay) {
            org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        } else {
            org.robolectric.Shadows.shadowOf(starter.getPackageManager()).setCanRequestPackageInstalls(true);
        }
        result(starter, intent, Activity.RESULT_CANCELED, null);
        return true;
    }

    /**
     * The package installer, a plain stand-in (no APK installs on this host): asked to view or
     * install an APK, it reads the package through the uri it is given, prints the file and its
     * size as what it was asked to install, and goes back.
     */
    private static boolean installer(Activity starter, Intent intent, Intent asked) {
        if (asked == null || !Intent.ACTION_VIEW.equals(asked.getAction()) && !Intent.ACTION_INSTALL_PACKAGE.equals(asked.getAction())
                || !"application/vnd.android.package-archive".equals(asked.getType())) {
            return false;
        }
        long size = 0;
        try (java.io.InputStream in = starter.getContentResolver().openInputStream(asked.getData())) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                size += n;
            }
            System.out.println("  (package installer: asked to install " + asked.getData().getLastPathSegment() + ", " + size + " bytes; goes back)");
        } catch (java.io.IOException | RuntimeException e) {
            System.out.println("  (package installer: can't read " + asked.getData() + ": " + e + ")");
        }
        result(starter, intent, Activity.RESULT_CANCELED, null);
        return true;
    }

    /**
     * The gallery: two plain photos in the phone's Pictures folder, listed by MediaStore's images
     * provider, which also takes each photo the app hands the media scanner or inserts.
     */
    private static void gallery(Application app) {
        java.io.File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = android.provider.MediaStore.AUTHORITY;
        Gallery gallery = org.robolectric.Robolectric.buildContentProvider(Gallery.class).create(info).get();
        int[] colours = {0x7890A8, 0x80A878}; // grey-blue, green
        for (int i = 0; i < colours.length; i++) {
            java.io.File file = new java.io.File(pictures, "IMG_" + (i + 1) + ".jpg");
            try {
                java.nio.file.Files.write(file.toPath(), photo(colours[i]));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            // taken a day apart, the last one yesterday
            file.setLastModified(System.currentTimeMillis() - (colours.length - i) * 86_400_000L);
            gallery.add(file);
        }
        // The media scanner: a file the app hands it joins the gallery as its newest photo.
        android.content.IntentFilter scan = new android.content.IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.addDataScheme(android.content.ContentResolver.SCHEME_FILE);
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                gallery.add(new java.io.File(intent.getData().getPath()));
            }
        }, scan);
    }

    /** MediaStore's images provider: the gallery's photos (newest first, the app asks no other order) and their files. */
    public static final class Gallery extends android.content.ContentProvider {
        /** Oldest first, as they were added; a photo's id is its place here, from 1. */
        private final java.util.List<java.io.File> photos = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** Photos inserted as pending (IS_PENDING 1) and not yet published: they don't list. */
        private final java.util.Set<java.io.File> pending = java.util.concurrent.ConcurrentHashMap.newKeySet();

        /** Takes a file the media scanner is handed (once; it lists only once the file is there); its id. */
        int add(java.io.File file) {
            if (!photos.contains(file)) {
                photos.add(file);
            }
            return photos.indexOf(file) + 1;
        }

        /**
         * The scan the platform asks for when the app hands another app a file (the camera's
         * EXTRA_OUTPUT, for an app of target SDK below 30): the file gets a content uri.
         */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            if (!"scan_file".equals(method)) {
                return null;
            }
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.content.ContentUris.withAppendedId(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, add(new java.io.File(arg))));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection != null ? projection : new String[]{"_id", "_data", "_display_name", "mime_type", "date_added", "datetaken"};
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            for (int i = photos.size() - 1; i >= 0; i--) {
                java.io.File file = photos.get(i);
                if (!file.isFile() || pending.contains(file) || isPhoto(uri) && Long.parseLong(uri.getLastPathSegment()) != i + 1) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    switch (columns[c]) {
                        case "_id": row[c] = i + 1; break;
                        case "_data": row[c] = file.getPath(); break;
                        case "_display_name": row[c] = file.getName(); break;
                        case "mime_type": row[c] = "image/jpeg"; break;
                        case "date_added": case "date_modified": row[c] = file.lastModified() / 1000; break;
                        case "datetaken": row[c] = file.lastModified(); break;
                        case "_size": row[c] = file.length(); break;
                        default: row[c] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            int id = isPhoto(uri) ? Integer.parseInt(uri.getLastPathSegment()) : 0;
            if (id < 1 || id > photos.size()) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            return android.os.ParcelFileDescriptor.open(photos.get(id - 1), android.os.ParcelFileDescriptor.parseMode(mode));
        }

        /** Whether the uri names one photo (…/images/media/ID), not the list. */
        private static boolean isPhoto(android.net.Uri uri) {
            return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
        }

        @Override
        public String getType(android.net.Uri uri) {
            return isPhoto(uri) ? "image/jpeg" : "vnd.android.cursor.dir/image";
        }

        /**
         * A new photo, as MediaStore makes one: the file DISPLAY_NAME (.jpg added to a name without an
         * extension) in RELATIVE_PATH (else Pictures) under external storage; its content uri.
         */
        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            String name = values.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME);
            String folder = values.getAsString(android.provider.MediaStore.MediaColumns.RELATIVE_PATH);
            java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(folder != null ? folder : android.os.Environment.DIRECTORY_PICTURES);
            java.io.File file = new java.io.File(dir, name.contains(".") ? name : name + ".jpg");
            dir.mkdirs();
            try {
                file.createNewFile();
            } catch (java.io.IOException e) {
                return null;
            }
            if (Integer.valueOf(1).equals(values.getAsInteger(android.provider.MediaStore.MediaColumns.IS_PENDING))) {
                pending.add(file);
            }
            return android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, add(file));
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        /** Publishes a pending photo (IS_PENDING 0): it then lists, as the newest. One row, the uri's. */
        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            int id = isPhoto(uri) ? Integer.parseInt(uri.getLastPathSegment()) : 0;
            if (id < 1 || id > photos.size()) {
                return 0;
            }
            if (Integer.valueOf(0).equals(values.getAsInteger(android.provider.MediaStore.MediaColumns.IS_PENDING))) {
                pending.remove(photos.get(id - 1));
            }
            return 1;
        }
    }

    /** The gallery's picker: the user taps the newest photo; its content uri goes back. */
    private static boolean galleryPicker(Activity starter, Intent intent, Intent asked) {
        if (asked == null || !Intent.ACTION_PICK.equals(asked.getAction())
                || !(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(asked.getData())
                || asked.getType() != null && asked.getType().startsWith("image/"))) {
            return false;
        }
        android.database.Cursor newest = starter.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{android.provider.MediaStore.Images.Media._ID}, null, null, android.provider.MediaStore.Images.Media.DATE_ADDED + " DESC");
        Intent data = null;
        if (newest != null && newest.moveToFirst()) {
            data = new Intent().setData(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newest.getLong(0)));
        }
        if (newest != null) {
            newest.close();
        }
        // an empty gallery: the user goes back without a photo
        result(starter, intent, data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        return true;
    }

    /** The phone's camera app: an activity of its own package that takes ACTION_IMAGE_CAPTURE. */
    private static void installCamera(Application app) {
        android.content.ComponentName camera = new android.content.ComponentName("com.android.camera2", "com.android.camera.CaptureActivity");
        android.content.IntentFilter capture = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        org.robolectric.shadows.ShadowPackageManager packages = org.robolectric.Shadows.shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(camera);
        packages.addIntentFilterForActivity(camera, capture);
    }

    /**
     * Takes a photo, as the camera app does for ACTION_IMAGE_CAPTURE: writes it to the asked
     * EXTRA_OUTPUT (a file, or a content uri through its provider) and returns RESULT_OK; with no
     * place it can write to, it returns RESULT_CANCELED.
     */
    private static boolean camera(Activity starter, Intent intent, Intent asked) {
        if (asked == null || !android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            return false;
        }
        android.net.Uri output = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = "file".equals(output.getScheme()) ? new java.io.FileOutputStream(output.getPath())
                : starter.getContentResolver().openOutputStream(output)) {
            out.write(photo(0xE8873A));
        } catch (java.io.IOException | RuntimeException e) {
            result(starter, intent, Activity.RESULT_CANCELED, null);
            return true;
        }
        result(starter, intent, Activity.RESULT_OK, null);
        return true;
    }

    /** A small plain photo, one colour, as JPEG bytes (what the camera takes and the gallery holds). */
    static byte[] photo(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Hands a result back to the activity that started the intent for one (startActivity: none). */
    static void result(Activity starter, Intent intent, int resultCode, Intent data) {
        try {
            org.robolectric.Shadows.shadowOf(starter).receiveResult(intent, resultCode, data);
        } catch (RuntimeException notStartedForAResult) {
            // started with startActivity: nothing goes back
        }
    }
}

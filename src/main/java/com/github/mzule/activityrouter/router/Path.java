/*
 * Represents a Uri as a singly linked chain of segments: the scheme plus "://", then the host,
 * then each path segment. The static match rejects null or unequal-length chains, then walks both
 * chains in step. A segment of the first chain that starts with ":" accepts any value.
 */
package com.github.mzule.activityrouter.router;

import android.net.Uri;

public class Path {
    private final String value;
    private Path next;

    private Path(String value) {
        this.value = value;
    }

    public Path next() {
        return next;
    }

    public int length() {
        int length = 1;
        Path current = this;
        while ((current = current.next) != null) {
            length++;
        }
        return length;
    }

    private boolean match(Path other) {
        // Only the receiver's flag counts, so ":id" matches "42" but "42" does not match ":id";
        // argument order in the static match matters.
        return isArgument() || value().equals(other.value());
    }

    public boolean isArgument() {
        return value().startsWith(":");
    }

    public String argument() {
        return value().substring(1);
    }

    public String value() {
        return value;
    }

    public boolean isHttp() {
        String lowerCase = value().toLowerCase();
        return lowerCase.startsWith("http://") || lowerCase.startsWith("https://");
    }

    public static boolean match(Path path, Path otherPath) {
        if (path == null || otherPath == null) {
            return false;
        }
        int length = path.length();
        if (length != otherPath.length()) {
            return false;
        }

        Path source = path;
        Path table = otherPath;
        while (source != null) {
            if (!source.match(table)) {
                return false;
            }
            source = source.next();
            table = table.next();
        }
        return true;
    }

    public static Path create(Uri uri) {
        // A Uri without a scheme makes concat throw NullPointerException.
        Path path = new Path(uri.getScheme().concat("://"));
        String url = uri.getPath() == null ? "" : uri.getPath();
        // drop a single trailing slash
        url = !url.endsWith("/") ? url : url.substring(0, url.length() - 1);
        Path.parse(path, uri.getHost() + url);
        return path;
    }

    private static void parse(Path source, String path) {
        Path current = source;
        for (String part : path.split("/")) {
            current.next = new Path(part);
            current = current.next;
        }
    }
}

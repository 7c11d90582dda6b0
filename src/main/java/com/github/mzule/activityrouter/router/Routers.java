/*
 * Routes are kept in MAPPINGS in registration order and searched one by one under the class lock.
 * The table is filled lazily: the first open or resolve call runs RouterInit.init once. When the
 * Application provides a RouterCallback, open passes the route through it: beforeOpen can veto,
 * notFound and error report failures, and afterOpen follows success. Without a callback, a failure
 * while starting or invoking is rethrown as a RuntimeException.
 */
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The route table. RouterMapping registers each route name with the activity or handler method
 * behind it; open finds the route of a uri by its host and path (any scheme; ":name" path parts
 * match anything and become parameters), puts the uri's query parameters and the raw uri into
 * a Bundle and starts the activity or calls the handler. The first registered route of a name
 * wins.
 */
public final class Routers {

    /**
     * open stores the uri here exactly as passed, before normalization.
     */
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    private static final List<Mapping> MAPPINGS = new ArrayList<>();
    /**
     * Guarded by the class lock in initIfNeed. It is set before RouterInit.init runs, so a nested
     * call during init does not start init again.
     */
    private static boolean initialized;

    private Routers() {
    }

    public static synchronized void map(String format, Class<? extends Activity> activity,
                                        MethodInvoker method, ExtraTypes extraTypes) {
        MAPPINGS.add(new Mapping(format, activity, method, extraTypes));
    }

    private static synchronized void initIfNeed() {
        if (!initialized) {
            initialized = true;
            RouterInit.init();
        }
    }

    public static boolean open(Context context, String url) {
        return open(context, Uri.parse(url));
    }

    public static boolean open(Context context, Uri uri) {
        // A request code of -1 means a plain start rather than a start for result.
        return open(context, uri, -1);
    }

    public static boolean openForResult(Activity activity, String url, int requestCode) {
        return openForResult(activity, Uri.parse(url), requestCode);
    }

    public static boolean openForResult(Activity activity, Uri uri, int requestCode) {
        return open(activity, uri, requestCode);
    }

    /**
     * The intent that opens the uri's activity route, or null (unknown route, or a handler
     * route).
     */
    public static Intent resolve(Context context, Uri uri) {
        initIfNeed();
        // The uri is normalized twice, once to match and once for the extras; unlike open, this
        // path adds no raw url extra.
        Mapping mapping = find(normalize(uri));
        if (mapping == null || mapping.activity == null) {
            return null;
        }
        Intent intent = new Intent(context, mapping.activity);
        intent.putExtras(mapping.parseExtras(normalize(uri)));
        return intent;
    }

    private static boolean open(Context context, Uri uri, int requestCode) {
        // Null input returns false before RouterInit runs or any callback is asked.
        if (context == null || uri == null) {
            return false;
        }
        initIfNeed();
        RouterCallback callback = callbackOf(context);
        Uri link = normalize(uri);
        // beforeOpen sees the uri as given, not the normalized link. Returning true stops the
        // open, and the call reports it as not opened.
        if (callback != null && callback.beforeOpen(context, uri)) {
            return false;
        }
        Mapping mapping = find(link);
        if (mapping == null) {
            if (callback != null) {
                callback.notFound(context, uri);
            }
            return false;
        }
        try {
            Bundle extras = mapping.parseExtras(link);
            extras.putString(KEY_RAW_URL, uri.toString());
            if (mapping.activity != null) {
                Intent intent = new Intent(context, mapping.activity);
                intent.putExtras(extras);
                // The request code is used only from an Activity. From any other context it is
                // dropped, and the activity starts in a new task, which startActivity needs
                // outside an activity.
                if (requestCode >= 0 && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            } else if (mapping.method != null) {
                mapping.method.invoke(context, extras);
            } else {
                // A mapping with neither an activity nor a method reports not opened, without
                // calling notFound.
                return false;
            }
        } catch (Throwable error) {
            if (callback != null) {
                callback.error(context, uri, error);
                return false;
            }
            // Runtime exceptions are rethrown as they are; any other throwable, including errors,
            // is wrapped.
            throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
        }
        if (callback != null) {
            callback.afterOpen(context, uri);
        }
        return true;
    }

    private static RouterCallback callbackOf(Context context) {
        // The callback comes from the Application, so it is the same for every context in the app.
        Context app = context.getApplicationContext();
        if (app instanceof RouterCallbackProvider) {
            return ((RouterCallbackProvider) app).provideRouterCallback();
        }
        return null;
    }

    /**
     * A uri without scheme is read as a route uri ("helper://" + uri).
     */
    private static Uri normalize(Uri uri) {
        if (TextUtils.isEmpty(uri.getScheme())) {
            String text = uri.toString();
            while (text.startsWith("/")) {
                text = text.substring(1);
            }
            return Uri.parse("helper://" + text);
        }
        return uri;
    }

    private static synchronized Mapping find(Uri uri) {
        Path link = Path.create(uri);
        for (Mapping mapping : MAPPINGS) {
            if (mapping.match(link)) {
                return mapping;
            }
        }
        return null;
    }

    private static final class Mapping {
        private final String format;
        private final Class<? extends Activity> activity;
        private final MethodInvoker method;
        private final ExtraTypes extraTypes;
        private final Path formatPath;

        Mapping(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
            this.format = format;
            this.activity = activity;
            this.method = method;
            // A null ExtraTypes is replaced so that transfer can always be called; the replacement
            // keeps names unchanged.
            this.extraTypes = extraTypes == null ? new ExtraTypes() : extraTypes;
            String lower = format.toLowerCase();
            // Formats without http or https get the helper scheme, so "goods/:id" parses the same
            // way as a normalized link with goods as the host.
            this.formatPath = Path.create(Uri.parse(lower.startsWith("http://") || lower.startsWith("https://")
                    ? format : "helper://" + format));
        }

        boolean match(Path link) {
            // Non-http formats are compared from the second Path element on both sides, so
            // whatever the first element holds is ignored for them.
            if (formatPath.isHttp()) {
                return Path.match(formatPath, link);
            }
            return Path.match(formatPath.next(), link.next());
        }

        Bundle parseExtras(Uri uri) {
            Bundle bundle = new Bundle();
            // Format and link are walked in step, with the same offset match uses. Each argument
            // element stores the link's element at the same position under its transferred name.
            Path path = formatPath.isHttp() ? formatPath : formatPath.next();
            Path link = Path.create(uri);
            Path part = formatPath.isHttp() ? link : link.next();
            while (path != null && part != null) {
                if (path.isArgument()) {
                    bundle.putString(extraTypes.transfer(path.argument()), part.value());
                }
                path = path.next();
                part = part.next();
            }
            // Query parameters are added after path arguments, so a query parameter with the same
            // extra name overwrites the path value. For a repeated query name, only the first
            // value, the one getQueryParameter returns, is kept.
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                bundle.putString(extraTypes.transfer(name), value);
            }
            return bundle;
        }

        @Override
        public String toString() {
            return format + " -> " + (activity != null ? activity.getName() : "method");
        }
    }
}

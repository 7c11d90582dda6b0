package com.github.galnobex.libs.basic.net.dto;

import android.text.TextUtils;

import com.github.galnobex.libs.basic.net.ServiceFactory;
import com.github.galnobex.libs.basic.net.base.ERequestType;
import com.github.galnobex.libs.basic.net.error.ApiError;
import com.github.galnobex.libs.basic.net.error.NetCustomerException;
import com.github.galnobex.libs.basic.net.time.TimeSyncManager;
import com.github.galnobex.libs.utils.GsonHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solrato.base.response.BaseResponse;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * One ad-hoc API request: method, path (relative to the app's API host, or to host/baseUrl),
 * parameters (query for GET, JSON body otherwise) and headers, then the type to read.
 * <p>
 * Reading a type that is itself an API envelope (BaseResponse and its subclasses) gives the
 * whole answer. Any other type is read from the envelope's data: a non-zero code fails with an
 * ApiError carrying it, and a missing data fails with NetCustomerException. The request runs on
 * the io scheduler and answers on the main thread.
 */
public class RequestBuilder {

    private final ERequestType method;
    private String host;
    private String path = "";
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean useCache = true;
    private Object lifecycleOwner;

    public RequestBuilder(ERequestType method) {
        this.method = method == null ? ERequestType.GET : method;
    }

    public RequestBuilder path(String path) {
        this.path = path == null ? "" : path;
        return this;
    }

    public RequestBuilder host(String host) {
        this.host = host;
        return this;
    }

    /**
     * Null keys and values are left out.
     */
    public RequestBuilder params(Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    this.params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    public RequestBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    this.headers.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    /**
     * false asks every cache on the way for a fresh answer.
     */
    public RequestBuilder cache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    /**
     * Ties the request to owner: when it is an RxLifecycle LifecycleProvider the request ends
     * with it.
     */
    public RequestBuilder get(Object lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        return this;
    }

    // region reading the answer

    public <T> Observable<T> request(Class<T> clz) {
        return read(clz, !isEnvelope(clz));
    }

    /**
     * The data of the envelope type given.
     */
    public <D> Observable<D> request(TypeToken<? extends BaseResponseDTO<D>> envelope) {
        return read(dataType(envelope.getType()), true);
    }

    /**
     * The whole answer, read as the type given.
     */
    public <R> Observable<R> responseType(TypeToken<R> type) {
        return read(type.getType(), false);
    }

    /**
     * The envelope's data, read as the type given.
     */
    public <T> Observable<T> toObservable(TypeToken<T> type) {
        return read(type.getType(), true);
    }

    /**
     * true once the server answered with success; the data is not read.
     */
    public <T> Observable<Boolean> enqueueNoResponse() {
        return compose(send().map(new Function<ResponseBody, Boolean>() {
            @Override
            public Boolean apply(ResponseBody body) throws Exception {
                checkEnvelope(parse(body));
                return Boolean.TRUE;
            }
        }));
    }

    // endregion

    private <T> Observable<T> read(final Type type, final boolean fromData) {
        return compose(send().map(new Function<ResponseBody, T>() {
            @Override
            public T apply(ResponseBody body) throws Exception {
                JsonElement root = parse(body);
                JsonElement value = fromData ? checkEnvelope(root) : root;
                if (value == null || value.isJsonNull()) {
                    throw new NetCustomerException("Response " + path + " #data is NULL");
                }
                if (type == String.class) {
                    return (T) (value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
                T result = GsonHolder.gson.fromJson(value, type);
                if (result == null) {
                    throw new NetCustomerException("Response " + path + " can not be read");
                }
                return result;
            }
        }));
    }

    private static JsonElement parse(ResponseBody body) throws Exception {
        try {
            String text = body.string();
            return TextUtils.isEmpty(text) ? null : new JsonParser().parse(text);
        } finally {
            body.close();
        }
    }

    /**
     * The data of an envelope answer (after checking its code and syncing the server time); an
     * answer that is not an envelope is its own data.
     */
    private JsonElement checkEnvelope(JsonElement root) {
        if (root == null || !root.isJsonObject()) {
            return root;
        }
        JsonObject object = root.getAsJsonObject();
        if (!object.has("code")) {
            return root;
        }
        if (object.has("time") && object.get("time").isJsonPrimitive()) {
            try {
                TimeSyncManager.getInstance().syncServerTime(object.get("time").getAsLong());
            } catch (NumberFormatException ignored) {
                // a time that is not a number is not synced
            }
        }
        int code;
        try {
            code = object.get("code").getAsInt();
        } catch (RuntimeException e) {
            code = -1;
        }
        if (code != 0) {
            JsonElement message = object.get("message");
            String text = message != null && message.isJsonPrimitive() ? message.getAsString() : null;
            throw new ApiError(TextUtils.isEmpty(text) ? "Request " + path + " is not success" : text, code);
        }
        return object.get("data");
    }

    private Observable<ResponseBody> send() {
        Api api = ServiceFactory.getInstance().createService(host == null ? "" : host, Api.class);
        Map<String, String> requestHeaders = new LinkedHashMap<>(headers);
        if (!useCache) {
            requestHeaders.put("Cache-Control", "no-cache");
        }
        String url = path;
        switch (method) {
            case POST:
                return api.post(url, requestHeaders, params);
            case PUT:
                return api.put(url, requestHeaders, params);
            case DELETE:
                return api.delete(url, requestHeaders, params);
            case GET:
            default:
                return api.get(url, requestHeaders, params);
        }
    }

    private <T> Observable<T> compose(Observable<T> observable) {
        observable = observable.subscribeOn(Schedulers.io());
        if (lifecycleOwner instanceof LifecycleProvider) {
            observable = observable.compose(bindTo((LifecycleProvider) lifecycleOwner));
        }
        return observable.observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> ObservableTransformer<T, T> bindTo(final LifecycleProvider provider) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.compose(provider.<T>bindToLifecycle());
            }
        };
    }

    private static boolean isEnvelope(Class<?> clz) {
        return clz != null && BaseResponse.class.isAssignableFrom(clz);
    }

    /**
     * The D of a BaseResponseDTO<D> type (Object when it can not be told).
     */
    private static Type dataType(Type envelope) {
        if (envelope instanceof java.lang.reflect.ParameterizedType) {
            Type[] args = ((java.lang.reflect.ParameterizedType) envelope).getActualTypeArguments();
            if (args.length == 1) {
                return args[0];
            }
        }
        return Object.class;
    }

    interface Api {
        @GET
        Observable<ResponseBody> get(@Url String url, @HeaderMap Map<String, String> headers,
                                     @QueryMap Map<String, Object> query);

        @POST
        Observable<ResponseBody> post(@Url String url, @HeaderMap Map<String, String> headers,
                                      @Body Map<String, Object> body);

        @PUT
        Observable<ResponseBody> put(@Url String url, @HeaderMap Map<String, String> headers,
                                     @Body Map<String, Object> body);

        @HTTP(method = "DELETE", hasBody = true)
        Observable<ResponseBody> delete(@Url String url, @HeaderMap Map<String, String> headers,
                                        @Body Map<String, Object> body);
    }
}

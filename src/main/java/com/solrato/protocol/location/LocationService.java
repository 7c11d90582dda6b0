/*
 * Location contract exposed through the router: a caller sets it up with a context and options,
 * then asks for a fix with RxJava callbacks for success, completion and error, or reads a location
 * that may be null.
 */
package com.solrato.protocol.location;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.github.galnobex.libs.basic.net.error.ApiError;
import com.github.galnobex.libs.basic.router.RouterService;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public interface LocationService extends RouterService {

    void init(Context context);

    void setLocationListener(LocationOptions option);

    void requestLocation(@NonNull Context context, @NonNull Consumer<LocationVO> successConsumer,
                         Action completeAction, Consumer<ApiError> errorConsumer, @Nullable String tag);

    @Nullable
    LocationVO getLocation();
}

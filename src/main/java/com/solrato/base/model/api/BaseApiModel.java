package com.solrato.base.model.api;

import com.solrato.base.net.request.BaseNetTask;

/**
 * The older name of {@link BaseNetTask}: one Retrofit service on its own base URL.
 */
public abstract class BaseApiModel<S> extends BaseNetTask<S> {
}

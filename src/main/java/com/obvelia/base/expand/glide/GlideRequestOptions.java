package com.obvelia.base.expand.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type GlideRequestManager keeps.
 */
public class GlideRequestOptions extends RequestOptions {
}

package com.brimevex.mall.utils.security;

/**
 * The request signer of {@link com.brimevex.mall.utils.signing.AkSkSigner}: signs method, url,
 * host, content type and body with the secret key and returns "accessKey:signature".
 */
public class AkSkSigner extends com.brimevex.mall.utils.signing.AkSkSigner {

    public AkSkSigner(String accessKey, String secretKey) {
        super(accessKey, secretKey);
    }
}

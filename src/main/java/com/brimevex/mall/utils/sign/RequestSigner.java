package com.brimevex.mall.utils.sign;

/**
 * The request signer of {@link com.brimevex.mall.utils.signing.AkSkSigner}.
 */
public class RequestSigner extends com.brimevex.mall.utils.signing.AkSkSigner {

    public RequestSigner(String accessKey, String secretKey) {
        super(accessKey, secretKey);
    }
}

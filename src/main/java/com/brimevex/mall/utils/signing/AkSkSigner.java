/*
 * Builds a canonical text from the method, path, query, host, port and content type, with the body
 * appended when it qualifies. It signs that text with HMAC-SHA1 under the secret, encodes it with
 * ByteEncoder, and returns "appId:signature".
 */
package com.brimevex.mall.utils.signing;

import java.net.URL;

public class AkSkSigner {
    private String appId;
    private String secret;

    private static final int MAX_BODY_SIGN_LENGTH = 1024 * 1024;

    public AkSkSigner(String appId, String secret) {
        this.appId = appId;
        this.secret = secret;
    }

    public String sign(URL url, String method, byte[] body, String contentType) throws Exception{
        StringBuilder stringBuilder = new StringBuilder();
        // For example, "POST /a?b=1\nHost: h:8080\nContent-Type: application/json\n\n" followed by
        // the body.
        stringBuilder.append(String.format("%s %s", method, url.getPath()));
        if (url.getQuery() != null) {
            stringBuilder.append(String.format("?%s", url.getQuery()));
        }
        stringBuilder.append(String.format("\nHost: %s", url.getHost()));
        // URL.getPort() returns -1 when no port is written in the URL, so the ":port" part is left
        // out then.
        if (url.getPort() > 0) {
            stringBuilder.append(String.format(":%d", url.getPort()));
        }
        if (contentType != null) {
            stringBuilder.append(String.format("\nContent-Type: %s", contentType));
        }
        stringBuilder.append("\n\n");
        if (shouldIncludeBody(body, contentType)) {
            // The body bytes are decoded with the platform default charset before signing.
            stringBuilder.append(new String(body));
        }

        byte[] signBytes = HmacSha1.hmacSha1(stringBuilder.toString(), secret);
        String sign = ByteEncoder.encode(signBytes);

        return this.appId + ":" + sign;
    }

    private boolean shouldIncludeBody(byte[] body, String contentType) {
        boolean clientTypeForSign = contentType != null && !contentType.equals("application/octet-stream");
        // The body is signed only when it is non-empty, under 1 MiB, and sent with a content type
        // that is not application/octet-stream.
        boolean bodyByteForSign = body != null && body.length > 0 && body.length < MAX_BODY_SIGN_LENGTH;
        return clientTypeForSign && bodyByteForSign;
    }
}

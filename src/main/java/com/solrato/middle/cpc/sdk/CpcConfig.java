package com.solrato.middle.cpc.sdk;

/**
 * The CPC settings as the app start-up names them; see {@link com.solrato.middle.cpc.CpcConfig}.
 */
public class CpcConfig extends com.solrato.middle.cpc.CpcConfig {

    public CpcConfig(String appKey, String packageName) {
        super(appKey, packageName);
    }
}

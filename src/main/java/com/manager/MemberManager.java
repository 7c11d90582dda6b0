package com.manager;

/**
 * Whether the signed-in user is a paying member. The server marks it with the "prime" feature
 * flag; vip, MT-vip, member and prime member are the callers' names for that one state. The
 * answer is kept until clear (the features were fetched again).
 */
public final class MemberManager {

    static final String FEATURE_PRIME = "prime";

    private static final MemberManager INSTANCE = new MemberManager();

    private Boolean member;

    private MemberManager() {
    }

    public static MemberManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isMember() {
        if (member == null) {
            member = FeatureManager.getInstance().isFeatureEnabled(FEATURE_PRIME);
        }
        return member;
    }

    public boolean isPrimeMember() {
        return isMember();
    }

    public boolean isVip() {
        return isMember();
    }

    public boolean isMtVip() {
        return isMember();
    }

    public boolean isVipMode() {
        return isMember();
    }

    public synchronized void clear() {
        member = null;
    }
}

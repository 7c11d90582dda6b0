package com.brimevex.mall.entity.dbEntity;

/**
 * A store customer-service IM account as cached for the chat screens: user_id is the store's id.
 */
public class ItemsBean {

    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}

/*
 * Holds a business channel, a user channel, a member id and a map of custom parameters. get()
 * serialises the non-empty ones into a JSON string. Each constructor fills only the fields it
 * takes, and the others stay null except channelId, which keeps its default. Custom parameters can
 * be replaced whole by the setter or merged in by changeCustomerParams.
 */
package com.solrato.core.ubt.model.device;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.solrato.core.ubt.utils.JsonCodec;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BusinessChannelEntity extends ADeviceEntity {

    /**
     * Defaults to "solrato". Only the two-argument constructor or the setter replace it, and an
     * empty value drops "cid" from get().
     */
    @SerializedName("cid")
    private String channelId = "solrato";
    private String member_id;
    @SerializedName("ch")
    private String channel;
    /**
     * Null until a constructor or setter supplies it, and get() leaves it out when it is null or
     * empty.
     */
    private Map<String, Object> customerParams;

    public BusinessChannelEntity() {
    }

    /**
     * @param member_id 用户Id
     */
    public BusinessChannelEntity(String member_id) {
        this.member_id = member_id;
    }

    /**
     *
     * @param channelId 业务渠道Id（默认：solrato）
     * @param channel   用户使用的渠道
     */
    public BusinessChannelEntity(String channelId, String channel) {
        this.channelId = channelId;
        this.channel = channel;
    }

    /**
     * @param customerParams 自定义参数信息
     */
    public BusinessChannelEntity(Map<String, Object> customerParams) {
        this.customerParams = customerParams;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public Map<String, Object> getCustomerParams() {
        return customerParams;
    }

    public void setCustomerParams(Map<String, Object> customerParams) {
        this.customerParams = customerParams;
    }

    /**
     * 修改自定义参数，如果不存在则创建Map，并添加参数
     * @param customerParams 自定义参数
     */
    public void changeCustomerParams(Map<String, Object> customerParams) {
        // Creates the map lazily so the merge below always has a target, even when the argument is
        // null or empty and nothing is added.
        if (this.customerParams == null) {
            this.customerParams = new ArrayMap<>();
        }
        if (customerParams != null && !customerParams.isEmpty()) {
            // Keys that are already present are overwritten by the incoming values.
            this.customerParams.putAll(customerParams);
        }
    }

    @Override
    @NotNull
    public String get() {
        // Only non-empty fields become entries. For example, the default channelId with channel
        // "app" and nothing else gives a JSON object holding just "cid" and "ch".
        ArrayMap values = new ArrayMap<>();
        if (!TextUtils.isEmpty(channelId)) {
            values.put("cid", channelId);
        }
        if (!TextUtils.isEmpty(channel)) {
            values.put("ch", channel);
        }
        if (!TextUtils.isEmpty(member_id)) {
            values.put("member_id", member_id);
        }
        if (customerParams != null && !customerParams.isEmpty()) {
            // The parameter map is first encoded by JsonCodec.encodeParams, and that encoded value
            // is nested under "cp" inside the outer JSON.
            values.put("cp", JsonCodec.encodeParams(customerParams));
        }
        return JsonCodec.toJson(values);
    }
}

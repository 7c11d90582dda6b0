/*
 * Carries runtime figures for an action and refreshes most of them on each get() call before
 * delegating to ADeviceEntity's get(). The stored app run time is read and then removed from
 * preferences in the same call, so each stored value is reported by at most one get().
 */
package com.solrato.core.ubt.model.device;

import com.github.galnobex.libs.basic.queue.QueueConsumer;
import com.github.galnobex.libs.utils.SpHelper;
import com.google.gson.annotations.SerializedName;
import com.solrato.core.ubt.model.AMessageVo;
import com.solrato.core.ubt.queue.MessageStats;
import com.solrato.core.ubt.service.registry.EventDispatcher;
import com.solrato.core.ubt.service.worker.WorkerManager;

import org.jetbrains.annotations.NotNull;

public class RunTimeEntity extends ADeviceEntity {

    @SerializedName("apprt")
    private String appRunTime;
    private String butter;
    @SerializedName("nt")
    private String nonTime;
    private String threadHealth;
    /**
     * Stays "-1" unless the consumer registered under "CONSUMER_ERROR" is a MessageStats.
     */
    private String packetLossCount = "-1";
    private String action;

    public RunTimeEntity(String action) {
        this.action = action;
    }

    @Override
    @NotNull
    public String get() {
        // The current epoch time in milliseconds, written as a decimal string.
        nonTime = System.currentTimeMillis() + "";
        appRunTime = SpHelper.getInstance().getString("commonappRunTime");
        // Removing the key after reading it means a second get() does not report the same run time
        // again.
        SpHelper.getInstance().remove("commonappRunTime");

        QueueConsumer<AMessageVo> consumer = EventDispatcher.getInstance().getConsumer("CONSUMER_ERROR");
        // instanceof is false for a null consumer, so packetLossCount keeps its previous value in
        // that case.
        if (consumer instanceof MessageStats) {
            packetLossCount = ((MessageStats) consumer).isRebootDue();
        }
        threadHealth = WorkerManager.getInstance().getSessionId();
        // Every refreshed field is assigned above, before this call, so super.get() runs after all
        // of them are updated.
        return super.get();
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAppRunTime() {
        return appRunTime;
    }

    public void setAppRunTime(String appRunTime) {
        this.appRunTime = appRunTime;
    }

    public String getButter() {
        return butter;
    }

    public void setButter(String butter) {
        this.butter = butter;
    }

    public String getNonTime() {
        return nonTime;
    }

    public void setNonTime(String nonTime) {
        this.nonTime = nonTime;
    }

    public String getPacketLossCount() {
        return packetLossCount;
    }

    public void setPacketLossCount(String packetLossCount) {
        this.packetLossCount = packetLossCount;
    }

    public String getThreadHealth() {
        return threadHealth;
    }

    public void setThreadHealth(String threadHealth) {
        this.threadHealth = threadHealth;
    }
}

/*
 * Contract for a store of visitor pin and visit counters, count values held as strings, and one
 * visitor-list receiver value with set, get and delete.
 */
package com.zk.vis.redis;

public interface IVisRegistrationStore {

    /**
     * In VisRegistrationStore each call increments the counter, so every call returns a new value.
     */
    Long getVisitorPinCount();

    Long getVisitCount();

    void initVisitorPin(String serial);

    void initVisitNumber(String serial);

    void setHistoryCount(String historyCount);

    void setTodayCount(String todayCount);

    void setExitCount(String exitCount);

    void setNotExitCount(String notExitCount);

    void setLicenseCount(String licenseCount);

    void setTransactionCount(String transactionCount);

    String getTransactionCount();

    String getCurrentMonthVisitorCount();

    String getHistoryCount();

    String getTodayCount();

    String getExitCount();

    String getNotExitCount();

    void setReceiver(String receiver);

    String getReceiver();

    void delReceiver();
}

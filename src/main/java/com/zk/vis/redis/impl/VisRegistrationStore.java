/*
 * Keeps visitor numbering and count values in Redis as strings. Visitor pins come from one global
 * counter that initVisitorPin can only raise. Visit numbers come from a counter whose key ends
 * with EnvironmentUtil.getCurrentDate(), so a new date value starts a new sequence. Most count
 * values are stored under keys prefixed with that date value, some with a one-day expiry, and are
 * read back through the same prefix, so reads made after the date value changes find nothing.
 */
package com.zk.vis.redis.impl;

import com.zk.common.util.EnvironmentUtil;
import com.zk.vis.redis.IVisRegistrationStore;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class VisRegistrationStore implements IVisRegistrationStore {

    @Resource(name = "transactionalStringRedisTemplate")
    private StringRedisTemplate transactionalStringRedisTemplate;

    @Resource(name = "stringRedisTemplate")
    private StringRedisTemplate stringRedisTemplate;
    private static final String VISIT_PIN = "visitorPin";
    private static final String VISIT_NUMBER = "visitNumber";
    private static final String HISTORY_COUNT = "historyCount";
    private static final String TODAY_COUNT = "todayCount";
    private static final String EXIT_COUNT = "exitCount";
    private static final String NOT_EXIT_COUNT = "notExitCount";
    private static final String LICENSE_COUNT = "licenseCount";
    private static final String TRANSACTION_COUNT = "transactionCount";

    /**
     * 访客列表接收者
     */
    public static final String VIS_VISITORLIST_RECEIVER = "VIS_VISITORLIST_RECEIVER";

    @Override
    public Long getVisitorPinCount() {
        // Each call increments, so reading the pin also allocates it; the first call on a missing
        // key returns 1.
        return stringRedisTemplate.opsForValue().increment(VISIT_PIN, 1);
    }

    @Override
    public Long getVisitCount() {
        // The key is the visit prefix followed by the date value, the reverse of the order used by
        // the count keys below.
        String key = VISIT_NUMBER + EnvironmentUtil.getCurrentDate();
        return stringRedisTemplate.opsForValue().increment(key, 1);
    }

    public void initVisitorPin(String serial) {
        // A missing or empty stored value acts as -1, so any serial of 0 or more is written the
        // first time; a serial that is not a whole number throws NumberFormatException.
        String oldSerial = StringUtils.defaultIfEmpty(stringRedisTemplate.opsForValue().get(VISIT_PIN), "-1");
        // The comparison is by number, so "9" does not beat "10".
        if(Long.parseLong(serial) > Long.parseLong(oldSerial)) {
            stringRedisTemplate.opsForValue().set(VISIT_PIN, serial);
        }
    }

    public void initVisitNumber(String serial) {
        // Overwrites the current date's counter with the serial for one day, so the next
        // getVisitCount returns the serial plus one; for example, "41" gives 42.
        stringRedisTemplate.boundValueOps(VISIT_NUMBER + EnvironmentUtil.getCurrentDate()).set(serial, 1, TimeUnit.DAYS);
    }

    @Override
    public void setHistoryCount(String historyCount) {
        stringRedisTemplate.boundValueOps(EnvironmentUtil.getCurrentDate()+HISTORY_COUNT).set(historyCount, 1,TimeUnit.DAYS);
    }

    @Override
    public void setTodayCount(String todayCount) {
        stringRedisTemplate.boundValueOps(EnvironmentUtil.getCurrentDate()+TODAY_COUNT).set(todayCount, 1,TimeUnit.DAYS);
    }

    @Override
    public void setExitCount(String exitCount) {
        stringRedisTemplate.boundValueOps(EnvironmentUtil.getCurrentDate()+ EXIT_COUNT).set(exitCount,1, TimeUnit.DAYS);
    }

    @Override
    public void setNotExitCount(String notExitCount) {
        // Unlike the history, today and exit counts, this value and the license count get no
        // expiry.
        stringRedisTemplate.boundValueOps(EnvironmentUtil.getCurrentDate()+NOT_EXIT_COUNT).set(notExitCount);
    }

    @Override
    public void setLicenseCount(String licenseCount) {
        stringRedisTemplate.boundValueOps(EnvironmentUtil.getCurrentDate()+LICENSE_COUNT).set(licenseCount);
    }

    @Override
    public void setTransactionCount(String transactionCount) {
        // The key has no date prefix, so one value spans all dates.
        stringRedisTemplate.boundValueOps(TRANSACTION_COUNT).set(transactionCount);
    }

    @Override
    public String getTransactionCount() {
        return stringRedisTemplate.boundValueOps(TRANSACTION_COUNT).get();
    }

    @Override
    public String getCurrentMonthVisitorCount() {
        // Reads the key that setLicenseCount writes for the current date value.
        return stringRedisTemplate.boundValueOps(EnvironmentUtil.getCurrentDate()+LICENSE_COUNT).get();
    }

    @Override
    public String getHistoryCount() {
        return stringRedisTemplate.boundValueOps(EnvironmentUtil.getCurrentDate()+HISTORY_COUNT).get();
    }

    @Override
    public String getTodayCount() {
        return stringRedisTemplate.boundValueOps(EnvironmentUtil.getCurrentDate()+TODAY_COUNT).get();
    }

    @Override
    public String getExitCount() {
        return stringRedisTemplate.boundValueOps(EnvironmentUtil.getCurrentDate()+ EXIT_COUNT).get();
    }

    @Override
    public String getNotExitCount() {
        return stringRedisTemplate.boundValueOps(EnvironmentUtil.getCurrentDate()+NOT_EXIT_COUNT).get();
    }

    @Override
    public void setReceiver(String receiver) {
        // One global receiver value; each set replaces the previous one.
        stringRedisTemplate.opsForValue().set(VIS_VISITORLIST_RECEIVER, receiver);
    }

    @Override
    public String getReceiver() {
        return stringRedisTemplate.opsForValue().get(VIS_VISITORLIST_RECEIVER);
    }

    public void delReceiver() {
        stringRedisTemplate.delete(VIS_VISITORLIST_RECEIVER);
    }
}

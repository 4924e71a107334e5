/*
 * Computes a visitor's entry time and stay time for display from the visitor's PIN in value[0].
 * The first transaction returned for that PIN supplies the entry time, and the access module's
 * last-position record supplies the end time. That record's bean is held as a plain Object and
 * reached only by reflection, so nothing here refers to its type.
 */
package com.zk.vis.util;

import com.zk.base.util.BaseTimeUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.biz.impl.VisTransactionBiz;
import com.zk.vis.entity.VisTransaction;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class VisLastAddrUtil {

    private static IVisTransactionBiz transactionBiz = (VisTransactionBiz) ApplicationContextUtil.getContext().getBean("visTransactionBiz");

    private static Object accPersonLastAddrBiz = ApplicationContextUtil.getContext().getBean("accPersonLastAddrBiz");

    public static String getDelayTime(Object[] value) throws Exception {
        List<VisTransaction> visTransactionList = transactionBiz.createCriteria("enterTime", false,
                new Criterion[]{Restrictions.eq("visEmpPin", value[0].toString())}).list();
        if (visTransactionList.size() > 0){
            Date enterTime = visTransactionList.get(0).getEnterTime();
            Class<?> c=accPersonLastAddrBiz.getClass();
            //利用反射调用原对象的方法
            Method method= c.getDeclaredMethod("findUniqueBy", String.class, Object.class);
            Object accPersonLastAddr=method.invoke(accPersonLastAddrBiz, "pin", value[0].toString());
            // With no last position, or one without an event time, there is no stay time yet.
            if (accPersonLastAddr == null) {
                return "";
            }
            c = accPersonLastAddr.getClass();
            Timestamp eventTime =(Timestamp) c.getDeclaredMethod("getEventTime").invoke(accPersonLastAddr);
            if (eventTime == null) {
                return "";
            }
            long endTime = eventTime.getTime();
            long startTime = enterTime.getTime();

            return getStayTime(endTime, startTime);
        }
        return "";
    }

    public static String getEnterTime(Object[] value) throws Exception {
        List<VisTransaction> visTransactionList = transactionBiz.createCriteria("enterTime", false,
                new Criterion[]{Restrictions.eq("visEmpPin", value[0].toString())}).list();
        if (visTransactionList.size() > 0) {
            Date enterTime = visTransactionList.get(0).getEnterTime();
            return BaseTimeUtil.dateToString(enterTime);
        }
        return "";
    }

    /**
     * Works in whole seconds and drops the leftover seconds. For example, 5,430,000 ms gives 5430
     * s, hour 1 and minute 90 % 60 = 30, so "1:30". Minutes are not zero-padded, so 65 minutes is
     * "1:5", and a negative span yields the translated state-error text instead.
     */
    public static String getStayTime(long endTime, long startTime) {
        long stayTime = (endTime - startTime) / 1000;
        long hour = stayTime / 60 / 60;
        long minute = stayTime / 60 % 60;
        String stayTimeString = "" + hour + ":" + minute + "";
        if (stayTime < 0){
            return PageUtil.i18n("${vis_emp_stateError}");
        }
        return stayTimeString;
    }
}

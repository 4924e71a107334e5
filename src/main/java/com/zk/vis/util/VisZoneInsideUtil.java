/*
 * Reports how long a person has stayed on site and when they last entered. The newest
 * VisTransaction for the pin in value[0] supplies the enter time. The person's last recorded event
 * time comes from the accPersonLastAddrBiz bean, which is called through reflection because its
 * type is not referenced here. getStayTime turns the gap between the two into hours:minutes.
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

import org.hibernate.criterion.Restrictions;

/**
 * 判断在厂区内的人员
 */
public class VisZoneInsideUtil {
    //VisTransaction接口类
    private static IVisTransactionBiz transactionBiz= (VisTransactionBiz) ApplicationContextUtil.getContext().getBean("visTransactionBiz");
    //AccPersonLastAddr接口类
    private static Object accPersonLastAddrBiz= ApplicationContextUtil.getContext().getBean("accPersonLastAddrBiz");
    /**
     * 获取员工的厂区停留时间（时:分）
     * @param value 员工信息，0-员工编号
     */
    public static String getDelayTime(Object[] value) throws Exception {
        //获取transaction中该人员的最新进入时间
        List<VisTransaction> visTransactionList=transactionBiz.createCriteria("enterTime",false,Restrictions.eq("visEmpPin",value[0].toString())
        ).list();
        // The first row is taken as the latest entry, so this relies on the enterTime ordering
        // returning the newest entry first.
        if(visTransactionList.size()>0) {
            Date enterTime = visTransactionList.get(0).getEnterTime();
            //通过反射调用accPersonLastAddrBiz.findUniqueBy
            Class c=accPersonLastAddrBiz.getClass();
            // getDeclaredMethod sees only methods declared on the bean's own runtime class, so an
            // inherited findUniqueBy or a proxied bean leads to NoSuchMethodException.
            Method method=c.getDeclaredMethod("findUniqueBy",String.class,Object.class);
            Object accPersonLastAddr=method.invoke(accPersonLastAddrBiz,"pin",value[0].toString());
            // With no last position, or one without an event time, there is no stay time yet.
            if(accPersonLastAddr==null) {
                return "";
            }
            //获取accPersonLastAddr中该人员的最近事件时间
            c=accPersonLastAddr.getClass();
            // getEventTime is looked up the same way, and its result must be a Timestamp or the
            // cast fails.
            Timestamp eventTime=(Timestamp)c.getDeclaredMethod("getEventTime").invoke(accPersonLastAddr);
            if(eventTime==null) {
                return "";
            }
            long endTime = eventTime.getTime();
            long startTime = enterTime.getTime();
            return getStayTime(endTime,startTime);
        }
        return "";
    }

    /**
     * 获取员工的最新的进入时间
     */
    public static String getEnterTime(Object[] value) throws Exception {
        //获取transaction中该人员的最新进入时间
        List<VisTransaction> visTransactionList=transactionBiz.createCriteria("enterTime",false,Restrictions.eq("visEmpPin",value[0].toString())
        ).list();
        if(visTransactionList.size()>0) {
            Date enterTime = visTransactionList.get(0).getEnterTime();
            // The entry time is formatted by BaseTimeUtil.dateToString; no transaction gives "".
            return BaseTimeUtil.dateToString(enterTime);
        }
        return "";
    }

    /**
     * 计算停留时间
     */
    public static String getStayTime(long endTime, long startTime){
        // Milliseconds become whole seconds, then total hours and the remaining minutes: 9,000,000
        // ms is 9000 s, giving "2:30". Minutes are not zero-padded, so 65 minutes reads "1:5".
        long stayTime = (endTime - startTime) / (1000);//转成秒
        long hour = stayTime/3600;
        long minute =(stayTime/60)%60;
        String stayTimeString=""+hour+":"+minute;
        // A negative gap, where the event is earlier than the entry, returns the localized
        // state-error text instead.
        if(stayTime<0){
            stayTimeString=PageUtil.i18n("${vis_emp_stateError}");
        }
        return stayTimeString;
    }
}

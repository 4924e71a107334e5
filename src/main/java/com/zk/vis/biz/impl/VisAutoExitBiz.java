/*
 * Keeps the reader points that trigger visitor auto-checkout and runs the checkout. The autoExit
 * method acts only while the enableAutoExit flag is on. It first requires at least one stored
 * point, then collects visitors whose swipe came after their still-open entry, and passes each pin
 * to visRegistrationBiz.exitByPin. saveAutoExitPoint replaces the whole point list,
 * synchronousReaders prunes it against accReaderBiz, and sendAutoExit pushes a cleanup time to
 * accDeviceBiz for the acc levels.
 */
package com.zk.vis.biz.impl;

import com.zk.base.util.BaseTimeUtil;
import com.zk.base.util.InvokeUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.vis.biz.IVisAutoExitBiz;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.biz.IVisRegistrationBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.dao.IVisAutoExitDao;
import com.zk.vis.entity.VisAutoExit;
import com.zk.vis.entity.VisLevel;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.util.VisConstUtil;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 访客自动退出-业务接口实现类
 */
@DependsOn({ "applicationContextUtil", "propertyConfigurer", "visTransactionBiz" })
@Lazy(false)
@Service
public class VisAutoExitBiz extends BaseBiz<VisAutoExit, IVisAutoExitDao> implements IVisAutoExitBiz {

    private final Logger log = Logger.getLogger(VisAutoExitBiz.class);
    @Autowired
    private IVisTransactionBiz visTransactionBiz;
    @Autowired
    private IPersDepartmentBiz persDepartmentBiz;
    @Autowired
    private IVisRegistrationBiz visRegistrationBiz;

    // Read when the bean is constructed; it must stay above enableAutoExit, because field
    // initializers run in source order and that field reads it.
    Properties appConfig = PropertiesUtil.getProperties();

    @Autowired
    private IVisLevelBiz visLevelBiz;

    // True only when vis.enableCardAutoExit is exactly "1"; a missing key or any other value
    // leaves auto-exit off. It is volatile so that a value set through setEnableAutoExit is seen
    // by any thread that later calls autoExit.
    private volatile boolean enableAutoExit = "1".equals(appConfig.getProperty("vis.enableCardAutoExit"));

    Thread autoExitThread = null;

    @Override
    public void saveAutoExitPoint(String devSn, String readerName) throws Exception {
        VisAutoExit visAutoExit = new VisAutoExit();

        visAutoExit.setDevSn(devSn);
        visAutoExit.setPointNo(readerName);

        save(visAutoExit);
    }

    @Override
    @Deprecated
    public JSONArray getReaderInfo(String readerName) throws Exception {
        JSONObject readerJson = new JSONObject();
        readerJson.put("readerName", readerName);
        JSONObject retJsonObject = PropertiesUtil.sendWebRequest("acc_door/getAllReaders", readerJson);
        if (null == retJsonObject) {
            return new JSONArray();
        }
        return (JSONArray) retJsonObject.get("readerInfo");
    }

    @Override
    public List<VisAutoExit> synchronousReaders() throws Exception {
        List<VisAutoExit> visAutoExits = getAll();
        for (VisAutoExit visAutoExit : visAutoExits) {
            Object reader = InvokeUtil.invokeObjMethod("accReaderBiz", "get", new Class[] { Serializable.class },
                    new Object[] { visAutoExit.getPointId() }, true);
            if (null == reader) {
                delete(visAutoExit);
            }
        }
        return visAutoExits;
    }

    @Override
    public void autoExit() throws Exception {
        if (enableAutoExit) {
            Map<String, String> pinPlaceMap = getAutoExitPin();
            if (pinPlaceMap != null && pinPlaceMap.size() > 0) {
                for (Map.Entry<String, String> pinPlace : pinPlaceMap.entrySet()) {
                    visRegistrationBiz.exitByPin(pinPlace.getKey(), null, pinPlace.getValue());
                }
            }
        }
    }

    // Returns null, after logging, when no point is stored, so callers must handle null as well as
    // an empty map. Otherwise the window starts at the beginning of the current day.
    public Map<String, String> getAutoExitPin() throws Exception {
        boolean exitDev = isExitAutoExistDev();
        if (exitDev) {
            String beginTime = BaseTimeUtil.getTodayBeginTimeString();
            return getExitedVisitorPinList(beginTime);
        }
        log.error("Not find device for auto-checkout!");
        return null;
    }

    // DAO rows are read as [pin, swipe time, place]. A pin is kept only if it has a VIS_IN
    // transaction whose enter time is earlier than the swipe. For example, an entry at 09:00 and a
    // swipe at 17:30 give compareTo < 0, so the pin is mapped to its place. A pin found in several
    // rows keeps the last qualifying place.
    public Map<String, String> getExitedVisitorPinList(String beginTime) throws Exception {
        PersDepartment persDepartment = persDepartmentBiz.findUniqueBy("code", "visitor");
        List<Object[]> accZoneEmpList = dao.getAutoExitPinList(persDepartment.getName(), beginTime);
        Map<String, String> pinPlaceMap = new HashMap<String, String>();
        for (Object[] objects : accZoneEmpList) {
            VisTransaction visTransaction = visTransactionBiz.findUniqueByProperties(new String[] { "visEmpPin", "visitState" },
                    new Object[] { objects[0].toString(), VisConstUtil.VIS_IN });
            if (visTransaction != null) {
                int compareTime = visTransaction.getEnterTime().compareTo(BaseTimeUtil.stringToDate(objects[1].toString()));// 登记时间，最近一次刷卡时间
                if (compareTime < 0) {
                    pinPlaceMap.put(objects[0].toString(), objects[2].toString());
                }
            }
        }
        return pinPlaceMap;
    }

    public boolean isExitAutoExistDev() throws Exception {
        List<VisAutoExit> visAutoExitList = getAll();
        return visAutoExitList.size() > 0;
    }

    @Override
    public void setEnableAutoExit(boolean enableAutoExit) {
        this.enableAutoExit = enableAutoExit;
    }

    @Override
    public void sendAutoExit(int autoExitTime) {

        List<VisLevel> levels = visLevelBiz.findBy("levelModule", "acc");
        String levelIds = "";
        for (VisLevel visLevel : levels) {
            levelIds += visLevel.getModuleId() + ",";
        }
        if (levelIds.length() > 0) {
            levelIds = levelIds.substring(0, levelIds.lastIndexOf(","));
            try {
                Object levelBiz = ApplicationContextUtil.getContext().getBean("accDeviceBiz");
                Class<?> clazz = levelBiz.getClass();
                // getDeclaredMethod finds only a method that is declared on the bean's own class
                // with exactly (String, Integer). Any failure is rethrown as a ZKBusinessException
                // that keeps only the message.
                Method method = clazz.getDeclaredMethod("setCleanTempUserTime", new Class[] { String.class, Integer.class });
                method.invoke(levelBiz, levelIds, autoExitTime);
            } catch (Exception e) {
                throw new ZKBusinessException(e.getMessage());
            }
        }
    }

    @Override
    public void saveAutoExitPoint(List<VisAutoExit> visAutoExitList) throws Exception {
        deleteAll();
        for (VisAutoExit visAutoExit : visAutoExitList) {
            saveAutoExitPoint(visAutoExit.getDevSn(), visAutoExit.getPointNo());
        }
    }

    @Override
    public void savePoint(VisAutoExit visAutoExit, String readerName) {
        if (!isExist(visAutoExit)) {
            visAutoExit.setPointNo(readerName);
            save(visAutoExit);
        }
    }
}

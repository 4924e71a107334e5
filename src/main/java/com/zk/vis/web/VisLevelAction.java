/*
 * Manages visitor access levels as a Spring controller over VisLevel records. Each record links a
 * module tag, "acc" or "ele", to a level id in that module. The load methods publish the module
 * ids already saved as filterLevelIds. saveAccLevel and saveEleLevel both go through saveLevel,
 * which parses parallel id and name lists and may first call an acc device bean by reflection. del
 * removes visitor persons from each level through the matching module, again by reflection, before
 * it deletes the rows. Other methods return level data as JSON.
 */
package com.zk.vis.web;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.zk.auth.util.AuthOperateUtil;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.CrudAction;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.entity.VisLevel;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Element;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class VisLevelAction extends CrudAction<VisLevel, IVisLevelBiz> {
    private final Logger log = Logger.getLogger(VisLevelAction.class);

    /**
     * Joins the moduleId of every saved acc level, so ids 3 and 7 give "3,7". With none saved the
     * attribute is "-1", so it is never empty.
     */
    public String loadAccLevel() throws Exception {
        List<VisLevel> visLevels = biz.findBy("levelModule", "acc");
        if (visLevels.isEmpty()) {
            request.setAttribute("filterLevelIds", "-1");
            return "accLevel";
        } else {
            List<String> accLevelIds = Lists.newArrayList();
            for (VisLevel visLevel : visLevels) {
                accLevelIds.add(visLevel.getModuleId().toString());
            }
            request.setAttribute("filterLevelIds", StringUtils.join(accLevelIds, ","));
            return "accLevel";
        }
    }

    /**
     * Same steps as loadAccLevel, but for ele rows and the eleLevel view.
     */
    public String loadEleLevel() {
        List<VisLevel> visLevels = biz.findBy("levelModule", "ele");
        if (visLevels.isEmpty()) {
            request.setAttribute("filterLevelIds", "-1");
            return "eleLevel";
        } else {
            List<String> accLevelIds = Lists.newArrayList();
            for (VisLevel visLevel : visLevels) {
                accLevelIds.add(visLevel.getModuleId().toString());
            }
            request.setAttribute("filterLevelIds", StringUtils.join(accLevelIds, ","));
            return "eleLevel";
        }
    }

    @Override
    public String getAll() {
        return super.getAll();
    }

    //同步权限
    @LogProp
    public void synchronousLevel() throws Exception {
        // The list returned by synchronousLevel is discarded, and retStr is written as it already
        // stands.
        biz.synchronousLevel();
        writerRetResult(retStr, msgStr);
    }

    //保存门禁组
    @LogProp
    @LogRequest(requestParams = {"levelIds", "levelNames"})
    public void saveAccLevel() {
        String moduleName = "acc";
        saveLevel(moduleName);
    }

    @LogProp
    @LogRequest(requestParams = {"leftIds", ""})
    public String del() {
        // leftIds is required; a missing parameter throws NullPointerException before anything is
        // deleted.
        String[] ids = request.getParameter("leftIds").split(",");
        try {
            // Persons are removed while the level rows still exist, because delPersonByLevel loads
            // each level through biz.get to learn its module and module id.
            for (String levelId : ids) {
                delPersonByLevel(levelId);
            }
            biz.deleteByIds(ids);
        } catch (Exception e) {
            // Checked exceptions are wrapped, so no throws clause is needed; on failure no result
            // is written.
            throw new RuntimeException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    private void saveLevel(String moduleName) {
        String levelIds = request.getParameter("levelIds");
        String levelNames = request.getParameter("levelNames");
        Properties appConfig = PropertiesUtil.getProperties();

        try {
            if (StringUtils.isNotBlank(levelIds)) {
                // The device step runs only for acc saves, and only when vis.enableAutoExit is
                // exactly "1".
                if (moduleName.equals("acc") && "1".equals(appConfig.getProperty("vis.enableAutoExit"))) {
                    String autoExitValidEndTime = appConfig.getProperty("vis.autoExitValidEndTime");
                    Object levelBiz = ApplicationContextUtil.getContext().getBean("accDeviceBiz");
                    Method method = levelBiz.getClass().getDeclaredMethod("setCleanTempUserTime", String.class, Integer.class);
                    // The number comes from the second space-separated field of the configured
                    // time. For "0 0/5 * * * ?" that field is "0/5", which becomes "5", and it is
                    // passed along with the whole comma-separated levelIds string. A missing
                    // property or a non-numeric field makes this throw.
                    method.invoke(levelBiz, levelIds, Integer.parseInt(autoExitValidEndTime.split(" ")[1].replace("0/", "")));
                }
                String[] levelIdsArr = levelIds.split(",");
                // Names are paired with ids by index, so levelNames needs at least as many comma
                // parts. A name that contains a comma shifts every later pairing.
                String[] levelNamesArr = levelNames.split(",");
                for (int i = 0; i < levelIdsArr.length; i++) {
                    VisLevel visLevel = new VisLevel();
                    visLevel.setLevelModule(moduleName);
                    visLevel.setLevelName(levelNamesArr[i]);
                    visLevel.setModuleId(Integer.valueOf(levelIdsArr[i]));
                    biz.save(visLevel);
                }
            }
        } catch (Exception e) {
            // Any failure, reflection errors included, becomes a ZKBusinessException that carries
            // only the message, so the ok result below is not written.
            throw new ZKBusinessException(e.getMessage());
        }
        retStr = "ok";
        writerRetResult(retStr, msgStr);
    }

    //保存梯控组
    @LogProp
    @LogRequest(requestParams = {"levelIds", "levelNames"})
    public void saveEleLevel() {
        String moduleName = "ele";
        saveLevel(moduleName);
    }

    //编辑
    public String loadInfo() throws Exception {
        // Builds keys such as "acc3,ele7,": module tag before id, one per level, with a trailing
        // comma.
        List<VisLevel> levelList = biz.synchronousLevel();
        String selectedIds = "";
        for (VisLevel visLevel : levelList) {
            selectedIds += visLevel.getLevelModule() + visLevel.getModuleId() + ",";
        }
        request.setAttribute("selectedIds", selectedIds);
        return "editPage";
    }

    public void getEmpLevel() throws Exception {
        String levelName = request.getParameter("levelName");
        // The level map is serialized with Gson and written as the response body.
        Map<String, List<List<String>>> levelMap = biz.getLevel(levelName);
        Gson gson = new Gson();
        String levelMapString = gson.toJson(levelMap);
        printWriter(levelMapString);
    }

    @LogProp
    @LogDBItem(entityClass = "{entityClass}", entityFields = {"levelModule", "levelName"}, idsNameInReq = "ids")
    public String edit() {
        String addLevelIds = request.getParameter("addLevelIds");
        String delLevelIds = request.getParameter("delLevelIds");
        String addLevelNames = request.getParameter("addLevelNames");
        // All three parameters must be present. An empty one splits into a list holding one empty
        // string, not an empty list.
        List<String> delLevelList = Arrays.asList(delLevelIds.split(","));
        List<String> addLevelList = Arrays.asList(addLevelIds.split(","));
        List<String> addLevelNameList = Arrays.asList(addLevelNames.split(","));
        biz.updateLevel(delLevelList, addLevelList, addLevelNameList);
        retStr = "ok";
        entity = new VisLevel();
        writerRetResult(retStr, msgStr);
        return null;
    }

    public void getVisLevel() throws Exception {
        List<Map<String, Object>> levelList = biz.getVisLevel();
        createLevelTree(levelList);
    }

    public void createLevelTree(List<Map<String, Object>> accLevelList) {
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        // Produces JSON of the form {"id":0,"item":[...]}, with the given list as the children.
        map.put("id", 0);
        map.put("item", accLevelList);
        String levelString = gson.toJson(map);
        printWriter(levelString);
    }

    /**
     * 清除权限组下的访客人员
     *
     * @param levelId 当前权限组id
     * @throws Exception
     */
    public void delPersonByLevel(String levelId) throws Exception {
        // The level is loaded first to read its module tag and module id, which decide the branch
        // below.
        VisLevel visLevel = biz.get(Integer.valueOf(levelId));
        if (StringUtils.isNotBlank(levelId)) {
            Class LevelUtil = null;
            // Each branch needs both the module installed and a matching levelModule; a level that
            // matches neither is left untouched.
            if (AuthOperateUtil.isExistInSystemModule("ele") && "ele".equals(visLevel.getLevelModule())) {
                LevelUtil = Class.forName("com.zk.ele.util.EleLevelUtil");
                // The person ids are joined into one comma-separated string for the module call.
                List<?> personIds = biz.getVisPersonIdByEleLevelId(visLevel.getModuleId(), (short) 1);
                Method method = LevelUtil.getDeclaredMethod("immeDelPersonLevel", String.class, String.class);
                StringUtils.join(personIds.toArray(), ",");
                method.invoke(LevelUtil, visLevel.getModuleId().toString(), StringUtils.join(personIds.toArray(), ","));
            } else if (AuthOperateUtil.isExistInSystemModule("acc") && "acc".equals(visLevel.getLevelModule())) {
                LevelUtil = Class.forName("com.zk.acc.biz.impl.AccLevelBiz");
                List<?> personIds = biz.getVisPersonIdByAccLevelId(visLevel.getModuleId(), (short) 1);
                Method method = LevelUtil.getDeclaredMethod("immeDelPersonLevel", String.class, String.class);
                StringUtils.join(personIds.toArray(), ",");
                // The method is looked up on the AccLevelBiz class but invoked on the Spring bean
                // named accLevelBiz, so the call goes through the managed instance.
                Object accLevelBiz = ApplicationContextUtil.getContext().getBean("accLevelBiz");
                method.invoke(accLevelBiz, visLevel.getModuleId().toString(), StringUtils.join(personIds.toArray(), ","));
            }

        }
    }

    /**
     * The Element argument is ignored; the result depends only on whether the ele module is
     * present.
     */
    public boolean isExistEle(Element e) {
        return AuthOperateUtil.isExistInSystemModule("ele");
    }
}

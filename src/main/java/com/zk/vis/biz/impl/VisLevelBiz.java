/*
 * Keeps this module's records of acc and ele levels, each holding a module prefix and that
 * module's level id. The foreign level is reached reflectively through the bean named with the
 * prefix plus "LevelBiz". getLevel lists stored and still-selectable levels, updateLevel applies
 * removals and additions while pruning vis.defaultLevel, and synchronousLevel drops records whose
 * level is gone. merge and save stamp the creator and changer fields.
 */
package com.zk.vis.biz.impl;

import com.google.common.collect.Maps;
import com.zk.auth.util.AuthOperateUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.dao.IVisLevelDao;
import com.zk.vis.entity.VisLevel;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 出入组-业务接口实现类
 */
@Service
public class VisLevelBiz extends BaseBiz<VisLevel, IVisLevelDao> implements IVisLevelBiz {
	
	@Override
	public VisLevel merge(VisLevel t) {
		if (t.getId() == null) {
			t.setCreateOperator(AuthPermUtil.getUsername());
			t.setCreateTime(new Date());
		} else {
			VisLevel oldt = get(t.getId());
			t.setCreateOperator(oldt.getCreateOperator());
			t.setCreateTime(oldt.getCreateTime());
			t.setChangeOperator(AuthPermUtil.getUsername());
			t.setChangeTime(new Date());
		}
		return super.merge(t);
	}
	
	@Override
	public void save(VisLevel t) {
		if (t.getId() == null) {
			t.setCreateOperator(AuthPermUtil.getUsername());
			t.setCreateTime(new Date());
		} else {
			VisLevel oldt = get(t.getId());
			t.setCreateOperator(oldt.getCreateOperator());
			t.setCreateTime(oldt.getCreateTime());
			t.setChangeOperator(AuthPermUtil.getUsername());
			t.setChangeTime(new Date());
		}
		super.save(t);
	}

	@Override
    public Map<String, List<List<String>>> getLevel(String levelName) throws Exception {
		Map<String, String> moduleMap = Maps.newHashMap();
		moduleMap.put("acc", PageUtil.i18n("${vis_module_acc}"));
		moduleMap.put("ele", PageUtil.i18n("${vis_module_ele}"));
		List<VisLevel> visLevelList = getAll();
		List<List<String>> selectedList = new ArrayList<>();
		Map<String, List<String>> selectedLevelMap = new HashMap<>();
		// Only modules present in the system get a bucket, and only those buckets are scanned for
		// unselected levels.
		if (AuthOperateUtil.isExistInSystemModule("acc")) {
			selectedLevelMap.put("acc", new ArrayList<String>());
		}
		if (AuthOperateUtil.isExistInSystemModule("ele")) {
			selectedLevelMap.put("ele", new ArrayList<String>());
		}
		for (VisLevel visLevel : visLevelList) {
			List<String> list = new ArrayList<>();
			list.add(visLevel.getLevelModule()+visLevel.getModuleId());
			selectedLevelMap.get(visLevel.getLevelModule()).add(visLevel.getModuleId().toString());
			list.add(visLevel.getLevelName());
			selectedList.add(list);
		}

		Map<String, List<List<String>>> retMap = new HashMap<>();
		retMap.put("selected", selectedList);
		List<List<String>> unSelectedList = new ArrayList<>();
		for(Map.Entry<String,List<String>> entry : selectedLevelMap.entrySet()){
			Object levelBiz = ApplicationContextUtil.getContext().getBean(entry.getKey()+"LevelBiz");
			Class<?> c = levelBiz.getClass();
			// getDeclaredMethod sees only methods declared on the runtime class, not inherited
			// ones; this also applies to getId and getName on each level.
			Method method = c.getDeclaredMethod("getAll");
			@SuppressWarnings("unchecked")
			List<Object> levelList = (List<Object>) method.invoke(levelBiz);
			for(Object level : levelList){
				c = level.getClass();
				Integer accLevelId = (Integer) c.getDeclaredMethod("getId").invoke(level);
				// The ids are compared as text, because each bucket stores moduleId.toString().
				if(!entry.getValue().contains(accLevelId.toString())){
					String moduleLevelName = (String) c.getDeclaredMethod("getName").invoke(level);
					moduleLevelName = moduleLevelName + moduleMap.get(entry.getKey());
					List<String> list = new ArrayList<>();
					if(StringUtils.contains(moduleLevelName, levelName)){
						list.add(entry.getKey()+accLevelId);
						list.add(moduleLevelName);
						unSelectedList.add(list);
					}
				}
			}
		}
		retMap.put("unSelected", unSelectedList);
		return retMap;
	}

	@Override
	public List<VisLevel> synchronousLevel() throws Exception {
	 
		List<VisLevel> levelList = getAll();
		for (VisLevel visLevel : levelList) {
			Object level = getAccOrEleLevel(visLevel);
	        if(null == level){
	            delete(visLevel);
	        }else{
	        	Class<?> c = level.getClass();
	        	String levelName = (String) c.getDeclaredMethod("getName").invoke(level);
	            visLevel.setLevelName(levelName);	            
	            merge(visLevel);	            
	        }
		}
		return levelList;
	}

	@Override
	public Object getAccOrEleLevel(VisLevel visLevel) throws Exception {
		Object levelBiz = ApplicationContextUtil.getContext().getBean(visLevel.getLevelModule()+"LevelBiz");
		Method method = levelBiz.getClass().getDeclaredMethod("get", new Class[]{Serializable.class});
		return method.invoke(levelBiz, visLevel.getModuleId());
	}

	@Override
	public void updateLevel(List<String> delLevelList, List<String> addLevelList, List<String> addLevelNameList) {
		Properties appConfig = PropertiesUtil.getProperties();
		String defaultLevel = appConfig.getProperty("vis.defaultLevel");
		List<String> defaultLevelList =  Arrays.asList(defaultLevel.split(","));
		// The list is copied because the fixed-size list from Arrays.asList rejects remove.
		defaultLevelList = new ArrayList<>(defaultLevelList);
		for(String delLevelId : delLevelList){
			if(StringUtils.isNotBlank(delLevelId)){
				String module = StringUtils.left(delLevelId, 3);
				String id = StringUtils.removeStart(delLevelId, module);
				Map<String, Object> map = new HashMap<>();
				map.put("levelModule", module);
				map.put("moduleId", Integer.valueOf(id));
				List<VisLevel> visLevelList = find(map);
				defaultLevelList.remove(visLevelList.get(0).getId().toString());
				delete(visLevelList);
			}
			
		}
		defaultLevel = StringUtils.join(defaultLevelList, ",");
		PropertiesUtil.setProperty("vis.defaultLevel", defaultLevel);
		for(String addLevelId : addLevelList){
			if(StringUtils.isNotBlank(addLevelId)){
				VisLevel visLevel = new VisLevel();
				String module = StringUtils.left(addLevelId, 3);
				String id = StringUtils.removeStart(addLevelId, module);
				String name = addLevelNameList.get(addLevelList.indexOf(addLevelId));
				visLevel.setLevelModule(module);
				visLevel.setModuleId(Integer.valueOf(id));
				visLevel.setLevelName(name);	
				save(visLevel);
			}
		}

	}

	@Override
	public List<Map<String, Object>> getVisLevel() {
		Map<String, String> moduleMap = Maps.newHashMap();
		moduleMap.put("acc", PageUtil.i18n("${vis_module_acc}"));
		moduleMap.put("ele", PageUtil.i18n("${vis_module_ele}"));
		List<VisLevel> visLevelList = getAll();
		List<Map<String, Object>> levelList = new ArrayList<>();
		Collections.sort(visLevelList,new Comparator<VisLevel>() {
			@Override
			public int compare(VisLevel o1, VisLevel o2) {
				String s1 = o1.getLevelModule();
				String s2 = o2.getLevelModule();
				return s1.compareTo(s2);
			}
		});
		for (VisLevel visLevel : visLevelList) {
			Map<String, Object> map = new HashMap<>();
			map.put("id", visLevel.getId());
			map.put("text", visLevel.getLevelName()+"("+moduleMap.get(visLevel.getLevelModule())+")");
			map.put("open", 1);
			levelList.add(map);
		}
		return levelList;
	}

    @Override
    public String getLevelVisitorCount(String levelModule, short status, Object moduleId, short personType) {
        if ("ele".equals(levelModule)) {
            return dao.getEleLevelVisitorCount(status, moduleId, personType);
        } else {
            return dao.getAccLevelVisitorCount(status, moduleId, personType);
        }
    }

    @Override
    public List<Integer> getVisPersonIdByAccLevelId(Integer moduleId, Short personType) {
        return dao.getPersonIdByAccLevelId(moduleId, personType);
    }

    @Override
    public List<Integer> getVisPersonIdByEleLevelId(Integer moduleId, Short personType) {
        return dao.getPersonIdByEleLevelId(moduleId, personType);
    }
}

package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisLevel;

import java.util.List;

/**
 * Counts come back as strings. The level id in the count methods is an untyped Object, while the
 * person-id lookups take an Integer id and a Short type.
 */
public interface IVisLevelDao extends IBaseDao<VisLevel> {
    /**
     * 门禁权限分配权限人数
     *
     * @param personStatus 人员状态
     * @param moduleId     权限Id
     * @param personType   人员类型
     */
    String getAccLevelVisitorCount(short personStatus, Object moduleId, short personType);

    /**
     * 梯控权限分配权限人数
     *
     * @param personStatus 人员状态
     * @param moduleId     权限id
     * @param personType   人员类型
     */
    String getEleLevelVisitorCount(short personStatus, Object moduleId, short personType);

    /**
     * 根据门禁权限id获取关联人员personId
     *
     * @param levelId   权限id
     * @param personType    人员类型
     */
    List<Integer> getPersonIdByAccLevelId(Integer levelId, Short personType);

    /**
     * 根据梯控权限id获取关联人员personId
     *
     * @param levelId   权限id
     * @param personType   人员类型
     */
    List<Integer> getPersonIdByEleLevelId(Integer levelId, Short personType);
}

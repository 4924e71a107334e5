/*
 * Removes the biometric templates tied to one visitor with a single HQL delete.
 */
package com.zk.vis.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.vis.dao.IVisBioTemplateDao;
import com.zk.vis.entity.VisBioTemplate;

import org.springframework.stereotype.Repository;

@Repository
public class VisBioTemplateDao extends BaseDao<VisBioTemplate> implements IVisBioTemplateDao {
    @Override
    /**
     * 删除访客生物模板
     * @param pk 访客人员Id
     */
    public void delBioTemplate(Integer pk) {
        // The match is on the visVisitor association's id, so every template of that visitor goes
        // at once.
        excuteHql(String.format("delete from VisBioTemplate where visVisitor.id=%s", pk));
    }
}

package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisBioTemplate;

public interface IVisBioTemplateDao extends IBaseDao<VisBioTemplate> {
    /**
     * Deletes by the given id and returns nothing.
     */
    void delBioTemplate(Integer id);
}

/*
 * Data access for visitor biometric templates: the generic base DAO plus one delete by integer id.
 */
package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisBioTemplate;

public interface IVisBioTemplateDao extends IBaseDao<VisBioTemplate> {
    /**
     * 删除生物模板
     */
    void delBioTemplate(Integer id);
}

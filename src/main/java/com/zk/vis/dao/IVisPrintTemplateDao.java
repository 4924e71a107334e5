/*
 * Data access for print templates, with only the generic base DAO operations.
 */
package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisPrintTemplate;

public interface IVisPrintTemplateDao extends IBaseDao<VisPrintTemplate> {
}

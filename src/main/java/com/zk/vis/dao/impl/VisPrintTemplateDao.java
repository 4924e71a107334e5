package com.zk.vis.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.vis.dao.IVisPrintTemplateDao;
import com.zk.vis.entity.VisPrintTemplate;

import org.springframework.stereotype.Repository;

/**
 * 打印模板
 */
@Repository
public class VisPrintTemplateDao extends BaseDao<VisPrintTemplate> implements IVisPrintTemplateDao {

}

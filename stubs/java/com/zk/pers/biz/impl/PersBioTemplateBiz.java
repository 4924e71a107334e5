// Stand-in for the platform's business service of PersBioTemplate.
package com.zk.pers.biz.impl;

import com.zk.pers.biz.IPersBioTemplateBiz;
import com.zk.pers.dao.IPersBioTemplateDao;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.entity.PersBioTemplate;

import org.springframework.stereotype.Service;

@Service
public class PersBioTemplateBiz extends BaseBiz<PersBioTemplate, IPersBioTemplateDao> implements IPersBioTemplateBiz {
}

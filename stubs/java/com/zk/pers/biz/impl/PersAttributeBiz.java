// Stand-in for the platform's business service of PersAttribute.
package com.zk.pers.biz.impl;

import com.zk.pers.biz.IPersAttributeBiz;
import com.zk.pers.dao.IPersAttributeDao;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.entity.PersAttribute;

import org.springframework.stereotype.Service;

@Service
public class PersAttributeBiz extends BaseBiz<PersAttribute, IPersAttributeDao> implements IPersAttributeBiz {
}

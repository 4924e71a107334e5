/*
 * Spring service giving visitor last-address records the generic BaseBiz create, read, update and
 * delete operations with no additions; it is created eagerly at startup.
 */
package com.zk.vis.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.vis.biz.IVisVisitorLastAddrBiz;
import com.zk.vis.dao.IVisVisitorLastAddrDao;
import com.zk.vis.entity.VisVisitorLastAddr;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy(value = false)
@Service
public class VisVisitorLastAddrBiz extends BaseBiz<VisVisitorLastAddr, IVisVisitorLastAddrDao> implements IVisVisitorLastAddrBiz {
}

package com.zk.vis.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.vis.entity.VisVisitorLastAddr;

// 历史来源地址，用于填充"来源地址"
public interface IVisVisitorLastAddrBiz extends IBaseBiz<VisVisitorLastAddr> {

}

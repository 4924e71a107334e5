// Stand-in for the platform's business service of BaseArea.
package com.zk.base.biz.impl;

import com.zk.base.biz.IBaseAreaBiz;
import com.zk.base.dao.IBaseAreaDao;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.base.entity.BaseArea;

import org.springframework.stereotype.Service;

@Service
public class BaseAreaBiz extends BaseBiz<BaseArea, IBaseAreaDao> implements IBaseAreaBiz {
}

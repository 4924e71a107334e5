// Stand-in for the access-control module's last-position service (bean accPersonLastAddrBiz).
package com.zk.acc.biz.impl;

import com.zk.acc.dao.IAccPersonLastAddrDao;
import com.zk.acc.entity.AccPersonLastAddr;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

@Service
public class AccPersonLastAddrBiz extends BaseBiz<AccPersonLastAddr, IAccPersonLastAddrDao> {
	@Override
	public AccPersonLastAddr findUniqueBy(String property, Object value) {
		return super.findUniqueBy(property, value);
	}
}

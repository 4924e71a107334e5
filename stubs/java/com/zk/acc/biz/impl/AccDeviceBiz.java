// Stand-in for the access-control module's device service (bean accDeviceBiz). There are no devices:
// the clean-up time for temporary users is kept as settings acc.cleanTempUserLevelIds and acc.cleanTempUserTime.
package com.zk.acc.biz.impl;

import com.zk.common.util.PropertiesUtil;

import org.springframework.stereotype.Service;

@Service
public class AccDeviceBiz {
	/**
	 * 设置权限组(逗号分隔)的临时人员清理时间(分钟, -1为不清理)
	 */
	public void setCleanTempUserTime(String levelIds, Integer minutes) {
		PropertiesUtil.setProperty("acc.cleanTempUserLevelIds", levelIds);
		PropertiesUtil.setProperty("acc.cleanTempUserTime", String.valueOf(minutes));
	}
}

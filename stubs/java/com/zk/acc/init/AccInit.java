// Stand-in for the access-control module's data: two levels over door 1 and its two readers, as the
// module would hold them once devices are added.
package com.zk.acc.init;

import com.zk.acc.biz.impl.AccLevelBiz;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccReader;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;

import java.util.ArrayList;
import java.util.List;

public class AccInit implements InitDBDataRunnable {
	@Override
	public List<?> getInitDBData() {
		List<Object> data = new ArrayList<Object>();
		if (!((AccLevelBiz) ApplicationContextUtil.getBean(AccLevelBiz.class)).getAll().isEmpty()) {
			return data;
		}
		for (String name : new String[] { "General", "Visitor" }) {
			AccLevel level = new AccLevel();
			level.setName(name);
			level.getDoorIds().add(1);
			data.add(level);
		}
		for (String name : new String[] { "Door1-In", "Door1-Out" }) {
			AccReader reader = new AccReader();
			reader.setReaderName(name);
			reader.setDevSn("DEV0001");
			reader.setDoorId(1);
			data.add(reader);
		}
		return data;
	}

	@Override
	public int getInitOrder() {
		return 400;
	}
}

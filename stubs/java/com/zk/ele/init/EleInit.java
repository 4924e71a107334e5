// Stand-in for the elevator-control module's data: two levels, as the module would hold them.
package com.zk.ele.init;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.ele.biz.impl.EleLevelBiz;
import com.zk.ele.entity.EleLevel;

import java.util.ArrayList;
import java.util.List;

public class EleInit implements InitDBDataRunnable {
	@Override
	public List<?> getInitDBData() {
		List<EleLevel> data = new ArrayList<EleLevel>();
		if (((EleLevelBiz) ApplicationContextUtil.getBean(EleLevelBiz.class)).getAll().isEmpty()) {
			for (String name : new String[] { "Lobby", "All floors" }) {
				EleLevel level = new EleLevel();
				level.setName(name);
				data.add(level);
			}
		}
		return data;
	}

	@Override
	public int getInitOrder() {
		return 500;
	}
}

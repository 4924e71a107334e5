// Stand-in for the platform's personnel seed data: the person attribute "office_phone" (column attrValue1).
package com.zk.pers.init;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.pers.biz.IPersAttributeBiz;
import com.zk.pers.biz.impl.PersAttributeBiz;
import com.zk.pers.entity.PersAttribute;

import java.util.ArrayList;
import java.util.List;

public class PersInit implements InitDBDataRunnable {
	@Override
	public List<?> getInitDBData() {
		List<PersAttribute> data = new ArrayList<PersAttribute>();
		IPersAttributeBiz persAttributeBiz = (IPersAttributeBiz) ApplicationContextUtil.getBean(PersAttributeBiz.class);
		if (persAttributeBiz.findUniqueBy("attrName", "office_phone") == null) {
			PersAttribute attribute = new PersAttribute();
			attribute.setAttrName("office_phone");
			attribute.setFiledIndex(1);
			data.add(attribute);
		}
		return data;
	}

	@Override
	public int getInitOrder() {
		return 300;
	}
}

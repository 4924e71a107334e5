// Stand-in for the elevator-control module's level service (bean eleLevelBiz): the levels of persons. The vis
// module finds most methods by getDeclaredMethod on the bean's class, the transaction proxy, which declares
// every public method; addPersonLevel it looks up on this class itself, so it is declared here.
package com.zk.ele.biz.impl;

import com.zk.ele.dao.IEleLevelDao;
import com.zk.ele.entity.EleLevel;
import com.zk.ele.entity.ElePerson;
import com.zk.pers.biz.impl.PersLevelBiz;

import org.springframework.stereotype.Service;

@Service
public class EleLevelBiz extends PersLevelBiz<EleLevel, ElePerson, IEleLevelDao> {
	public EleLevelBiz() {
		super(ElePerson.class, "ele");
	}

	@Override
	public void addPersonLevel(String levelId, String personIds) throws Exception {
		super.addPersonLevel(levelId, personIds);
	}
}

// Stand-in for the access-control module's level service (bean accLevelBiz): the levels of persons. The vis
// module finds most methods by getDeclaredMethod on the bean's class, the transaction proxy, which declares
// every public method; the two below it looks up on this class itself, so they are declared here.
package com.zk.acc.biz.impl;

import com.zk.acc.dao.IAccLevelDao;
import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccPerson;
import com.zk.pers.biz.impl.PersLevelBiz;

import org.springframework.stereotype.Service;

@Service
public class AccLevelBiz extends PersLevelBiz<AccLevel, AccPerson, IAccLevelDao> {
	public AccLevelBiz() {
		super(AccPerson.class, "acc");
	}

	@Override
	public void addPersonLevel(String levelId, String personIds) throws Exception {
		super.addPersonLevel(levelId, personIds);
	}

	@Override
	public void immeDelPersonLevel(String levelId, String personIds) {
		super.immeDelPersonLevel(levelId, personIds);
	}
}

// Stand-in for the access-control module's last-position service (bean accPersonLastAddrBiz); it also
// records a card swipe, as the access controller (a device, not rebuilt) would report it.
package com.zk.acc.biz.impl;

import com.zk.acc.dao.IAccPersonLastAddrDao;
import com.zk.acc.entity.AccPersonLastAddr;
import com.zk.acc.entity.AccReader;
import com.zk.acc.entity.AccZoneEmp;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.sql.Timestamp;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccPersonLastAddrBiz extends BaseBiz<AccPersonLastAddr, IAccPersonLastAddrDao> {
	@Autowired
	private SessionFactory sessionFactory;
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private AccReaderBiz accReaderBiz;

	/**
	 * 记录人员pin在读头readerId的刷卡(当前时间): 更新最新位置和区域内人员; 人员或读头不存在时返回false
	 */
	public boolean swipe(String pin, Integer readerId) {
		Session session = sessionFactory.getCurrentSession();
		PersPerson person = persPersonBiz.findUniqueBy("pin", pin);
		AccReader reader = accReaderBiz.get(readerId);
		if (person == null || reader == null) {
			return false;
		}
		Timestamp now = new Timestamp(System.currentTimeMillis());
		AccPersonLastAddr lastAddr = findUniqueBy("pin", pin);
		if (lastAddr == null) {
			lastAddr = new AccPersonLastAddr();
			lastAddr.setPin(pin);
		}
		lastAddr.setName(person.getName());
		lastAddr.setDeptName(person.getDept().getName());
		lastAddr.setReaderName(reader.getReaderName());
		lastAddr.setEventNo((short) 0);// 0: 正常验证开门
		lastAddr.setEventTime(now);
		session.saveOrUpdate(lastAddr);
		AccZoneEmp zoneEmp = session.createQuery("from AccZoneEmp e where e.pin = :pin", AccZoneEmp.class).setParameter("pin", pin).uniqueResult();
		if (zoneEmp == null) {
			zoneEmp = new AccZoneEmp();
			zoneEmp.setPin(pin);
		}
		// the visitor module's zone grid reads visitors (person type 1) as "0"
		zoneEmp.setPersonType(Short.valueOf((short) 1).equals(person.getPersonType()) ? "0" : "1");
		zoneEmp.setLastAccessTime(now);
		session.saveOrUpdate(zoneEmp);
		return true;
	}
}

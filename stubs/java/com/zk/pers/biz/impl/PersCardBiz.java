// Stand-in for the platform's business service of PersCard.
package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.dao.IPersCardDao;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import org.apache.commons.lang.StringUtils;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PersCardBiz extends BaseBiz<PersCard, IPersCardDao> implements IPersCardBiz {
	@Autowired
	private SessionFactory sessionFactory;

	@Override
	public PersCard replaceCard(PersPerson person, String cardNo, Short cardState) {
		sessionFactory.getCurrentSession().createQuery("delete from PersCard where person.id = :personId")
				.setParameter("personId", person.getId()).executeUpdate();
		if (StringUtils.isBlank(cardNo)) {
			return null;
		}
		PersCard card = new PersCard();
		card.setCardNo(cardNo.trim());
		card.setCardState(cardState);
		card.setPerson(person);
		save(card);
		return card;
	}
}

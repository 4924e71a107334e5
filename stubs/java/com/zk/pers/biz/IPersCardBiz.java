// Stand-in for the platform's business interface of PersCard.
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

public interface IPersCardBiz extends IBaseBiz<PersCard> {
	/** 人员原有的卡片换为cardNo(空则只删除), 返回新卡片 */
	PersCard replaceCard(PersPerson person, String cardNo, Short cardState);
}

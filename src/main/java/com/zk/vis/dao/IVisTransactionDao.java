/*
 * Data access for visit transactions. Besides lookups by certificate and date, it exposes
 * Hibernate Criteria objects for exit, not-exited, today, license and last-two-month queries,
 * which callers refine and run themselves. It also returns raw Object[] rows for per-date
 * statistics and top-ten visitor rankings. Finally, it supplies the maximum visit serial and
 * transaction pin strings and the ids of visitors who have not exited.
 */
package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisTransaction;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;

public interface IVisTransactionDao extends IBaseDao<VisTransaction> {

    List<VisTransaction> getTransByCertAndVisIn(String certNumber, Short certType);

    List<VisTransaction> getTransByCertAndDayVisIn(String certNumber, Short certType, Date startTime, Date endTime);

    List<VisTransaction> getToadyTransaction();

    List<VisTransaction> getToadyTransactionVisIn();

    /**
     * Returns a Criteria that has not been run; the caller adds any projection and executes it.
     */
    Criteria getCriteriaExitCount();

    Criteria getCriteriaNotExitCount();

    Criteria getCriteriaTodayCount();

    Criteria getCriteriaLicenseCount();

    /**
     * 获取访问流水号中序列最大值
     */
    String initVisitSerialNumber();

    List<VisTransaction> getTransByStateAndValidEndTime();

    List<VisTransaction> getTodayTrans();

    Criteria getLastTwoMonthTrans();

    List<VisTransaction> getTransInByValidEndTime();

    List<VisTransaction> findIn(Integer[] arr);

    String getTransactionMaxPin();

    List<VisTransaction> getLast5Trans(String certNumber, Short certType);

    List<Integer> getNotExitVisitor();

    /**
     * 获取访问记录在指定时间范围内按日期统计
     *
     * @param startTime 起始时间
     * @param endTime   结束时间
     */
    List<Object[]> findTranactionByCreateTime(Date startTime, Date endTime);

    /**
     * 获取指定时间内访客排名前十的信息
     *
     * @param beginTime 起始时间
     * @param endTime   结束时间
     */
    List<Object[]> findVisTopTenByTime(Date beginTime, Date endTime);
}

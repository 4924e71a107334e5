/*
 * Scheduled job that expires unused reservations. A bulk HQL update moves reservations from
 * isVisited '1' to '2' when their visitDate is before the start of today. The Hibernate session is
 * then flushed and cleared.
 */
package com.zk.vis.util;

import com.zk.base.util.BaseTimeUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.vis.biz.IVisReservationBiz;
import com.zk.vis.biz.impl.VisReservationBiz;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

/**
 * 
 * 功能描述: <br>
 * 系统定时任务类
 *
 */
@Service
public class VisTimeTask {
	/**
	 * The bean is fetched while the class initializes, so the Spring context must exist before
	 * this class is first used.
	 */
	private static IVisReservationBiz reservationBiz= (VisReservationBiz)ApplicationContextUtil.getContext().getBean("visReservationBiz");
	private static Logger logger = Logger.getLogger(VisTimeTask.class);
	
	/**
	 * 定时任务
	 */
	public void visTask(){
		SimpleDateFormat simpleDateFormat=null;
		simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		logger.info("Current system time is:"+simpleDateFormat.format(new Date()));
		//定时任务，进行预约失效的状态更新
		Date today =BaseTimeUtil.getTodayBeginTime();
		//状态1-->2
		reservationBiz.excuteHql("update VisReservation reservation set reservation.isVisited = '2' where reservation.isVisited = '1' and reservation.visitDate < ?", today);
		// A bulk HQL update bypasses the session cache, so flushing and then clearing stops stale
		// cached reservations from being reused.
		reservationBiz.flush();
		reservationBiz.clear();
	}
}

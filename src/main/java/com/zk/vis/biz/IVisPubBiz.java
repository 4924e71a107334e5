/*
 * Message publishing contract for visitor events: reservations, entries and exits are published,
 * and counts of visitors per current position are read back.
 */
package com.zk.vis.biz;

import com.zk.vis.entity.VisReservation;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.entity.VisVisitor;

import java.util.Map;

/**
 * 消息发送方法接口
 */
public interface IVisPubBiz {

	/**
	 * 发布消息
	 */
	public void publish(String msg);
	

	public void pubReservationb(VisVisitor visitor, VisReservation reser);

	public void pubExit(VisTransaction tran);

	public void putEntry(VisTransaction tran, VisVisitor visitor);

	/**
	 * 获取访客当前位置计数
	 * 
	 * @return
	 */
	public Map<String, String> getVisitorCount();

}

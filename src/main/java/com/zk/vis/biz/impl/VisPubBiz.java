/*
 * Formats localized visitor notices and publishes them as plain strings through visPubSubStore,
 * and reads four visitor counters from visRegistrationStore. Each notice method fills one i18n
 * message with String.format, so its argument order must match the placeholders in that message.
 */
package com.zk.vis.biz.impl;

import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.vis.biz.IVisPubBiz;
import com.zk.vis.entity.VisReservation;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.entity.VisVisitor;
import com.zk.vis.redis.IVisPubSubStore;
import com.zk.vis.redis.IVisRegistrationStore;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 消息发送: 经Redis频道prompt发布预约、入场、离场通知
 */
@Service
public class VisPubBiz implements IVisPubBiz {

	@Autowired
	private IVisPubSubStore visPubSubStore;

	@Autowired
	private IVisRegistrationStore visRegistrationStore;

	@Override
	public void publish(String msg) {
		visPubSubStore.publisher(msg);
	}

	@Override
	public void pubReservationb(VisVisitor visitor, VisReservation reser) {
		// Arguments in order: visitor name, visit date in short form, visited employee's name.
		publish(String.format(PageUtil.i18n("${vis_message_reservationNotice}"), visitor.getName(),
				EnvironmentUtil.fmtShortDate(reser.getVisitDate()), reser.getVisitEmpName()));
	}

	@Override
	public void pubExit(VisTransaction tran) {
		// Arguments in order: exit time in long form, visited employee's name, exit place.
		publish(String.format(PageUtil.i18n("${vis_message_exitNotice}"),
				EnvironmentUtil.fmtLongDate(tran.getExitTime()), tran.getVisEmpName(), tran.getExitPlace()));
	}

	@Override
	public void putEntry(VisTransaction tran, VisVisitor visitor) {
		// Arguments in order: entry time in long form, visitor name, entry place.
		publish(String.format(PageUtil.i18n("${vis_message_entryNotice}"),
				EnvironmentUtil.fmtLongDate(tran.getEnterTime()), visitor.getName(), tran.getEnterPlace()));
	}

	@Override
	public Map<String, String> getVisitorCount() {
		// LinkedHashMap keeps the keys in the order they are put; a null or empty counter from the
		// store is returned as "0".
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("historyCount", StringUtils.defaultIfEmpty(visRegistrationStore.getHistoryCount(), "0"));
		map.put("todayCount", StringUtils.defaultIfEmpty(visRegistrationStore.getTodayCount(), "0"));
		map.put("exitCount", StringUtils.defaultIfEmpty(visRegistrationStore.getExitCount(), "0"));
		map.put("notExitCount", StringUtils.defaultIfEmpty(visRegistrationStore.getNotExitCount(), "0"));
		return map;
	}
}

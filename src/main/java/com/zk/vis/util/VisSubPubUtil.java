/*
 * Redis publish/subscribe helpers for visitor notices, which all go to the "prompt" channel.
 * subscribe first checks the Redis subscriber set for clientId/prompt and, if it is absent, runs a
 * blocking subscriber client on a background daemon thread. Each publish creates a new publisher
 * client. The notice helpers fill localized templates before publishing.
 */
package com.zk.vis.util;

import com.zk.common.util.PageUtil;
import com.zk.vis.pojo.PPubClient;
import com.zk.vis.pojo.PSubClient;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 功能描述： <p>订阅发布消息工具类</p>
 */
public class VisSubPubUtil {
	private static final Logger log=Logger.getLogger(VisSubPubUtil.class);
	/**频道Promt**/
	public static final String PROMPT_CHANNEL="prompt";
	/**频道显示详情**/
	public static final String SHOW_DETAIL="showDetail";

	/**
	 * 记录client活动的时间
	 */
	public static Map<String,Long> clientMap=new HashMap<String,Long>();
	/**
	 * 获取最新的client活动情况
	 */
	public static Map<String,Long> getCientMap(){
		return clientMap;
	}

	/**
	 * Title: subscribe
     * Description: 订阅消息
     * @throws Exception
	 */
	public static void subscribe(final String clientId) throws Exception{
		String key=clientId+"/"+PROMPT_CHANNEL;
		// A key already in the subscriber set means no second subscriber thread is started.
		boolean exit=VisRedisUtil.subClientExit(key);
		if(exit){
			return;
		}
		final PSubClient subClient = new PSubClient(clientId);
		Thread subThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					subClient.sub(PROMPT_CHANNEL);
				} catch (Exception e) {
					log.error("subscribe orrer", e);
				} 
			}
		});
		// As a daemon the subscriber thread never keeps the JVM alive, and an exception from sub
		// is logged and ends the thread.
		subThread.setDaemon(true);
		subThread.start();
	}

	/**
	 * Title: pub
     * Description: 发布消息
	 */
	public static void pub(String message){
		PPubClient pubClient=new PPubClient();
		pubClient.pub(PROMPT_CHANNEL, message); 
	}


	/**
	 * Title: reservationPub
     * Description: 预约通知消息
	 */
	public static void reservationPub(String visitor,String date,String host){
		// The arguments go in the order visitor, date, host, unlike entry and exit (date, visitor,
		// place), so each template's placeholders must follow its own order.
		String message=String.format(PageUtil.i18n("${vis_message_reservationNotice}"),visitor,date,host);
		pub(message);
	}
	
	/**
	 * Title: entryPub
     * Description: 入场通知消息
	 */
	public static void entryPub(String date,String visitor,String place){
		String message=String.format(PageUtil.i18n("${vis_message_entryNotice}"),date,visitor,place);
		pub(message);
	}
	
	/**
	 * Title: exitPub
     * Description: 离场通知消息
	 */
	public static void exitPub(String date,String visitor,String place){
		String message=String.format(PageUtil.i18n("${vis_message_exitNotice}"),date,visitor,place);
		pub(message);
	}

	/**
	 * Title: detailPub
     * Description: 显示详情消息
	 */
	public static void detailPub(){
		// The literal "showDetail" is sent as a message on the prompt channel, not on a channel of
		// its own.
		pub(SHOW_DETAIL);
	}
}

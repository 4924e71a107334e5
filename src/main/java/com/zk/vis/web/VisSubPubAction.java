/*
 * Serves a server-sent events stream that pushes visitor-registration prompts and visitor counts
 * to a browser client identified by clientId. Each request registers the client in the pub/sub
 * store, drains its queued messages into SSE frames up to a transaction id snapshot, then closes
 * the writer. Counts from visPubBiz are sent when the client's earlier registration had expired
 * and after each prompt.
 */
package com.zk.vis.web;

import com.zk.common.web.BaseAction;
import com.zk.vis.biz.IVisPubBiz;
import com.zk.vis.redis.IVisPubSubStore;

import java.io.PrintWriter;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 访客登记消息提示Action<br>
 * 提供访客信息消息提示web层处理
 * @see IVisPubSubStore
 */

@Controller
@Scope("prototype")
public class VisSubPubAction extends BaseAction{
	@Autowired
	private IVisPubSubStore visPubSubStore;
	@Autowired
	private IVisPubBiz visPubBiz;
	/**
	 * 定时获取缓存
	 * 
	 * @see getAlertTime
	 */
	public void getAlertTime() throws Exception {
		//配置返回类型text/event-stream,不能省略
		response.setContentType("text/event-stream");
		response.setCharacterEncoding("UTF-8");
		PrintWriter writer = response.getWriter();
		
		//客户端ID
		String clientId = request.getParameter("clientId");
		// An expired client gets a fresh count before anything else, since it may have missed
		// updates.
		if(visPubSubStore.expireClient(clientId)) {
			changeCount(writer);
		}
		visPubSubStore.addClient(clientId);
		///当前最新的txid
		Long txid = visPubSubStore.getTxid();
		while(!visPubSubStore.isMessageEmpty(clientId)){
			//消息格式txid/msgTitle
			String messageAndTxid = visPubSubStore.getMessage(clientId);
			if(StringUtils.isBlank(messageAndTxid))continue;
			//获取消息编号
			int li = messageAndTxid.indexOf("/");
			if(li < 0) continue;
			//消息编号
			Long lxid = Long.valueOf(messageAndTxid.substring(0, li));
			String message = StringUtils.substringAfter(messageAndTxid, "/");
			// autoClick frames are written before the id check, so they are sent whatever their
			// id.
			if("autoClick".equals(message)) {
				// 服务端请求SSEmitter自动点击事件
				writer.write("event: autoClick\n");
				writer.write("id: "+lxid+"\n");
				writer.write("data: autoClick\n\n");
				continue;
			}
			if(txid<lxid) {//缓存开始获得新消息，退出
				break;
			}
			writer.write("event: prompt\n");
			writer.write("id: "+lxid+"\n");
			writer.write("data: "+message+"\n\n");
			changeCount(writer);
		}
		writer.close();
	}
	/**
	 * Writes the count map as a JSON object on one data line, so {a=1, b=2} becomes data:
	 * {"a":"1","b":"2"}; the separator keeps commas only between entries.
	 */
	private void changeCount(PrintWriter writer) {
		/** 有效变化后，返回数量**/
		writer.write("event: count\n");
		writer.write("data: {");
		Map<String, String> map = visPubBiz.getVisitorCount();
		String separator = "";
		for(Map.Entry<String, String> entry : map.entrySet()) {
			writer.write(separator+"\""+entry.getKey()+"\":\""+entry.getValue()+"\"");
			separator = ",";
		}
		writer.write("}\n\n");
	}
}

// Stand-in for the access-control module's last-position action (bean accPersonLastAddrAction): the
// field tree the report filter offers.
package com.zk.acc.web;

import com.zk.acc.entity.AccPersonLastAddr;

import java.lang.reflect.Field;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AccPersonLastAddrAction {
	/**
	 * 报表字段树: 每个字段一个节点, condition为节点的过滤条件
	 */
	public JSONArray createFieldJsonTree(String condition, HttpServletRequest request) throws JSONException {
		JSONArray tree = new JSONArray();
		for (Field field : AccPersonLastAddr.class.getDeclaredFields()) {
			if (!"id".equals(field.getName())) {
				tree.put(new JSONObject().put("id", field.getName()).put("text", field.getName()).put("condition", condition));
			}
		}
		return tree;
	}
}

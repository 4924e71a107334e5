// Stand-in for the platform's JAX-RS card service base: issue, lose and revoke cards of persons by JSON
// bodies {"pin": ..., "cardNo": ...}; the module's card service implements the five methods.
package com.zk.pers.resources;

import com.zk.common.util.PageUtil;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public abstract class PersCardResourceAbstract {
	protected String retStr = "ok";
	protected String msgStr = "${common_op_succeed}";

	/** 发卡 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("issuedCard")
	public abstract JSONObject issuedCard(JSONObject jsonObject);

	/** 挂失卡片 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("loseCard")
	public abstract JSONObject loseCard(JSONObject jsonObject);

	/** 注销卡片 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("revertCard")
	public abstract JSONObject revertCard(JSONObject jsonObject);

	/** 给人员加一张卡片 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("addPersonCardNo")
	public abstract JSONObject addPersonCardNo(JSONObject jsonObject);

	/** 删除卡号 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("delPersonCardNo")
	public abstract JSONObject delPersonCardNo(JSONObject jsonObject);

	protected JSONObject retMsgResult(String ret, String msg) {
		try {
			return new JSONObject().put("ret", ret).put("msg", PageUtil.i18n(msg));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}

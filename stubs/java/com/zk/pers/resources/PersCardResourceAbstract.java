// Stand-in for the platform's JAX-RS card service base: issue, lose and revoke cards of persons by JSON
// bodies {"pin": ..., "cardNo": ...}.
package com.zk.pers.resources;

import com.zk.common.util.PageUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class PersCardResourceAbstract {
	/** 卡片有效 */
	protected static final short CARD_VALID = 1;
	/** 卡片挂失 */
	protected static final short CARD_LOST = 2;

	protected String retStr = "ok";
	protected String msgStr = "${common_op_succeed}";

	@Autowired
	protected IPersCardBiz persCardBiz;
	@Autowired
	protected IPersPersonBiz persPersonBiz;

	/** 发卡: 人员原有的卡片换为cardNo */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("issuedCard")
	public JSONObject issuedCard(JSONObject jsonObject) {
		PersPerson person = persPersonBiz.findUniqueBy("pin", jsonObject.optString("pin"));
		if (person == null) {
			return retMsgResult("400", "${pers_person_notExist}");
		}
		persCardBiz.replaceCard(person, jsonObject.optString("cardNo"), CARD_VALID);
		return retMsgResult(retStr, msgStr);
	}

	/** 挂失卡片 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("loseCard")
	public JSONObject loseCard(JSONObject jsonObject) {
		return cardResult(persCardBiz.setCardState(jsonObject.optString("cardNo"), CARD_LOST));
	}

	/** 注销卡片 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("revertCard")
	public JSONObject revertCard(JSONObject jsonObject) {
		return delPersonCardNo(jsonObject);
	}

	/** 给人员加一张卡片 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("addPersonCardNo")
	public JSONObject addPersonCardNo(JSONObject jsonObject) {
		PersPerson person = persPersonBiz.findUniqueBy("pin", jsonObject.optString("pin"));
		if (person == null) {
			return retMsgResult("400", "${pers_person_notExist}");
		}
		PersCard card = new PersCard();
		card.setCardNo(jsonObject.optString("cardNo"));
		card.setCardState(CARD_VALID);
		card.setPerson(person);
		persCardBiz.save(card);
		return retMsgResult(retStr, msgStr);
	}

	/** 删除卡号 */
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@Path("delPersonCardNo")
	public JSONObject delPersonCardNo(JSONObject jsonObject) {
		List<PersCard> cards = persCardBiz.findBy("cardNo", jsonObject.optString("cardNo"));
		persCardBiz.delete(cards);
		return cardResult(cards.size());
	}

	private JSONObject cardResult(int count) {
		return count > 0 ? retMsgResult(retStr, msgStr) : retMsgResult("400", "${pers_card_notExist}");
	}

	protected JSONObject retMsgResult(String ret, String msg) {
		try {
			return new JSONObject().put("ret", ret).put("msg", PageUtil.i18n(msg));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Drives visit reasons through the visReason actions. edit creates a reason or renames it, refuses
 * a name that another reason already has, and ignores the code and createOperator sent with the
 * request. Names with markup characters are stored as typed and escaped in the pick list, and del
 * removes the other ids but leaves the initial reason 1.
 */
package com.zk.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zk.vis.biz.IVisReasonBiz;
import com.zk.vis.entity.VisReason;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** J28: visit reasons through visReason. */
public class ReasonTest extends VisTestBase {

	@Autowired private IVisReasonBiz visReasonBiz;

	private VisReason reason(String name) {
		return visReasonBiz.findUniqueBy("name", name);
	}

	@Test
	public void listDetailsSaveDeletePickList() throws Exception {
		// The name holds <, >, & and quotes; it is stored as typed and shows escaped in the option
		// list below.
		assertEquals("ok", json("/visReason!edit.action", "entity.name", "Tour <28> & \"more\"").getString("ret"));
		VisReason tour = reason("Tour <28> & \"more\"");
		assertEquals("admin", tour.getCreateOperator());
		JSONObject grid = json("/visReason!getAll.action", "entity.code", tour.getCode());
		assertEquals(1, grid.getInt("total"));
		assertEquals("Tour <28> & \"more\"", actionValue(page("/visReason!getById.action", "id", tour.getId().toString()), "entity.name"));
		assertTrue(call("/visReason!getAllReason.action")
				.contains("<option value=\"Tour &lt;28&gt; &amp; &quot;more&quot;\">Tour &lt;28&gt; &amp; &quot;more&quot;</option>"));
		assertEquals("true", call("/visReason!isExistReason.action"));

		// "Visit" already exists, so creating it again or renaming the new reason to it is
		// refused, while saving the reason under its own name passes.
		JSONObject taken = json("/visReason!edit.action", "entity.name", "Visit");
		assertEquals("400", taken.getString("ret"));
		assertEquals("The visit reason already exists", taken.getString("msg"));
		String id = tour.getId().toString();
		assertEquals("ok", json("/visReason!edit.action", "entity.id", id, "entity.name", "Tour <28> & \"more\"").getString("ret"));
		assertEquals("400", json("/visReason!edit.action", "entity.id", id, "entity.name", "Visit").getString("ret"));
		// The code and createOperator sent with the request are not applied: the code stays the
		// generated one and the operator stays admin.
		json("/visReason!edit.action", "entity.id", id, "entity.name", "Tour28", "entity.code", "forged", "entity.createOperator", "x");
		VisReason renamed = reason("Tour28");
		assertEquals(tour.getCode(), renamed.getCode());
		assertEquals("admin", renamed.getCreateOperator());

		// With ids "1,<id>", the answer reports initial data, yet reason 1 stays and the other
		// reason is deleted.
		JSONObject deleted = json("/visReason!del.action", "ids", "1," + id);
		assertEquals("Initial data cannot be deleted", deleted.getString("msg"));
		assertNotNull(visReasonBiz.get(1));
		assertNull(reason("Tour28"));
	}
}

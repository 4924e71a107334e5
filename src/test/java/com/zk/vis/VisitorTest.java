/*
 * Exercises the visVisitor handlers on visitors registered through visRegistration!edit: grid
 * listing and order, the detail page, deletion of several ids, blacklisting, CSV export with photo
 * links, and the certificate type and nationality lists. Blacklisting is checked on both the
 * visitor and the access-control person that shares its pin, which the private accDisabled reads
 * in a session of its own.
 */
package com.zk.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.vis.biz.IVisVisitorBiz;

import org.codehaus.jettison.json.JSONObject;
import org.hibernate.Session;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** J20-J23: visitors through visVisitor. */
public class VisitorTest extends VisTestBase {

	@Autowired private IVisVisitorBiz visVisitorBiz;

	@Test
	public void listDetailsAndDelete() throws Exception {
		String first = register("V20A", "Ada", "visitor.company", "co20").getJSONObject("data").getJSONObject("visitor").getString("id");
		String second = register("V20B", "Ben", "visitor.company", "co20").getJSONObject("data").getJSONObject("visitor").getString("id");
		JSONObject grid = json("/visVisitor!getAll.action", "entity.company", "co20");
		assertEquals(2, grid.getInt("total"));
		// The visitor registered last comes first in the grid.
		assertEquals("V20B", grid.getJSONArray("rows").getJSONObject(0).getString("certNumber"));
		// The detail page gets the i18n key of cert type 2, not its translated name.
		assertEquals("base_cert_idCard", page("/visVisitor!getById.action", "id", first).getAttribute("certName"));
		// Several ids are sent as one comma-separated parameter.
		json("/visVisitor!delByIds.action", "ids", first + "," + second);
		assertEquals(0, json("/visVisitor!getAll.action", "entity.company", "co20").getInt("total"));
	}

	/** Whether the visitor's access-control person is disabled. */
	private Object accDisabled(String pin) {
		try (Session session = sessionFactory().openSession()) {
			// uniqueResult gives null when there is no access-control person with that pin, and
			// Boolean.TRUE or Boolean.FALSE otherwise.
			return session.createQuery("select e.disabled from AccPerson e where e.person.pin = :pin").setParameter("pin", pin).uniqueResult();
		}
	}

	@Test
	public void blacklist() throws Exception {
		JSONObject visitor = register("V21", "Cid").getJSONObject("data").getJSONObject("visitor");
		String id = visitor.getString("id"), pin = visitor.getString("pin");
		assertEquals("ok", json("/visVisitor!addBlackList.action", "ids", id).getString("ret"));
		// Blacklisting disables both the visitor and its access-control person, and removing it
		// enables both again.
		assertTrue(visVisitorBiz.get(Integer.valueOf(id)).getDisabled());
		assertEquals(Boolean.TRUE, accDisabled(pin));
		json("/visVisitor!removeBlackList.action", "ids", id);
		assertEquals(false, visVisitorBiz.get(Integer.valueOf(id)).getDisabled());
		assertEquals(Boolean.FALSE, accDisabled(pin));
	}

	@Test
	public void export() throws Exception {
		String pin = register("V22A", "Dee22", "headPortrait", "/9j/4AAQSkZJRgABAQ").getJSONObject("data").getJSONObject("visitor").getString("pin");
		String other = register("V22B", "Dee22").getJSONObject("data").getJSONObject("visitor").getString("id");
		json("/visVisitor!addBlackList.action", "ids", other);
		String csv = call("/visVisitor!export.action", "queryConditions", "name=Dee22");
		String[] lines = csv.split("\n");
		// The export has a header line and the two visitors named Dee22, V22B first as the later
		// registration.
		assertEquals(3, lines.length);
		assertTrue(lines[1].contains("\"ID card\"") && lines[1].contains("\"X\"") && lines[1].contains("\"V22B\""));
		assertTrue(lines[2].contains("\"√\"") && lines[2].contains("\"http://127.0.0.1:80/vis/headPortrait/" + pin + ".jpg\""));
		// Adding disabled=true to the query conditions keeps only the blacklisted V22B.
		lines = call("/visVisitor!export.action", "queryConditions", "name=Dee22&disabled=true").split("\n");
		assertTrue(lines.length == 2 && lines[1].contains("\"V22B\""));
	}

	@Test
	public void pickLists() throws Exception {
		// The certificate types and nationalities are answered as HTML options, while
		// getNationality answers the plain name for one key.
		assertTrue(call("/visVisitor!getAllCertType.action").contains("<option value=\"2\">ID card</option>"));
		assertTrue(call("/visVisitor!getAllNationality.action").contains("<option value=\"CN\">China</option>"));
		assertEquals("China", call("/visVisitor!getNationality.action", "nationalKey", "CN"));
	}
}

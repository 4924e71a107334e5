/*
 * Exercises the visTransaction handlers on visits registered through visRegistration!edit by the
 * base class's register: grid listing and order, the detail page, deletion together with the
 * person and the photo, CSV export, select and tree data, and the password check. The tests share
 * one database, so each one filters by its own visit reason, certificate number or pin, and
 * records left by other tests do not change the counts.
 */
package com.zk.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.entity.VisLevel;
import com.zk.vis.entity.VisVisitor;

import java.io.File;
import java.util.Date;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** J15-J19: visit records through visTransaction. */
public class TransactionTest extends VisTestBase {

	@Autowired private IPersPersonBiz persPersonBiz;
	@Autowired private IPersDepartmentBiz persDepartmentBiz;
	@Autowired private IVisLevelBiz visLevelBiz;
	@Autowired private IVisTransactionBiz visTransactionBiz;

	@Test
	public void listAndDetails() throws Exception {
		register("T15A", "Tia", "visTransaction.visitReason", "reason15");
		JSONObject second = register("T15B", "Tom", "visTransaction.visitReason", "reason15").getJSONObject("data");
		// Backdating T15A's enter time by one hour (3,600,000 ms) makes T15B the newer visit, and
		// the assertion on the first row expects the newest entry first.
		visTransactionBiz.excuteHql("update VisTransaction t set t.enterTime = ? where t.visEmpCertNumber = ?",
				new Date(System.currentTimeMillis() - 3600000), "T15A");
		JSONObject grid = json("/visTransaction!getAll.action", "entity.visitReason", "reason15");
		assertEquals(2, grid.getInt("total"));
		assertEquals("T15B", grid.getJSONArray("rows").getJSONObject(0).getString("visEmpCertNumber"));
		// page returns the request, whose attribute "visitor" holds what the detail page would
		// show.
		VisVisitor visitor = (VisVisitor) page("/visTransaction!getById.action", "id",
				second.getJSONObject("visTransaction").getString("id")).getAttribute("visitor");
		assertEquals("Tom", visitor.getName());
	}

	@Test
	public void deleteTakesPersonAndPhotos() throws Exception {
		// capturePhoto carries base64 JPEG data. The entry photo is written to the copy of the web
		// root, named after the visit number.
		JSONObject data = register("T16", "Ted", "capturePhoto", "/9j/4AAQSkZJRgABAQ").getJSONObject("data");
		String pin = data.getJSONObject("visitor").getString("pin");
		File photo = new File("target/testweb/vis/entryPhoto/" + data.getString("visitNumber") + ".jpg");
		assertTrue(photo.exists() && persPersonBiz.findUniqueBy("pin", pin) != null);
		String id = data.getJSONObject("visTransaction").getString("id");
		assertEquals("ok", json("/visTransaction!delByIds.action", "ids", id).getString("ret"));
		// Counting visits by the visitor's pin shows that the visit record is gone, alongside the
		// checks on the person and the photo.
		assertEquals(0, json("/visTransaction!getAll.action", "entity.visEmpPin", pin).getInt("total"));
		assertNull(persPersonBiz.findUniqueBy("pin", pin));
		assertFalse(photo.exists());
	}

	@Test
	public void exportShowsStateAsText() throws Exception {
		register("T17", "Uma", "visTransaction.visitReason", "reason17");
		String csv = call("/visTransaction!export.action", "queryConditions", "visitReason=reason17");
		// The export has a header line and one line for the only visit with reason17.
		assertEquals(2, csv.split("\n").length);
		// The visit state is exported as the text "In" for a visitor who has not left.
		assertTrue(csv.contains("\"T17\"") && csv.contains("\"In\""));
	}

	@Test
	public void formData() throws Exception {
		employee("E18", "Emp18");
		visLevelBiz.save(new VisLevel(18, "acc"));
		register("T18A", "Vic18", "visTransaction.visitReason", "reason18");
		JSONObject out = register("T18B", "Val18").getJSONObject("data");
		register("T18C", "Vin18");
		// Only T18B leaves, so T18A and T18C are still inside for the not-exited list below.
		call("/visRegistration!exit.action", "visTransaction.id", out.getJSONObject("visTransaction").getString("id"), "exitPlace", "gate");

		String select = call("/visTransaction!loadVisSelectData.action", "moduleCode", "vis");
		// The select data lists the visit reasons as label/value pairs and cert type 2, the ID
		// card used by register.
		assertTrue(select.contains("{\"label\":\"reason18\",\"value\":\"reason18\"}") && select.contains("\"value\":\"2\""));
		assertTrue(call("/visTransaction!getVisReasonTreeJson.action").contains("[\"reason18\",\"reason18\"]"));
		assertTrue(call("/visTransaction!getVisCertTypeTreeJson.action").contains("[2,\"ID card\"]"));
		String employees = call("/visTransaction!loadDataEmployee.action");
		// The employee list holds employees such as Emp18 but not visitors such as Vic18.
		assertTrue(employees.contains("\"Emp18\"") && !employees.contains("Vic18"));
		// The department tree is JSON held inside a JSON string, which is why its quotes come
		// escaped.
		assertTrue(call("/visTransaction!loadDataDept.action").contains("\\\"text\\\":\\\"Visitor\\\""));
		assertTrue(call("/visTransaction!loadDataLevel.action").contains("\"m_id\":18"));
		// Registered visitors are put in the seeded department with code "visitor", so listing it
		// finds Vic18 but not the employee.
		String visitorDept = persDepartmentBiz.findUniqueBy("code", "visitor").getId().toString();
		String byDept = call("/visTransaction!findEmpByDept.action", "deptId", visitorDept);
		assertTrue(byDept.contains("\"Vic18\"") && !byDept.contains("Emp18"));
		// The pin-or-name filter narrows the visitor department to Vic18 alone.
		String filtered = call("/visTransaction!findEmpByDeptFilter.action", "deptName", "Visitor", "pinOrName", "Vic18");
		assertTrue(filtered.contains("\"Vic18\"") && !filtered.contains("Vin18"));
		String today = call("/visTransaction!getVisEmp.action");
		// Today's visits include both visitors, but only the one who has not left appears among
		// the not-exited.
		assertTrue(today.contains("\"T18A\"") && today.contains("\"T18B\""));
		String notExit = call("/visTransaction!getNotExitVisEmp.action");
		assertTrue(notExit.contains("\"T18A\"") && !notExit.contains("\"T18B\""));
	}

	@Test
	public void passwordCheck() throws Exception {
		String pin = register("T19", "Wes", "visTransaction.personPwd", "19019").getJSONObject("data").getJSONObject("visitor").getString("pin");
		// "false" means the password is already held by another visitor. It becomes "true" when
		// visitorPin names that same visitor, or when the password (19020) is unused.
		assertEquals("false", call("/visTransaction!checkPwd.action", "personPwd", "19019"));
		assertEquals("true", call("/visTransaction!checkPwd.action", "personPwd", "19019", "visitorPin", pin));
		assertEquals("true", call("/visTransaction!checkPwd.action", "personPwd", "19020"));
	}
}

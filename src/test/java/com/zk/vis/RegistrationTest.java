/*
 * Drives the visitor registration endpoints through the base class's request helpers, then checks
 * the results in the database with HQL, the transaction and level services, and the registration
 * store. Most tests first create visitors with their own certificate numbers. They then register
 * an entry through register and, where needed, close it through the exit action. After that they
 * call the lookup, pick-list, count or page endpoints. The private helpers look up a visit by
 * number, run HQL with positional parameters in a short-lived session, and save a visitor level
 * bound to an existing module level.
 */
package com.zk.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zk.base.util.BaseTimeUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.pers.entity.PersPerson;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.entity.VisLevel;
import com.zk.vis.entity.VisReservation;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.entity.VisVisitor;
import com.zk.vis.redis.IVisRegistrationStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;
import org.hibernate.Session;
import org.hibernate.query.Query;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** J7-J14: registration of entries and exits through visRegistration, visPCRegistration and visSubPub. */
public class RegistrationTest extends VisTestBase {

	@Autowired private IVisLevelBiz visLevelBiz;
	@Autowired private IVisTransactionBiz visTransactionBiz;
	/**
	 * The not-exit counter in this store is set to -5 before an entry or exit, so a different
	 * value afterwards shows that the action rewrote it.
	 */
	@Autowired private IVisRegistrationStore visRegistrationStore;

	/**
	 * Parses and formats the yyyy-MM-dd'T'HH:mm:ss text that the form sends for validity times.
	 */
	private static final SimpleDateFormat ISO = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	/**
	 * Reads the visit again from the service by its visit number, so fields written by a later
	 * action, such as exit, are seen.
	 */
	private VisTransaction visit(String visitNumber) {
		return visTransactionBiz.findUniqueBy("visitNumber", visitNumber);
	}

	/**
	 * The HQL uses positional parameters ?1, ?2 and so on, so params[0] binds ?1, which is why the
	 * loop sets i + 1. The session closes after list(), so the callers select scalars or ids
	 * rather than relying on loaded entities.
	 */
	private List<?> query(String hql, Object... params) {
		try (Session session = sessionFactory().openSession()) {
			Query<?> query = session.createQuery(hql);
			for (int i = 0; i < params.length; i++) {
				query.setParameter(i + 1, params[i]);
			}
			return query.list();
		}
	}

	/**
	 * Binds a visitor level to an existing level of another module. The module is acc or ele here,
	 * and moduleId is the id found by HQL, cast through Number because min(id) can come back as
	 * any numeric type. The name joins module and id, so acc with 3 gives acc3.
	 */
	private VisLevel level(String module, Object moduleId) {
		VisLevel level = new VisLevel();
		level.setLevelModule(module);
		level.setLevelName(module + moduleId);
		level.setModuleId(((Number) moduleId).intValue());
		visLevelBiz.save(level);
		return level;
	}

	/**
	 * Registers a visitor with a host and an access level, exits the visit, then books a
	 * reservation for today. Both info-load endpoints must then return the visitor, host,
	 * department and reservation, but no open transaction.
	 */
	@Test
	public void lookUpOfAKnownVisitorBeforeEntry() throws Exception {
		PersPerson host = employee("H5E7", "Hostseven");
		// The smallest access level id, so the test needs at least one access level in the
		// database.
		VisLevel accLevel = level("acc", query("select min(id) from com.zk.acc.entity.AccLevel").get(0));
		JSONObject visitor = register("H5-J7", "Lookseven", "employee.id", host.getId().toString(), "employee.name", "Hostseven", "employee.pin", host.getPin(),
				"visTransaction.levelIds", accLevel.getId().toString()).getJSONObject("data").getJSONObject("visitor");
		// The visit is found by the visitor's certificate, because only the visitor part of the
		// register answer was kept.
		VisTransaction visit = visTransactionBiz.findUniqueBy("visEmpCertNumber", "H5-J7");
		// Closing the visit first means the later lookups must not report an open transaction.
		call("/visRegistration!exit.action", "visTransaction.id", visit.getId().toString());
		// The visit date is today's begin time cut to its first ten characters, the yyyy-MM-dd
		// part, so the reservation falls on today.
		assertEquals("ok", json("/visReservation!edit.action", "entity.visitor.id", visitor.getString("id"), "entity.visitor.certType", "2",
				"entity.visitor.certNumber", "H5-J7", "entity.visitor.name", "Lookseven", "employee.id", host.getId().toString(),
				"employee.name", "Hostseven", "entity.visitDate", BaseTimeUtil.dateToString(BaseTimeUtil.getTodayBeginTime()).substring(0, 10))
				.getString("ret"));

		for (String uri : new String[] { "/visRegistration!saveInfoLoad.action", "/visRegistration!loadEnterInfo.action" }) {
			JSONObject data = json(uri, "certType", "2", "certNumber", "H5-J7", "opType", "save").getJSONObject("data");
			// The visitor and reservation come back as JSON text inside data, hence the second
			// parse.
			assertEquals("H5-J7", new JSONObject(data.getString("visitor")).getString("certNumber"));
			assertTrue(data.getString("employee").contains("Hostseven"));
			assertEquals("Dept H5E7", data.getString("visitedDeptName"));
			assertNotNull(new JSONObject(data.getString("reservation")).getString("id"));
			assertFalse(data.has("transaction"));
		}
		// Re-entry lookup returns the visitor but no reservation, even though one exists for
		// today.
		JSONObject reEntry = json("/visRegistration!reEntryInfoLoad.action", "certType", "2", "certNumber", "H5-J7").getJSONObject("data");
		assertTrue(reEntry.has("visitor"));
		assertFalse(reEntry.has("reservation"));
	}

	/**
	 * Each lookup mistake answers with a msg instead of data: an empty certificate number, a
	 * disabled visitor, two reservations on one day, and, only while vis.openExit is set, a
	 * visitor still on site.
	 */
	@Test
	public void lookUpMistakesAnswerTheirMessages() throws Exception {
		assertEquals("The certificate number is required",
				json("/visRegistration!reEntryInfoLoad.action", "certType", "2", "certNumber", "").getString("msg"));

		// The last argument sets disabled, which the endpoint reports as being on the blacklist.
		VisVisitor blacklisted = visitor("H5-J7-BL", "Blackseven", "899990071", true);
		VisVisitor twice = visitor("H5-J7-2R", "Twiceseven", "899990072", false);
		save(blacklisted, twice);
		// Two reservations for today, both with isVisited 1, give the message checked next.
		for (int i = 0; i < 2; i++) {
			VisReservation reservation = new VisReservation();
			reservation.setVisitor(twice);
			reservation.setVisitDate(BaseTimeUtil.getTodayBeginTime());
			reservation.setIsVisited("1");
			save(reservation);
		}
		assertEquals("This visitor is on the blacklist",
				json("/visRegistration!saveInfoLoad.action", "certType", "2", "certNumber", "H5-J7-BL").getString("msg"));
		assertEquals("该访客一天有多次预约信息",
				json("/visRegistration!saveInfoLoad.action", "certType", "2", "certNumber", "H5-J7-2R").getString("msg"));
		// a reservation naming a department that is gone
		VisVisitor booked = visitor("H5-J7-DEPT", "Deptseven", "899990073", false);
		VisReservation reservation = new VisReservation();
		reservation.setVisitor(booked);
		reservation.setVisitDate(BaseTimeUtil.getTodayBeginTime());
		reservation.setIsVisited("1");
		reservation.setVisitEmpDeptName("Gone dept");
		save(booked, reservation);
		// With the department gone, visitedDeptName comes back as the text null, not as a missing
		// key.
		assertEquals("null", json("/visRegistration!saveInfoLoad.action", "certType", "2", "certNumber", "H5-J7-DEPT").getJSONObject("data").getString("visitedDeptName"));

		register("H5-J7-IN", "Inseven");
		// With vis.openExit unset, an open visit is neither shown as a transaction nor refused.
		assertFalse(json("/visRegistration!saveInfoLoad.action", "certType", "2", "certNumber", "H5-J7-IN").getJSONObject("data").has("transaction"));
		// Setting the property turns the same lookup into an error. The finally block sets it back
		// to empty so later tests see the default.
		PropertiesUtil.setProperty("vis.openExit", "1");
		try {
			assertEquals("The visitor is already registered and has not exited",
					json("/visRegistration!saveInfoLoad.action", "certType", "2", "certNumber", "H5-J7-IN").getString("msg"));
		} finally {
			PropertiesUtil.setProperty("vis.openExit", "");
		}
	}

	/**
	 * One entry carries a host, access and elevator levels, a card, a fingerprint, a validity
	 * window and three capture photos. The test then checks the visit, the person tables and the
	 * counter.
	 */
	@Test
	public void entrySavesVisitorVisitPersonLevelsPhotosAndCounters() throws Exception {
		PersPerson host = employee("H5E8", "Hosteight");
		Object accId = query("select min(id) from com.zk.acc.entity.AccLevel").get(0);
		Object eleId = query("select min(id) from com.zk.ele.entity.EleLevel").get(0);
		// The two visitor level ids joined by a comma, in the form that visTransaction.levelIds
		// takes.
		String levelIds = level("acc", accId).getId() + "," + level("ele", eleId).getId();
		visRegistrationStore.setNotExitCount("-5");
		// The validity window runs from 3600000 ms (one hour) before now to one hour after, so the
		// entry is inside it.
		long now = System.currentTimeMillis();
		// The certificate and signature photos are sent as Base64 bytes and must be written to
		// files named after the visit number. The business card is sent as a path and stored as it
		// is.
		JSONObject data = register("H5-J8", "Entryeight", "employee.id", host.getId().toString(), "employee.name", "Hosteight",
				"employee.pin", "H5E8", "visTransaction.levelIds", levelIds, "cardNo", "870008", "fingerId", "[2]", "fingerTemplate", "[T2]",
				"visTransaction.validStartTime", ISO.format(new Date(now - 3600000)), "visTransaction.validEndTime", ISO.format(new Date(now + 3600000)),
				"capturePhotoCert", Base64.getEncoder().encodeToString("certificate".getBytes()),
				"capturePhotoSignature", Base64.getEncoder().encodeToString("signature".getBytes()), "capturePhotoBusinessCard", "vis/card.jpg")
				.getJSONObject("data");

		String pin = data.getJSONObject("visitor").getString("pin");
		// The generated visitor pin is 8 followed by eight digits, nine characters in all.
		assertTrue(pin, pin.matches("8\\d{8}"));
		VisTransaction visit = visit(data.getString("visitNumber"));
		assertEquals("server", visit.getEnterPlace());
		assertEquals("Headquarters", visit.getAreaName());
		assertEquals("Hosteight", visit.getVisitedEmpName());
		assertEquals(pin, visit.getVisEmpPin());
		// No enter photo was sent, so none is stored.
		assertNull(visit.getEnterPhoto());
		assertEquals("vis/certPhoto/cert" + visit.getVisitNumber() + ".jpg", visit.getCertPhoto());
		// Relative photo paths resolve under target/testweb, and the written file must exist
		// there.
		assertTrue(new File("target/testweb/" + visit.getCertPhoto()).isFile());
		assertEquals("vis/signaturePhoto/signature" + visit.getVisitNumber() + ".jpg", visit.getSignaturePhoto());
		assertEquals("vis/card.jpg", visit.getBusinessCardPhoto());

		// The visitor becomes a person of type 1 in the department whose code is visitor.
		assertEquals(Arrays.asList((short) 1, "visitor"), Arrays.asList((Object[]) query("select personType, dept.code from PersPerson where pin = ?1", pin).get(0)));
		assertEquals(Arrays.asList(pin), query("select person.pin from PersCard where cardNo = ?1", "870008"));
		assertEquals(Arrays.asList("T2"), query("select template from PersBioTemplate where person.pin = ?1 and templateNo = 2", pin));
		// Each visitor level must be expanded to the module level it points at, checked for both
		// access and elevator.
		assertEquals(Arrays.asList(accId), query("select l.id from com.zk.acc.entity.AccPerson p join p.accLevelSet l where p.person.pin = ?1", pin));
		assertEquals(Arrays.asList(eleId), query("select l.id from com.zk.ele.entity.ElePerson p join p.eleLevelSet l where p.person.pin = ?1", pin));
		// The counter was -5 before the entry, so any other value shows that registration rewrote
		// it.
		assertFalse("-5".equals(visRegistrationStore.getNotExitCount()));
	}

	/**
	 * No refused entry may leave a visitor row, which the last query checks for the three refused
	 * certificate numbers.
	 */
	@Test
	public void entryMistakesSaveNothing() throws Exception {
		// An end time a day before the start time is refused.
		assertEquals("The start time must be earlier than the end time", register("H5-J8-TIME", "Timeeight",
				"visTransaction.validStartTime", "2030-01-02T10:00:00", "visTransaction.validEndTime", "2030-01-01T10:00:00").getString("msg"));
		// The first use of card 870081 succeeds, so the next visitor with the same card is
		// refused.
		assertEquals("ok", register("H5-J8-CARD1", "Cardeight", "cardNo", "870081").getString("ret"));
		assertEquals("The card number is already in use", register("H5-J8-CARD2", "Cardeighttoo", "cardNo", "870081").getString("msg"));
		// Module id 99999 names no access level, so registration treats the visitor level as
		// deleted.
		VisLevel gone = level("acc", 99999);
		assertEquals("The access level has been deleted, please select it again",
				register("H5-J8-LEVEL", "Leveleight", "visTransaction.levelIds", gone.getId().toString()).getString("msg"));
		// The refused entry also removes the visitor level that points nowhere.
		assertNull(visLevelBiz.get(gone.getId()));
		assertEquals(Arrays.asList(), query("select id from VisVisitor where certNumber in ('H5-J8-TIME', 'H5-J8-CARD2', 'H5-J8-LEVEL')"));
	}

	/**
	 * Exit lookup must find the same visit by visit number, by card number sent in the visitNumber
	 * field, by card number, and by certificate with its type.
	 */
	@Test
	public void exitLookUpByVisitNumberCardOrCertificate() throws Exception {
		String visitNumber = register("H5-J9", "Lookupnine", "cardNo", "870009").getJSONObject("data").getString("visitNumber");
		String[][] ways = { { "visitNumber", visitNumber }, { "visitNumber", "870009" }, { "cardNo", "870009" },
				{ "certNumber", "H5-J9", "certType", "2" } };
		for (String[] way : ways) {
			JSONObject transaction = new JSONObject(json("/visRegistration!exitInfoLoad.action", way).getJSONObject("data").getString("transaction"));
			assertEquals(visitNumber, transaction.getString("visitNumber"));
		}
		JSONObject noType = json("/visRegistration!exitInfoLoad.action", "certNumber", "H5-J9");
		// A certificate number without a type answers ret 400.
		assertEquals(Arrays.asList("400", "The certificate type is required"), Arrays.asList(noType.getString("ret"), noType.getString("msg")));
		assertEquals("No visit record for this visitor",
				json("/visRegistration!exitInfoLoad.action", "certNumber", "H5-J9-NONE", "certType", "2").getString("msg"));
	}

	@Test
	public void exitClosesTheVisitAndRemovesThePersonnelRecord() throws Exception {
		JSONObject data = register("H5-J10", "Exitten", "cardNo", "870010").getJSONObject("data");
		String pin = data.getJSONObject("visitor").getString("pin");
		VisTransaction visit = visit(data.getString("visitNumber"));
		visRegistrationStore.setNotExitCount("-5");
		// Exit with goods carried out; the counter was set to -5 just before, so its refresh can
		// be seen.
		assertEquals("ok", json("/visRegistration!exit.action", "visTransaction.id", visit.getId().toString(), "exitCarriedGoods", "Laptop").getString("ret"));

		visit = visit(visit.getVisitNumber());
		// State 1 marks the visit as closed.
		assertEquals(Short.valueOf((short) 1), visit.getVisitState());
		assertNotNull(visit.getExitTime());
		assertEquals("server", visit.getExitPlace());
		assertEquals("Laptop", visit.getCarriedGoodsOut());
		// The visitor's person and card records are deleted on exit.
		assertEquals(Arrays.asList(), query("select id from PersPerson where pin = ?1", pin));
		assertEquals(Arrays.asList(), query("select id from PersCard where cardNo = ?1", "870010"));
		assertFalse("-5".equals(visRegistrationStore.getNotExitCount()));
	}

	/**
	 * The visited employee's name, department and office phone come from the record made by
	 * employee, and the default place and operator come from the running setup.
	 */
	@Test
	public void visitedEmployeeAndPlaceDefaults() throws Exception {
		PersPerson host = employee("H5E11", "Hosteleven");
		JSONObject employee = new JSONObject(json("/visRegistration!getVisitedEmployee.action", "empoyeeId", host.getId().toString())
				.getJSONObject("data").getString("employee"));
		assertEquals(Arrays.asList("Hosteleven", "Dept H5E11", "555-H5E11"),
				Arrays.asList(employee.getString("name"), employee.getString("deptName"), employee.getString("officePhone")));
		JSONObject place = json("/visRegistration!getVisDefaultData.action").getJSONObject("data");
		assertEquals("server", place.getString("placeName"));
		assertEquals("admin", place.getString("operator"));
	}

	/**
	 * Sets up one visitor on site, one who has left and one reserved for today, then checks the
	 * name searches and pick lists, which answer in XML-like text.
	 */
	@Test
	public void visitorPickLists() throws Exception {
		String id = register("H5-J12-IN", "Pickerin").getJSONObject("data").getJSONObject("visitor").getString("id");
		VisTransaction out = visit(register("H5-J12-OUT", "Pickerout").getJSONObject("data").getString("visitNumber"));
		call("/visRegistration!exit.action", "visTransaction.id", out.getId().toString());
		VisVisitor today = visitor("H5-J12-RES", "Pickertoday", "899990120", false);
		VisReservation reservation = new VisReservation();
		reservation.setVisitor(today);
		reservation.setVisitDate(BaseTimeUtil.getTodayBeginTime());
		reservation.setIsVisited("1");
		save(today, reservation);

		String all = call("/visRegistration!searchName.action", "mask", "Picker", "pos", "0");
		assertTrue(all, all.contains("<certNumber>H5-J12-IN</certNumber>") && all.contains("<certNumber>H5-J12-OUT</certNumber>"));
		String in = call("/visRegistration!searchNameNotExit.action", "mask", "Picker", "pos", "0");
		// The not-exited search must leave out the visitor whose visit was closed.
		assertTrue(in, in.contains("<certNumber>H5-J12-IN</certNumber>") && !in.contains("H5-J12-OUT"));
		// at most ten of today's reservations are listed
		long reservedToday = (Long) query("select count(e) from VisReservation e where e.visitDate = ?1", BaseTimeUtil.getTodayBeginTime()).get(0);
		// Splitting on <option gives one more piece than there are options, hence the minus one.
		assertEquals(Math.min(10, reservedToday), call("/visRegistration!getTodayVisitor.action").split("<option").length - 1);
		assertTrue(call("/visRegistration!getVisitorById.action", "id", id).contains("<option value=\"" + id + "\">"));
		// An empty mask, or an id that is not a number, answers an empty complete element.
		assertEquals("<complete></complete>", call("/visRegistration!searchName.action", "mask", ""));
		assertEquals("<complete></complete>", call("/visRegistration!getVisitorById.action", "id", "x"));
	}

	/**
	 * A client id made unique by nanoTime first gets a count event, and after an entry it gets a
	 * prompt event naming the visitor and the place.
	 */
	@Test
	public void countsAndEntryNoticeReachTheLiveClient() throws Exception {
		String client = "h5client" + System.nanoTime();
		String first = call("/visSubPub!getAlertTime.action", "clientId", client);
		// The first read is a count event whose JSON must not contain a comma just before its
		// closing brace.
		assertTrue(first, first.startsWith("event: count\ndata: {\"historyCount\"") && !first.contains(",}"));
		register("H5-J13", "Noticethirteen");
		String stream = "";
		// Polls up to 20 times, 100 ms apart, about two seconds, because the notice arrives
		// asynchronously.
		for (int i = 0; i < 20 && !stream.contains("event: prompt"); i++) {
			Thread.sleep(100);
			stream += call("/visSubPub!getAlertTime.action", "clientId", client);
		}
		assertTrue(stream, stream.contains("event: prompt\n") && stream.contains("visitor Noticethirteen entered at server"));
		JSONObject counts = json("/visRegistration!changeCount.action").getJSONArray("data").getJSONObject(0);
		// The counts object must hold exactly these four keys in this order; names() is joined,
		// unquoted and split so it can be compared as a list.
		assertEquals(Arrays.asList("historyCount", "todayCount", "exitCount", "notExitCount"), Arrays.asList(counts.names().join(",").replace("\"", "").split(",")));
	}

	@Test
	public void registrationScreensAreFilled() throws Exception {
		// Each page action forwards to a JSP. The response field is read before each page call and
		// checked after it, which relies on page writing into that same response object.
		MockHttpServletResponse response = this.response;
		MockHttpServletRequest touch = page("/visRegistration!registrationTouch.action");
		assertEquals("/vis/visRegistration/touch.jsp", response.getForwardedUrl());
		// Without a licence, the touch screen shows an error state and the No licence text, and
		// isPlaceRegistration is 1.
		assertEquals(Arrays.asList("error", "No licence", 1), Arrays.asList(touch.getAttribute("licenseState"), touch.getAttribute("license"),
				touch.getAttribute("isPlaceRegistration")));
		response = this.response;
		page("/visRegistration!registration.action", "type", "visExit");
		assertEquals("/vis/visPCRegistration/visExit.jsp", response.getForwardedUrl());
		response = this.response;
		MockHttpServletRequest entry = page("/visPCRegistration!editVisPCEntry.action");
		assertEquals("/vis/visPCRegistration/visEntry.jsp", response.getForwardedUrl());
		assertEquals(Arrays.asList("error", "No licence"), Arrays.asList(entry.getAttribute("licenseState"), entry.getAttribute("license")));
		response = this.response;
		assertNotNull(page("/visPCRegistration!editVisPCExit.action").getAttribute("machineType"));
		assertEquals("/vis/visPCRegistration/visExit.jsp", response.getForwardedUrl());
		response = this.response;
		page("/visPCRegistration!getCapturePage.action", "type", "cert");
		assertEquals("/vis/visPCRegistration/highSpeed.jsp", response.getForwardedUrl());

		// Finger id 4 with template T4 is stored so that the edit page can list it later.
		String visitNumber = register("H5-J14", "Screenfourteen", "fingerId", "[4]", "fingerTemplate", "[T4]").getJSONObject("data").getString("visitNumber");
		String id = visit(visitNumber).getId().toString();
		VisTransaction left = visit(register("H5-J14-OUT", "Screenleft").getJSONObject("data").getString("visitNumber"));
		call("/visRegistration!exit.action", "visTransaction.id", left.getId().toString());
		String onSite = call("/visPCRegistration!getAll.action");
		// The on-site list holds the open visit and not the closed one.
		assertTrue(onSite, onSite.contains("\"visitNumber\":\"" + visitNumber + "\"") && !onSite.contains(left.getVisitNumber()));
		response = this.response;
		// Opening a visit for editing must not close it, which the null exit time checked at the
		// end confirms.
		MockHttpServletRequest again = page("/visPCRegistration!getById.action", "id", id, "vis", "");
		assertEquals("/vis/visPCRegistration/registration.jsp", response.getForwardedUrl());
		assertEquals(visitNumber, ((VisTransaction) again.getAttribute("visTransaction")).getVisitNumber());
		assertEquals(Arrays.asList("4"), again.getAttribute("fingerIdList"));
		assertNull(visit(visitNumber).getExitTime());
	}

	/** A visitor with an ID card, not yet saved. */
	private static VisVisitor visitor(String certNumber, String name, String pin, boolean disabled) {
		// Certificate type 2 matches the certType 2 that every lookup in this class sends.
		VisVisitor visitor = new VisVisitor();
		visitor.setCertType((short) 2);
		visitor.setCertNumber(certNumber);
		visitor.setName(name);
		visitor.setPin(pin);
		visitor.setDisabled(disabled);
		return visitor;
	}
}

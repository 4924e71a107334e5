/*
 * Tests visitor monitoring from end to end. Visits are registered through the base class, then acc
 * last-position rows are planted and entry or creation times are moved with HQL, so that
 * time-based results come out fixed before actions, grid column functions and business beans read
 * them back. The helpers build that data in steps: visit loads the stored record behind a
 * registration answer, swipe writes a position timed against the entry, enteredMinutesAgo shifts
 * the entry so that a real swipe lands a known interval later, and column runs a grid function
 * with a bound Hibernate session. The one test that switches card auto exit on restores both the
 * property and the bean flag in finally.
 */
package com.zk.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.acc.biz.impl.AccPersonLastAddrBiz;
import com.zk.acc.biz.impl.AccReaderBiz;
import com.zk.acc.entity.AccPersonLastAddr;
import com.zk.acc.entity.AccReader;
import com.zk.base.util.BaseTimeUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;
import com.zk.vis.biz.IVisAutoExitBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.entity.VisAutoExit;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.util.VisLastAddrUtil;
import com.zk.vis.util.VisZoneInsideUtil;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.time.DateUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate5.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/** J42-J46 and J5's card auto exit: exit readers, positions and zones of visitors, portal charts, employee picker. */
public class MonitoringTest extends VisTestBase {

	/**
	 * Milliseconds in a minute; every minute offset in the helpers is multiplied by it.
	 */
	private static final long MINUTE = 60000;

	@Autowired private AccReaderBiz accReaderBiz;
	@Autowired private AccPersonLastAddrBiz accPersonLastAddrBiz;
	@Autowired private IVisAutoExitBiz visAutoExitBiz;
	@Autowired private IVisTransactionBiz visTransactionBiz;
	@Autowired private IPersDepartmentBiz persDepartmentBiz;
	@Autowired private IPersPersonBiz persPersonBiz;

	/** The stored visit of a registration's answer. */
	private VisTransaction visit(JSONObject answer) throws Exception {
		// The id sits under data.visTransaction of the registration's JSON answer; loading the
		// entity by it gives the fields the server filled in, such as pin, name and enter time.
		return visTransactionBiz.get(answer.getJSONObject("data").getJSONObject("visTransaction").getInt("id"));
	}

	/** A visitor's swipe at a reader, as the acc module records it in the last positions. */
	private void swipe(VisTransaction visit, String reader, long minutesAfterEntry) {
		AccPersonLastAddr swipe = new AccPersonLastAddr();
		swipe.setPin(visit.getVisEmpPin());
		swipe.setName(visit.getVisEmpName());
		// The department name comes from the department coded "visitor", so the planted row
		// carries the same department name as a visitor's own swipe.
		swipe.setDeptName(persDepartmentBiz.findUniqueBy("code", "visitor").getName());
		swipe.setReaderName(reader);
		swipe.setEventNo((short) 0);
		// The event time is relative to the entry, so a negative offset puts the swipe before it:
		// an offset of -1 gives one minute before entering.
		swipe.setEventTime(new Timestamp(visit.getEnterTime().getTime() + minutesAfterEntry * MINUTE));
		accPersonLastAddrBiz.save(swipe);
	}

	/** Moves the visit's entry back, so that a swipe made now comes the given minutes after it. */
	private Date enteredMinutesAgo(VisTransaction visit, long minutes) {
		// Example: minutes 30 gives now minus 1,800,000 ms, so a swipe made now lies 30 minutes
		// after the entry.
		Date entered = new Date(System.currentTimeMillis() - minutes * MINUTE);
		// The update goes straight through HQL, so the passed visit object keeps its old
		// enterTime; callers that need the new entry use the returned date.
		visTransactionBiz.excuteHql("update VisTransaction t set t.enterTime = ? where t.id = ?", entered, visit.getId());
		return entered;
	}

	/** Runs a grid column function inside a request's session, as the platform's grid calls it. */
	private String column(Callable<String> function) throws Exception {
		// Binding a SessionHolder to the factory lets code that asks for the current session find
		// this one, as it would during a request.
		SessionFactory sf = sessionFactory();
		try (Session session = sf.openSession()) {
			TransactionSynchronizationManager.bindResource(sf, new SessionHolder(session));
			return function.call();
		} finally {
			// Unbinding sits in finally so that it also runs when the function throws; a key left
			// bound would make the next bindResource on the same factory fail.
			TransactionSynchronizationManager.unbindResource(sf);
		}
	}

	/**
	 * Returns true at the first row whose value under key equals value; optString yields "" for a
	 * missing key, so such rows never match a non-empty value, and an empty array gives false.
	 */
	private boolean rowsHold(JSONArray rows, String key, String value) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			if (value.equals(rows.getJSONObject(i).optString(key))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates a reader, makes it an auto-exit point and checks that autoExit exits only the
	 * visitor whose swipe there comes after the entry, and only once card auto exit is enabled.
	 */
	@Test
	public void exitReadersAndCardAutoExit() throws Exception {
		AccReader reader = new AccReader();
		reader.setReaderName("H8-Exit");
		reader.setDevSn("H8DEV");
		accReaderBiz.save(reader);
		String readerId = reader.getId().toString();
		// The reader's id goes in findEmpIds, and the first row of the answer carries its name.
		assertEquals("H8-Exit", json("/visAutoExit!getAll.action", "findEmpIds", readerId).getJSONArray("rows").getJSONObject(0).getString("readerName"));
		json("/visAutoExit!savePoint.action", "autoExitIds", readerId, "devSnReaderName", "H8DEV(H8-Exit)");
		VisAutoExit point = visAutoExitBiz.findUniqueBy("pointId", reader.getId());
		// The saved point splits "H8DEV(H8-Exit)" into the device serial and a point number that
		// holds the reader name.
		assertEquals("H8DEV/H8-Exit", point.getDevSn() + "/" + point.getPointNo());
		assertTrue(((List<?>) page("/visAutoExit!getPointPage.action").getAttribute("tempList")).stream()
				.anyMatch(p -> reader.getId().equals(((VisAutoExit) p).getPointId())));

		// The early visit gets a swipe one minute before its entry; the late one is moved to a
		// minute ago and then swipes at the exit reader through the acc action.
		VisTransaction early = visit(register("H8EXIT01", "H8EXIT01")), late = visit(register("H8EXIT02", "H8EXIT02"));
		swipe(early, "H8-Exit", -1);
		enteredMinutesAgo(late, 1);
		assertEquals("ok", json("/accSwipe!swipe.action", "pin", late.getVisEmpPin(), "readerId", readerId).getString("ret"));
		String enabled = PropertiesUtil.getValue("vis.enableCardAutoExit");
		try {
			visAutoExitBiz.autoExit();
			// Before it is enabled, autoExit leaves the late visit in state 0. Both the property
			// and the bean's own flag are switched on before the second run.
			assertEquals(0, visTransactionBiz.get(late.getId()).getVisitState().intValue());
			PropertiesUtil.setProperty("vis.enableCardAutoExit", "1");
			visAutoExitBiz.setEnableAutoExit(true);
			visAutoExitBiz.autoExit();
		} finally {
			PropertiesUtil.setProperty("vis.enableCardAutoExit", enabled);
			visAutoExitBiz.setEnableAutoExit("1".equals(enabled));
			// Deleting the point through delIds keeps the reader from acting as an exit point for
			// other tests, and the last assertion confirms that it is gone.
			json("/visAutoExit!savePoint.action", "delIds", readerId);
		}
		// only a swipe at the exit point after the entry exits the visitor
		assertEquals("1 H8-Exit", visTransactionBiz.get(late.getId()).getVisitState() + " " + visTransactionBiz.get(late.getId()).getExitPlace());
		assertEquals(0, visTransactionBiz.get(early.getId()).getVisitState().intValue());
		assertEquals(null, visAutoExitBiz.findUniqueBy("pointId", reader.getId()));
	}

	/**
	 * The stay time is empty before any swipe. A swipe 125 minutes after entry shows as "2:5",
	 * which is 2 hours and 5 minutes with the minutes not zero-padded; the same text appears in
	 * the CSV export.
	 */
	@Test
	public void lastPositionsWithStayTime() throws Exception {
		VisTransaction visit = visit(register("H8ADDR01", "H8ADDR01"));
		// A grid column function receives the row as an array; here the pin is its first value.
		Object[] row = { visit.getVisEmpPin() };
		assertEquals("", column(() -> VisLastAddrUtil.getDelayTime(row)));
		swipe(visit, "H8-Lobby", 125);
		assertTrue(rowsHold(json("/visVisitorLastAddr!getAll.action", "pager.rows", "1000").getJSONArray("rows"), "pin", visit.getVisEmpPin()));
		// The field tree restricts the last-address list to the Visitor department.
		assertTrue(call("/visVisitorLastAddr!getFieldTreeJson.action").contains("\"condition\":\"and deptName ='Visitor'\""));
		String csv = call("/visVisitorLastAddr!export.action", "queryConditions", "pin=" + visit.getVisEmpPin());
		assertTrue(csv, csv.contains(visit.getVisEmpPin()) && csv.contains("H8-Lobby") && csv.contains("2:5"));
		assertEquals("2:5", column(() -> VisLastAddrUtil.getDelayTime(row)));
		assertEquals(BaseTimeUtil.dateToString(visit.getEnterTime()), column(() -> VisLastAddrUtil.getEnterTime(row)));
	}

	/**
	 * The entry is moved 30 minutes back and a real swipe is then made at the first acc reader, so
	 * the zone list holds the visitor with a stay of "0:30" and the moved entry time.
	 */
	@Test
	public void visitorsInsideZones() throws Exception {
		VisTransaction visit = visit(register("H8ZONE01", "H8ZONE01"));
		Date entered = enteredMinutesAgo(visit, 30);
		Object[] row = { visit.getVisEmpPin() };
		assertEquals("", column(() -> VisZoneInsideUtil.getDelayTime(row)));
		// The first reader from getAll is enough here: the swipe itself is what puts the visitor
		// inside a zone.
		json("/accSwipe!swipe.action", "pin", visit.getVisEmpPin(), "readerId", accReaderBiz.getAll().get(0).getId().toString());
		assertTrue(rowsHold(json("/visZoneInside!getAll.action", "pager.rows", "1000").getJSONArray("rows"), "pin", visit.getVisEmpPin()));
		assertEquals("0:30", column(() -> VisZoneInsideUtil.getDelayTime(row)));
		assertEquals(BaseTimeUtil.dateToString(entered), column(() -> VisZoneInsideUtil.getEnterTime(row)));
	}

	/** The count a portal chart gives for one key; the charts answer their maps as text, e.g. "{9:00=3, 10:00=0}". */
	private int chart(String handler, String key) throws Exception {
		String data = json("/visPortal!" + handler + ".action").getString("data");
		Matcher m = Pattern.compile("[{ ]" + Pattern.quote(key) + "=(\\d+)[,}]").matcher(data);
		return m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	/**
	 * Each count is read before and after three visits are added with 1, 1 and 3 visitors, so
	 * flow, traffic and place counts each rise by 5, while the top-ten count for the host is 3,
	 * one per visit.
	 */
	@Test
	public void portalCharts() throws Exception {
		// the visits get their own time, today at 0:01, so that no hour or month boundary moves them
		Date own = new Date(BaseTimeUtil.getTodayBeginTime().getTime() + MINUTE);
		// Because own is 0:01 today, the hour key is "0:00"; getMonth is 0-based, so 1 is added to
		// get the month key.
		String hour = own.getHours() + ":00", month = String.valueOf(own.getMonth() + 1);
		// Baselines are read first because visits from other tests may already be counted.
		int flow = chart("getVisFlowCount", hour), traffic = chart("getTrafficChart", month), places = chart("getRegisterFlowCount", "server");
		String[] host = { "employee.id", "880001", "employee.pin", "H8HOST", "employee.name", "Hana" };
		register("H8CHART1", "H8CHART1", host);
		register("H8CHART2", "H8CHART2", host);
		register("H8CHART3", "H8CHART3", "employee.id", "880001", "employee.pin", "H8HOST", "employee.name", "Hana", "visTransaction.visitorCount", "3");
		visTransactionBiz.excuteHql("update VisTransaction t set t.createTime = ? where t.visEmpCertNumber like ?", own, "H8CHART%");
		// a visit of the same day a year back lies before the twelve months the traffic chart counts
		register("H8OLD", "H8OLD");
		// The old visit lies a year back, so the +5 checks below also prove that it is left out.
		visTransactionBiz.excuteHql("update VisTransaction t set t.createTime = ? where t.visEmpCertNumber = ?", DateUtils.addYears(own, -1), "H8OLD");
		assertEquals(flow + 5, chart("getVisFlowCount", hour));
		assertEquals(traffic + 5, chart("getTrafficChart", month));
		assertEquals(places + 5, chart("getRegisterFlowCount", "server"));
		assertEquals(3, chart("getVisTopTen", "Hana(H8HOST)"));
	}

	/**
	 * The host and the visitor share the name Hugo. After the visitor's person type is changed,
	 * the picker drops them from both getAll and filterHost. The mask "h8e00" matches uppercase
	 * pins, names are XML-escaped, and an empty mask gives an empty complete element.
	 */
	@Test
	public void visitedEmployeePicker() throws Exception {
		PersPerson host = employee("H8E001", "Hugo"), visitor = employee("H8E002", "Hugo");
		employee("H8E003", "Ann & <Bo>");
		visitor.setPersonType((short) 1);
		persPersonBiz.merge(visitor);
		assertEquals(1, json("/visEmpSelectWidget!getAll.action", "findPersonIds", host.getId().toString()).getInt("total"));
		assertEquals(0, json("/visEmpSelectWidget!getAll.action", "findPersonIds", visitor.getId().toString()).getInt("total"));
		String byMask = call("/visEmpSelectWidget!filterHost.action", "mask", "h8e00", "pos", "0");
		assertTrue(byMask, byMask.contains("<pin>H8E001</pin><name>Hugo</name><lastName></lastName><deptName>Dept H8E001</deptName>"));
		assertFalse(byMask.contains("H8E002"));
		assertTrue(byMask, byMask.contains("<name>Ann &amp; &lt;Bo&gt;</name>"));
		assertTrue(call("/visEmpSelectWidget!filterHost.action", "hostId", host.getId().toString()).contains("<option value=\"" + host.getId() + "\">"));
		assertEquals("<complete></complete>", call("/visEmpSelectWidget!filterHost.action", "mask", ""));
	}
}

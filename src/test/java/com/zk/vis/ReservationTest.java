/*
 * Exercises the reservation endpoints: the list, detail and new pages; saving, with its same-day
 * checks and the notice published on save; deletion; and the lookup helpers. reserve posts the
 * form fields with a visit date a given number of days from today and a visit reason made of the
 * certificate's first three characters. reservation reads a saved reservation back by visit
 * number, which the tests expect to be the certificate number followed by #2.
 */
package com.zk.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zk.pers.entity.PersPerson;
import com.zk.vis.biz.IVisReservationBiz;
import com.zk.vis.entity.VisReservation;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpSession;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

/** J24-J27: reservations through visReservation. */
public class ReservationTest extends VisTestBase {

	@Autowired private IVisReservationBiz visReservationBiz;
	@Autowired private StringRedisTemplate stringRedisTemplate;

	/** The day that is the given number of days from today, as the form sends it. */
	private static String day(int fromToday) {
		// Adds fromToday times 86400000 ms, one day each, to now and keeps only the date, so -1
		// gives yesterday and 2 the day after tomorrow. The long literal keeps the product out of
		// int arithmetic.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
	}

	/** Saves a reservation the way the form sends it; returns the answer. */
	private JSONObject reserve(String certNumber, String name, int fromToday, String... extra) throws Exception {
		// The visit reason is the certificate's first three characters, for example R24 for R24A,
		// so a grid filtered on R24 holds only this test's reservations. certNumber needs at least
		// three characters.
		String[] params = { "entity.visitor.certType", "2", "entity.visitor.certNumber", certNumber, "entity.visitor.name", name,
				"entity.visitDate", day(fromToday), "entity.visitReason", certNumber.substring(0, 3) };
		// The extra field pairs are appended after the fixed ones.
		String[] all = Arrays.copyOf(params, params.length + extra.length);
		System.arraycopy(extra, 0, all, params.length, extra.length);
		return json("/visReservation!edit.action", all);
	}

	private VisReservation reservation(String certNumber) {
		return visReservationBiz.findUniqueBy("visitNumber", certNumber + "#2");
	}

	/**
	 * A past reservation with a host and a future one without are checked through the reason
	 * filter, the employee-login filter, the expired and disabled flags on the detail page, and
	 * the host prefilled on the new page.
	 */
	@Test
	public void listDetailsAndNewPage() throws Exception {
		PersPerson host = employee("E24", "Emp E24");
		reserve("R24A", "Amy", -1, "employee.id", host.getId().toString(), "employee.name", host.getName());
		reserve("R24B", "Bo", 1);
		JSONObject grid = json("/visReservation!getAll.action", "entity.visitReason", "R24");
		assertEquals(2, grid.getInt("total"));
		// The reservation dated tomorrow comes before the one dated yesterday in the first row.
		assertEquals("R24B#2", grid.getJSONArray("rows").getJSONObject(0).getString("visitNumber"));
		// With persLogin set to the host's id, the list shows only that employee's reservations.
		request.getSession().setAttribute("persLogin", host.getId());
		String own = call("/visReservation!getAll.action", "rows", "1000");
		assertTrue(own.contains("R24A#2") && !own.contains("R24B#2"));

		MockHttpServletRequest past = page("/visReservation!getById.action", "id", reservation("R24A").getId().toString());
		assertEquals("true", past.getAttribute("isExpired"));
		assertEquals("Dept E24", actionValue(past, "entity.visitEmpDeptName"));
		// Blacklisting the future visitor makes its detail page report isDisabled.
		json("/visVisitor!addBlackList.action", "ids", reservation("R24B").getVisitor().getId().toString());
		MockHttpServletRequest coming = page("/visReservation!getById.action", "id", reservation("R24B").getId().toString());
		assertEquals("false", coming.getAttribute("isExpired"));
		assertEquals("true", coming.getAttribute("isDisabled"));

		request.getSession().setAttribute("persLogin", host.getId());
		assertEquals("Emp E24", actionValue(page("/visReservation!add.action"), "entity.visitEmpName"));
		// The second add, without persLogin being set again, gets no host name.
		assertNull(actionValue(page("/visReservation!add.action"), "entity.visitEmpName"));
	}

	/**
	 * Subscribes to the prompt channel on its own thread, because subscribe blocks. It waits up to
	 * five seconds for the subscription before saving, so the notice published on save is not
	 * missed.
	 */
	@Test
	public void saveWithItsChecks() throws Exception {
		RedisConnection connection = stringRedisTemplate.getConnectionFactory().getConnection();
		List<String> notices = new CopyOnWriteArrayList<String>();
		new Thread(() -> connection.subscribe((message, pattern) -> notices.add(new String(message.getBody(), StandardCharsets.UTF_8)),
				"prompt".getBytes())).start();
		for (int i = 0; i < 50 && !connection.isSubscribed(); i++) {
			Thread.sleep(100);
		}
		assertEquals("ok", reserve("R25", "Rex25", 2, "employee.name", "Host25").getString("ret"));
		// Waits up to five more seconds for a notice naming the visitor.
		for (int i = 0; i < 50 && notices.stream().noneMatch(n -> n.contains("Rex25")); i++) {
			Thread.sleep(100);
		}
		// Unsubscribing ends the blocking subscribe, so the thread finishes and the connection can
		// close.
		connection.getSubscription().unsubscribe();
		connection.close();
		assertTrue(notices.contains("Reservation: Rex25 will visit on " + day(2) + ", host Host25"));
		VisReservation saved = reservation("R25");
		assertEquals("1", saved.getIsVisited());
		assertTrue(saved.getVisitor().getPin().startsWith("8"));

		// A second reservation for the same visitor and day is refused.
		assertEquals("The visitor already has a reservation for that day", reserve("R25", "Rex25", 2).getString("msg"));
		register("R25B", "Sam");
		// A visitor registered on site today cannot reserve for today, and nothing is stored.
		assertEquals("The visitor is already registered for that day", reserve("R25B", "Sam", 0).getString("msg"));
		assertNull(reservation("R25B"));

		// the reservation moved to a visitor not stored yet: that visitor gets a pin of its own
		assertEquals("ok", reserve("R25N", "Neu25", 3, "entity.id", saved.getId().toString()).getString("ret"));
		assertFalse(saved.getVisitor().getPin().equals(reservation("R25N").getVisitor().getPin()));
	}

	@Test
	public void delete() throws Exception {
		reserve("R26A", "Cy", 1);
		reserve("R26B", "Di", 1);
		// Two ids joined by a comma delete both reservations.
		json("/visReservation!delByIds.action", "ids", reservation("R26A").getId() + "," + reservation("R26B").getId());
		assertNull(reservation("R26A"));
		assertNull(reservation("R26B"));
	}

	/**
	 * loadPersInfo finds a reserved visitor by certificate and refuses one on the blacklist. The
	 * reservation check reports a booking for that day unless the request names that same
	 * reservation. isEmpLogin turns true only after an employee has logged in.
	 */
	@Test
	public void helpers() throws Exception {
		reserve("R27", "Eli", 1);
		JSONObject known = json("/visReservation!loadPersInfo.action", "certNumber", "R27", "certType", "2").getJSONObject("data");
		assertEquals("Eli", known.getString("name"));
		json("/visVisitor!addBlackList.action", "ids", known.getString("id"));
		assertEquals("This visitor is on the blacklist",
				json("/visReservation!loadPersInfo.action", "certNumber", "R27", "certType", "2").getString("msg"));

		String[] check = { "certNumber", "R27", "certType", "2", "visDate", day(1), "visitNumber", "R27#2" };
		assertTrue(json("/visReservation!isReservationOrRegistion.action", check).getJSONObject("data").getBoolean("isReservation"));
		String[] own = Arrays.copyOf(check, check.length + 2);
		own[check.length] = "reservationId";
		own[check.length + 1] = reservation("R27").getId().toString();
		assertFalse(json("/visReservation!isReservationOrRegistion.action", own).getJSONObject("data").getBoolean("isReservation"));

		assertFalse(json("/visReservation!isEmpLogin.action").getBoolean("data"));
		json("/persPerson!save.action", "pin", "E27", "name", "Emp E27", "deptName", "Dept E27", "password", "2727");
		// Logging in as the new employee and reusing that session makes the next request carry the
		// login.
		HttpSession signedIn = page("/authLogin2!login.action", "username", "E27", "password", "2727").getSession();
		request.setSession(signedIn);
		assertTrue(json("/visReservation!isEmpLogin.action").getBoolean("data"));
	}
}

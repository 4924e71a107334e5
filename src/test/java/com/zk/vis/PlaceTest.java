/*
 * Checks place management through the visPlace and visPrintParam actions, and the login of a
 * place's account. The place helper creates a place through createUser, reloads it by IP and
 * attaches a visCertCaptureType print param, which several assertions read back. Tests that set
 * clientIp make later calls come from that address, so pages with no id and the current-place
 * actions resolve to the place with that IP. Each test uses its own 10.71.0.x address, so places
 * from different tests never share an IP.
 */
package com.zk.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.entity.AuthUser;
import com.zk.base.biz.IBaseAreaBiz;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.PageUtil;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.biz.IVisPlaceBiz;
import com.zk.vis.biz.IVisPrintParamBiz;
import com.zk.vis.entity.VisLevel;
import com.zk.vis.entity.VisPlace;
import com.zk.vis.entity.VisPrintParam;
import com.zk.vis.util.VisConstUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.servlet.http.HttpSession;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.beans.factory.annotation.Autowired;

/** J29-J34: places through visPlace and visPrintParam, and a terminal's login. */
public class PlaceTest extends VisTestBase {

	@Autowired private IVisPlaceBiz visPlaceBiz;
	@Autowired private IVisLevelBiz visLevelBiz;
	@Autowired private IVisPrintParamBiz visPrintParamBiz;
	@Autowired private IAuthUserBiz authUserBiz;
	@Autowired private IBaseAreaBiz baseAreaBiz;

	/** A place behind the licence check, saved the way the program saves one (createUser), with its capture type. */
	private VisPlace place(String ip, Short machineType, String certCaptureType) throws Exception {
		VisPlace place = new VisPlace(ip, "place " + ip, ip, "test", machineType, "USB", "", null, "");
		place.setBaseArea(baseAreaBiz.findUniqueByProperty("code", "1"));
		// createUser also gives the place an auth user, reached later through getAuthId. The place
		// is then reloaded by IP to get the persisted instance with its id.
		visPlaceBiz.createUser(place);
		place = visPlaceBiz.findUniqueBy("placeIp", ip);
		VisPrintParam param = new VisPrintParam();
		param.setParamName("visCertCaptureType");
		param.setParamValue(certCaptureType);
		param.setVisPlace(place);
		// The print param ties the capture type to this place; the details page, the default-level
		// data and the environment page read it from there.
		visPrintParamBiz.save(param);
		return place;
	}

	/**
	 * The grid is filtered by IP, and the details page exposes the capture type as a request
	 * attribute. When getById is called without an id, it prefills the form's IP with the
	 * requester's address.
	 */
	@Test
	public void listDetailsAndNewPage() throws Exception {
		VisPlace place = place("10.71.0.1", VisConstUtil.VIS_MACHINE_PC, "1");
		JSONObject grid = json("/visPlace!getAll.action", "entity.placeIp", "10.71.0.1");
		assertEquals(1, grid.getInt("total"));
		assertEquals("place 10.71.0.1", grid.getJSONArray("rows").getJSONObject(0).getString("name"));
		MockHttpServletRequest details = page("/visPlace!getById.action", "id", place.getId().toString());
		assertEquals("place 10.71.0.1", actionValue(details, "entity.name"));
		assertEquals("1", details.getAttribute("visCertCaptureType"));
		clientIp = "10.71.0.2";
		assertEquals("10.71.0.2", actionValue(page("/visPlace!getById.action"), "entity.placeIp"));
	}

	@Test
	public void editRefusesATakenIpAndNewPlacesAndSavesAnExistingOne() throws Exception {
		VisPlace place = place("10.71.0.3", VisConstUtil.VIS_MACHINE_PC, "0");
		String id = place.getId().toString();
		JSONObject taken = json("/visPlace!edit.action", "entity.id", id, "entity.name", "x", "entity.placeIp", "127.0.0.1");
		assertEquals("400", taken.getString("ret"));
		assertEquals(PageUtil.i18n("${vis_message_ipAddressDuplicate}"), taken.getString("msg"));
		JSONObject unlicensed = json("/visPlace!edit.action", "entity.name", "new", "entity.placeIp", "10.71.0.4");
		assertEquals("400", unlicensed.getString("ret"));
		assertEquals(PageUtil.i18n("${auth_license_noLicense}"), unlicensed.getString("msg"));
		assertNull(visPlaceBiz.findUniqueBy("placeIp", "10.71.0.4"));

		// disabled and showDetect are set before the edit and are not in the form, so the later
		// check shows that the edit keeps them.
		place.setDisabled(true);
		place.setShowDetect((short) 0);
		visPlaceBiz.merge(place);
		VisLevel level = new VisLevel(71, "acc");
		level.setLevelName("place test");
		visLevelBiz.save(level);
		assertEquals("ok", json("/visPlace!edit.action", "entity.id", id, "entity.name", "Lobby", "entity.placeIp", "10.71.0.5",
				"entity.visMachineType", "2", "entity.photoCaptureType", "USB", "visLevel", level.getId().toString(),
				"visCertCaptureType", "2").getString("ret"));
		VisPlace saved = visPlaceBiz.get(place.getId());
		assertEquals(Arrays.asList("Lobby", true, 0), Arrays.asList(saved.getName(), saved.getDisabled(), saved.getShowDetect().intValue()));
		// The edit keeps the same auth user but renames it to the new IP, and its password stays
		// the auto-login one.
		assertEquals(place.getAuthId(), saved.getAuthId());
		AuthUser user = authUserBiz.get(saved.getAuthId());
		assertEquals("10.71.0.5", user.getUsername());
		assertEquals(VisConstUtil.VIS_AUTOLOGIN_PASSWORD, user.getPassword());
		MockHttpServletRequest details = page("/visPlace!getById.action", "id", id);
		assertEquals("2", details.getAttribute("visCertCaptureType"));
		assertEquals(level.getId().toString(), details.getAttribute("visLevel"));
	}

	/**
	 * When ids include 1, the whole request is refused and the other place survives too. Deleting
	 * that place on its own then removes it together with its auth user, while place 1 stays.
	 */
	@Test
	public void deleteKeepsTheFirstPlaceAndRemovesAnotherWithItsUser() throws Exception {
		VisPlace place = place("10.71.0.6", VisConstUtil.VIS_MACHINE_PC, "0");
		JSONObject refused = json("/visPlace!del.action", "ids", "1," + place.getId());
		assertEquals("400", refused.getString("ret"));
		assertEquals(PageUtil.i18n("${common_prompt_initDataCanNotDel}"), refused.getString("msg"));
		assertNotNull(visPlaceBiz.get(place.getId()));
		assertEquals("ok", json("/visPlace!del.action", "ids", place.getId().toString()).getString("ret"));
		assertNull(visPlaceBiz.get(place.getId()));
		assertNull(authUserBiz.get(place.getAuthId()));
		assertNotNull(visPlaceBiz.get(1));
	}

	/**
	 * Before a place exists for the requester's IP, getCurrentPlace answers 500 and setEnvironment
	 * sets no visPlace. Afterwards, the defaults carry the place id, capture type "3" and machine
	 * type 4, and setEnvironment shows capture type 3 as the dual-camera label.
	 */
	@Test
	public void thisTerminalsPlace() throws Exception {
		clientIp = "10.71.0.7";
		JSONObject none = json("/visPlace!getCurrentPlace.action");
		assertEquals("500", none.getString("ret"));
		assertEquals(PageUtil.i18n("${vis_place_currentNotRegistration}"), none.getString("msg"));
		assertNull(page("/visPlace!setEnvironment.action").getAttribute("visPlace"));

		VisPlace place = place("10.71.0.7", VisConstUtil.VIS_MACHINE_DESKMACHINE, "3");
		assertEquals("ok", json("/visPlace!getCurrentPlace.action").getString("ret"));
		JSONObject defaults = json("/visPlace!getDefaultLevel.action").getJSONObject("data");
		assertEquals(place.getId().intValue(), defaults.getInt("placeId"));
		assertEquals("3", defaults.getString("certCaptureType"));
		assertEquals(4, defaults.getInt("machineType"));
		assertEquals("3", json("/visPrintParam!getPrintParams.action").getJSONObject("data").getJSONObject("params")
				.getString("visCertCaptureType"));
		MockHttpServletRequest environment = page("/visPlace!setEnvironment.action");
		assertEquals("place 10.71.0.7", ((VisPlace) environment.getAttribute("visPlace")).getName());
		assertEquals(PageUtil.i18n("${vis_device_dualCamera}"), environment.getAttribute("visCertCaptureType"));
		assertEquals("USB", visPlaceBiz.get(place.getId()).getPhotoCaptureType());
		assertTrue(call("/visPlace!getAllPlaceJson.action").contains("\"name\":\"place 10.71.0.7\""));

		// The first detectShow answers "none". After detectNotShow stores 0, detectShow answers
		// "merge" and sets the flag back to 1.
		assertEquals("none", json("/visPlace!detectShow.action").getJSONObject("data").getString("state"));
		json("/visPlace!detectNotShow.action");
		assertEquals(0, visPlaceBiz.get(place.getId()).getShowDetect().intValue());
		assertEquals("merge", json("/visPlace!detectShow.action").getJSONObject("data").getString("state"));
		assertEquals(1, visPlaceBiz.get(place.getId()).getShowDetect().intValue());
	}

	@Test
	public void helpers() throws Exception {
		assertEquals("ok", json("/visPlace!isReachable.action", "ip", "127.0.0.1").getString("ret"));
		// With no parameters the script page offers a delay of 3.
		assertEquals(3, page("/visPlace!getScript.action").getAttribute("delayTime"));
		JSONObject script = json("/visPlace!downloadScript.action", "serverIp", "10.71.0.8", "serverPort", "8090", "delayTime", "7");
		assertEquals("visLogin/visLogin.bat", script.getJSONObject("data").getString("path"));
		String controls = ClassUtil.getRootPath() + "/vis/controls/visLogin";
		// The generated batch file is read as GBK, and the check confirms that the delay and the
		// server address were written into it.
		String bat = new String(Files.readAllBytes(Paths.get(controls, "visLogin.bat")), Charset.forName("GBK"));
		assertTrue(bat.contains("timeout /t 7 ") && bat.contains("http://10.71.0.8:8090/"));
		// The zip is deleted first, so isFile below proves that the downloadFirefox request built
		// it again.
		new File(controls + ".zip").delete();
		JSONObject zipped = json("/visPlace!downloadScript.action", "serverIp", "10.71.0.8", "downloadFirefox", "1");
		assertEquals("visLogin.zip", zipped.getJSONObject("data").getString("path"));
		assertTrue(new File(controls + ".zip").isFile());
		// An address with a space and a delay that is not a number are both refused with 400.
		assertEquals("400", json("/visPlace!downloadScript.action", "serverIp", "a b").getString("ret"));
		assertEquals("400", json("/visPlace!downloadScript.action", "delayTime", "3s").getString("ret"));
		assertNotNull(page("/visPlace!loadAutoExit.action").getAttribute("filterLevelIds"));
	}

	/**
	 * After a desk-machine place logs in, the session's max inactive interval is -1, which under
	 * the servlet API means it never times out. A PC place's login keeps the interval that was
	 * already set, here 1800 seconds.
	 */
	@Test
	public void aTerminalsLoginKeepsItsSession() throws Exception {
		place("10.71.0.9", VisConstUtil.VIS_MACHINE_DESKMACHINE, "0");
		place("10.71.0.10", VisConstUtil.VIS_MACHINE_PC, "0");
		HttpSession terminal = request.getSession();
		terminal.setMaxInactiveInterval(1800);
		assertEquals("ok", json("/authLogin2!login.action", "username", "10.71.0.9", "password", VisConstUtil.VIS_AUTOLOGIN_PASSWORD)
				.getString("ret"));
		assertEquals(-1, terminal.getMaxInactiveInterval());
		HttpSession pc = request.getSession();
		pc.setMaxInactiveInterval(1800);
		assertEquals("ok", json("/authLogin2!login.action", "username", "10.71.0.10", "password", VisConstUtil.VIS_AUTOLOGIN_PASSWORD)
				.getString("ret"));
		assertEquals(1800, pc.getMaxInactiveInterval());
	}
}

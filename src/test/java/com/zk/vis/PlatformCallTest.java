/*
 * Calls directly what the platform invokes in the vis module. These are the static VisFieldUtil
 * functions for grid columns and labels, given the mock request or a row array; the baseCertType
 * action that asks whether visitors use a certificate type; and the VisCardResource bean's card
 * call. Each result is checked against data the test has just created.
 */
package com.zk.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.acc.biz.impl.AccLevelBiz;
import com.zk.acc.entity.AccLevel;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.biz.IVisPlaceBiz;
import com.zk.vis.biz.IVisPrintParamBiz;
import com.zk.vis.biz.IVisReservationBiz;
import com.zk.vis.entity.VisPlace;
import com.zk.vis.entity.VisPrintParam;
import com.zk.vis.entity.VisReservation;
import com.zk.vis.resources.VisCardResource;
import com.zk.vis.util.VisFieldUtil;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** J41, J47, J48: what the platform calls in the module (grid column functions, the certificate-type hook, the card service). */
public class PlatformCallTest extends VisTestBase {

	@Autowired private AccLevelBiz accLevelBiz;
	@Autowired private IVisLevelBiz visLevelBiz;
	@Autowired private IVisPlaceBiz visPlaceBiz;
	@Autowired private IVisPrintParamBiz visPrintParamBiz;
	@Autowired private IVisReservationBiz visReservationBiz;

	/**
	 * An acc level linked through saveAccLevel is stored as a VisLevel with levelModule "acc" and
	 * the acc level's id as moduleId, which is how it is found again below.
	 */
	@Test
	public void gridColumnFunctions() throws Exception {
		AccLevel level = new AccLevel();
		level.setName("H8Count");
		accLevelBiz.save(level);
		json("/visLevel!saveAccLevel.action", "levelIds", level.getId().toString(), "levelNames", "H8Count");
		Integer levelId = visLevelBiz.findUniqueByProperties(new String[] { "levelModule", "moduleId" }, new Object[] { "acc", level.getId() }).getId();
		// The level's person count is "0" before the visit and "1" after a visit registered with
		// that level.
		assertEquals("0", VisFieldUtil.convertLevelPersonCount(levelId, request));
		JSONObject visit = register("H8FIELD01", "H8FIELD01", "visTransaction.levelIds", levelId.toString()).getJSONObject("data").getJSONObject("visTransaction");
		assertEquals("1", VisFieldUtil.convertLevelPersonCount(levelId, request));
		assertTrue(VisFieldUtil.getVisTranState(new Object[] { visit.getInt("id") }));
		assertEquals("base_cert_idCard", VisFieldUtil.convertCertType("2", request));

		VisPlace place = new VisPlace();
		place.setPlaceIp("10.88.0.1");
		place.setName("H8 desk");
		visPlaceBiz.save(place);
		// A place with no capture param shows "USB camera"; once a param with value "3" is saved,
		// it shows "Dual camera".
		assertEquals("USB camera", VisFieldUtil.getCertCaptureType(place.getId(), request));
		VisPrintParam param = new VisPrintParam();
		param.setParamName("visCertCaptureType");
		param.setParamValue("3");
		param.setVisPlace(place);
		visPrintParamBiz.save(param);
		assertEquals("Dual camera", VisFieldUtil.getCertCaptureType(place.getId(), request));
		assertFalse(VisFieldUtil.isIniVisPlace(new Object[] { "1" }));
		assertTrue(VisFieldUtil.isIniVisPlace(new Object[] { place.getId() }));
		assertFalse(VisFieldUtil.isIniVisReason(new Object[] { 1 }));

		// A reservation with isVisited "1" makes getVisState true for its id.
		VisReservation reservation = new VisReservation();
		reservation.setIsVisited("1");
		visReservationBiz.save(reservation);
		assertTrue(VisFieldUtil.getVisState(new Object[] { reservation.getId() }));
	}

	@Test
	public void certificateTypeInUseByVisitors() throws Exception {
		// Certificate code 77 answers false for vis until a visitor registers with it.
		assertEquals("{\"vis\":false}", call("/baseCertType!checkCertTypeUsed.action", "certCode", "77"));
		register("H8CERT77", "H8CERT77", "visitor.certType", "77");
		assertEquals("{\"vis\":true}", call("/baseCertType!checkCertTypeUsed.action", "certCode", "77"));
	}

	@Test
	public void cardServiceAnswersStatusAndMessage() throws Exception {
		// The card resource is taken from the Spring context and called directly; it answers ret
		// and msg as JSON.
		VisCardResource cards = applicationContext.getBean(VisCardResource.class);
		JSONObject card = new JSONObject().put("pin", "H8CARD").put("cardNo", "880088");
		assertEquals("{\"ret\":\"ok\",\"msg\":\"Operation succeeded\"}", cards.issuedCard(card).toString());
	}
}

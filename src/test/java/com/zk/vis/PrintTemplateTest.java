/*
 * Checks print settings and print templates through the visPrintTemplate actions. The first test
 * creates a place for the requesting IP and gives it a capture type, then saves local settings
 * twice. The place's params then hold only the second save plus the kept capture type, and the
 * changed vis.* properties are restored in finally. The second test creates, renames, edits and
 * deletes a template, checking both its record and its XML file. It also checks that the default
 * template cannot be deleted, and that the print page still opens for a code whose template is
 * gone.
 */
package com.zk.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zk.base.biz.IBaseAreaBiz;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.vis.biz.IVisPlaceBiz;
import com.zk.vis.biz.IVisPrintParamBiz;
import com.zk.vis.biz.IVisPrintTemplateBiz;
import com.zk.vis.entity.VisPlace;
import com.zk.vis.entity.VisPrintParam;
import com.zk.vis.entity.VisPrintTemplate;
import com.zk.vis.util.VisConstUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** J36, J37: print settings and print templates through visPrintTemplate. */
public class PrintTemplateTest extends VisTestBase {

	@Autowired private IVisPlaceBiz visPlaceBiz;
	@Autowired private IVisPrintParamBiz visPrintParamBiz;
	@Autowired private IVisPrintTemplateBiz visPrintTemplateBiz;
	@Autowired private IBaseAreaBiz baseAreaBiz;

	/**
	 * The stored XML path is relative to ClassUtil.getRootPath; the file is read whole as UTF-8.
	 */
	private String templateFile(String code) throws Exception {
		File file = new File(ClassUtil.getRootPath() + visPrintTemplateBiz.findUniqueBy("code", code).getXmlPath());
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void localPrintSettingsReplaceThePlacesParamsButItsCaptureType() throws Exception {
		// A snapshot is taken before any setting is saved, and the four vis.* keys the action
		// writes are restored from it in finally.
		Properties saved = (Properties) PropertiesUtil.getProperties().clone();
		clientIp = "10.72.0.1";
		VisPlace place = new VisPlace(clientIp, "print place", clientIp, "test", VisConstUtil.VIS_MACHINE_PC, "USB", "", null, "");
		place.setBaseArea(baseAreaBiz.findUniqueByProperty("code", "1"));
		visPlaceBiz.createUser(place);
		VisPrintParam capture = new VisPrintParam();
		capture.setParamName("visCertCaptureType");
		capture.setParamValue("2");
		capture.setVisPlace(visPlaceBiz.findUniqueBy("placeIp", clientIp));
		visPrintParamBiz.save(capture);
		try {
			// The default template's code is "Default" followed by the install language; the
			// second test deletes by the same code.
			String template = "Default" + EnvironmentUtil.getInstallLanguage();
			JSONObject first = json("/visPrintTemplate!saveLocalSetting.action", "isPrintReceipt", "1", "template", template,
					"printer", "P1", "pageSize", "A5");
			assertEquals(PageUtil.i18n("${vis_message_settingSuccess}"), first.getString("msg"));
			// The second save leaves out pageSize, so the check below shows that it replaced the
			// earlier params instead of merging with them: pageSize is null while the capture type
			// saved apart from the settings survives.
			json("/visPrintTemplate!saveLocalSetting.action", "isPrintReceipt", "1", "template", template, "printer", "P2");
			JSONObject params = json("/visPrintParam!getPrintParams.action").getJSONObject("data").getJSONObject("params");
			assertEquals("P2", params.getString("printer"));
			assertTrue(params.isNull("pageSize"));
			assertEquals("2", params.getString("visCertCaptureType"));
			assertEquals(9, params.length());
			MockHttpServletRequest setting = page("/visPrintTemplate!getPrintSetting.action");
			assertEquals("1", setting.getAttribute("isPrintReceipt"));
			assertEquals(template, setting.getAttribute("template"));
			assertTrue(((List<?>) setting.getAttribute("visPrintTemplateList")).size() > 0);
		} finally {
			for (String key : new String[] {"vis.isPrintReceipt", "vis.printPhotoType", "vis.printCodeType", "vis.printTemplate"}) {
				PropertiesUtil.setProperty(key, saved.getProperty(key));
			}
		}
	}

	@Test
	public void templatesAreSavedEditedAndDeletedWithTheirFields() throws Exception {
		String defaultCode = "Default" + EnvironmentUtil.getInstallLanguage();
		MockHttpServletRequest edit = page("/visPrintTemplate!getByTemplateCode.action", "code", defaultCode);
		assertEquals(visPrintTemplateBiz.findUniqueBy("code", defaultCode).getName(), edit.getAttribute("templateName"));

		// saveTemplate without a templateCode creates a template and answers its generated code;
		// each content name is paired with its data value in the file.
		String code = json("/visPrintTemplate!saveTemplate.action", "templateName", "Badge", "content", "visitorName", "data", "Guest")
				.getJSONObject("data").getString("templateCode");
		assertEquals("Badge", visPrintTemplateBiz.findUniqueBy("code", code).getName());
		assertTrue(templateFile(code).contains("name=\"visitorName\" value=\"Guest\""));
		// Saving again under the same code renames the template and rewrites its file, so the old
		// visitorName field is gone.
		json("/visPrintTemplate!saveTemplate.action", "templateCode", code, "templateName", "Pass", "content", "certNumber", "data", "ID");
		assertEquals("Pass", visPrintTemplateBiz.findUniqueBy("code", code).getName());
		assertFalse(templateFile(code).contains("visitorName"));
		assertTrue(templateFile(code).contains("name=\"certNumber\" value=\"ID\""));

		// addText and delText each answer 1. Index 0 is the certNumber field, so deleting it
		// leaves only the added Welcome text.
		assertEquals(1, json("/visPrintTemplate!addText.action", "templateCode", code, "addTemplateText", "Welcome").getInt("data"));
		assertEquals(1, json("/visPrintTemplate!delText.action", "templateCode", code, "itemIndex", "0").getInt("data"));
		assertFalse(templateFile(code).contains("certNumber"));
		assertTrue(templateFile(code).contains("Welcome"));

		// The default template is refused as initial data with 500. A template made here is
		// deleted together with its record and its XML file.
		JSONObject refused = json("/visPrintTemplate!delTemplate.action", "code", defaultCode);
		assertEquals("500", refused.getString("ret"));
		assertEquals(PageUtil.i18n("${common_prompt_initDataCanNotDel}"), refused.getString("msg"));
		VisPrintTemplate template = visPrintTemplateBiz.findUniqueBy("code", code);
		assertEquals("ok", json("/visPrintTemplate!delTemplate.action", "code", code).getString("ret"));
		assertNull(visPrintTemplateBiz.findUniqueBy("code", code));
		assertFalse(new File(ClassUtil.getRootPath() + template.getXmlPath()).exists());
		// the print page still opens with the code of the deleted template
		MockHttpServletResponse print = response;
		page("/visPrintTemplate!getByTemplateCode.action", "code", code);
		assertEquals("/vis/visPrintTemplate/print.jsp", print.getForwardedUrl());
	}
}

/*
 * Checks that the visitor settings form saved through visParamSet!edit reaches the properties, the
 * page and JSON readers, the Redis receiver list and the Quartz triggers, and that disableDevice
 * clears the settings of the devices it names. Each test clones the properties first and hands the
 * copy to restore in a finally block, so later tests start from the same settings. restore replays
 * the saved values through the same form rather than setting the properties one by one, so the
 * triggers and Redis follow them too.
 */
package com.zk.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.vis.redis.impl.VisRegistrationStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.quartz.Trigger.TriggerState;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.mock.web.MockHttpServletRequest;

/** J35: the visitor settings through visParamSet. Each test puts the settings back as they were. */
public class SettingsTest extends VisTestBase {

	/** The settings form: request parameter and the setting it is saved to. */
	private static final String[][] FORM = {{"enableAutoExit", "vis.enableAutoExit"}, {"enableCardAutoExit", "vis.enableCardAutoExit"},
			{"mail", "vis.receiver"}, {"alertTimeHour", "vis.alertTimeHour"}, {"alertTimeMinute", "vis.alertTimeMinute"},
			{"isNeedIssueCard", "vis.isNeedIssueCard"}, {"isNeedFP", "vis.isNeedFP"}, {"isNeedPwd", "vis.isNeedPwd"},
			{"isNeedSC", "vis.isNeedSC"}, {"captureFace", "vis.cameraSupport"}, {"captureTogether", "vis.captureTogether"},
			{"captureType", "vis.captureType"}, {"recognition", "vis.recognition"}, {"supportDevice", "vis.supportDevice"},
			{"openExit", "vis.openExit"}, {"requiredVisitedEmp", "vis.requiredVisitedEmp"},
			{"requiredVisitedDept", "vis.requiredVisitedDept"}, {"driverLinkType", "vis.ocrDriveVerson"}};
	/**
	 * This is the trigger whose cron carries the auto-exit interval in minutes and which the edit
	 * handler pauses when auto exit is off.
	 */
	private static final TriggerKey AUTO_EXIT = TriggerKey.triggerKey("visAutoExitValidEndTime", "DEFAULT");

	@Autowired @Qualifier("visStartQuertz") private Scheduler scheduler;
	@Autowired private StringRedisTemplate stringRedisTemplate;

	/** Saves the settings as they were, through the same form (first with auto exit on, so its trigger gets its interval back). */
	private void restore(Properties saved) throws Exception {
		// The interval is read back from the saved cron. For example, "0 0/17 * * * ? *" splits
		// into the field "0/17", which becomes "17".
		List<String> form = new ArrayList<String>(Arrays.asList("autoExitValidEndTime",
				saved.getProperty("vis.autoExitValidEndTime").split(" ")[1].replace("0/", "")));
		for (String[] field : FORM) {
			// Settings that were saved empty are left out of the form, so the handler sees them as
			// absent, just as in the second edit of the first test.
			if (!saved.getProperty(field[1]).isEmpty()) {
				form.addAll(Arrays.asList(field[0], saved.getProperty(field[1])));
			}
		}
		List<String> autoExitOn = new ArrayList<String>(Arrays.asList("enableAutoExit", "1"));
		autoExitOn.addAll(form);
		// The first call, with auto exit forced on, reschedules the trigger with the saved
		// interval. The second call then applies the saved on/off state, and a paused trigger
		// keeps that interval.
		call("/visParamSet!edit.action", autoExitOn.toArray(new String[0]));
		call("/visParamSet!edit.action", form.toArray(new String[0]));
		// vis.isPrintReceipt is not in FORM but is changed by disableDevice, so it is put back
		// directly.
		PropertiesUtil.setProperty("vis.isPrintReceipt", saved.getProperty("vis.isPrintReceipt"));
	}

	@Test
	public void settingsAreSavedAndTheTriggersRescheduled() throws Exception {
		Properties saved = (Properties) PropertiesUtil.getProperties().clone();
		try {
			// mail and captureFace are each sent twice to check that repeated parameters are
			// joined with commas.
			JSONObject on = json("/visParamSet!edit.action", "enableAutoExit", "1", "autoExitValidEndTime", "17",
					"mail", "a@vis.test", "mail", "b@vis.test", "alertTimeHour", "7", "alertTimeMinute", "25",
					"isNeedIssueCard", "1", "captureFace", "c1", "captureFace", "c2");
			assertEquals("ok", on.getString("ret"));
			assertEquals(PageUtil.i18n("${vis_message_settingSuccess}"), on.getString("msg"));
			MockHttpServletRequest param = page("/visParamSet!getParam.action");
			assertEquals("17", param.getAttribute("autoExitValidEndTime"));
			assertEquals("a@vis.test,b@vis.test", param.getAttribute("receiver"));
			assertEquals("7", param.getAttribute("alertTimeHour"));
			assertEquals("1", param.getAttribute("isNeedIssueCard"));
			assertEquals("c1,c2", param.getAttribute("cameraSupport"));
			assertEquals("a@vis.test,b@vis.test", stringRedisTemplate.opsForValue().get(VisRegistrationStore.VIS_VISITORLIST_RECEIVER));
			// An interval of 17 becomes a cron that fires every 17 minutes, and alertTimeHour 7
			// with alertTimeMinute 25 becomes the daily mail trigger at 07:25.
			assertEquals("0 0/17 * * * ? *", ((CronTrigger) scheduler.getTrigger(AUTO_EXIT)).getCronExpression());
			assertEquals(TriggerState.NORMAL, scheduler.getTriggerState(AUTO_EXIT));
			assertEquals("0 25 7 * * ?", ((CronTrigger) scheduler.getTrigger(TriggerKey.triggerKey("visSendMailTime", "DEFAULT")))
					.getCronExpression());
			JSONObject info = json("/visParamSet!loadParamInfo.action").getJSONObject("data");
			assertTrue(info.getBoolean("isNeedIssueCard"));
			assertEquals("25", info.getString("alertTimeMinute"));

			// Leaving out enableAutoExit and mail switches auto exit off. This pauses the trigger,
			// deletes the Redis receiver key and saves an empty receiver.
			json("/visParamSet!edit.action", "autoExitValidEndTime", "17", "alertTimeHour", "7", "alertTimeMinute", "25");
			assertEquals(TriggerState.PAUSED, scheduler.getTriggerState(AUTO_EXIT));
			assertNull(stringRedisTemplate.opsForValue().get(VisRegistrationStore.VIS_VISITORLIST_RECEIVER));
			assertEquals("", PropertiesUtil.getValue("vis.receiver"));
		} finally {
			restore(saved);
		}
	}

	@Test
	public void disablingDevicesClearsTheirSettings() throws Exception {
		Properties saved = (Properties) PropertiesUtil.getProperties().clone();
		try {
			// The device settings are set directly so that their clearing can be seen. Here
			// isNeedFP is "1" while card issuing is disabled, so isNeedIssueCard drops to "0".
			PropertiesUtil.setProperty("vis.supportDevice", "ID");
			PropertiesUtil.setProperty("vis.isNeedFP", "1");
			PropertiesUtil.setProperty("vis.isNeedIssueCard", "1");
			PropertiesUtil.setProperty("vis.isPrintReceipt", "1");
			// One request disables two devices, iss and printer, by giving the ids parameter
			// twice.
			assertEquals("ok", json("/visParamSet!disableDevice.action", "ids", "iss", "ids", "printer").getString("ret"));
			assertEquals("none", PropertiesUtil.getValue("vis.supportDevice"));
			assertEquals("", PropertiesUtil.getValue("vis.isNeedFP"));
			assertEquals("0", PropertiesUtil.getValue("vis.isNeedIssueCard"));
			assertEquals("", PropertiesUtil.getValue("vis.isPrintReceipt"));
			// without fingerprint, card issuing stays as it is
			PropertiesUtil.setProperty("vis.isNeedIssueCard", "1");
			// isNeedFP is already "" after the first call, which is the condition under which
			// isNeedIssueCard stays unchanged.
			json("/visParamSet!disableDevice.action", "ids", "iss");
			assertEquals("1", PropertiesUtil.getValue("vis.isNeedIssueCard"));
		} finally {
			restore(saved);
		}
	}
}

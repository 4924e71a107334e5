/*
 * Fires the visitor module's background jobs on demand and checks their effects: auto exit after
 * the valid end time, the daily visit mail with its auto-click message, expiry of past
 * reservations, and cleaning of old visit records. fire finds the job behind a named trigger, runs
 * it with a one-off listener and waits for it, so each assertion sees the job's finished work.
 * Each test makes visitors with certificate numbers made unique by nanoTime. The mail test puts
 * back the configured receiver in finally.
 */
package com.zk.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zk.common.util.PropertiesUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.vis.biz.IVisReservationBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.redis.IVisPubSubStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.KeyMatcher;
import org.quartz.listeners.JobListenerSupport;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/** J2, J3, J4, J6: the background jobs, each fired through its trigger's job in the scheduler "visStartQuertz". */
public class SchedulerTest extends VisTestBase {

	@Autowired @Qualifier("visStartQuertz") private Scheduler scheduler;
	@Autowired private IVisTransactionBiz visTransactionBiz;
	@Autowired private IVisReservationBiz visReservationBiz;
	@Autowired private IPersPersonBiz persPersonBiz;
	@Autowired private IVisPubSubStore visPubSubStore;

	private final SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	/** Runs the job of the trigger now and waits until it has finished. */
	private void fire(final String trigger) throws Exception {
		// The triggers are in the DEFAULT group, and the job key is taken from the trigger, so
		// whichever job it is bound to runs.
		JobKey job = scheduler.getTrigger(TriggerKey.triggerKey(trigger, "DEFAULT")).getJobKey();
		final CountDownLatch done = new CountDownLatch(1);
		// A one-element array lets the anonymous listener hand the job's exception back to the
		// waiting thread.
		final JobExecutionException[] failure = new JobExecutionException[1];
		JobListenerSupport listener = new JobListenerSupport() {
			@Override
			public String getName() {
				// The name is what removeJobListener uses in finally, so it must identify this
				// listener.
				return "test-" + trigger;
			}

			@Override
			public void jobWasExecuted(JobExecutionContext context, JobExecutionException e) {
				failure[0] = e;
				done.countDown();
			}
		};
		// The key matcher limits the listener to this job, so other jobs finishing do not release
		// the latch.
		scheduler.getListenerManager().addJobListener(listener, KeyMatcher.keyEquals(job));
		try {
			scheduler.triggerJob(job);
			// Waits at most 30 seconds; a job that does not finish in that time fails the test.
			assertTrue(done.await(30, TimeUnit.SECONDS));
		} finally {
			scheduler.getListenerManager().removeJobListener(listener.getName());
		}
		// A job that finished by throwing still fails the test here.
		assertNull(failure[0]);
	}

	private String cert(String kind) {
		// nanoTime makes each certificate number unique, for example SCHE followed by digits.
		return "SCH" + kind + System.nanoTime();
	}

	/** Registers an entry for a new visitor; returns the saved visit. */
	private JSONObject visit(String cert, String... more) throws Exception {
		// Uses the certificate as both the number and the name; the answer's data holds the saved
		// visit under visTransaction.
		return register(cert, cert, more).getJSONObject("data").getJSONObject("visTransaction");
	}

	private short state(JSONObject visit) throws Exception {
		return visTransactionBiz.get(visit.getInt("id")).getVisitState();
	}

	@Test
	public void visitsPastTheirValidEndAreExitedButNotThoseOfBlacklistedVisitors() throws Exception {
		// One minute ago, so the auto-exit job finds the first two visits past their end.
		String past = form.format(new Date(System.currentTimeMillis() - 60000));
		JSONObject ended = visit(cert("E"), "visTransaction.validEndTime", past);
		JSONObject blacklisted = visit(cert("B"), "visTransaction.validEndTime", past);
		JSONObject valid = visit(cert("V"), "visTransaction.validEndTime", form.format(new Date(System.currentTimeMillis() + 3600000)));
		// The visit's visEmpId is passed as the visitor id to blacklist.
		call("/visVisitor!addBlackList.action", "ids", blacklisted.getString("visEmpId"));
		fire("visAutoExitValidEndTime");
		// State 1 and a removed person show that the job exited the visit, while the blacklisted
		// visit stays at 0 and keeps its person.
		assertEquals(1, state(ended));
		assertNull(persPersonBiz.findUniqueBy("pin", ended.getString("visEmpPin")));
		assertEquals(0, state(blacklisted));
		assertNotNull(persPersonBiz.findUniqueBy("pin", blacklisted.getString("visEmpPin")));
		assertEquals(0, state(valid));
	}

	/** The visitor settings form as it stands now, with the given mail receivers. */
	private String[] settingsWith(String... receivers) {
		// Rebuilds the whole settings form from the current properties, so saving it changes only
		// the mail receivers.
		Properties p = PropertiesUtil.getProperties();
		// The auto-exit value is the second space-separated field of the cron property with 0/
		// removed; for 0 0/5 * * * ? that gives 5.
		List<String> form = new ArrayList<String>(Arrays.asList("autoExitValidEndTime",
				p.getProperty("vis.autoExitValidEndTime").split(" ")[1].replace("0/", ""),
				"captureFace", p.getProperty("vis.cameraSupport"), "driverLinkType", p.getProperty("vis.ocrDriveVerson")));
		for (String name : ("enableAutoExit enableCardAutoExit alertTimeHour alertTimeMinute isNeedIssueCard isNeedFP isNeedPwd isNeedSC"
				+ " captureTogether captureType recognition supportDevice openExit requiredVisitedEmp requiredVisitedDept").split(" ")) {
			form.addAll(Arrays.asList(name, p.getProperty("vis." + name)));
		}
		// Each receiver is sent as a repeated mail field; with none, no mail field is sent.
		for (String receiver : receivers) {
			form.addAll(Arrays.asList("mail", receiver));
		}
		return form.toArray(new String[0]);
	}

	/** The mails the stand-in has written since the folder held the given files. */
	private List<String> mailsSince(File folder, List<String> before) throws Exception {
		List<String> mails = new ArrayList<String>();
		// Files present before the test are skipped, so only mails from this run count; a folder
		// that does not exist yields none.
		for (File mail : folder.exists() ? folder.listFiles() : new File[0]) {
			if (!before.contains(mail.getName())) {
				mails.add(new String(Files.readAllBytes(mail.toPath()), StandardCharsets.UTF_8));
			}
		}
		return mails;
	}

	@Test
	public void todaysVisitsAreMailedToEachReceiverAndAutoClickIsPublished() throws Exception {
		// The configured receiver is kept so that finally can restore it.
		String cert = cert("M"), receiver = PropertiesUtil.getProperties().getProperty("vis.receiver");
		register(cert, cert);
		File folder = new File(PropertiesUtil.getProperties().getProperty("mail.folder"));
		try {
			List<String> before = Arrays.asList(folder.exists() ? folder.list() : new String[0]);
			call("/visParamSet!edit.action", settingsWith());
			fire("visSendMailTime");
			// With no receivers, the mail job writes nothing.
			assertEquals(0, mailsSince(folder, before).size());

			call("/visParamSet!edit.action", settingsWith("ann@sch.test", "bob@sch.test"));
			// Adding the certificate as a client lets the auto-click message be read for it.
			visPubSubStore.addClient(cert);
			fire("visSendMailTime");
			List<String> mails = mailsSince(folder, before);
			assertEquals(2, mails.size());
			for (String mail : mails) {
				assertTrue(mail.contains("<td>" + cert + "</td>"));
			}
			// Sorting the mail texts fixes an order for the two To checks.
			Collections.sort(mails);
			assertTrue(mails.get(0).contains("To: ann@sch.test"));
			assertTrue(mails.get(1).contains("To: bob@sch.test"));
			boolean autoClick = false;
			// Polls up to 50 times and sleeps 100 ms only when no message is waiting, so queued
			// messages are read until one ends with /autoClick.
			for (int i = 0; i < 50 && !autoClick; i++) {
				String message = visPubSubStore.getMessage(cert);
				autoClick = message != null && message.endsWith("/autoClick");
				if (message == null) {
					Thread.sleep(100);
				}
			}
			assertTrue(autoClick);
		} finally {
			// An empty configured receiver is restored as no mail field at all.
			call("/visParamSet!edit.action", settingsWith(receiver.isEmpty() ? new String[0] : new String[] {receiver}));
		}
	}

	/** Reserves a visit of a new visitor on the given day; returns the reservation's visit number. */
	private String reserve(Date day) throws Exception {
		String cert = cert("R");
		call("/visReservation!edit.action", "entity.visitor.certNumber", cert, "entity.visitor.certType", "2", "entity.visitor.name", cert,
				"entity.visitDate", form.format(day), "entity.visitReason", "Visit");
		// The visit number is the certificate followed by #2, which is the form the tests expect a
		// saved reservation to have.
		return cert + "#2";
	}

	@Test
	public void reservationsOfPastDaysExpireAndTodaysStay() throws Exception {
		// One reservation is 24 hours before now and the other is now.
		String past = reserve(new Date(System.currentTimeMillis() - 24 * 3600000L)), today = reserve(new Date());
		assertEquals("1", visReservationBiz.findUniqueBy("visitNumber", past).getIsVisited());
		fire("visReservationTask");
		// The job moves the past reservation from 1 to 2 and leaves today's at 1.
		assertEquals("2", visReservationBiz.findUniqueBy("visitNumber", past).getIsVisited());
		assertEquals("1", visReservationBiz.findUniqueBy("visitNumber", today).getIsVisited());
	}

	@Test
	public void visitRecordsOlderThanTheKeptMonthsAreCleanedAway() throws Exception {
		int old = visit(cert("O")).getInt("id"), recent = visit(cert("N")).getInt("id");
		Calendar created = Calendar.getInstance();
		// Moves the old visit's creation date one month beyond the kept months; with keptMonth 3,
		// it is set four months back.
		created.add(Calendar.MONTH, -1 - Integer.parseInt(PropertiesUtil.getValue("base.dataClean.keptMonth")));
		// This HQL takes plain ? parameters, bound in order: the date first, then the id.
		visTransactionBiz.excuteHql("update VisTransaction t set t.createTime = ? where t.id = ?", created.getTime(), old);
		fire("visDataClean");
		assertNull(visTransactionBiz.get(old));
		assertNotNull(visTransactionBiz.get(recent));
	}
}

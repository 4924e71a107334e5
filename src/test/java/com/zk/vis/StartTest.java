package com.zk.vis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.common.util.EnvironmentUtil;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.vis.biz.IVisPlaceBiz;
import com.zk.vis.biz.IVisPrintTemplateBiz;
import com.zk.vis.biz.IVisReasonBiz;
import com.zk.vis.entity.VisPlace;
import com.zk.vis.redis.IVisRegistrationStore;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

/** J1: the configuration starts and the init/ seeders and the start-up counters have run. */
public class StartTest extends VisTestBase {

	@Autowired private IPersDepartmentBiz persDepartmentBiz;
	@Autowired private IVisPlaceBiz visPlaceBiz;
	@Autowired private IAuthUserBiz authUserBiz;
	@Autowired private IVisPrintTemplateBiz visPrintTemplateBiz;
	@Autowired private IVisReasonBiz visReasonBiz;
	@Autowired private StringRedisTemplate stringRedisTemplate;
	@Autowired private IVisRegistrationStore visRegistrationStore;

	@Test
	public void seedDataAndCountersAreInPlace() throws Exception {
		assertNotNull(persDepartmentBiz.findUniqueBy("code", "visitor"));
		VisPlace server = visPlaceBiz.findUniqueBy("placeIp", "127.0.0.1");
		assertEquals("server", server.getName());
		assertEquals("127.0.0.1", authUserBiz.get(server.getAuthId()).getUsername());
		// Exactly one template with the install language's code shows that the template seeder did
		// not add a duplicate.
		assertEquals(1, visPrintTemplateBiz.findBy("code", "Default" + EnvironmentUtil.getInstallLanguage()).size());
		assertEquals("visitReason", visReasonBiz.get(1).getCode());
		assertNotNull(stringRedisTemplate.opsForValue().get("visitorPin"));
		// on the fresh database: no visits in the last two months
		assertEquals("0", stringRedisTemplate.opsForValue().get("transactionCount"));
		// The reasons are answered as HTML option elements, with the code used as both value and
		// text.
		assertTrue(call("/visReason!getAllReason.action").contains("<option value=\"Visit\">Visit</option>"));
		// seeding the counter from a shorter serial does not lower it
		String raised = String.valueOf(Math.max(10, Long.parseLong(stringRedisTemplate.opsForValue().get("visitorPin")) + 1));
		stringRedisTemplate.opsForValue().set("visitorPin", raised);
		visRegistrationStore.initVisitorPin("9");
		assertEquals(raised, stringRedisTemplate.opsForValue().get("visitorPin"));
	}
}

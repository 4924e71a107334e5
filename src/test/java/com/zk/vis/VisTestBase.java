package com.zk.vis;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.zk.common.util.Redis;
import com.zk.pers.entity.PersAttributeExt;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.junit.runner.RunWith;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.orm.hibernate5.SessionHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import redis.clients.jedis.Jedis;

/**
 * Starts the real configuration (the platform stand-in's and the module's Spring files, the Struts
 * files) the way the war does, on a fresh database and a copy of the web root under target/, and
 * runs handlers as "/action!method.action" requests through Struts.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("target/testweb")
@ContextConfiguration(locations = {"classpath:applicationContext-platform.xml", "classpath:applicationContext-vis.xml"})
public abstract class VisTestBase extends StrutsSpringJUnit4TestCase<Object> {

	static {
		try {
			Path db = Paths.get(System.getProperty("vis.db.dir", "target/testdb"));
			if (Files.exists(db)) {
				try (Stream<Path> files = Files.walk(db)) {
					files.sorted((a, b) -> b.compareTo(a)).map(Path::toFile).forEach(File::delete);
				}
			}
			// the start computes these counters: none may be left from an earlier run
			try (Jedis redis = Redis.getJedis()) {
				redis.del("visitorPin", "transactionCount");
			}
			Path web = Paths.get("src/main/webapp"), copy = Paths.get("target/testweb");
			try (Stream<Path> files = Files.walk(web)) {
				for (Path p : (Iterable<Path>) files::iterator) {
					Path to = copy.resolve(web.relativize(p).toString());
					if (Files.isDirectory(p)) {
						Files.createDirectories(to);
					} else {
						Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The address the requests come from: the terminal (place IP) that sends them. */
	protected String clientIp = "127.0.0.1";

	/** Runs one request with the given parameters (name, value, name, value, ...) and returns the body. */
	protected String call(String uri, String... params) throws Exception {
		request.setRequestURI(uri);
		request.setRemoteAddr(clientIp);
		for (int i = 0; i + 1 < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		// one session per request, as the war's OpenSessionInViewFilter gives
		SessionFactory sf = sessionFactory();
		Session session = sf.openSession();
		session.setHibernateFlushMode(FlushMode.MANUAL);
		TransactionSynchronizationManager.bindResource(sf, new SessionHolder(session));
		try {
			return executeAction(uri);
		} finally {
			TransactionSynchronizationManager.unbindResource(sf);
			session.close();
			initServletMockObjects();
			// the war's Struts filter clears the action context after each request
			ActionContext.setContext(null);
		}
	}

	/** Runs a handler that answers with a page (not rendered here) and returns its request, holding what the page shows. */
	protected MockHttpServletRequest page(String uri, String... params) throws Exception {
		MockHttpServletRequest pageRequest = request;
		call(uri, params);
		return pageRequest;
	}

	/** A value of the action behind a page, e.g. "entity.placeIp". */
	protected static String actionValue(MockHttpServletRequest pageRequest, String expression) {
		return ((ValueStack) pageRequest.getAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY)).findString(expression);
	}

	/** The servlet context's real paths (where photos are written) lie in the copy of the web root. */
	@Override
	protected void initServletMockObjects() {
		super.initServletMockObjects();
		servletContext = new MockServletContext("target/testweb", new FileSystemResourceLoader());
		pageContext = new MockPageContext(servletContext, request, response);
	}

	protected JSONObject json(String uri, String... params) throws Exception {
		return new JSONObject(call(uri, params));
	}

	protected SessionFactory sessionFactory() {
		return applicationContext.getBean(SessionFactory.class);
	}

	/**
	 * Registers a visit of a new visitor at the place "server" the way the entry form sends it (ID card, visitor count 1)
	 * with the extra parameters, which replace these defaults where they name them; returns the answer.
	 */
	protected JSONObject register(String certNumber, String name, String... extra) throws Exception {
		List<String> params = new ArrayList<String>(Arrays.asList(extra));
		String[] defaults = { "visitor.certType", "2", "visitor.certNumber", certNumber, "visitor.name", name,
				"visTransaction.visitorCount", "1", "visTransaction.enterPlace", "1" };
		for (int i = 0; i < defaults.length; i += 2) {
			if (!params.contains(defaults[i])) {
				params.addAll(Arrays.asList(defaults[i], defaults[i + 1]));
			}
		}
		return json("/visRegistration!edit.action", params.toArray(new String[0]));
	}

	protected Object[] save(Object... entities) {
		try (Session session = sessionFactory().openSession()) {
			Transaction tx = session.beginTransaction();
			for (Object entity : entities) {
				session.save(entity);
			}
			tx.commit();
		}
		return entities;
	}

	/** An employee in a department "Dept <pin>" of its own, with an office phone in the person attribute "office_phone". */
	protected PersPerson employee(String pin, String name) {
		PersDepartment dept = new PersDepartment("dept" + pin, "Dept " + pin);
		dept.setStatus((short) 0);
		PersAttributeExt ext = new PersAttributeExt();
		ext.setAttrValue1("555-" + pin);
		PersPerson person = new PersPerson();
		person.setPin(pin);
		person.setName(name);
		person.setStatus((short) 0);
		person.setPersonType((short) 0);
		person.setDept(dept);
		person.setAttributeExt(ext);
		save(dept, ext, person);
		return person;
	}
}

package com.zk.vis;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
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
}

// Stand-in for the platform's database initialiser: once the root context is up, finds every
// InitDBDataRunnable under com.zk, runs them by getInitOrder() and saves the entities they return.
package com.zk.common.init;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import com.zk.common.bean.InitDBDataRunnable;

/**
 * 数据库初始化
 */
@Component
public class InitDBDataRunner implements ApplicationListener<ContextRefreshedEvent> {

	private boolean done;

	@Override
	public synchronized void onApplicationEvent(ContextRefreshedEvent event) {
		ApplicationContext context = event.getApplicationContext();
		if (done || context.getParent() != null) {
			return;
		}
		done = true;
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AssignableTypeFilter(InitDBDataRunnable.class));
		List<InitDBDataRunnable> runners = new ArrayList<InitDBDataRunnable>();
		try {
			for (BeanDefinition definition : scanner.findCandidateComponents("com.zk")) {
				Class<?> c = Class.forName(definition.getBeanClassName());
				runners.add((InitDBDataRunnable) c.getDeclaredConstructor().newInstance());
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot create init runner", e);
		}
		runners.sort(Comparator.comparingInt(InitDBDataRunnable::getInitOrder));
		final SessionFactory sessionFactory = context.getBean(SessionFactory.class);
		TransactionTemplate template = new TransactionTemplate(context.getBean("transactionManager", PlatformTransactionManager.class));
		for (final InitDBDataRunnable runner : runners) {
			template.execute(status -> {
				List<?> data = runner.getInitDBData();
				if (data != null) {
					for (Object entity : data) {
						sessionFactory.getCurrentSession().save(entity);
					}
				}
				return null;
			});
		}
	}
}

// Stand-in for the platform's start-up session support: while a business bean (class name containing ".biz.")
// is initialised and no transaction is active, a transaction with bean "transactionManager" is open, so its
// @PostConstruct methods have a Hibernate session.
package com.zk.common.spring;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.Ordered;
import org.springframework.core.PriorityOrdered;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * 业务Bean初始化时绑定会话
 */
@Component
public class InitSessionPostProcessor implements BeanPostProcessor, PriorityOrdered, BeanFactoryAware {

	private BeanFactory beanFactory;

	private final Map<String, TransactionStatus> open = new HashMap<String, TransactionStatus>();

	@Override
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
		this.beanFactory = beanFactory;
	}

	@Override
	public int getOrder() {
		return Ordered.HIGHEST_PRECEDENCE;
	}

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		if (bean.getClass().getName().contains(".biz.") && !TransactionSynchronizationManager.isActualTransactionActive()) {
			PlatformTransactionManager tm = beanFactory.getBean("transactionManager", PlatformTransactionManager.class);
			open.put(beanName, tm.getTransaction(new DefaultTransactionDefinition()));
		}
		return bean;
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		TransactionStatus status = open.remove(beanName);
		if (status != null) {
			beanFactory.getBean("transactionManager", PlatformTransactionManager.class).commit(status);
		}
		return bean;
	}
}

/*
 * Runs after each call of the login action's login method and, if the current user name matches
 * the placeIp of a place whose machine type is not the PC constant, stops that session from timing
 * out. The place biz bean is fetched once when the class loads, so the application context must be
 * ready by then.
 */
package com.zk.vis.advice;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.vis.biz.IVisPlaceBiz;
import com.zk.vis.biz.impl.VisPlaceBiz;
import com.zk.vis.entity.VisPlace;
import com.zk.vis.util.VisConstUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class VisLoginInterceptor {
	
	private static IVisPlaceBiz visPlaceBiz = (VisPlaceBiz) ApplicationContextUtil
			.getContext().getBean("visPlaceBiz");
	
	@Pointcut("execution(* com.zk.auth.web.AuthLogin2Action.login(..))")
	private void anyMethod() {}// 定义一个切入点	
	
	@After("anyMethod()")
	public void after() {		
		String userName = AuthPermUtil.getUsername();//当前登录用户
		VisPlace visPlace = visPlaceBiz.findUniqueBy("placeIp",userName);
		if(visPlace != null && visPlace.getVisMachineType() != VisConstUtil.VIS_MACHINE_PC){
			HttpServletRequest request = ServletActionContext.getRequest();
			// A negative interval tells the servlet container never to expire the session for
			// inactivity.
			request.getSession().setMaxInactiveInterval(-1);
		}
	}
	
}

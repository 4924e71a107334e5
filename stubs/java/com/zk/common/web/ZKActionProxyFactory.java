// Stand-in for the platform's Struts action invocation: an action method that answers a Boolean
// (a check the platform's configuration calls, e.g. VisReasonAction.isExistReason) has the answer
// written as the body, where plain Struts takes every answer for a result name.
package com.zk.common.web;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.DefaultActionInvocation;
import com.opensymphony.xwork2.config.entities.ActionConfig;

import java.util.Map;

import org.apache.struts2.factory.StrutsActionProxyFactory;

public class ZKActionProxyFactory extends StrutsActionProxyFactory {
	@Override
	protected ActionInvocation createActionInvocation(Map<String, Object> extraContext, boolean pushAction) {
		return new DefaultActionInvocation(extraContext, pushAction) {
			@Override
			protected String saveResult(ActionConfig actionConfig, Object methodResult) {
				if (methodResult instanceof Boolean) {
					((BaseAction) getAction()).printWriter(methodResult);
					return null;
				}
				return super.saveResult(actionConfig, methodResult);
			}
		};
	}
}

// Stand-in for the platform's sign-in action (Struts action authLogin2): a user of AuthUser (plain password)
// goes into session attribute "user"; an employee (PersPerson pin and personPwd) into "persLogin".
package com.zk.auth.web;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.entity.AuthUser;
import com.zk.common.web.BaseAction;
import com.zk.pers.authentication.PersAuthUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class AuthLogin2Action extends BaseAction {
	@Autowired
	private IAuthUserBiz authUserBiz;
	@Autowired
	private IPersPersonBiz persPersonBiz;

	/**
	 * 登录: 请求参数username, password
	 */
	public String login() {
		String username = request.getParameter("username");
		String password = StringUtils.defaultString(request.getParameter("password"));
		HttpSession session = request.getSession();
		session.removeAttribute("user");
		session.removeAttribute(PersAuthUtil.PERS_LOGIN);
		AuthUser user = StringUtils.isBlank(username) ? null : authUserBiz.findUniqueBy("username", username);
		PersPerson person = StringUtils.isBlank(username) ? null : persPersonBiz.findUniqueBy("pin", username);
		if (user != null && password.equals(user.getPassword())) {
			session.setAttribute("user", user);
		} else if (person != null && !Short.valueOf((short) 1).equals(person.getPersonType()) && password.equals(person.getPersonPwd())) {
			session.setAttribute(PersAuthUtil.PERS_LOGIN, person.getId());
		} else {
			writerRetResult("400", "${auth_login_failed}");
			return null;
		}
		writerRetResult("ok", msgStr);
		return null;
	}
}

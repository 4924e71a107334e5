// Stand-in for the platform's transport bean of a login user (handed on, not read, by the module).
package com.zk.auth.innerinvoke.bean;

import com.zk.auth.entity.AuthUser;

public class AuthUserBean {
	public AuthUserBean(AuthUser user) {
	}
}

// Stand-in for the platform's transport bean of a login user.
package com.zk.auth.innerinvoke.bean;

import com.zk.auth.entity.AuthUser;

public class AuthUserBean {
	private Integer id;
	private String username;

	public AuthUserBean(AuthUser user) {
		if (user != null) {
			this.id = user.getId();
			this.username = user.getUsername();
		}
	}

	public Integer getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}
}

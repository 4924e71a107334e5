// Stand-in for the platform's auth seed data: the user "admin" (password "admin").
package com.zk.auth.init;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.biz.impl.AuthUserBiz;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;

import java.util.ArrayList;
import java.util.List;

public class AuthInit implements InitDBDataRunnable {
	@Override
	public List<?> getInitDBData() {
		List<AuthUser> data = new ArrayList<AuthUser>();
		IAuthUserBiz authUserBiz = (IAuthUserBiz) ApplicationContextUtil.getBean(AuthUserBiz.class);
		if (authUserBiz.findUniqueBy("username", AuthPermUtil.ADMIN) == null) {
			AuthUser admin = new AuthUser();
			admin.setUsername(AuthPermUtil.ADMIN);
			admin.setPassword(AuthPermUtil.ADMIN);
			admin.setName(AuthPermUtil.ADMIN);
			admin.setLastName("");
			data.add(admin);
		}
		return data;
	}

	@Override
	public int getInitOrder() {
		return 200;
	}
}

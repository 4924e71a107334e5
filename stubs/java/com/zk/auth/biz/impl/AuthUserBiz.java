// Stand-in for the platform's business service of AuthUser.
package com.zk.auth.biz.impl;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.dao.IAuthUserDao;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.auth.entity.AuthUser;

import org.springframework.stereotype.Service;

@Service
public class AuthUserBiz extends BaseBiz<AuthUser, IAuthUserDao> implements IAuthUserBiz {
}

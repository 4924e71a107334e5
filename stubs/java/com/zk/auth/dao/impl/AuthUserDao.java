// Stand-in for the platform's auth data access of AuthUser.
package com.zk.auth.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.auth.dao.IAuthUserDao;
import com.zk.auth.entity.AuthUser;

import org.springframework.stereotype.Repository;

@Repository
public class AuthUserDao extends BaseDao<AuthUser> implements IAuthUserDao {
}

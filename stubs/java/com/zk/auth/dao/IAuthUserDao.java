// Stand-in for the platform's auth data access of AuthUser.
package com.zk.auth.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.auth.entity.AuthUser;

public interface IAuthUserDao extends IBaseDao<AuthUser> {
}

// Stand-in for the platform's business interface of AuthUser.
package com.zk.auth.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.auth.entity.AuthUser;

public interface IAuthUserBiz extends IBaseBiz<AuthUser> {
}

/*
 * Data access for visit reasons, adding a check for whether a name exists and a total count.
 */
package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisReason;

public interface IVisReasonDao extends IBaseDao<VisReason> {

    /**
     * 判断访问原因名称是否已存在
     */
    boolean isExistByReasonName(String reasonName);

    long reasonCount();
}

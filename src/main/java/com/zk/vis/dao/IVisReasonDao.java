package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisReason;

public interface IVisReasonDao extends IBaseDao<VisReason> {

    /**
     * Existence is checked by reason name alone.
     */
    boolean isExistByReasonName(String reasonName);

    long reasonCount();
}

// Stand-in for the platform's vid data access of VidChannel.
package com.zk.vid.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vid.entity.VidChannel;

public interface IVidChannelDao extends IBaseDao<VidChannel> {
}

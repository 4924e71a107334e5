// Stand-in for the platform's vid data access of VidChannel.
package com.zk.vid.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.vid.dao.IVidChannelDao;
import com.zk.vid.entity.VidChannel;

import org.springframework.stereotype.Repository;

@Repository
public class VidChannelDao extends BaseDao<VidChannel> implements IVidChannelDao {
}

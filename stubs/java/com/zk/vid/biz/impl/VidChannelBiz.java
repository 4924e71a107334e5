// Stand-in for the video module's channel service (bean vidChannelBiz).
package com.zk.vid.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.vid.dao.IVidChannelDao;
import com.zk.vid.entity.VidChannel;

import org.springframework.stereotype.Service;

@Service
public class VidChannelBiz extends BaseBiz<VidChannel, IVidChannelDao> {
}

// Stand-in for the access-control module's reader service (bean accReaderBiz).
package com.zk.acc.biz.impl;

import com.zk.acc.dao.IAccReaderDao;
import com.zk.acc.entity.AccReader;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

@Service
public class AccReaderBiz extends BaseBiz<AccReader, IAccReaderDao> {
}

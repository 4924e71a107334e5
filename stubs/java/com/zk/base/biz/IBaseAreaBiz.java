// Stand-in for the platform's business interface of BaseArea.
package com.zk.base.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.base.entity.BaseArea;

public interface IBaseAreaBiz extends IBaseBiz<BaseArea> {
}

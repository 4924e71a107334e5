// Stand-in for the platform's business interface of PersAttribute.
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersAttribute;

public interface IPersAttributeBiz extends IBaseBiz<PersAttribute> {
}

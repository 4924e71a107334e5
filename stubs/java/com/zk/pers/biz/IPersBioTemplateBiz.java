// Stand-in for the platform's business interface of PersBioTemplate.
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersBioTemplate;

public interface IPersBioTemplateBiz extends IBaseBiz<PersBioTemplate> {
}

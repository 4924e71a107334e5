/*
 * Lists persons as host choices for a visitor, limited to the department ids of the logged-in
 * user.
 */
package com.zk.vis.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.entity.PersPerson;
import com.zk.vis.biz.IVisHostSelectBiz;
import com.zk.vis.dao.IVisHostSelectDao;
import com.zk.vis.util.VisStringUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 选择被访员工业务接口实现类
 */
@Lazy(false)
@Service
public class VisHostSelectBiz extends BaseBiz<PersPerson, IVisHostSelectDao> implements IVisHostSelectBiz {

    @Override
    public List<PersPerson> getEmployee(String mask, String pos) throws Exception {
        // The DAO gets a null deptIds when the user's department string is blank; otherwise it
        // gets the integer ids parsed by VisStringUtil.getIdList.
        AuthUser authUser = AuthPermUtil.getCurrentUser();
        String deptIdsStr = authUser.deptIds();
        List<Integer> deptIds = null;
        if (StringUtils.isNotBlank(deptIdsStr)) {
            deptIds = VisStringUtil.getIdList(deptIdsStr);
        }
        return dao.getEmployeeSelect(mask, pos, deptIds);
    }

    @Override
    public List<PersPerson> get(List<Integer> idList) {
        return dao.get(idList);
    }
}

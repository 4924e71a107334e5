/*
 * Data access for choosing host employees, typed on the person entity, with a masked search
 * limited to departments and a lookup by person ids.
 */
package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.pers.entity.PersPerson;

import java.util.List;

public interface IVisHostSelectDao extends IBaseDao<PersPerson> {

    List<PersPerson> getEmployeeSelect(String mask, String pos, List<Integer> deptIds);

    List<PersPerson> get(List<Integer> personIds);
}

package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisPlace;

import java.util.List;

public interface IVisPlaceDao extends IBaseDao<VisPlace> {

    List<VisPlace> getEnablePlace(Integer placeId);

    int getEnablePlaceCount();

    List<VisPlace> getEnablePlace();

    /**
     * findBy and findUniqueBy here take single values: a pin and a location code.
     */
    List<VisPlace> findBy(String visEmpPin);

    VisPlace findUniqueBy(String locationCode);

    List<VisPlace> findIn(Integer[] arr);
}

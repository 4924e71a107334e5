/*
 * Data access for visit places, adding queries for enabled places (all of them, by auth id, or a
 * count) and lookups by IP address or by an id array.
 */
package com.zk.vis.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.vis.entity.VisPlace;

import java.util.List;

public interface IVisPlaceDao extends IBaseDao<VisPlace> {

    List<VisPlace> getEnablePlace(Integer authId);

    int getEnablePlaceCount();

    List<VisPlace> getEnablePlace();

    /**
     * 根据IP获取地点
     */
    List<VisPlace> findBy(String ipAddress);

    VisPlace findUniqueBy(String ip);

    List<VisPlace> findIn(Integer[] idsArr);
}

/*
 * Supplies chart data by delegating to visTransactionBiz. Only getVisPlaceCount does its own work,
 * folding transaction rows into per-key totals.
 */
package com.zk.vis.biz.impl;

import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.vis.biz.IVisChartBiz;
import com.zk.vis.biz.IVisPlaceBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.biz.IVisVisitorBiz;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 图表-业务接口实现类
 */
@Service
public class VisChartBiz implements IVisChartBiz {

    @Autowired
    private IVisTransactionBiz visTransactionBiz;
    @Autowired
    private IBaseCertTypeBiz baseCertTypeBiz;
    @Autowired
    private IVisVisitorBiz visVisitorBiz;
    @Autowired
    private IVisPlaceBiz visPlaceBiz;

    @Override
    public List<Object[]> findTranactionByCreateTime(Date beginTime, Date endTime) {
        return visTransactionBiz.findTranactionByCreateTime(beginTime, endTime);
    }

    @Override
    public Map<String, Integer> getVisPlaceCount(Date beginTime, Date endTime) {
        // Sums the number in trans[2] per text of trans[1]; the LinkedHashMap keeps keys in
        // first-seen order. For example, rows (A,2), (B,1), (A,3) give {A=5, B=1}. A non-numeric
        // trans[2] throws NumberFormatException.
        Map<String, Integer> data = new LinkedHashMap<String, Integer>();
        List<Object[]> listTrans = visTransactionBiz.findTranactionByCreateTime(beginTime, endTime);
        for (Object[] trans : listTrans) {
            Integer visitorCount = data.get(trans[1].toString());
            if (visitorCount == null) {
                visitorCount = 0;
                data.put(trans[1].toString(), visitorCount);
            }
            data.put(trans[1].toString(), visitorCount + Integer.parseInt(trans[2].toString()));
        }
        return data;
    }

    @Override
    public List<Object[]> getVisTopTen(Date beginTime, Date endTime) {
        return visTransactionBiz.findVisTopTenByTime(beginTime, endTime);
    }
}

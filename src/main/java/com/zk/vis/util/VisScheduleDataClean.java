/*
 * Spring service that purges rows of vis_transaction by their create_time column, passing
 * keptMonth through to the shared cleanup routine.
 */
package com.zk.vis.util;

import com.zk.base.biz.impl.BaseDataCleanBiz;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 清理vis表数据
 */
@Service
public class VisScheduleDataClean {
    @Autowired
    private BaseDataCleanBiz baseDataCleanBiz;
    private static Logger logger = Logger.getLogger(VisScheduleDataClean.class);
    /**
     * 根据表名与日期字段清理表数据
     */
    public void executeVisTableClean(String keptMonth){
        try {
            baseDataCleanBiz.execute("vis_transaction", "create_time",keptMonth);
        } catch (Exception e) {
            // Exceptions are only logged, so a failed cleanup never reaches the caller.
            logger.error("exception",e);
        }
    }
}

/*
 * Serves the visitor auto-exit point screens as a Spring controller, with a new instance per use.
 * getAll adds id filters from request parameters to the pager and writes paged data, using an acc
 * reader entity created by reflection when the instance is built. getPointPage loads the reader
 * list from the business layer for the edit view. savePoint first deletes the points listed in
 * delIds, then creates one point per entry of autoExitIds, paired by position with
 * devSnReaderName.
 */
package com.zk.vis.web;

import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.web.CrudAction;
import com.zk.vis.biz.IVisAutoExitBiz;
import com.zk.vis.entity.VisAutoExit;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
@LogOperateObject("VisPlace")
public class VisAutoExitAction extends CrudAction<VisAutoExit, IVisAutoExitBiz> {
    /**
     * Template entity passed to responsePagerData; it stays null when reflection fails, and then
     * getAll writes no paged data.
     */
    private Object accReader;

    /**
     * Creates an AccReader instance via reflection, or null when the acc module is not present.
     */
    private Object AccReader() {
        try {
            Class AccReader = Class.forName("com.zk.acc.entity.AccReader");
            return AccReader.newInstance();
        } catch (Exception e) {
            // Every exception type is swallowed, not only a missing class, so callers get an
            // instance or null and nothing else.
            return null;
        }
    }

    {
        // Runs for each new instance before any action method, so accReader is set before getAll
        // reads it.
        accReader = AccReader();
    }

    /**
     * Returns the given comma separated ids if they are all numeric, otherwise an id that matches nothing.
     */
    private static String numericIds(String ids) {
        // For example "1, 2,3" is returned unchanged, while "1;2" or an empty string becomes "-1".
        return ids.matches("\\s*\\d+\\s*(,\\s*\\d+\\s*)*") ? ids : "-1";
    }

    @Override
    public String getAll() {
        String filterPersonIds = request.getParameter("filterIds");
        // Only null is skipped here, so an empty filterIds still adds a "not in(-1)" clause.
        if (filterPersonIds != null)
            pager.putConnectHql(" and e.id not in(" + numericIds(filterPersonIds) + ")");
        String personIds = request.getParameter("findEmpIds");
        if (StringUtils.isNotBlank(personIds))
            pager.putConnectHql(" and e.id in(" + numericIds(personIds) + ")");

        // With no reader instance, nothing is written and the method still returns null.
        if (this.accReader != null) {
            this.authPageBiz.responsePagerData(this.request, this.response, this.pager, this.accReader, null);
        }
        return null;
    }

    public String getPointPage() throws Exception {
        request.setAttribute("editPage", true);
        List<VisAutoExit> visAutoExitList = biz.synchronousReaders();
        request.setAttribute("tempList", visAutoExitList);
        return "getPoint";
    }

    public void autoExit(boolean enableAutoExit) throws Exception {
        biz.setEnableAutoExit(enableAutoExit);
    }

    public Object getAccReader() {
        return accReader;
    }

    public void setAccReader(Object accReader) {
        this.accReader = accReader;
    }

    @LogProp
    @LogRequest(requestParams = {"delIds", "autoExitIds/devSnReaderName"})
    public void savePoint() throws Exception {
        String delIds = request.getParameter("delIds");
        if (StringUtils.isNotBlank(delIds)) {
            // Each id goes through Integer.valueOf, so a non-numeric entry throws
            // NumberFormatException. Deletions run before additions, so an id that is in both
            // lists ends up saved again.
            List<String> delIdsList = Arrays.asList(delIds.split(","));
            for (String pointId : delIdsList) {
                VisAutoExit visAutoExit = biz.findUniqueBy("pointId", Integer.valueOf(pointId));
                biz.delete(visAutoExit);
            }
        }
        String autoExitIds = request.getParameter("autoExitIds");
        String devSnReaderName = request.getParameter("devSnReaderName");
        if (StringUtils.isNotBlank(autoExitIds)) {
            String[] autoExitIdsArr = autoExitIds.split(",");
            // devSnReaderName must be non-null and have at least as many comma parts as
            // autoExitIds, because entries are matched by index.
            String[] devSnReaderNameArr = devSnReaderName.split(",");
            for (int i = 0; i < autoExitIdsArr.length; i++) {
                String readerId = autoExitIdsArr[i];
                // For "SN01(Gate)", readerName is "Gate" and devSn is "SN01". Without parentheses,
                // readerName is null and devSn keeps the whole entry.
                String readerName = StringUtils.substringBetween(devSnReaderNameArr[i], "(", ")");
                String devSn = StringUtils.removeEnd(devSnReaderNameArr[i], "(" + readerName + ")");
                VisAutoExit visAutoExit = new VisAutoExit();
                visAutoExit.setDevSn(devSn);
                visAutoExit.setPointId(Integer.valueOf(readerId));
                biz.savePoint(visAutoExit, readerName);
            }
        }
        retStr = "ok";
        writerRetResult(retStr, msgStr);
    }
}

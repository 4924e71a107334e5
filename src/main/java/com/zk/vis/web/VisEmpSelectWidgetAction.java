/*
 * Provides a person picker as a Spring controller. getAll builds HQL conditions that exclude
 * preselected ids, keep only rows with personType 0 and status 0, and can narrow the result to
 * requested ids. It then writes paged data, using the employee field as the query template.
 * filterHost answers with an XML document with a complete root. Ids in hostId take precedence;
 * otherwise the mask and pos parameters drive a search. setPersonInfo turns each person into one
 * option element.
 */
package com.zk.vis.web;

import com.zk.common.web.BaseAction;
import com.zk.pers.entity.PersPerson;
import com.zk.vis.biz.IVisHostSelectBiz;
import com.zk.vis.util.VisStringUtil;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class VisEmpSelectWidgetAction extends BaseAction {
    @Autowired
    private IVisHostSelectBiz visHostSelectBiz;
    /**
     * Passed to responsePagerData as the template entity; the setter lets it be replaced.
     */
    private PersPerson employee = new PersPerson();
    private final Logger log = Logger.getLogger(VisEmpSelectWidgetAction.class);

    /**
     * Returns the given comma separated ids if they are all numeric, otherwise an id that matches nothing.
     */
    private static String numericIds(String ids) {
        return ids.matches("\\s*\\d+\\s*(,\\s*\\d+\\s*)*") ? ids : "-1";
    }

    public String getAll() {
        try {
            // A null orderBy does not match and is left as is; only the empty string gets the id
            // descending default.
            if ("".equals(pager.getOrderBy())) {
                pager.setOrderBy("id");
                pager.setOrderType("desc");
            }

            String filterIds = request.getParameter("filterPersonIds");
            String empIds = request.getParameter("findPersonIds");
            String hql = "";
            /* filter preSelected ids */
            if (filterIds != null) {
                // A null filterIds skips this clause, but an empty string becomes "not in(-1)"
                // through numericIds.
                hql += " and e.id not in(" + numericIds(filterIds) + ")";
            }
            // These two conditions are added on every call, even when no id parameter is present.
            hql += " and e.personType = 0";
            hql += " and e.status = 0";
            pager.putConnectHql(hql);
            // Unlike filterIds, an empty findPersonIds is ignored here.
            if (empIds != null && !"".equals(empIds))
                pager.putConnectHql(" and e.id in(" + numericIds(empIds) + ")");

            authPageBiz.responsePagerData(request, response, pager, employee, null);
        } catch (Exception e) {
            // Failures are only logged, and the method still returns null, so the client may get
            // no paged data.
            log.error(e.getMessage(), e);
        }

        return null;
    }

    public void filterHost() throws Exception {
        response.setContentType("text/xml;charset=utf-8");
        response.setHeader("Cache-Control", "no-cache");

        List<PersPerson> persPersonList;
        StringBuffer result = new StringBuffer();
        // Every branch below writes exactly one complete root element, holding one option element
        // per person found.
        result.append("<complete>");
        String hostId = request.getParameter("hostId");
        // A non-blank hostId wins, and mask and pos are not read at all in that case.
        if (StringUtils.isNotBlank(hostId)) {
            List<Integer> idList = VisStringUtil.getIdList(hostId);
            persPersonList = visHostSelectBiz.get(idList);
            for (PersPerson persPerson : persPersonList) {
                setPersonInfo(result, persPerson);
            }
            result.append("</complete>");
            getPrintWriter().write(result.toString());
            return;
        }
        String mask = request.getParameter("mask");
        if (StringUtils.isBlank(mask)) {
            // A blank mask with no hostId gives an empty root instead of running a search.
            getPrintWriter().write("<complete></complete>");
            return;
        }

        String pos = request.getParameter("pos");
        // pos is passed through without checks and may be null.
        persPersonList = visHostSelectBiz.getEmployee(mask, pos);
        for (PersPerson persPerson : persPersonList) {
            setPersonInfo(result, persPerson);
        }
        result.append("</complete>");
        getPrintWriter().write(result.toString());
    }

    public void setPersonInfo(StringBuffer result, PersPerson persPerson) {
        // Only the photo path is wrapped in CDATA. The other values are XML-escaped.
        // Every person needs a department, or this fails.
        result.append("<option value=\"" + persPerson.getId() + "\">");
        result.append("<text>");
        result.append("<photo>");
        // A null or empty photo path falls back to the default user image path.
        result.append("<![CDATA[" + StringUtils.defaultIfEmpty(persPerson.getPhotoPath(), "pers/images/userImage.gif") + "]]>");
        result.append("</photo>");
        result.append("<pin>");
        result.append(StringEscapeUtils.escapeXml(persPerson.getPin()));
        result.append("</pin>");
        result.append("<name>");
        // A null or empty name gives an empty element instead of any placeholder text.
        result.append(StringUtils.isNotEmpty(persPerson.getName()) ? StringEscapeUtils.escapeXml(persPerson.getName()) : "");
        result.append("</name>");
        result.append("<lastName>");
        result.append(StringUtils.isNotEmpty(persPerson.getLastName()) ? StringEscapeUtils.escapeXml(persPerson.getLastName()) : "");
        result.append("</lastName>");
        result.append("<deptName>");
        result.append(StringEscapeUtils.escapeXml(persPerson.getDept().getName()));
        result.append("</deptName>");
        result.append("<deptId>");
        result.append(persPerson.getDept().getId());
        result.append("</deptId>");
        result.append("</text>");
        result.append("</option>");
    }

    public PersPerson getEmployee() {
        return employee;
    }

    public void setEmployee(PersPerson employee) {
        this.employee = employee;
    }
}

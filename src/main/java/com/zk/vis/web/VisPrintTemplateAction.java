/*
 * Spring prototype controller for print settings and print templates. getPrintSetting loads all
 * templates and the printing flags from application properties into request attributes for the
 * "printSetting" view. saveLocalSetting writes those flags back to properties and replaces the
 * print parameters stored for the place that matches the client IP. Template edits go through the
 * biz; saveTemplate and delTemplate answer with the full template list as JSON through
 * writerTemplateList, while addText and delText return the biz's integer result. The request,
 * response, biz, retStr and msgStr members come from CrudAction.
 */
package com.zk.vis.web;

import com.google.gson.Gson;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.web.CrudAction;
import com.zk.vis.biz.IVisPlaceBiz;
import com.zk.vis.biz.IVisPrintParamBiz;
import com.zk.vis.biz.IVisPrintTemplateBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.entity.VisPlace;
import com.zk.vis.entity.VisPrintParam;
import com.zk.vis.entity.VisPrintTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Scope("prototype")
@Controller
public class VisPrintTemplateAction extends CrudAction<VisPrintTemplate, IVisPrintTemplateBiz> {
    @Autowired
    private IVisTransactionBiz visTransactionBiz;
    @Autowired
    private IVisPlaceBiz visPlaceBiz;

    @Autowired
    IVisPrintParamBiz visPrintParamBiz;

    public String getPrintSetting() {
        List<VisPrintTemplate> visPrintTemplateList = biz.getAll("id", true);
        request.setAttribute("visPrintTemplateList", visPrintTemplateList);

        Properties appConfig = PropertiesUtil.getProperties();
        request.setAttribute("printPhotoType", appConfig.getProperty("vis.printPhotoType"));
        request.setAttribute("isPrintReceipt", appConfig.getProperty("vis.isPrintReceipt"));
        request.setAttribute("printCodeType", appConfig.getProperty("vis.printCodeType"));

        // When vis.printTemplate is blank, the name is "Default" plus the raw install language, so
        // "en_US" gives "Defaulten_US"; delTemplate refuses to delete a template code of that same
        // form.
        if (StringUtils.isBlank(appConfig.getProperty("vis.printTemplate"))) {
            request.setAttribute("template", "Default" + EnvironmentUtil.getInstallLanguage());
        } else {
            request.setAttribute("template", appConfig.getProperty("vis.printTemplate"));
        }

        return "printSetting";
    }

    public String getByTemplateCode() {
        String templateCode = request.getParameter("code");
        request.setAttribute("templateCode", templateCode);
        // The "default" flag is set only when a code is supplied, and the template name only when
        // the code matches a template; the first match is read.
        if (StringUtils.isNotBlank(templateCode)) {
            request.setAttribute("default", "default");

            List<VisPrintTemplate> templateList = biz.findBy("code", templateCode);
            if (!templateList.isEmpty()) {
                request.setAttribute("templateName", templateList.get(0).getName());
            }
        }
        return "print";
    }

    /**
     * Each flag is stored as a string; getParameter turns a missing or empty value into "", so
     * properties never receive null.
     */
    public void saveLocalSetting() {
        PropertiesUtil.setProperty("vis.isPrintReceipt", getParameter("isPrintReceipt"));
        PropertiesUtil.setProperty("vis.printPhotoType", getParameter("printPhotoType"));
        PropertiesUtil.setProperty("vis.printCodeType", getParameter("printCodeType"));
        PropertiesUtil.setProperty("vis.printTemplate", getParameter("template"));

        String placeIp = EnvironmentUtil.getClientIp(request);
        if ("0:0:0:0:0:0:0:1".equals(placeIp)) {
            placeIp = "127.0.0.1";
        }
        // A place must be registered for this IP, or get(0) throws after the properties above are
        // already written; with several matches, the first one is used.
        VisPlace visPlace = this.visPlaceBiz.findBy("placeIp", placeIp).get(0);
        Map<String, String> map = new HashMap<String, String>();
        map.put("printer", request.getParameter("printer"));
        map.put("pageSize", request.getParameter("pageSize"));
        map.put("pageWidth", request.getParameter("pageWidth"));
        map.put("pageHeight", request.getParameter("pageHeight"));
        map.put("pageWidth3", request.getParameter("pageWidth3"));
        map.put("bottomMargins", request.getParameter("bottomMargins"));
        map.put("pageList", request.getParameter("pageList"));
        map.put("pageListName", request.getParameter("pageListName"));
        Set<VisPrintParam> visPrintParams = visPlace.getVisPrintParamSet();
        // The form does not submit visCertCaptureType, so its stored value is carried into the
        // map, defaulting to "0". It must be read before the old set is deleted below.
        List<VisPrintParam> paramList = visPrintParamBiz.getPrintParam(visPlace.getPlaceIp(), "visCertCaptureType");
        if (paramList.size() > 0) {
            map.put("visCertCaptureType", paramList.get(0).getParamValue());
        } else {
            map.put("visCertCaptureType", "0");
        }
        // Old parameters are deleted and the place gets a fresh empty set before the new rows are
        // saved, so each name is stored once per place.
        if (visPrintParams.size() > 0) {
            visPrintParamBiz.delete(visPrintParams);
            visPrintParams = new HashSet<VisPrintParam>();
            visPlace.setVisPrintParamSet(visPrintParams);
        }


        VisPrintParam param;
        List<VisPrintParam> params = new ArrayList<VisPrintParam>();
        // One VisPrintParam is built per map key; a null request value leaves paramValue unset
        // rather than storing the text "null".
        for (Map.Entry<String, String> entry : map.entrySet()) {
            param = new VisPrintParam();
            param.setVisPlace(visPlace);
            param.setParamName(entry.getKey().toString());
            if (entry.getValue() != null) {
                param.setParamValue(entry.getValue().toString());
            }

            params.add(param);
        }
        visPrintParamBiz.save(params);

        msgStr = PageUtil.i18n("${vis_message_settingSuccess}");
        writerRetResult(retStr, msgStr);
    }

    public void saveTemplate() throws Exception {
        String templateCode = request.getParameter("templateCode");
        String templateName = request.getParameter("templateName");
        String[] contentArray = request.getParameterValues("content");
        String[] dataArray = request.getParameterValues("data");
        // content and data are parallel arrays: content[i] maps to data[i], so data needs at least
        // as many values as content. LinkedHashMap keeps submitted order, and a repeated content
        // key keeps its first position but takes the last data value.
        Map<String, String> printMap = new LinkedHashMap<String, String>();
        if (contentArray != null) {
            for (int i = 0; i < contentArray.length; i++) {
                printMap.put(contentArray[i], dataArray[i]);
            }
        }

        // A non-blank code updates that template; otherwise a new template is saved and its
        // returned code is used, so the response carries the code of the template just written.
        if (StringUtils.isNotBlank(templateCode)) {
            biz.updateTemplate(templateName, templateCode, printMap);
        } else {
            templateCode = biz.saveTemplate(templateName, printMap);
        }
        writerTemplateList(templateCode);

    }

    /**
     * Serializes every template with Gson, then re-parses the text into a Jettison JSONArray so it
     * can sit under "visPrintTemplates" next to templateCode; retStr and msgStr are sent as the
     * caller left them.
     */
    private void writerTemplateList(String templateCode) throws JSONException {
        List<VisPrintTemplate> visPrintTemplates = biz.getAll();
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        String jsonStr = gson.toJson(visPrintTemplates);
        JSONArray jsonArray = new JSONArray(jsonStr);
        jsonObject.put("visPrintTemplates", jsonArray);
        jsonObject.put("templateCode", templateCode);

        writerRetData(retStr, msgStr, jsonObject);
    }

    public void delTemplate() throws Exception {
        String templateCode = request.getParameter("code");
        // Languages other than zh_CN, en_US and es fall back to en_US, so "fr" protects
        // "Defaulten_US"; the check ignores case, but the name keeps the original casing.
        String installLanguage = EnvironmentUtil.getInstallLanguage();
        if(!installLanguage.equalsIgnoreCase("zh_CN") && !installLanguage.equalsIgnoreCase("en_US") && !installLanguage.equalsIgnoreCase("es")){
            installLanguage = "en_US";
        }
        // The default template is not deleted: status "500" and the init-data message are returned
        // together with the current list.
        if(("Default"+installLanguage).equals(templateCode)){
            retStr = "500";//系统初始化的数据不能被删除
            msgStr = "${common_prompt_initDataCanNotDel}";
            writerTemplateList(templateCode);
            return;
        }
        biz.delTemplate(templateCode);
        writerTemplateList(templateCode);
    }

    public void addText() throws Exception {
        String templateCode = request.getParameter("templateCode");
        String addTemplateText = request.getParameter("addTemplateText");
        Integer i = biz.addTemplateText(templateCode, addTemplateText);
        writerRetData(retStr, msgStr, i);
    }

    public void delText() throws Exception {
        String templateCode = request.getParameter("templateCode");
        String itemIndex = request.getParameter("itemIndex");
        Integer i = biz.delTemplateText(templateCode, itemIndex);
        writerRetData(retStr, msgStr, i);
    }

    private String getParameter(String name) {
        String printPhotoType = request.getParameter(name);
        printPhotoType = StringUtils.defaultIfEmpty(printPhotoType, "");
        return printPhotoType;
    }


}

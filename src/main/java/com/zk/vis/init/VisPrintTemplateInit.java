/*
 * Startup data provider that proposes one default print template matching the install language.
 * The language is narrowed to zh_CN, en_US or es, falling back to en_US, and then drives the
 * template code, display name and XML path. If visPrintTemplateBiz already reports the template
 * exists, an empty list is returned instead.
 */
package com.zk.vis.init;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.vis.biz.IVisPrintTemplateBiz;
import com.zk.vis.biz.impl.VisPrintTemplateBiz;
import com.zk.vis.entity.VisPrintTemplate;

import java.util.ArrayList;
import java.util.List;

public class VisPrintTemplateInit implements InitDBDataRunnable {

    private IVisPrintTemplateBiz visPrintTemplateBiz;

    public List<?> getInitDBData() {
        String installLanguage = EnvironmentUtil.getInstallLanguage();
        // Example: fr_FR matches none of the three, becomes en_US, and yields code Defaulten_US
        // and path /vis/xml/template/VisPrint.defaulten_US.xml; matching is case-insensitive but
        // the original casing is kept.
        if (!installLanguage.equalsIgnoreCase("zh_CN")
                && !installLanguage.equalsIgnoreCase("en_US")
                && !installLanguage.equalsIgnoreCase("es")) {
            installLanguage = "en_US";
        }
        visPrintTemplateBiz = (IVisPrintTemplateBiz) ApplicationContextUtil
                .getBean(VisPrintTemplateBiz.class);
        List<VisPrintTemplate> visPrintTemplates = new ArrayList<VisPrintTemplate>();
        VisPrintTemplate visPrintTemplate = new VisPrintTemplate();
        visPrintTemplate.setCode("Default" + installLanguage);
        // Case-sensitive, unlike the check above: only exactly zh_CN gets the Chinese name, so
        // ZH_CN keeps that spelling in code and path but is named Default.
        if("zh_CN".equals(installLanguage)){
            visPrintTemplate.setName("默认模板");
        }else{
            visPrintTemplate.setName("Default");
        }
        if (visPrintTemplateBiz.isExist(visPrintTemplate)) {
            return visPrintTemplates;
        }
        // The XML path is set after the existence check, so it is not among the fields isExist
        // sees.
        visPrintTemplate.setXmlPath("/vis/xml/template/VisPrint.default"
                + installLanguage + ".xml");
        visPrintTemplates.add(visPrintTemplate);
        return visPrintTemplates;
    }

    public int getInitOrder() {
        return 7020;
    }

}

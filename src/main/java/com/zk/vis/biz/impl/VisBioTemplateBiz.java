/*
 * Rebuilds a visitor's biometric templates. merge deletes the visitor's stored rows, then, when
 * finger ids are given, pairs the i-th finger id with the i-th template and saves the batch.
 */
package com.zk.vis.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.vis.biz.IVisBioTemplateBiz;
import com.zk.vis.dao.IVisBioTemplateDao;
import com.zk.vis.entity.VisBioTemplate;
import com.zk.vis.entity.VisVisitor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 生物模板-业务接口实现类
 */
@Lazy(false)
@Service
public class VisBioTemplateBiz extends BaseBiz<VisBioTemplate, IVisBioTemplateDao> implements IVisBioTemplateBiz {

    @Override
    public void merge(String fingerId, String template10, VisVisitor newVisitor) {
        dao.delBioTemplate(newVisitor.getId());// 如果编辑人员时，先删除中间表的数据
        if (StringUtils.isNotBlank(fingerId)) {
            String[] fingerIds = fingerId.split(",");
            // The first and last characters of template10 are dropped before splitting. For
            // example, "[aa,bb]" with fingerId "1, 6" gives templateNo 1 → aa and templateNo 6 →
            // bb; finger ids are trimmed, templates are not.
            String[] bioTemplates = template10.substring(1, template10.length() - 1).split(",");
            List<VisBioTemplate> visBioTemplates = new ArrayList<VisBioTemplate>();
            for (int i = 0; i < fingerIds.length; i++) {
                VisBioTemplate visBioTemplate = new VisBioTemplate();
                visBioTemplate.setTemplate(bioTemplates[i]);
                visBioTemplate.setTemplateNo(Short.parseShort(fingerIds[i].trim()));
                visBioTemplate.setVisVisitor(newVisitor);
                visBioTemplates.add(visBioTemplate);
            }
            save(visBioTemplates);
        }
    }
}

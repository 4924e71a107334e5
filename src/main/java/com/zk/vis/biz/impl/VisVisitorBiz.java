/*
 * Manages visitor records on top of the generic base service. It stamps creator and changer
 * details on each save, deletes visitors along with their stored photos, and switches visitors
 * between enabled and disabled. Enabling or disabling first merges the visitor. Then, only if a
 * person with the same pin exists and that pin has a transaction in the VIS_IN state, it rebuilds
 * that person's card, fingerprint and access/elevator validity parameters and passes them to the
 * person service. At startup it seeds the registration store's pin serial from the highest stored
 * visitor pin.
 */
package com.zk.vis.biz.impl;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.zk.auth.util.AuthConstUtil;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.util.BaseTimeUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersBioTemplateBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersPerson;
import com.zk.vis.biz.IVisReservationBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.biz.IVisVisitorBiz;
import com.zk.vis.dao.IVisVisitorDao;
import com.zk.vis.entity.VisReservation;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.entity.VisVisitor;
import com.zk.vis.redis.IVisRegistrationStore;
import com.zk.vis.util.VisConstUtil;
import com.zk.vis.util.VisPersUtil;
import com.zk.vis.util.VisStringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * Lazy(false) makes Spring create this singleton when the context starts, so initPinSerialNumber
 * runs at startup rather than on first use.
 */
@Lazy(value = false)
@Service
public class VisVisitorBiz extends BaseBiz<VisVisitor, IVisVisitorDao> implements IVisVisitorBiz {

    @Autowired
    private IPersPersonBiz persPersonBiz;
    @Autowired
    private IVisTransactionBiz visTransactionBiz;
    @Autowired
    private IVisRegistrationStore visRegistrationStore;
    @Autowired
    private IVisReservationBiz visReservationBiz;
    @Autowired
    private IPersBioTemplateBiz persBioTemplateBiz;

    private final Logger log = Logger.getLogger(VisVisitorBiz.class);

    /**
     * A null id marks a new visitor, which gets the current username and time as creator. For an
     * existing id, the creator fields are copied from the stored row, so a caller-supplied object
     * cannot overwrite them, and only the changer fields are refreshed; the id must refer to a
     * stored visitor.
     */
    @Override
    public VisVisitor merge(VisVisitor t) {
        if (t.getId() == null) {
            t.setCreateOperator(AuthPermUtil.getUsername());
            t.setCreateTime(new Date());
        } else {
            VisVisitor oldt = get(t.getId());
            t.setCreateOperator(oldt.getCreateOperator());
            t.setCreateTime(oldt.getCreateTime());
            t.setChangeOperator(AuthPermUtil.getUsername());
            t.setChangeTime(new Date());
        }
        return super.merge(t);
    }

    /**
     * Applies the same creator/changer stamping as merge, then persists through the base save
     * instead of merge.
     */
    @Override
    public void save(VisVisitor t) {
        if (t.getId() == null) {
            t.setCreateOperator(AuthPermUtil.getUsername());
            t.setCreateTime(new Date());
        } else {
            VisVisitor oldt = get(t.getId());
            t.setCreateOperator(oldt.getCreateOperator());
            t.setCreateTime(oldt.getCreateTime());
            t.setChangeOperator(AuthPermUtil.getUsername());
            t.setChangeTime(new Date());
        }
        super.save(t);
    }

    /**
     * 删除访客，头像和证件照片一并删除
     *
     * @param visitorId 访客ID
     * @throws Exception
     */
    @Override
    public void delVisitor(int visitorId) throws Exception {
        VisVisitor visitor = get(visitorId);
        // Each photo is deleted by the visitor's pin, and only when the matching field is
        // non-blank.
        if (StringUtils.isNotBlank(visitor.getHeadPortrait())) {
            VisConstUtil.Photo.HEADPORTRAIT.del(visitor.getPin());
        }
        if (StringUtils.isNotBlank(visitor.getCertPhoto())) {
            VisConstUtil.Photo.CERTPHOTO.del(visitor.getPin());
        }
        // The row is removed after the photos, so an exception from a photo delete leaves the
        // visitor row in place.
        deleteById(visitorId);
    }

    /**
     * 启用访客，并更新对应的人员信息
     *
     * @param visitorId 访客ID
     * @throws Exception
     */
    @Override
    public void enable(int visitorId) throws Exception {
        // The flag is persisted through merge, which also stamps the changer, before the person
        // sync; if the sync returns early, only the visitor flag changes.
        VisVisitor visitor = get(visitorId);
        visitor.setDisabled(false);
        merge(visitor);
        mergePersPerson(visitor, false);
    }

    /**
     * @param visitor
     * @param disabled 是否为停用操作
     * @throws Exception
     */
    private void mergePersPerson(VisVisitor visitor, Boolean disabled) throws Exception {
        // Returns without changes when no person has this visitor's pin.
        PersPerson persPerson = persPersonBiz.findUniqueBy("pin", visitor.getPin());
        if (persPerson == null) {
            return;//当人员信息没有
        }
        // Only a transaction for this pin whose visitState is VIS_IN drives the sync; without one,
        // the person is left unchanged.
        VisTransaction visTransaction = visTransactionBiz.findUniqueByProperties(new String[]{"visEmpPin", "visitState"}, new Object[]{visitor.getPin(), VisConstUtil.VIS_IN});
        if (visTransaction == null) {
            return;//当访问记录没有
        }
        // A null card number becomes an empty string before it is put into the parameters.
        String cardNo = StringUtils.defaultString(visTransaction.getCardNo());
        Map<String, Object> paramMap = new HashMap<String, Object>();
        //人员基本信息
        VisPersUtil.putCardNo(paramMap, cardNo);
        //指纹注册
        Map<String, String> fpData = assembleOriginalFpData(persPerson.getId());
        // The values are either bracketed lists built from the person's fingerprint templates or
        // empty strings when there are none.
        paramMap.put("fingerId", fpData.get("fingerId"));
        paramMap.put("fingerTemplate", fpData.get("fingerTemplate"));
        paramMap.put("editPage", "");
        //门禁权限
        paramMap.put("accPerson#isSetValidTime", true);
        //梯控权限
        paramMap.put("elePerson#isSetValidTime", true);
        //梯控权限
        paramMap.put("elePerson#startTime", BaseTimeUtil.dateToString(visTransaction.getValidStartTime()));
        paramMap.put("elePerson#endTime", BaseTimeUtil.dateToString(visTransaction.getValidEndTime()));
        //门禁权限
        paramMap.put("accPerson#startTime", BaseTimeUtil.dateToString(visTransaction.getValidStartTime()));
        paramMap.put("accPerson#endTime", BaseTimeUtil.dateToString(visTransaction.getValidEndTime()));
        // The two disabled keys are added with an empty-string value only for a disable; an enable
        // leaves them out. The Boolean is unboxed here, and callers pass literals.
        if (disabled) {
            paramMap.put("accPerson#disabled", "");// 门禁
            paramMap.put("elePerson#disabled", "");// 梯控
        }
        // An empty attribute map is passed, so no extra person attributes are supplied.
        Map<String, String> attrMap = new HashMap<String, String>();
        persPersonBiz.editPerson(persPerson, paramMap, attrMap);
    }

    /**
     * 停用访客，并更新对应的人员信息
     *
     * @param visitorId 访客ID
     * @throws Exception
     */
    @Override
    public void disable(int visitorId) throws Exception {
        VisVisitor visitor = get(visitorId);
        visitor.setDisabled(true);
        merge(visitor);
        mergePersPerson(visitor, true);
    }

    /**
     * 启动时初始化访客编号流水号
     */
    @PostConstruct
    public void initPinSerialNumber() {
        // Runs once after injection; getPinSerial turns the highest stored pin into the serial the
        // registration store starts from.
        String visitorMaxPin = dao.initPinSerialNumber();
        visRegistrationStore.initVisitorPin(VisStringUtil.getPinSerial(visitorMaxPin));
    }

    @Override
    public List<VisVisitor> get(String mask, String pos) {
        // Passes null ids, so the search is not limited to an id list.
        return dao.get(mask, pos, null);
    }

    @Override
    public List<VisVisitor> getTodayVisitor() throws Exception {
        // Lists.transform returns a lazy view, so getVisitor runs on each element access rather
        // than once here.
        return Lists.transform(visReservationBiz.getTodayVisitor(), new Function<VisReservation, VisVisitor>() {
            @Override
            public VisVisitor apply(VisReservation input) {
                return input.getVisitor();
            }
        });
    }

    @Override
    public List<VisVisitor> get(String mask, String pos, List<Integer> ids) {
        return dao.get(mask, pos, ids);
    }

    @Override
    public VisVisitor getVisitorGender(Short certType, String certNumber) throws Exception {
        return dao.getVisitorGender(certType, certNumber);
    }

    /**
     * 获取人员的指纹模板信息，并转换成相应的存储格式，如果没有则补空值
     *
     * @param id 人员id
     */
    private Map<String, String> assembleOriginalFpData(Integer id) {
        // Templates numbered 3 and 6 with bodies A and B give fingerId "[3,6]" and fingerTemplate
        // "[A,B]", in the order findBy returns them, with template strings joined unquoted. An
        // empty or null result gives "" for both keys.
        Map<String, String> fpMap = new HashMap<String, String>();
        List<PersBioTemplate> bioTemplates = persBioTemplateBiz.findBy(new String[]{"person.id", "bioType"}, new Object[]{id, AuthConstUtil.FP_BIO_TYPE});
        if (CollectionUtils.isNotEmpty(bioTemplates)) {
            List<String> fpIds = Lists.newArrayList();
            List<String> fpTemps = Lists.newArrayList();
            for (PersBioTemplate bio : bioTemplates) {
                fpIds.add(bio.getTemplateNo() + "");
                fpTemps.add(bio.getTemplate());
            }
            fpMap.put("fingerId", "[" + StringUtils.join(fpIds, ",") + "]");
            fpMap.put("fingerTemplate", "[" + StringUtils.join(fpTemps, ",") + "]");
        } else {
            fpMap.put("fingerId", "");
            fpMap.put("fingerTemplate", "");
        }
        return fpMap;
    }
}

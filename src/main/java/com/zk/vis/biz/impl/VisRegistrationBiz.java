/*
 * Runs the visitor desk workflow: registering a visitor's entry, recording the exit, and loading
 * lookup data for the entry and exit screens. applyVisitorEntry saves photos and merges the
 * visitor and fingerprints. It then compares access and elevator levels with those stored on an
 * earlier transaction, saves the transaction and marks any reservation. Next it builds a receipt
 * map and mirrors the visitor as a personnel record carrying the computed level changes. Exit goes
 * through applyVisitorExit, which deletes that personnel record before closing the transaction;
 * both paths then refresh the dashboard totals in the registration store and publish the event.
 */
package com.zk.vis.biz.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.base.util.BaseTimeUtil;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.BeanUtils;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersAttributeBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersAttribute;
import com.zk.pers.entity.PersAttributeExt;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;
import com.zk.vis.biz.IVisBioTemplateBiz;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.biz.IVisPubBiz;
import com.zk.vis.biz.IVisReasonBiz;
import com.zk.vis.biz.IVisRegistrationBiz;
import com.zk.vis.biz.IVisReservationBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.biz.IVisVisitorBiz;
import com.zk.vis.entity.VisEmployee;
import com.zk.vis.entity.VisLevel;
import com.zk.vis.entity.VisReservation;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.entity.VisVisitor;
import com.zk.vis.exception.CardDuplicateException;
import com.zk.vis.exception.CertNumberBlankException;
import com.zk.vis.exception.DisabledException;
import com.zk.vis.exception.EmployeeStateException;
import com.zk.vis.exception.MultipleReservationException;
import com.zk.vis.exception.StartTimeAfterEndTimeException;
import com.zk.vis.exception.VisitorNotRegisteredException;
import com.zk.vis.exception.VisitorRegisteredException;
import com.zk.vis.redis.IVisRegistrationStore;
import com.zk.vis.util.VisConstUtil;
import com.zk.vis.util.VisPersUtil;
import com.zk.vis.util.VisStringUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * DependsOn makes the context and property beans start first because initParam reads them.
 * Lazy(false) creates this singleton eagerly, so initParam runs at startup.
 */
@DependsOn({"applicationContextUtil", "propertyConfigurer"})
@Lazy(false)
@Service
public class VisRegistrationBiz implements IVisRegistrationBiz {

    @Autowired
    private IVisTransactionBiz visTransactionBiz;
    @Autowired
    private IVisVisitorBiz visVisitorBiz;
    @Autowired
    private IVisReservationBiz visReservationBiz;
    @Autowired
    private IPersDepartmentBiz persDepartmentBiz;
    @Autowired
    private IPersPersonBiz persPersonBiz;
    @Autowired
    private IPersAttributeBiz persAttributeBiz;
    @Autowired
    private IVisLevelBiz visLevelBiz;
    @Autowired
    private IPersCardBiz persCardBiz;
    @Autowired
    private IVisBioTemplateBiz visBioTemplateBiz;
    @Autowired
    private IVisReasonBiz visReasonBiz;
    @Autowired
    private IVisPubBiz visPubBiz;
    @Autowired
    private IVisRegistrationStore visRegistrationStore;
    @Autowired
    private IBaseCertTypeBiz baseCertTypeBiz;

    private final Logger log = Logger.getLogger(VisRegistrationBiz.class);

    // Order matters: the time range is checked before anything is saved, and a new visitor gets a
    // pin before the head portrait is written, because that file is keyed by pin. Returns the
    // receiptPrint map with an extra empId key.
    @Override
    public Map<String, Object> applyVisitorEntry(VisTransaction visTransaction, boolean employeeIsChange, VisVisitor visitor,
            String headPortrait, String entryPhoto, String reservationId, List<VisLevel> visLevelList, String fingerIds,
            String fingerTemplates, String captureCertPhotoCert, String captureCertPhotoSignature,
            String captureCertPhotoBusinessCard, String openExit) throws ZKBusinessException, Exception {
        // Only checked when both ends are set; equal start and end times pass.
        if (visTransaction.getValidStartTime() != null && visTransaction.getValidEndTime() != null
                && visTransaction.getValidStartTime().after(visTransaction.getValidEndTime())) {
            throw new StartTimeAfterEndTimeException();
        }
        // A visitor without an id is new, so a free pin is generated here and reused by the photo
        // save and the personnel record.
        if (visitor.getId() == null) {
            String pin = checkPin();
            visitor.setPin(pin);
        }
        visReasonBiz.saveNewReason(visTransaction.getVisitReason());
        // Each photo argument is either a string containing "." that is stored as an existing
        // path, or image data that the Photo constant saves and whose path is stored. The head
        // portrait and entry photo are passed to save in both cases, and a blank argument clears
        // the field to null.
        if (StringUtils.isNotBlank(headPortrait)) {
            VisConstUtil.Photo.HEADPORTRAIT.save(headPortrait, visitor.getPin());
            if (headPortrait.contains(".")) {
                visitor.setHeadPortrait(headPortrait);
            } else {
                visitor.setHeadPortrait(VisConstUtil.Photo.HEADPORTRAIT.getPath());
            }

        } else {
            visitor.setHeadPortrait(null);
        }
        if (StringUtils.isNotBlank(entryPhoto)) {
            // The entry photo is keyed by the bare visit number; the certificate, signature and
            // business-card photos below add a prefix to that number so their files stay distinct.
            VisConstUtil.Photo.ENTRYPHOTO.save(entryPhoto, visTransaction.getVisitNumber());
            if (entryPhoto.contains(".")) {
                visTransaction.setEnterPhoto(entryPhoto);
            } else {
                visTransaction.setEnterPhoto(VisConstUtil.Photo.ENTRYPHOTO.getPath());
            }
        } else {
            visTransaction.setEnterPhoto(null);
        }
        // The certificate photo goes onto both the transaction and the visitor, but a blank value
        // clears only the transaction's copy; the visitor keeps its earlier certificate photo.
        if (StringUtils.isNotBlank(captureCertPhotoCert)) {
            if (captureCertPhotoCert.contains(".")) {
                visTransaction.setCertPhoto(captureCertPhotoCert);
                visitor.setCertPhoto(captureCertPhotoCert);
            } else {
                VisConstUtil.Photo.CERTPHOTO.save(captureCertPhotoCert, "cert" + visTransaction.getVisitNumber());
                visTransaction.setCertPhoto(VisConstUtil.Photo.CERTPHOTO.getPath());
                visitor.setCertPhoto(VisConstUtil.Photo.CERTPHOTO.getPath());
            }
        } else {
            visTransaction.setCertPhoto(null);
        }
        if (StringUtils.isNotBlank(captureCertPhotoSignature)) {
            if (captureCertPhotoSignature.contains(".")) {
                visTransaction.setSignaturePhoto(captureCertPhotoSignature);
            } else {
                VisConstUtil.Photo.SIGNATUREPHOTO.save(captureCertPhotoSignature, "signature" + visTransaction.getVisitNumber());
                visTransaction.setSignaturePhoto(VisConstUtil.Photo.SIGNATUREPHOTO.getPath());
            }
        } else {
            visTransaction.setSignaturePhoto(null);
        }
        if (StringUtils.isNotBlank(captureCertPhotoBusinessCard)) {
            if (captureCertPhotoBusinessCard.contains(".")) {
                visTransaction.setBusinessCardPhoto(captureCertPhotoBusinessCard);
            } else {
                VisConstUtil.Photo.BUSINESSCARDPHOTO.save(captureCertPhotoBusinessCard, "business" + visTransaction.getVisitNumber());
                visTransaction.setBusinessCardPhoto(VisConstUtil.Photo.BUSINESSCARDPHOTO.getPath());
            }
        } else {
            visTransaction.setBusinessCardPhoto(null);
        }

        // Later steps use the merged visitor returned here, not the input object, so they see the
        // saved id and pin.
        VisVisitor newVisitor = mergeVisitor(visitor);
        visBioTemplateBiz.merge(fingerIds, fingerTemplates, newVisitor);
        // Requested levels are split by module into comma-joined module ids. For a new transaction
        // these stay the full add lists and both delete lists stay empty.
        String accAddLevelIds = getAccLevel(visLevelList);
        String accDelLevelIds = "";
        String eleAddLevelIds = getEleLevel(visLevelList);
        String eleDelLevelIds = "";
        String originAccLevelIds = "";
        String originEleLevelIds = "";
        // For an existing transaction the stored levels are compared with the requested ones.
        // Example: stored acc module ids 1,2,3 and requested 2,4 give origin "1,2,3", delete "1,3"
        // and add "4".
        if (Validator.isNotNull(visTransaction.getId())) {
            // The transaction stores VisLevel ids, not module ids, so they are loaded as VisLevel
            // rows to reach their module ids; a non-numeric entry makes Integer.valueOf throw.
            String exitsLevelIds = visTransactionBiz.get(visTransaction.getId()).getLevelIds();
            if (StringUtils.isNotBlank(exitsLevelIds)) {
                List<Integer> idList = new ArrayList<Integer>();
                for (String id : exitsLevelIds.split(",")) {
                    idList.add(Integer.valueOf(id));
                }
                List<VisLevel> existLevelList = visLevelBiz.findIn("id", idList);
                List<String> existAccLevels = new ArrayList<String>();
                List<String> existEleLevels = new ArrayList<String>();
                List<String> accAddLevelIdList = new ArrayList<String>();
                List<String> eleAddLevelIdList = new ArrayList<String>();
                // Two copies of each side are kept: these lists are trimmed below, while the
                // joined strings from getAccLevel and getEleLevel stay intact for the opposite
                // loops.
                existAccLevels.addAll(Arrays.asList(getAccLevel(existLevelList).split(",")));
                existEleLevels.addAll(Arrays.asList(getEleLevel(existLevelList).split(",")));
                accAddLevelIdList.addAll(Arrays.asList(accAddLevelIds.split(",")));
                eleAddLevelIdList.addAll(Arrays.asList(eleAddLevelIds.split(",")));
                String existAccLevelString = getAccLevel(existLevelList);
                String existEleLevelString = getEleLevel(existLevelList);
                // The origin strings are the full stored lists, taken before any removal.
                originAccLevelIds = getLevelIdsString(existAccLevels, originAccLevelIds);
                originEleLevelIds = getLevelIdsString(existEleLevels, originAccLevelIds);
                // Removing every requested id from the stored list leaves only ids the visitor
                // loses; indexOf with remove drops one occurrence per match.
                for (String accLevelId : accAddLevelIds.split(",")) {
                    if (existAccLevels.contains(accLevelId)) {
                        existAccLevels.remove(existAccLevels.indexOf(accLevelId));
                    }
                }
                for (String eleLevelId : eleAddLevelIds.split(",")) {
                    if (existEleLevels.contains(eleLevelId)) {
                        existEleLevels.remove(existEleLevels.indexOf(eleLevelId));
                    }
                }
                // The reverse pass removes stored ids from the requested list, leaving only ids
                // that are new.
                for (String existAccLevel : existAccLevelString.split(",")) {
                    if (accAddLevelIdList.contains(existAccLevel)) {
                        accAddLevelIdList.remove(accAddLevelIdList.indexOf(existAccLevel));
                    }
                }
                for (String originEleIds : existEleLevelString.split(",")) {
                    if (eleAddLevelIdList.contains(originEleIds)) {
                        eleAddLevelIdList.remove(eleAddLevelIdList.indexOf(originEleIds));
                    }
                }
                // getLevelIdsString returns its second argument when the list is empty. For the
                // add and delete lists that argument is "".
                accAddLevelIds = getLevelIdsString(accAddLevelIdList, "");
                eleAddLevelIds = getLevelIdsString(eleAddLevelIdList, "");
                // The delete strings stay "" when every stored level is still requested.
                accDelLevelIds = getLevelIdsString(existAccLevels, accDelLevelIds);
                eleDelLevelIds = getLevelIdsString(existEleLevels, eleDelLevelIds);

            }
        }
        // The transaction is saved after the visitor so its visitor id and pin come from the
        // merged record.
        VisTransaction newVistransaction = saveTransacton(visTransaction, newVisitor, openExit);
        if (StringUtils.isNotBlank(reservationId)) {
            // The reservation id arrives as text; a non-numeric value makes parseInt throw.
            updateReservation(Integer.parseInt(reservationId), newVisitor, employeeIsChange);
        }
        Properties appConfig = PropertiesUtil.getProperties();
        // vis.printPhotoType selects which photo the receipt shows; see receiptPrint.
        String photoType = appConfig.getProperty("vis.printPhotoType");
        Map<String, Object> retMap = new HashMap<String, Object>();
        retMap = receiptPrint(newVistransaction, newVisitor, photoType);
        // Mirrors the visitor into the personnel module with the validity window and the level
        // differences computed above.
        savePersPerson(visTransaction, newVisitor, fingerIds, fingerTemplates, originAccLevelIds, originEleLevelIds,
                accAddLevelIds, accDelLevelIds, eleAddLevelIds, eleDelLevelIds);
        // The key is present with a null value.
        retMap.put("empId", null);
        visitorCount();
        // The publish call gets the original transaction and visitor arguments, not the merged
        // copies.
        visPubBiz.putEntry(visTransaction, visitor);
        return retMap;
    }

    // Collects the module id of each "acc" level in list order and joins them with commas.
    // Example: (acc,5),(ele,7),(acc,9) gives "5,9"; an empty list gives "".
    private String getAccLevel(List<VisLevel> visLevelList) throws Exception {
        List<Integer> accLevelList = new ArrayList<Integer>();
        for (VisLevel visLevel : visLevelList) {
            if ("acc".equals(visLevel.getLevelModule())) {
                accLevelList.add(visLevel.getModuleId());
            }
        }
        return StringUtils.join(accLevelList.toArray(), ",");
    }

    // Same as getAccLevel for "ele" levels: (acc,5),(ele,7) gives "7".
    private String getEleLevel(List<VisLevel> visLevelList) throws Exception {
        List<Integer> eleLevelList = new ArrayList<Integer>();
        for (VisLevel visLevel : visLevelList) {
            if ("ele".equals(visLevel.getLevelModule())) {
                eleLevelList.add(visLevel.getModuleId());
            }
        }
        return StringUtils.join(eleLevelList.toArray(), ",");
    }

    // Builds a PersPerson keyed by the visitor's pin and a parameter map that editPerson reads for
    // card, fingerprints, levels and validity times.
    @Override
    public void savePersPerson(VisTransaction visTransaction, VisVisitor visitor, String fingerIds, String fingerTemplates,
            String originAccLevelIds, String originEleLevelIds, String accAddLevelIds, String accDelLevelIds,
            String eleAddLevelIds, String eleDelLevelIds) throws Exception {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // A null card becomes "", so putCardNo gets a non-null value and the duplicate check is
        // skipped.
        String cardNo = StringUtils.defaultString(visTransaction.getCardNo());
        VisPersUtil.putCardNo(paramMap, cardNo);
        if (StringUtils.isNotBlank(cardNo)) {
            // A card already held by a person with a different pin throws CardDuplicateException.
            // Cards held by the same pin pass, so re-registering a visitor with their own card
            // works.
            List<PersCard> persCardList = persCardBiz.findBy("cardNo", cardNo);
            for (PersCard persCard : persCardList) {
                if (!persCard.getPerson().getPin().equals(visitor.getPin())) {
                    throw new CardDuplicateException();
                }
            }
        }
        PersPerson person = new PersPerson();
        // The visitor pin was copied onto the transaction by saveTransacton. When a person with it
        // exists, the loaded row is edited instead of a new one; the isSetValidTime entries set
        // here are overwritten with true below, while editPage stays "".
        person.setPin(visTransaction.getVisEmpPin());
        if (persPersonBiz.isExist(person)) {
            person = this.persPersonBiz.findUniqueBy(
                    "pin", visTransaction.getVisEmpPin());
            paramMap.put("editPage", "");
            paramMap.put("accPerson#isSetValidTime", "");
            paramMap.put("elePerson#isSetValidTime", "");
        }
        // Every visitor person goes into the department with code "visitor". It is created on
        // first use with status 2, a localised name and the current operator.
        PersDepartment visitorDept = this.persDepartmentBiz
                .findUniqueBy("code", "visitor");
        if (visitorDept == null) {
            PersDepartment persDepartment = new PersDepartment();
            persDepartment.setCode("visitor");
            persDepartment.setName(PageUtil.i18n("${vis_module}"));
            persDepartment.setStatus(new Short("2"));
            persDepartment.setCreateOperator(AuthPermUtil.getUsername());
            persDepartment.setCreateTime(new Timestamp(new Date().getTime()));
            persDepartment.setUpdateTime(new Timestamp(new Date().getTime()));
            visitorDept = this.persDepartmentBiz.merge(persDepartment);
        }
        person.setDept(visitorDept);
        person.setName(visTransaction.getVisEmpName());
        person.setLastName(visTransaction.getVisEmpLastName());
        person.setNamePell(VisStringUtil.getNameSpell(visTransaction.getVisEmpName()));
        person.setPersonType((short) 1);
        person.setGender(visitor.getGender());
        person.setIsSendMail(false);
        person.setCreateOperator(AuthPermUtil.getUsername());
        person.setChangeTime(new Date());
        person.setPhotoPath(visTransaction.getEnterPhoto());
        person.setPersonPwd(visTransaction.getPersonPwd());
        // Finger ids are wrapped in brackets when present, for example "1,3" becomes "[1,3]";
        // otherwise "".
        paramMap.put("fingerId", Validator.isNotNull(fingerIds) ? "[" + fingerIds + "]"
                : "");
        paramMap.put("fingerTemplate", StringUtils.defaultIfEmpty(fingerTemplates, ""));
        paramMap.put("originAccLevelIds", originAccLevelIds);
        paramMap.put("originEleLevelIds", originEleLevelIds);
        paramMap.put("addAccLevelIds", accAddLevelIds);
        paramMap.put("delAccLevelIds", accDelLevelIds);
        paramMap.put("addEleLevelIds", eleAddLevelIds);
        paramMap.put("delEleLevelIds", eleDelLevelIds);
        // The visit's validity window is applied to both the access and elevator records as
        // formatted strings.
        paramMap.put("elePerson#isSetValidTime", true);
        paramMap.put("accPerson#isSetValidTime", true);
        paramMap.put("elePerson#startTime", BaseTimeUtil.dateToString(visTransaction.getValidStartTime()));
        paramMap.put("elePerson#endTime", BaseTimeUtil.dateToString(visTransaction.getValidEndTime()));
        paramMap.put("accPerson#startTime", BaseTimeUtil.dateToString(visTransaction.getValidStartTime()));
        paramMap.put("accPerson#endTime", BaseTimeUtil.dateToString(visTransaction.getValidEndTime()));
        // The attribute map is passed empty, so no custom attributes are set on the person.
        Map<String, String> attrMap = new HashMap<String, String>();
        persPersonBiz.editPerson(person, paramMap, attrMap);
    }

    // Assembles the receipt data: transaction, visitor, certificate type name, gender label,
    // chosen photo and the visited employee.
    public Map<String, Object> receiptPrint(VisTransaction visTransaction, VisVisitor newVisitor, String photoType)
            throws JSONException {
        Map<String, Object> retMap = new HashMap<String, Object>();
        retMap.put("visTransaction", visTransaction);
        retMap.put("visitor", newVisitor);
        // Certificate types are keyed by their short code; a code with no match yields a null
        // certType entry.
        Map<Short, String> certMap = new HashMap<Short, String>();
        List<BaseCertType> certTypeList = baseCertTypeBiz.getAll();
        for (BaseCertType certType : certTypeList) {
            certMap.put(certType.getCertCode().shortValue(), certType.getCertName());
        }
        retMap.put("certType", certMap.get(visTransaction.getVisEmpCertType()));
        Map<String, String> genderMap = new HashMap<String, String>();
        // The labels are i18n placeholders; any gender other than M or F maps to null.
        genderMap.put("M", "${pers_person_male}");
        genderMap.put("F", "${pers_person_female}");
        retMap.put("gender", genderMap.get(newVisitor.getGender()));
        Map<Short, String> photoMap = new HashMap<Short, String>();
        photoMap.put(VisConstUtil.CERT_PHOTO, newVisitor.getHeadPortrait());
        photoMap.put(VisConstUtil.CAPTURE_PHOTO, visTransaction.getEnterPhoto());
        // photoType is parsed as a Short and looked up against CERT_PHOTO and CAPTURE_PHOTO. A
        // value matching neither gives a null photo, and a non-numeric value throws
        // NumberFormatException.
        if (StringUtils.isNotBlank(photoType)) {
            retMap.put("photo", photoMap.get(Short.valueOf(photoType)));
        } else {
            retMap.put("photo", newVisitor.getHeadPortrait());
        }
        // The visited employee is found by pin; when absent the receipt gets an empty VisEmployee
        // and no employeeGender key.
        PersPerson persPerson = this.persPersonBiz.findUniqueBy("pin", visTransaction.getVisitedEmpPin());
        VisEmployee visEmployee = new VisEmployee();
        if (persPerson != null) {
            visEmployee.setCarPlate(persPerson.getCarPlate());
            visEmployee.setDeptName(persPerson.getDept().getName());
            visEmployee.setEmail(persPerson.getEmail());
            visEmployee.setId(persPerson.getId());
            visEmployee.setMobilePhone(persPerson.getMobilePhone());
            visEmployee.setName(persPerson.getName());
            visEmployee.setLastName(persPerson.getLastName());
            visEmployee.setNameSpell(persPerson.getNamePell());
            visEmployee.setPin(persPerson.getPin());
            visEmployee.setSsn(persPerson.getSsn());
            retMap.put("employeeGender", genderMap.get(persPerson.getGender()));
        }
        retMap.put("employee", visEmployee);
        return retMap;
    }

    // Stamps the visitor's id and pin and the in state onto the transaction, then merges it.
    public VisTransaction saveTransacton(VisTransaction visTransaction, VisVisitor visitor, String openExit)
            throws Exception {
        visTransaction.setVisEmpId(visitor.getId());
        visTransaction.setVisEmpPin(visitor.getPin());
        visTransaction.setVisitState(VisConstUtil.VIS_IN);
        //当没开启无禁止登记时，需要判断是否已经登记，如果已登记则抛出异常
        if (visTransaction.getId() == null && StringUtils.isNotBlank(openExit)) {
            VisTransaction transaction = new VisTransaction();
            transaction.setVisEmpId(visitor.getId());
            transaction.setVisitState(VisConstUtil.VIS_IN);
            if (visTransactionBiz.isExist(transaction)) {
                throw new VisitorRegisteredException();
            }
        }
        // A preset enter time is kept, so editing a transaction does not move its entry time.
        if (visTransaction.getEnterTime() == null) {
            visTransaction.setEnterTime(new Date());
        }
        return visTransactionBiz.merge(visTransaction);
    }

    // The name spell is recomputed and disabled is reset to false on every save, so saving a
    // blacklisted visitor through here clears the flag.
    public VisVisitor mergeVisitor(VisVisitor visitor) throws Exception {
        String nameSpell = VisStringUtil.getNameSpell(visitor.getName());
        visitor.setNameSpell(nameSpell);
        visitor.setDisabled(false);
        // A new visitor whose certificate type and number already exist throws
        // VisitorRegisteredException instead of creating a second record.
        if (visitor.getId() == null) {
            VisVisitor visVisitor = new VisVisitor();
            visVisitor.setCertNumber(visitor.getCertNumber());
            visVisitor.setCertType(visitor.getCertType());
            if (visVisitorBiz.isExist(visVisitor)) {
                throw new VisitorRegisteredException();
            }
        }
        return visVisitorBiz.merge(visitor);

    }

    // Asks the registration store for a counter value, formats it into a visitor pin, and recurses
    // while a person with that pin already exists, drawing a new counter value on each attempt.
    private String checkPin() {
        int count = 0;
        Long pinNo = this.visRegistrationStore.getVisitorPinCount();
        String pin = VisStringUtil.createVisitorPin(pinNo);
        PersPerson person = new PersPerson();
        person.setPin(pin);
        if (persPersonBiz.isExist(person) && count < 10) {
            count++;
            return checkPin();
        }
        return pin;
    }

    // Links the reservation to the visitor. Both values written here make isInvalidReservation
    // drop the reservation from later lookups.
    public void updateReservation(int reservationId, VisVisitor visitor, boolean employeeIsChange) throws Exception {
        VisReservation visReservation = this.visReservationBiz.get(reservationId);
        visReservation.setVisitor(visitor);
        if (employeeIsChange) {
            visReservation.setIsVisited("2");//登记但已变更
        } else {
            visReservation.setIsVisited(VisConstUtil.RESERVATION_VISITED);//正常登记
        }
        visReservationBiz.merge(visReservation);
    }

    // Closes a visit: exit time now, state set to out, and a null exit place stored as "". Then
    // totals are refreshed and the exit is published.
    @Override
    public void updateTransaction(Integer visTransactionId, String exitPhoto, String exitPlace, String carriedGoods,
            String remark) throws Exception {
        VisTransaction visTransaction = visTransactionBiz
                .get(visTransactionId);
        Date currTime = new Date(System.currentTimeMillis());
        visTransaction.setExitPlace(exitPlace == null ? "" : exitPlace);
        visTransaction.setExitTime(currTime);
        visTransaction.setVisitState(VisConstUtil.VIS_OUT);
        visTransaction.setCarriedGoodsOut(carriedGoods);
        visTransaction.setVisRemark(remark);
        // The exit photo is saved under the visit number only when given; otherwise any earlier
        // exit photo stays.
        if (StringUtils.isNotBlank(exitPhoto)) {
            VisConstUtil.Photo.EXITPHOTO.save(exitPhoto, visTransaction.getVisitNumber());
            visTransaction.setExitPhoto(VisConstUtil.Photo.EXITPHOTO.getPath());
        }
        this.visTransactionBiz.merge(visTransaction);
        visitorCount();
        visPubBiz.pubExit(visTransaction);
    }

    // Each Criteria sums the visitorCount column. historyInTodayOut is notExit minus today plus
    // exit; for example 8 - 5 + 3 = 6. All five totals are stored as strings.
    @Override
    public void visitorCount() {
        Criteria c = this.visTransactionBiz.getCriteriaExitCount();
        long exitCount = getVisitorCount(c);
        c = this.visTransactionBiz.getCriteriaNotExitCount();
        long notExitCount = getVisitorCount(c);
        c = this.visTransactionBiz.getCriteriaTodayCount();
        long todayCount = getVisitorCount(c);
        c = this.visTransactionBiz.getCriteriaLicenseCount();
        long licenseCount = getVisitorCount(c);
        long historyInTodayOut = (notExitCount - todayCount + exitCount);
        this.visRegistrationStore.setHistoryCount(Long.toString(historyInTodayOut));
        this.visRegistrationStore.setTodayCount(Long.toString(todayCount));
        this.visRegistrationStore.setExitCount(Long.toString(exitCount));
        this.visRegistrationStore.setNotExitCount(Long.toString(notExitCount));
        this.visRegistrationStore.setLicenseCount(Long.toString(licenseCount));
    }

    // Sets a sum projection on the passed Criteria, so the Criteria is changed; a null sum, such
    // as when no rows match, returns 0.
    @Override
    public long getVisitorCount(Criteria c) {
        Object result = c.setProjection(Projections.sum("visitorCount"))
                .uniqueResult();
        return result == null ? 0 : (Long) result;
    }


    // The personnel record is removed first; clearVisitorInfo reads the pin from the transaction,
    // which updateTransaction leaves unchanged.
    @Override
    public void applyVisitorExit(Integer visTransactionId, String exitPhoto, String exitPlace, String carriedGoods,
            String remark) throws Exception {
        clearVisitorInfo(visTransactionId);
        updateTransaction(visTransactionId, exitPhoto, exitPlace, carriedGoods, remark);
    }

    // Exits the first in-state transaction for the pin, carrying its goods-in value over as goods
    // out and keeping its remark. No match does nothing.
    @Override
    public void exitByPin(String visitorPin, String exitPhoto, String exitPlace) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("visitState", VisConstUtil.VIS_IN);
        map.put("visEmpPin", visitorPin);
        List<VisTransaction> visTransactionList = visTransactionBiz.find(map);
        if (visTransactionList.size() > 0) {
            applyVisitorExit(visTransactionList.get(0).getId(), exitPhoto, exitPlace, visTransactionList.get(0).getCarriedGoodsIn(),
                    visTransactionList.get(0).getVisRemark());
        }
    }

    // Fills visitor and transaction data first, then applies the checks, and looks up a
    // reservation only when both checks pass.
    @Override
    public JSONObject loadEnterInfo(String certNumber, Short certType, String openExit) throws Exception {
        JSONObject enterInfo = new JSONObject();
        findVisitorInfo(certType, certNumber, enterInfo);
        findVisTransaction(certType, certNumber, enterInfo);
        //判断是否已经登记 并且是不允许重复登记
        if (enterInfo.has("transaction")) {
            if (StringUtils.isNotBlank(openExit)) {
                throw new VisitorRegisteredException();
            } else {
                enterInfo.remove("transaction");
            }
        }
        //判断是否是黑名单
        if (enterInfo.has("blackList")) {
            throw new DisabledException();
        }
        findVisReservation(certType, certNumber, enterInfo);
        return enterInfo;
    }

    // Loads only visitor data, with no transaction or reservation lookup; a blacklisted visitor
    // throws DisabledException.
    @Override
    public JSONObject loadReEnterInfo(String certNumber, Short certType) throws Exception {
        JSONObject enterInfo = new JSONObject();
        findVisitorInfo(certType, certNumber, enterInfo);
        //判断是否是黑名单
        if (enterInfo.has("blackList")) {
            throw new DisabledException();
        }
        return enterInfo;
    }

    // Requires an open transaction for the certificate; blacklisted visitors are not rejected on
    // this path.
    @Override
    public JSONObject loadExitInfoByCertNo(String certNumber, Short certType) throws Exception {
        JSONObject enterInfo = new JSONObject();
        findVisitorInfo(certType, certNumber, enterInfo);
        findVisTransaction(certType, certNumber, enterInfo);
        //判断是否已经登记
        if (!enterInfo.has("transaction")) {
            throw new VisitorNotRegisteredException();
        }
        return enterInfo;
    }

    // Finds the in-state transaction by visit number and reuses the certificate-based exit lookup.
    @Override
    public JSONObject loadExitInfoByVisitNumber(String visitNumber) throws Exception {
        VisTransaction visTransaction = visTransactionBiz.findUniqueByProperties(new String[] { "visitNumber",
                "visitState" }, new Object[] { visitNumber, VisConstUtil.VIS_IN });
        if (visTransaction == null) {
            throw new VisitorNotRegisteredException();
        }
        return loadExitInfoByCertNo(visTransaction.getVisEmpCertNumber(), visTransaction.getVisEmpCertType());
    }

    // The card must match exactly one in-state transaction; zero or several matches throw
    // VisitorNotRegisteredException.
    @Override
    public JSONObject loadExitInfoByCardNo(String cardNo) throws Exception {
        VisTransaction visTransaction = new VisTransaction();
        visTransaction.setCardNo(cardNo);
        visTransaction.setVisitState(VisConstUtil.VIS_IN);
        List<VisTransaction> visTransactionList = visTransactionBiz.findByExample(visTransaction);
        if (visTransactionList.size() != 1) {
            throw new VisitorNotRegisteredException();
        }
        return loadExitInfoByCertNo(visTransactionList.get(0).getVisEmpCertNumber(), visTransactionList.get(0).getVisEmpCertType());
    }

    // Keeps only today's reservations that are neither visited nor marked "2". None adds no keys,
    // and more than one throws MultipleReservationException.
    public void findVisReservation(Short certType, String certNumber, JSONObject enterInfo) throws Exception {
        List<VisReservation> visReservationList = this.visReservationBiz
                .findBy(new String[] { "visitor.certNumber", "visitor.certType" }, new Object[] { certNumber, certType });
        Iterator<VisReservation> it = visReservationList.iterator();
        while (it.hasNext()) {
            VisReservation visReservation = it.next();
            if (isInvalidReservation(visReservation)) {
                it.remove();
            }
        }
        if (visReservationList.size() == 0) {
            return;
        }
        if (visReservationList.size() > 1) {
            throw new MultipleReservationException();
        }
        VisReservation visReservation = visReservationList.get(0);
        PersDepartment persDepartment = null;
        // The department comes from the id when set, else the first department whose name matches;
        // when neither finds one, both dept keys hold the string "null".
        if (Validator.isNotNull(visReservation.getVisitEmpDeptId())) {
            persDepartment = this.persDepartmentBiz.get(visReservation.getVisitEmpDeptId());
        } else if (Validator.isNotNull(visReservation.getVisitEmpDeptName())) {
            List<PersDepartment> persDepartmentList = this.persDepartmentBiz.findBy("name", visReservation.getVisitEmpDeptName());
            persDepartment = persDepartmentList.isEmpty() ? null : persDepartmentList.get(0);
        }
        VisEmployee employee = null;
        // A reservation naming an employee who is missing or has status 1 or 2 throws
        // EmployeeStateException.
        if (visReservation.getVisitEmpId() != null) {
            checkEmployeeState(visReservation.getVisitEmpId());
            employee = getVisitedEmployee(visReservation.getVisitEmpId());
        }
        // The reservation is serialised with only Expose-annotated fields, while the employee uses
        // a plain Gson and becomes "null" when the reservation names no employee.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String visReservationString = gson.toJson(visReservation);
        enterInfo.put("reservation", visReservationString);
        gson = new Gson();
        String employeeString = gson.toJson(employee);
        enterInfo.put("employee", employeeString);
        enterInfo.put("visitedDeptId", Validator.isNotNull(persDepartment) ? persDepartment.getId() : "null");
        enterInfo.put("visitedDeptName", Validator.isNotNull(persDepartment) ? persDepartment.getName()
                : "null");
    }

    // Returns an empty VisEmployee, not null, for a missing person or status 1 or 2, matching the
    // states that checkEmployeeState rejects.
    @Override
    public VisEmployee getVisitedEmployee(Integer employeeId) throws Exception {
        PersPerson persPerson = persPersonBiz
                .get(employeeId);
        VisEmployee employee = new VisEmployee();
        if (persPerson == null
                || persPerson.getStatus().shortValue() == 1
                || persPerson.getStatus().shortValue() == 2) {
            return employee;
        }
        employee.setDeptName(persPerson.getDept().getName());
        employee.setDeptId(persPerson.getDept().getId());
        employee.setGender(persPerson.getGender());
        employee.setId(persPerson.getId());
        employee.setName(persPerson.getName());
        employee.setLastName(persPerson.getLastName());
        employee.setNameSpell(persPerson.getNamePell());
        employee.setMobilePhone(persPerson.getMobilePhone());
        employee.setPin(persPerson.getPin());
        employee.setPhotoPath(persPerson.getPhotoPath());
        List<PersAttribute> attributes = persAttributeBiz.getAll();
        // The attribute named office_phone gives a field index that selects the extension
        // property, for example index 3 reads attrValue3. If several attributes share that name,
        // the last one wins.
        for (PersAttribute persAttribute : attributes) {
            if ("office_phone".equals(persAttribute.getAttrName())) {
                PersAttributeExt attributeExt = persPerson.getAttributeExt();
                if (Validator.isNotNull(attributeExt)) {
                    Object obj = BeanUtils.forceGetProperty(attributeExt,
                            "attrValue" + persAttribute.getFiledIndex());

                    employee.setOfficePhone(obj == null ? "" : obj.toString());
                } else {
                    employee.setOfficePhone("");
                }
                continue;
            }
        }
        return employee;
    }

    // Same rejection rule as getVisitedEmployee, but it throws instead of returning an empty
    // employee.
    private void checkEmployeeState(Integer employeeId) throws EmployeeStateException, Exception {
        PersPerson persPerson = persPersonBiz
                .get(employeeId);
        if (persPerson == null
                || persPerson.getStatus().shortValue() == 1
                || persPerson.getStatus().shortValue() == 2) {
            throw new EmployeeStateException();
        }
    }

    // A reservation is invalid if its date is not today or its isVisited value is
    // RESERVATION_VISITED or "2". Example: today's reservation with "2" is dropped.
    private boolean isInvalidReservation(VisReservation visReservation) {
        boolean notToday = BaseTimeUtil.timeIsNotToday(visReservation.getVisitDate());
        boolean hasVisited = StringUtils.equals(visReservation.getIsVisited().toString(), VisConstUtil.RESERVATION_VISITED);
        boolean hasFailed = StringUtils.equals(visReservation.getIsVisited().toString(), "2");
        return notToday || hasVisited || hasFailed;
    }

    // The transaction key holds the first in-state match for the certificate. The recent
    // transactions from getLast5Trans then produce the employee list and the level key.
    public void findVisTransaction(Short certType, String certNumber, JSONObject enterInfo) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("visEmpCertNumber", certNumber);
        map.put("visEmpCertType", certType);
        List<VisTransaction> visTransactionList = new ArrayList<VisTransaction>();
        map.put("visitState", VisConstUtil.VIS_IN);
        visTransactionList = this.visTransactionBiz.find(map);
        if (visTransactionList.size() > 0) {
            VisTransaction visTransaction = visTransactionList.get(0);
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String visTransactionString = gson.toJson(visTransaction);
            enterInfo.put("transaction", visTransactionString);
        }
        visTransactionList = this.visTransactionBiz.getLast5Trans(certNumber, certType);
        List<VisEmployee> employees = new ArrayList<VisEmployee>();
        // A transaction with a visited employee adds that employee's details. One with only a
        // department adds a department-only entry, and one with neither is skipped.
        for (VisTransaction visTransaction : visTransactionList) {
            Integer empolyeeId = visTransaction.getVisitedEmpId();
            Integer deptId = visTransaction.getVisitedEmpDeptId();
            if (empolyeeId != null) {
                VisEmployee employee = getVisitedEmployee(empolyeeId);
                employees.add(employee);
            } else if (deptId != null) {
                VisEmployee employee = new VisEmployee();
                employee.setDeptId(deptId);
                employee.setDeptName(visTransaction.getVisitedEmpDept());
                employees.add(employee);
            }
        }
        // The level key takes its level ids from the first transaction in the recent list; with no
        // history, neither employee nor level is set.
        if (visTransactionList.size() > 0) {
            Gson gson = new Gson();
            String employeeString = gson.toJson(employees);
            enterInfo.put("employee", employeeString);
            enterInfo.put("level", visTransactionList.get(0).getLevelIds());
        }
    }

    // A blank certificate number throws before any lookup; an unknown visitor leaves enterInfo
    // unchanged.
    public void findVisitorInfo(Short certType, String certNumber, JSONObject enterInfo)
            throws CertNumberBlankException, DisabledException, Exception {
        if (StringUtils.isBlank(certNumber)) {
            throw new CertNumberBlankException();
        }
        VisVisitor visitor = this.visVisitorBiz.findUniqueByProperties(new String[] { "certType", "certNumber" },
                new Object[] { certType, certNumber });
        if (visitor == null) {
            return;
        }
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String visitorString = gson.toJson(visitor);
        enterInfo.put("visitor", visitorString);
        // A disabled visitor is flagged with blackList "true", which the load methods turn into
        // DisabledException.
        if (visitor.getDisabled()) {
            enterInfo.put("blackList", "true");
        }
    }

    // Deletes the personnel record that savePersPerson created at entry, matched by the pin stored
    // on the transaction; if none exists nothing happens.
    @Override
    public void clearVisitorInfo(Integer visTransactionId) throws Exception {
        VisTransaction visTransaction = visTransactionBiz.get(visTransactionId);
        String pin = visTransaction.getVisEmpPin();
        PersPerson persEmployee = this.persPersonBiz.findUniqueBy(
                "pin", pin);
        if (persEmployee != null) {
            this.persPersonBiz.delRealById(persEmployee.getId().toString());
        }
    }

    // Runs only in a web environment. With a zh_CN install, both properties are set to ID and
    // IDCardReader only when both are empty strings; a null or filled value is left as is. Other
    // languages clear both.
    @PostConstruct
    public void initParam() throws Exception {
        if (ApplicationContextUtil.isWebEnv()) {
            String visSupportDevice = PropertiesUtil.getProperties()
                    .getProperty("vis.supportDevice");
            String visRecognition = PropertiesUtil.getProperties()
                    .getProperty("vis.recognition");
            if ("zh_CN".equals(EnvironmentUtil.getInstallLanguage()) && ("".equals(visRecognition))
                    && ("".equals(visSupportDevice))) {
                PropertiesUtil.setProperty("vis.supportDevice", "ID");
                PropertiesUtil.setProperty("vis.recognition", "IDCardReader");
            } else if (!"zh_CN".equals(EnvironmentUtil.getInstallLanguage())) {
                PropertiesUtil.setProperty("vis.supportDevice", "");
                PropertiesUtil.setProperty("vis.recognition", "");
            }
        }
    }

    // Joins the list with commas and cuts the trailing one. Example: ["1","3"] builds "1,3," and
    // returns "1,3".
    private String getLevelIdsString(List<String> visLevelIdsList, String visLevelIds) throws Exception {
        if (visLevelIdsList.size() > 0) {
            String visLevelIdsNew = "";
            for (String visLevel : visLevelIdsList) {
                visLevelIdsNew = visLevelIdsNew + visLevel + ",";
            }
            visLevelIds = visLevelIdsNew.substring(0, visLevelIdsNew.length() - 1);
        }
        return visLevelIds;
    }
}

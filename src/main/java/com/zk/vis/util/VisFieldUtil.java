/*
 * Helpers that turn a row id into a displayed value or a yes/no flag, each looking up the entity
 * through a business bean and reading one property. The beans are pulled by name from the Spring
 * application context into static fields when the class is first initialized, so that context must
 * already be built by then. Flag helpers take the id as value[0]; converters take it as value.
 */
package com.zk.vis.util;

import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.biz.IVisPlaceBiz;
import com.zk.vis.biz.IVisPrintParamBiz;
import com.zk.vis.biz.IVisReasonBiz;
import com.zk.vis.biz.IVisReservationBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.biz.impl.VisLevelBiz;
import com.zk.vis.biz.impl.VisReservationBiz;
import com.zk.vis.biz.impl.VisTransactionBiz;
import com.zk.vis.entity.VisLevel;
import com.zk.vis.entity.VisPlace;
import com.zk.vis.entity.VisPrintParam;
import com.zk.vis.entity.VisReason;
import com.zk.vis.entity.VisReservation;
import com.zk.vis.entity.VisTransaction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class VisFieldUtil {

    private static IVisReservationBiz reservationBiz = (VisReservationBiz) ApplicationContextUtil.getContext().getBean("visReservationBiz");

    private static IVisTransactionBiz transactionBiz = (VisTransactionBiz) ApplicationContextUtil.getContext().getBean("visTransactionBiz");

    private static IVisReasonBiz visReasonBiz = (IVisReasonBiz) ApplicationContextUtil.getContext().getBean("visReasonBiz");

    private static IVisPlaceBiz visPlaceBiz = (IVisPlaceBiz) ApplicationContextUtil.getContext().getBean("visPlaceBiz");

    private static IVisLevelBiz visLevelBiz = (VisLevelBiz) ApplicationContextUtil.getContext().getBean("visLevelBiz");

    private static IBaseCertTypeBiz baseCertTypeBiz = (IBaseCertTypeBiz) ApplicationContextUtil.getContext().getBean("baseCertTypeBiz");

    private static IVisPrintParamBiz visPrintParamBiz = (IVisPrintParamBiz) ApplicationContextUtil.getContext().getBean("visPrintParamBiz");

    /**
     * True when the reservation whose id is value[0] still has isVisited equal to
     * RESERVATION_NO_VISITED ("1"); the codes "0" and "2" give false.
     */
    public static Boolean getVisState(Object[] value) {
        VisReservation visReservation = reservationBiz.get(Integer.valueOf(value[0].toString()));
        return VisConstUtil.RESERVATION_NO_VISITED.equals(visReservation.getIsVisited());
    }

    /**
     * True only while the transaction's visit state equals VIS_IN (0); a left visit (1) or an
     * error visit (2) gives false.
     */
    public static Boolean getVisTranState(Object[] value) {
        VisTransaction visTransaction = transactionBiz.get(Integer.valueOf(value[0].toString()));
        return VisConstUtil.VIS_IN == visTransaction.getVisitState();
    }

    /**
     * False for the reason whose code is visitReason, the same text as
     * VisConstUtil.VIS_INITREASON_CODE, and true for any other reason.
     */
    public static Boolean isIniVisReason(Object[] value) {
        VisReason visReason = visReasonBiz.get(Integer.valueOf(value[0].toString()));
        return !"visitReason".equals(visReason.getCode());
    }

    /**
     * Decides by id alone, with no lookup: only the place with id 1 gives false.
     */
    public static Boolean isIniVisPlace(Object[] value) {
        return !"1".equals(value[0].toString());
    }

    //计算权限组的访客人数
    public static String convertLevelPersonCount(Object value, HttpServletRequest request) throws Exception {
        VisLevel visLevel = visLevelBiz.get(Integer.valueOf(value.toString()));
        String levelModule=visLevel.getLevelModule();
        // The count comes from visLevelBiz for the level's module and module id; the two short
        // arguments are always passed as the fixed values 0 and 1.
        return visLevelBiz.getLevelVisitorCount(levelModule,(short) 0, visLevel.getModuleId(), (short) 1);
    }

    public static String convertCertType(Object value, HttpServletRequest request) throws Exception {
        // Finds the cert type whose certCode equals value parsed as an integer and returns its
        // display name.
        BaseCertType baseCertType =baseCertTypeBiz.findUniqueByProperty("certCode",Integer.valueOf(value.toString()));
        return baseCertType.getCertName();
    }

    /**
     * Looks up the place, reads the first visCertCaptureType print parameter stored for the
     * place's IP, and turns codes 0 to 3 into a translated device label; for example, "2" gives
     * the vis_device_scanner text. An unknown code, a place that is not found, or no stored
     * parameter all yield the USB camera label.
     */
    public static String getCertCaptureType(Object value, HttpServletRequest request) throws Exception{
        String certCaptureType =null;
        VisPlace visPlace=visPlaceBiz.get(Integer.valueOf(value.toString()));
        if (Validator.isNotNull(visPlace)){
            List<VisPrintParam> paramList = visPrintParamBiz.getPrintParam(visPlace.getPlaceIp(), "visCertCaptureType");
            if (paramList.size()>0){
                VisPrintParam visPrintParam=paramList.get(0);
                String paramValue=visPrintParam.getParamValue();
                switch (paramValue){
                    case VisConstUtil.VIS_CERTCAPTURE_USB : certCaptureType =  PageUtil.i18n("${vis_device_usbCamera}");break;
                    case VisConstUtil.VIS_CERTCAPTURE_HighSpeed: certCaptureType = PageUtil.i18n("${vis_device_highSpeedScanner}");break;
                    case VisConstUtil.VIS_CERTCAPTURE_Scanner : certCaptureType = PageUtil.i18n("${vis_device_scanner}");break;
                    case VisConstUtil.VIS_CERTCAPTURE_DUALCAMERA : certCaptureType = PageUtil.i18n("${vis_device_dualCamera}");break;
                    default:certCaptureType = PageUtil.i18n("${vis_device_usbCamera}");break;
                }
            }
        }
        return certCaptureType != null ? certCaptureType : PageUtil.i18n("${vis_device_usbCamera}");
    }
}

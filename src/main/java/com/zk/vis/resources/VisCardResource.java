/*
 * Card endpoint for visitors under the /vis_card path, built on the shared person-card resource
 * base class. Issuing, reporting a card lost and revoking a card each answer through retMsgResult,
 * using the retStr and msgStr values held by that base class, and do no work on the incoming JSON
 * here.
 */
package com.zk.vis.resources;

import com.zk.pers.resources.PersCardResourceAbstract;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

/**
 * 访客的卡片服务
 * 该类用于支持访客下发卡片，挂失卡片和注销卡片的操作
 */
@Component
@Path("/vis_card")
public class VisCardResource extends PersCardResourceAbstract {

    @Context
    HttpServletRequest request;

    public VisCardResource(){}

    /**
     * 发卡接口
     * @return 返回状态和信息
     */
    @Override
    public JSONObject issuedCard(JSONObject jsonObject) {
        // The jsonObject argument is not read; the reply carries whatever retStr and msgStr hold
        // when the call arrives.
        return retMsgResult(retStr,msgStr);
    }


    /**
     * 挂失卡片接口
     * @return 返回状态和信息
     */
    @Override
    public JSONObject loseCard(JSONObject jsonObject) {
        return retMsgResult(retStr,msgStr);
    }

    /**
     * 注销卡片接口
     * @return 返回状态和信息
     */
    @Override
    public JSONObject revertCard(JSONObject jsonObject) {
        return retMsgResult(retStr,msgStr);
    }

    @Override
    public JSONObject addPersonCardNo(JSONObject jsonObject) {
        return null;
    }

    @Override
    public JSONObject delPersonCardNo(JSONObject jsonObject) {
        return null;
    }
}

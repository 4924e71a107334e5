/*
 * Serves the person picker for visitor levels and adds chosen persons to a level. getAll turns
 * request parameters into extra HQL conditions on the pager, checking each id list with
 * checkIdList, then hands off to the inherited listing. addVisitor loads the level and appends its
 * id to each person's transaction whose visit state is VIS_IN. It then picks the ele or acc level
 * business bean by reflection from the level's module and invokes addPersonLevel on batches of ids
 * while reporting progress.
 */
package com.zk.vis.web;

import com.zk.auth.util.AuthOperateUtil;
import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ProcessUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.web.CrudAction;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.util.PersPersonUtil;
import com.zk.vis.biz.IVisLevelBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.entity.VisLevel;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.util.VisConstUtil;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
@LogOperateObject("VisLevel")
public class VisVisitorSelectAction extends CrudAction<PersPerson,IPersPersonBiz>{
	
	@Autowired
	private IVisLevelBiz visLevelBiz ;
	
	@Autowired
	private IVisTransactionBiz visTransactionBiz;
	
	@Autowired
	private IPersPersonBiz persPersonBiz;
	
	private final Logger log = Logger.getLogger(VisVisitorSelectAction.class);

	/**
	 * 只允许数字或逗号分隔的数字进入拼接的查询语句
	 */
	private static void checkIdList(String value){
		// Accepts null, empty, or integers separated by commas with optional spaces and minus
		// signs, e.g. "3, -1,12" passes while "3,a" throws IllegalArgumentException.
		if(value != null && !"".equals(value) && !value.matches("\\s*-?\\d+(\\s*,\\s*-?\\d+)*\\s*")){
			throw new IllegalArgumentException("invalid id list");
		}
	}

	/**重写getAll方法
	 */
	@Override
	public String getAll() {
		
		try {
			
			String filterPersonIds = request.getParameter("filterPersonIds");
			String beginPin = request.getParameter("beginPin");
			String endPin = request.getParameter("endPin");
			boolean noValidCard = false;
			if(filterPersonIds!=null){
				noValidCard = filterPersonIds.contains("noValidCard");
				// The marker becomes -1 so the list still passes checkIdList, e.g. "5,noValidCard"
				// yields "5,-1" and sets noValidCard.
				filterPersonIds = filterPersonIds.replaceAll("noValidCard", "-1");
				checkIdList(filterPersonIds);
				// The pin bounds sit inside this branch, so they are only checked and used when
				// filterPersonIds is present.
				checkIdList(beginPin);
				checkIdList(endPin);
				String hql = "";
				if(StringUtils.isNotBlank(beginPin)){
					// Pins are cast to int, so the bounds compare numerically rather than as text.
					hql = " and cast(e.pin,int) >= " + beginPin;
				}
				if(StringUtils.isNotBlank(endPin)){
					hql = hql + " and cast(e.pin,int) <= " + endPin;
				}
				hql = hql + " and e.id not in("+filterPersonIds+")";
				pager.putConnectHql(hql);
			}
			String personIds = request.getParameter("findPersonIds");
			if(personIds!=null && !"".equals(personIds)){
				checkIdList(personIds);
				pager.putConnectHql(" and e.id in(" + personIds + ")");
				
			}
			
			String filterHideId = request.getParameter("filterHideId");
			if(filterHideId!=null && !"".equals(filterHideId)){
				checkIdList(filterHideId);
				String sql = String.format(SQLUtil.getSQL("acc.personAction.getLevelPersonByDoorId"), filterHideId);
				List<?> list = this.biz.findBySQL(sql);
				StringBuffer personId = new StringBuffer();
				// The leading -1 keeps the in() list non-empty when the door query returns no
				// rows.
				personId.append("-1");
				for(int i = 0; i < list.size(); i++){
					personId.append("," + list.get(i));
				}
				pager.putConnectHql(" and e.id in(" + personId.toString() + ")");
			}
			//过滤已注销卡的人员
			if((request.getParameter("filter:person.persCardSet.cardNo") !=null && !"".equals(request.getParameter("filter:person.persCardSet.cardNo").trim())) || noValidCard){
				// With the marker, a left join keeps persons with no card or a card whose state is
				// not 1; otherwise only cards in state 1 match.
				if(noValidCard){
					pager.putJoinTableHql(" left join e.persCardSet persCardSet");
				    pager.putConnectHql(" and (persCardSet.cardState is null or persCardSet.cardState <> 1)");
				}else{
					pager.putConditionField("persCardSet.cardState", (short)1);
				}
			}
			//过滤外部人员
			pager.putConnectHql(" and e.personType =1");
			
			super.getAll();
		} catch (Exception e) {
			// Errors are logged and not rethrown, and null is returned in every case, so the
			// response comes from the inherited getAll.
			log.error("",e);
		}
		return null;
		
	}

	/**
	 * 增加访客的方法
	 * @throws Exception
	 */
	@LogRequest(requestParams={"levelId","personIds"})
	public void addVisitor() throws Exception{
		String levelId = request.getParameter("levelId");  //获取传来的权限组ID
		// A missing or non-numeric levelId throws NumberFormatException before anything changes.
		VisLevel visLevel = visLevelBiz.get(Integer.valueOf(levelId)); //根据权限组ID获取权限组
		
		String personIds = request.getParameter("personIds"); //获取多个开门人员
		if(StringUtils.isNotBlank(personIds)){      //判断开门人员是否为不为空
			String[] arrayPersons = personIds.split(",");   //分割开门人员ID数组
			for(String person:arrayPersons){               //遍历开门人员
				PersPerson persPerson = persPersonBiz.get(Integer.valueOf(person)); 
				String visEmpPin = persPerson.getPin();  //获取开门人员的个人识别码
				//根据 个人识别码  和  访问状态0  来获取访客登记的交易记录
				VisTransaction visTransaction = visTransactionBiz.findUniqueByProperties(
						new String[]{"visEmpPin","visitState"}, 
						new Object[]{visEmpPin,VisConstUtil.VIS_IN});
				// A matching transaction gains this level in its comma list of level ids, e.g.
				// "2,5" with level 7 becomes "2,5,7", and a blank list becomes "7".
				if(visTransaction!=null && StringUtils.isNotBlank(visTransaction.getLevelIds())){  //判断该人员是否有开门组和是否有开门权限组
					visTransaction.setLevelIds(visTransaction.getLevelIds() + "," + levelId); //字符串的拼接
				}else if(visTransaction!=null && StringUtils.isBlank(visTransaction.getLevelIds())){ 
					visTransaction.setLevelIds(levelId); //设置权限组
				}
			}
			Class levelUtil = null;
			Object levelBiz = null;
			// The level business class is found by reflection and chosen only when its module is
			// installed and matches the level's module; otherwise the request fails.
			if( AuthOperateUtil.isExistInSystemModule("ele") && "ele".equals(visLevel.getLevelModule())){
				levelUtil = Class.forName("com.zk.ele.biz.impl.EleLevelBiz");
				levelBiz = ApplicationContextUtil.getContext().getBean("eleLevelBiz");
			}else if( AuthOperateUtil.isExistInSystemModule("acc") && "acc".equals(visLevel.getLevelModule())){
				levelUtil = Class.forName("com.zk.acc.biz.impl.AccLevelBiz");
				levelBiz = ApplicationContextUtil.getContext().getBean("accLevelBiz");
			}else{
				writerRetResult("500", "${common_op_failed}");
				return;
			}
			// Both classes are looked up for addPersonLevel(String, String), which is called below
			// with the level's module id and one batch of person ids.
			Method method = levelUtil.getDeclaredMethod("addPersonLevel", String.class,String.class);
			if(personIds !=null && !"".equals(personIds)){
				ProcessUtil processUtil = new ProcessUtil();
				try{
					processUtil.beginProcess("${common_op_startProcessing}<br/>");
					//分批量
					List<String> personArrayIds = PersPersonUtil.cutToArray(personIds);
					int total = personArrayIds.size();	//总批次
					for(int i = 0 ;i<personArrayIds.size();i++){
						logger.info("exec to " + i + ",Batch processing staff persion ids=:" + personArrayIds.get(i));
						method.invoke(levelBiz,visLevel.getModuleId().toString(),personArrayIds.get(i));
						// Clearing the slot drops the processed batch before the one second pause
						// and the next batch.
						personArrayIds.set(i, null);
						System.gc();
						Thread.sleep(1000);
						// Progress is the share of finished batches; with 4 batches, the first
						// pass (i=0) gives (1*1.0/4)*100 = 25.
						processUtil.setProcess(processUtil.new ProcessBean(0, (int) ( ((i+1)*1.0/total)*100)));
					}
					processUtil.finishProcess("${common_progress_finish}");
				}catch (Exception e) {
					// Any batch failure ends the progress as failed, answers 500 and returns, so
					// later batches are skipped.
					logger.error("addPerson with level error",e);
					processUtil.finishProcess("${common_op_failed}");
					writerRetResult("500", "${common_op_failed}");
					return;
				}
			}
		}
		// Also reached when personIds is blank, in which case no level or transaction was changed.
		retStr="ok";
		writerRetResult(retStr, msgStr);
	}
}

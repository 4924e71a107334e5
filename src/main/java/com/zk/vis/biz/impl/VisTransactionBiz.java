/*
 * Spring service for visit transaction records. It stamps audit fields on save and merge, and
 * seeds the visit-number and pin counters in the registration store at startup. It deletes records
 * along with their visitor persons and photos, forces exits for records past their valid end time,
 * mails today's visitor list as an HTML table, and generates card numbers not yet held by any
 * card. Most query methods hand straight off to the DAO. Several operations call
 * visRegistrationBiz.visitorCount after or before changing records so the stored count follows the
 * data.
 */
package com.zk.vis.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.biz.IBaseSendMailBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;
import com.zk.vis.biz.IVisPubBiz;
import com.zk.vis.biz.IVisRegistrationBiz;
import com.zk.vis.biz.IVisTransactionBiz;
import com.zk.vis.biz.IVisVisitorBiz;
import com.zk.vis.dao.IVisTransactionDao;
import com.zk.vis.entity.VisTransaction;
import com.zk.vis.entity.VisVisitor;
import com.zk.vis.redis.IVisRegistrationStore;
import com.zk.vis.util.VisConstUtil;
import com.zk.vis.util.VisStringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * The named beans are created first because initVisitSerialNumber calls
 * ApplicationContextUtil.isWebEnv during startup; Lazy(false) makes the bean eager so the
 * PostConstruct hooks run when the context starts, not on first use.
 */
@DependsOn({"applicationContextUtil","propertyConfigurer"})
@Lazy(false)
@Service
public class VisTransactionBiz extends BaseBiz<VisTransaction, IVisTransactionDao> implements IVisTransactionBiz
{
	@Autowired
	private IPersPersonBiz persPersonBiz;
	
	@Autowired	
	private IVisRegistrationBiz visRegistrationBiz;
	
	@Autowired	
	private IVisVisitorBiz visVisitorBiz;
	
	@Autowired	
	private IBaseSendMailBiz baseSendMailBiz;
	
	@Autowired
	private IVisRegistrationStore visRegistrationStore;

	@Autowired
	private IVisPubBiz visPubBiz;
	
	@Autowired
	private IBaseCertTypeBiz baseCertTypeBiz; 
	
	@Autowired
	private IPersCardBiz persCardBiz; 
	
	public final int MAX_SCAN_NUMBER = 999999999;
	
	@Override
	public VisTransaction merge(VisTransaction t) {
		// The operator name comes from the current user. A zh_CN install uses the first name only;
		// other installs join first and last name with a space, so "Ann" and "Lee" give "Ann Lee".
		// A blank first name falls back to the login username. Any exception leaves the name empty
		// so the merge still goes ahead.
		String username="";
		try{
			if(StringUtils.isNotBlank(AuthPermUtil.getCurrentUser().getName())){
				if("zh_CN".equals(EnvironmentUtil.getInstallLanguage())){
					username=AuthPermUtil.getCurrentUser().getName();
				}else{
					username=AuthPermUtil.getCurrentUser().getName()+" "+AuthPermUtil.getCurrentUser().getLastName();
				}
			}else{
				username = AuthPermUtil.getUsername();
			}
		}catch(Exception e){
			username="";
		}
		// A null id means a new record, which gets the create operator and time; an existing
		// record copies its create fields from the stored row so the caller cannot overwrite them,
		// and only the change fields are set.
		if(t.getId()==null){
			t.setCreateOperator(username);
			t.setCreateTime(new java.util.Date());
		}else{
			// The id must refer to a stored record, since its create fields are read from the
			// loaded row.
			VisTransaction oldt = this.get(t.getId());
			t.setCreateOperator(oldt.getCreateOperator());
			t.setCreateTime(oldt.getCreateTime());
			t.setChangeOperator(username);
			t.setChangeTime(new java.util.Date());
		}
		return super.merge(t);
	}
	
	@Override
	public void save(VisTransaction t) {
		// Same stamping as merge, but the operator is always the login username rather than the
		// display name, and errors from AuthPermUtil are not caught here.
		if(t.getId()==null){
			t.setCreateOperator(AuthPermUtil.getUsername());
			t.setCreateTime(new Date());
		}else{
			VisTransaction oldt = this.get(t.getId());
			t.setCreateOperator(oldt.getCreateOperator());
			t.setCreateTime(oldt.getCreateTime());
			t.setChangeOperator(AuthPermUtil.getUsername());
			t.setChangeTime(new Date());
		}
		super.save(t);
	}	
	
	/*** 以启动的方式添加初始化数据*/
	@PostConstruct
	public void initVisitSerialNumber()
	{
		// Runs only in a web environment. It reads the latest visit number from the DAO, derives
		// the serial with VisStringUtil and seeds the store so new visits keep numbering from
		// there, then refreshes the visitor count.
		if(ApplicationContextUtil.isWebEnv())
		{
			String visitNumber = dao.initVisitSerialNumber();
			String serial = VisStringUtil.getVisitSerial(visitNumber);
			visRegistrationStore.initVisitNumber(serial);
			
			visRegistrationBiz.visitorCount();
		}
	}
	
	/*** 删除具体访客记录及对应的访客人员和照片*/
	@Override
	public void clearPerson(Integer[] idsArr) throws Exception
	{
		PersPerson persPerson = null;
		// For each record, the person whose pin equals the visitor pin is collected for deletion,
		// and the entry and exit photos, keyed by visit number, are removed when their fields are
		// non-blank.
		List<VisTransaction> visTransactions = dao.findIn(idsArr);
		List<String> persPersonIdList = new ArrayList<String>();
		for(VisTransaction visTransaction : visTransactions)
		{
			persPerson = persPersonBiz.findUniqueBy("pin",visTransaction.getVisEmpPin());
			if(null != persPerson)
				persPersonIdList.add(persPerson.getId().toString());
			if(StringUtils.isNotBlank(visTransaction.getEnterPhoto()))
			{
				VisConstUtil.Photo.ENTRYPHOTO.del(visTransaction.getVisitNumber());
			}
			if(StringUtils.isNotBlank(visTransaction.getExitPhoto()))
			{
				VisConstUtil.Photo.EXITPHOTO.del(visTransaction.getVisitNumber());
			}
			
		}
		// Persons are removed in one call with comma-joined ids, so ids 4 and 9 give "4,9"; the
		// call is skipped when no person matched.
		if(persPersonIdList.size() >0)
		{
			String persPersonIds = StringUtils.join(persPersonIdList, ",");
			persPersonBiz.delRealById(persPersonIds);
		}
		// The records themselves are deleted after their persons and photos, then the visitor
		// count is refreshed to reflect the removal.
		this.deleteByIds(idsArr);
		visRegistrationBiz.visitorCount();
		
	}
	
	/**
     * 根据访客相关数据表信息，离开时间，获取进出表中符合的记录
     * 再进行相应的出门的数据处理
     * @throws Exception 
     */
    @Override
    public void exitByValidEndTime() throws Exception
    {
    	VisVisitor visitor =null;
    	// The count is refreshed before any exits are applied.
    	visRegistrationBiz.visitorCount();
    	List<VisTransaction> visTransactionList = dao.getTransByStateAndValidEndTime();
    	for(VisTransaction visTransaction : visTransactionList)
    	{
    		visitor = visVisitorBiz.findUniqueBy("pin", visTransaction.getVisEmpPin());
    		// Records whose visitor is disabled are skipped; when no visitor matches the pin, the
    		// exit is still applied.
    		if(visitor !=null &&  visitor.getDisabled())
    			continue;
    		else
    		{
    			// The exit passes null for the two middle arguments and carries over the record's
    			// goods-in and remark values.
    			visRegistrationBiz.applyVisitorExit(visTransaction.getId(), null, null, visTransaction.getCarriedGoodsIn(), visTransaction.getVisRemark());
    		}
    		
    	}
    }
    
    
    /***清理没有在访记录的访客人员数据*/
    public void cleanUpDirtyData()
    {
    	// Persons of type 1 are checked one by one against the in-visit state.
    	List<PersPerson> persPersons = persPersonBiz.findBy("personType", (short) 1);
    	VisTransaction visTransaction ;
    	for(PersPerson persPerson : persPersons)
    	{
    		// A probe with only the pin and the in state set is passed to isExist; a person with
    		// no match is physically deleted by id.
    		visTransaction = new VisTransaction();
    		visTransaction.setVisEmpPin(persPerson.getPin());
    		visTransaction.setVisitState(VisConstUtil.VIS_IN);
    		if(!isExist(visTransaction))
    			persPersonBiz.delRealById(persPerson.getId().toString());
    		
    	}
    }
    
    /**
     * 统计前两个月的访客量：校验license
     */
    @PostConstruct
    public void checkLicense()
    {
    	// Counts transactions of the last two months through the DAO criteria and stores the count
    	// as a string. Unlike initVisitSerialNumber, this runs at startup whether or not the
    	// environment is web.
    	Criteria c =dao.getLastTwoMonthTrans();
    	long lastTwoMouthCount = visRegistrationBiz.getVisitorCount(c);
    	visRegistrationStore.setTransactionCount(Long.toString(lastTwoMouthCount));
    }
    
    /**
     * <b>方法摘要：发送今天的访客列表邮件</b>
     */
	@Override
	public void sendMail() throws Exception 
	{
		// Publishes "autoClick" before building the mail, whether or not any mail is sent
		// afterwards.
		visPubBiz.publish("autoClick");
		List<VisTransaction> visTransactionList = dao.getTodayTrans();
		StringBuffer visInfoBuffer = new StringBuffer();
		//邮件表格样式
		visInfoBuffer.append("<style>.sendMailTable{border-top:1px solid #999;border-left:1px solid #999}.sendMailTable th{background:#EEE;min-width:100px;}.sendMailTable th,td{border-bottom:1px solid #999;border-right:1px solid #999;padding:0px 5px}</style>");
		//表格标题
		if("zh_CN".equals(EnvironmentUtil.getInstallLanguage()))
		{
			visInfoBuffer.append(
					"<table class='sendMailTable' border='0' cellspacing='0' cellpadding='0' >" +
					           "<th>"+PageUtil.i18n("${vis_emp_pin}")+"</th>"+
					           "<th>"+PageUtil.i18n("${vis_cert_type}")+"</th>"+
					           "<th>"+PageUtil.i18n("${vis_cert_number}")+"</th>"+
					           "<th>"+PageUtil.i18n("${vis_common_name}")+"</th>"+
					           "<th>"+PageUtil.i18n("${vis_record_visitedName}")+"</th>"+
					           "<th>"+PageUtil.i18n("${vis_leftMenu_reason}")+"</th>"+
		        	           "<th>"+PageUtil.i18n("${vis_emp_status}")+"</th>"+
		        	           "<th>"+PageUtil.i18n("${vis_emp_enterTime}")+"</th>"+
		        	           "<th>"+PageUtil.i18n("${vis_emp_entrance}")+"</th>"+
		        	           "<th>"+PageUtil.i18n("${vis_emp_exitTime}")+"</th>"+
		        	           "<th>"+PageUtil.i18n("${vis_emp_exitPlace}")+"</th>"+
		        	           "<th>"+PageUtil.i18n("${vis_common_carriedGoodsIn}")+"</th>"
			);
		}
		else
		{
			visInfoBuffer.append(
					"<table class='sendMailTable' border='0' cellspacing='0' cellpadding='0' >" +
					           "<th>"+PageUtil.i18n("${vis_emp_pin}")+"</th>"+
					           "<th>"+PageUtil.i18n("${vis_cert_type}")+"</th>"+
					           "<th>"+PageUtil.i18n("${vis_cert_number}")+"</th>"+
					           "<th>"+PageUtil.i18n("${vis_common_name}")+"</th>"+
					           "<th>"+PageUtil.i18n("${vis_export_lastname}")+"</th>"+
					           "<th>"+PageUtil.i18n("${vis_record_visitedName}")+"</th>"+
					           "<th>"+PageUtil.i18n("${vis_record_visitedLastName}")+"</th>"+
					           "<th>"+PageUtil.i18n("${vis_leftMenu_reason}")+"</th>"+
		        	           "<th>"+PageUtil.i18n("${vis_emp_status}")+"</th>"+
		        	           "<th>"+PageUtil.i18n("${vis_emp_enterTime}")+"</th>"+
		        	           "<th>"+PageUtil.i18n("${vis_emp_entrance}")+"</th>"+
		        	           "<th>"+PageUtil.i18n("${vis_emp_exitTime}")+"</th>"+
		        	           "<th>"+PageUtil.i18n("${vis_emp_exitPlace}")+"</th>"+
		        	           "<th>"+PageUtil.i18n("${vis_common_carriedGoodsIn}")+"</th>"
			);
		}
		for(VisTransaction visTransaction : visTransactionList)
		{
			String visEmpPin = visTransaction.getVisEmpPin()!=null?visTransaction.getVisEmpPin():"";
			String visEmpCertNumber = visTransaction.getVisEmpCertNumber()!=null?visTransaction.getVisEmpCertNumber():"";
			BaseCertType baseCertType = null;
			if(visTransaction.getVisEmpCertType()!=null)
			{
				// The cert type is turned into an Integer code through its string form and looked
				// up by certCode; the name stays empty when no type matches.
				Integer certCode = Integer.parseInt(visTransaction.getVisEmpCertType().toString());
				baseCertType = baseCertTypeBiz.findUniqueBy("certCode", certCode);
			}
			String visEmpCertType = baseCertType!=null?baseCertType.getCertName():"";
			String visEmpName = visTransaction.getVisEmpName()!=null?visTransaction.getVisEmpName():"";
			String visietdEmpName = visTransaction.getVisitedEmpName()!=null?visTransaction.getVisitedEmpName():"";
			String visitReason = visTransaction.getVisitReason()!=null?visTransaction.getVisitReason():"";
			String visitState = "";
			// Maps the state to a label: in, out, or the error label for any other value. The
			// state must not be null.
			if(visTransaction.getVisitState().shortValue() == VisConstUtil.VIS_IN)
				visitState = PageUtil.i18n("${vis_record_stateIn}");
			else if(visTransaction.getVisitState().shortValue() == VisConstUtil.VIS_OUT)
				visitState = PageUtil.i18n("${vis_record_stateOut}");
			else
				visitState = PageUtil.i18n("${vis_record_stateError}");
			
			// Times are formatted by EnvironmentUtil and inserted without escaping, while
			// free-text fields are HTML-escaped.
			String enterTime = visTransaction.getEnterTime()!=null? EnvironmentUtil.fmtLongDate(visTransaction.getEnterTime()) :"";
			String enterPlace = visTransaction.getEnterPlace()!=null?visTransaction.getEnterPlace():"";
			String exitTime = visTransaction.getExitTime()!=null? EnvironmentUtil.fmtLongDate(visTransaction.getExitTime()):"";
			String exitPlace = visTransaction.getExitPlace()!=null? visTransaction.getExitPlace():"";
			String carriedGoodsIn = visTransaction.getCarriedGoodsIn()!=null?visTransaction.getCarriedGoodsIn():"";
			String visEmpLastName = visTransaction.getVisEmpLastName()!=null?visTransaction.getVisEmpLastName():"";
			String visitedEmpLastName = visTransaction.getVisitedEmpLastName()!=null?visTransaction.getVisitedEmpLastName():"";
			
			if("zh_CN".equals(EnvironmentUtil.getInstallLanguage()))
			{
				// The cert type name is itself passed through i18n before escaping, in both
				// branches.
				visEmpCertType = PageUtil.i18n(visEmpCertType);
				visInfoBuffer.append("<tr>"
						+ "<td>"+StringEscapeUtils.escapeHtml(visEmpPin)+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(visEmpCertType)+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(visEmpCertNumber)+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(visEmpName)+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(visietdEmpName)+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(visitReason)+"</td>"
						+ "<td>"+visitState+"</td>"
						+ "<td>"+enterTime+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(enterPlace)+"</td>"
						+ "<td>"+exitTime+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(exitPlace)+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(carriedGoodsIn)+"</td>"
					+ "</tr>"
				);
			}else{
				visEmpCertType = PageUtil.i18n(visEmpCertType);
				visInfoBuffer.append("<tr>"
						+ "<td>"+StringEscapeUtils.escapeHtml(visEmpPin)+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(visEmpCertType)+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(visEmpCertNumber)+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(visEmpName)+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(visEmpLastName)+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(visietdEmpName)+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(visitedEmpLastName)+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(visitReason)+"</td>"
						+ "<td>"+visitState+"</td>"
						+ "<td>"+enterTime+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(enterPlace)+"</td>"
						+ "<td>"+exitTime+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(exitPlace)+"</td>"
						+ "<td>"+StringEscapeUtils.escapeHtml(carriedGoodsIn)+"</td>"
					+ "</tr>"
				);
			}
		}
		visInfoBuffer.append("</table>");
		
		String  receiver = visRegistrationStore.getReceiver();
		// Mail goes out only when a receiver is configured and today has at least one record.
		if(StringUtils.isNotBlank(receiver) && visTransactionList.size()>0)
		{
			// Receivers are comma-separated, and each gets a separate mail whose greeting uses the
			// escaped text before "@" in that address.
			String[] receiverArray = receiver.split(",");
			for(String tempReceiver :receiverArray)
			{
				String visInfoStr = 
					PageUtil.i18n("${vis_email_call}")+StringEscapeUtils.escapeHtml(StringUtils.substringBefore(tempReceiver, "@"))+
					"<p>"+PageUtil.i18n("${vis_email_text}")+"</p>"+
					visInfoBuffer.toString()+"<br/>"+
					PageUtil.i18n("${vis_email_ending}")+"<br/><br/>"+PageUtil.i18n("${vis_email_sender}")+"<br/><p>"+EnvironmentUtil.fmtShortDate(new Date())+"</p>";
				baseSendMailBiz.sendSampleHtmlMail(tempReceiver, PageUtil.i18n("${vis_common_visitorList}"), visInfoStr, new File[]{});
			}
		}
	}
	
	/**
	 * 生成的卡号是否存在已存在的卡号中，存在再生成/不存在的时候返回结果中不能带前面的0
	 */
	@Override
	public synchronized String getUniqCardNo()
	{
		// Synchronized so callers on this bean generate numbers one at a time. It draws new
		// numbers until no PersCard holds the candidate.
		String cardNo = VisStringUtil.createUniqCardNo();
		List<PersCard> tempPersCardList = persCardBiz.findBy("cardNo", cardNo); 
		while(tempPersCardList.size()!=0)
		{
			cardNo = VisStringUtil.createUniqCardNo();
			tempPersCardList = persCardBiz.findBy("cardNo", cardNo); 
		}

		// Leading zeros are stripped after the check, so "000123" returns "123", while uniqueness
		// was checked on the padded form.
		return cardNo.replaceAll("^(0+)", "");
	}
	
	@PostConstruct
	public void initPinSerialNumber()
	{
		// Seeds the visitor pin counter from the highest pin in the transactions, converted to a
		// serial by VisStringUtil.
		String transactionMaxPin = dao.getTransactionMaxPin();
		visRegistrationStore.initVisitorPin(VisStringUtil.getPinSerial(transactionMaxPin));
	}

	
	@Override
	public List<VisTransaction> getTransByCertAndVisIn(String visEmpCertNumber,
			Short visEmpCertType)
	{
		// Open visits for one certificate number and type, as selected by the DAO.
		return dao.getTransByCertAndVisIn(visEmpCertNumber, visEmpCertType);
	}

	@Override
	public List<VisTransaction> getTransByCertAndDayVisIn(String certNumber,
			Short certType, Date todayBeginTime, Date todayEndTime)
	{
		// Same as the certificate lookup, limited to the given begin and end times.
		return dao.getTransByCertAndDayVisIn(certNumber, certType, todayBeginTime, todayEndTime);
	}

	@Override
	public List<VisTransaction> getToadyTransaction()
	{
		return dao.getToadyTransaction();
	}

	@Override
	public List<VisTransaction> getToadyTransactionVisIn()
	{
		return dao.getToadyTransactionVisIn();
	}

	// The Criteria getters return Hibernate queries for callers to count, as checkLicense does
	// through visRegistrationBiz.getVisitorCount.
	@Override
	public Criteria getCriteriaExitCount()
	{
		return dao.getCriteriaExitCount();
	}

	@Override
	public Criteria getCriteriaNotExitCount()
	{
		return dao.getCriteriaNotExitCount();
		
	}

	@Override
	public Criteria getCriteriaTodayCount()
	{
		return dao.getCriteriaTodayCount();
	}	

	@Override
	public Criteria getCriteriaLicenseCount()
	{
		return dao.getCriteriaLicenseCount();
	}	

	@Override
	public List<VisTransaction> getLast5Trans(String certNumber, Short certType)
	{
		// Recent transactions for one certificate, as the DAO selects them.
		return dao.getLast5Trans(certNumber, certType);
	}

	@Override
	public List<Integer> getNotExitVisitor()
	{
		// Returns ids, not entities, of the records the DAO selects.
		return dao.getNotExitVisitor();
	}

	@Override
	public List<Object[]> findTranactionByCreateTime(Date beginTime,
			Date endTime)
	{
		// Returns raw Object[] rows whose layout is set by the DAO query.
		return dao.findTranactionByCreateTime(beginTime, endTime);
	}

	@Override
	public List<Object[]> findVisTopTenByTime(Date beginTime, Date endTime)
	{

		// Rows come back as Object[] arrays from the DAO for the given time range.
		return dao.findVisTopTenByTime(beginTime, endTime);
	}
}

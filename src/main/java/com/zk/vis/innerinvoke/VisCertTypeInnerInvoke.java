/*
 * Reports whether any visitor record uses a given certificate type code, as a map whose key "vis"
 * holds true or false.
 */
package com.zk.vis.innerinvoke;

import com.sun.istack.logging.Logger;
import com.zk.base.innerinvoke.BaseCertTypeInnerInvokeAbstract;
import com.zk.vis.biz.IVisVisitorBiz;
import com.zk.vis.entity.VisVisitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 检查证件类型是否已被访客使用
 *
 */
@Component
public class VisCertTypeInnerInvoke extends BaseCertTypeInnerInvokeAbstract {
	@Autowired
	private IVisVisitorBiz visVisitorBiz;

	private static Logger logger = Logger.getLogger(VisCertTypeInnerInvoke.class);


	@Override
	public Object checkCertTypeUsed(Integer code) {
		Map<String, Object> map = new HashMap<>();
		boolean isCertTypeUsed = false;
		// The code is turned into a short through its text, so a null code throws, and a value
		// outside -32768..32767, such as 40000, throws NumberFormatException.
		List<VisVisitor> visitorList = visVisitorBiz.findBy("certType", Short.parseShort(code.toString()));
		if (visitorList != null && visitorList.size() > 0) {
			isCertTypeUsed = true;
		}
		map.put("vis", isCertTypeUsed);
		return map;
	}

}

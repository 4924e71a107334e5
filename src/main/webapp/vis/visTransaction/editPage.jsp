<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Visit record</title></head><body>
<h3>Visit <s:property value="entity.visitNumber"/></h3>
<table border="1">
<tr><th>Visitor</th><td><s:property value="entity.visEmpName"/> <s:property value="entity.visEmpLastName"/> (<s:property value="entity.visEmpPin"/>)</td></tr>
<tr><th>Certificate</th><td><s:property value="entity.visEmpCertType"/> <s:property value="entity.visEmpCertNumber"/></td></tr>
<tr><th>Company</th><td><s:property value="entity.visCompany"/></td></tr>
<tr><th>Phone</th><td><s:property value="#request.visitor.phone"/></td></tr>
<tr><th>Visited</th><td><s:property value="entity.visitedEmpName"/> <s:property value="entity.visitedEmpLastName"/>, <s:property value="entity.visitedEmpDept"/></td></tr>
<tr><th>Reason</th><td><s:property value="entity.visitReason"/></td></tr>
<tr><th>Entered</th><td><s:date name="entity.enterTime" format="yyyy-MM-dd HH:mm:ss"/> at <s:property value="entity.enterPlace"/></td></tr>
<tr><th>Left</th><td><s:date name="entity.exitTime" format="yyyy-MM-dd HH:mm:ss"/> <s:property value="entity.exitPlace"/></td></tr>
<tr><th>Valid</th><td><s:date name="entity.validStartTime" format="yyyy-MM-dd HH:mm:ss"/> to <s:date name="entity.validEndTime" format="yyyy-MM-dd HH:mm:ss"/></td></tr>
<tr><th>Card</th><td><s:property value="entity.cardNo"/></td></tr>
<tr><th>Goods in / out</th><td><s:property value="entity.carriedGoodsIn"/> / <s:property value="entity.carriedGoodsOut"/></td></tr>
<tr><th>Remark</th><td><s:property value="entity.visRemark"/></td></tr>
</table>
<s:if test="entity.enterPhoto != null"><img src="/<s:property value="entity.enterPhoto"/>" alt="entry photo"/></s:if>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Visit</title></head><body>
<h3>Visit <s:property value="#request.visTransaction.visitNumber"/></h3>
<s:push value="#request.visTransaction"><table border="1">
<tr><th>Visitor</th><td><s:property value="visEmpName"/> <s:property value="visEmpLastName"/> (<s:property value="visEmpPin"/>)</td></tr>
<tr><th>Certificate</th><td><s:property value="visEmpCertType"/> <s:property value="visEmpCertNumber"/></td></tr>
<tr><th>Company</th><td><s:property value="visCompany"/></td></tr>
<tr><th>Visited</th><td><s:property value="visitedEmpName"/> <s:property value="visitedEmpLastName"/>, <s:property value="visitedEmpDept"/></td></tr>
<tr><th>Reason</th><td><s:property value="visitReason"/></td></tr>
<tr><th>Entered</th><td><s:date name="enterTime" format="yyyy-MM-dd HH:mm:ss"/> at <s:property value="enterPlace"/></td></tr>
<tr><th>Exit</th><td><s:date name="exitTime" format="yyyy-MM-dd HH:mm:ss"/> <s:property value="exitPlace"/></td></tr>
<tr><th>Card</th><td><s:property value="#request.cardNo"/></td></tr>
</table></s:push>
<s:if test="#request.visTransaction.visitState == 0">
<form method="post" action="/visRegistration!exit.action">
<input type="hidden" name="visTransaction.id" value="<s:property value="#request.visTransactionId"/>"/>
Exit place: <input name="exitPlace"/> Carried goods: <input name="exitCarriedGoods"/> Remark: <input name="remark"/>
<input type="submit" value="Exit"/></form></s:if>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Visitor</title></head><body>
<h3>Visitor <s:property value="entity.pin"/></h3>
<table border="1">
<tr><th>Name</th><td><s:property value="entity.name"/> <s:property value="entity.lastName"/></td></tr>
<tr><th>Certificate</th><td><%= com.zk.common.util.PageUtil.i18n((String) request.getAttribute("certName")) %> <s:property value="entity.certNumber"/></td></tr>
<tr><th>Gender</th><td><s:property value="entity.gender"/></td></tr>
<tr><th>Company</th><td><s:property value="entity.company"/></td></tr>
<tr><th>Phone</th><td><s:property value="entity.phone"/></td></tr>
<tr><th>Car plate</th><td><s:property value="entity.carPlate"/></td></tr>
<tr><th>Blacklisted</th><td><s:property value="entity.disabled"/></td></tr>
</table>
<s:if test="entity.headPortrait != null"><img src="/<s:property value="entity.headPortrait"/>" alt="photo"/></s:if>
<s:if test="entity.certPhoto != null"><img src="/<s:property value="entity.certPhoto"/>" alt="certificate"/></s:if>
</body></html>

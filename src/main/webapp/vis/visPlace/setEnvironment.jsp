<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>This computer</title></head><body>
<h3>This computer</h3>
<s:if test="#request.visPlace == null"><p>This computer is not a registered place.</p></s:if>
<s:else><s:push value="#request.visPlace"><table border="1">
<tr><th>Place</th><td><s:property value="name"/></td></tr>
<tr><th>IP address</th><td><s:property value="placeIp"/></td></tr>
<tr><th>Photo capture</th><td><s:property value="photoCaptureType"/></td></tr>
<tr><th>Certificate capture</th><td><s:property value="#request.visCertCaptureType"/></td></tr>
<tr><th>IP camera</th><td><s:property value="IPCName"/></td></tr>
</table></s:push></s:else>
</body></html>

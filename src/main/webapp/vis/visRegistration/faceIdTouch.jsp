<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Face recognition touch screen registration</title></head><body>
<h3>Face recognition touch screen registration</h3>
<s:if test="#request.isPlaceRegistration == 0"><p>This computer is not a registered place.</p></s:if>
<p>Machine type: <s:property value="#request.machineType"/>, photo capture: <s:property value="#request.photoCaptureType"/>, certificate capture: <s:property value="#request.certCaptureType"/></p>
<%@ include file="/vis/visPCRegistration/entryForm.jspf" %>
<p><a href="/visRegistration!registration.action?type=visExit">Exit</a></p>
</body></html>

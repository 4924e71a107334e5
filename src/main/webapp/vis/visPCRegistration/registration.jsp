<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Register again</title></head><body>
<h3>Register visit <s:property value="#request.visTransaction.visitNumber"/> again</h3>
<p>Type: <s:property value="#request.type"/>, photo capture: <s:property value="#request.photoCaptureType"/>, fingerprints: <s:property value="#request.fingerIdCount"/></p>
<%@ include file="/vis/visPCRegistration/entryForm.jspf" %>
</body></html>

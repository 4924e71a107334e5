<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Visitor entry</title></head><body>
<h3>Visitor entry</h3>
<p>Photo capture: <s:property value="#request.photoCaptureType"/>, machine type: <s:property value="#request.machineType"/>, certificate capture: <s:property value="#request.certCaptureType"/></p>
<%@ include file="/vis/visPCRegistration/entryForm.jspf" %>
</body></html>

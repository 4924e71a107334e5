<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Capture</title></head><body>
<h3>Capture with the high-speed scanner</h3>
<p>Capture type: <s:property value="#request.type"/>. The scanner is a device on the client; no device is attached to this page.</p>
</body></html>

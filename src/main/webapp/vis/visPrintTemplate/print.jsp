<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Print template</title></head><body>
<h3>Print template <s:property value="#request.templateName"/></h3>
<form method="post" action="/visPrintTemplate!saveTemplate.action">
<input type="hidden" name="templateCode" value="<s:property value="#request.templateCode"/>"/>
Name: <input name="templateName" value="<s:property value="#request.templateName"/>"/><br/>
<table><tr><th>Field</th><th>Text</th></tr>
<tr><td><input name="content" value="visitorName"/></td><td><input name="data" value="Visitor"/></td></tr>
<tr><td><input name="content" value="certNumber"/></td><td><input name="data" value="Certificate number"/></td></tr>
<tr><td><input name="content" value="visitedEmpName"/></td><td><input name="data" value="Visited"/></td></tr>
<tr><td><input name="content" value="enterTime"/></td><td><input name="data" value="Entered"/></td></tr>
<tr><td><input name="content" value="visitNumber"/></td><td><input name="data" value="Visit number"/></td></tr>
</table>
<input type="submit" value="Save"/></form>
<s:if test="#request['default'] != null">
<form method="post" action="/visPrintTemplate!addText.action">
<input type="hidden" name="templateCode" value="<s:property value="#request.templateCode"/>"/>
Add text: <input name="addTemplateText"/> <input type="submit" value="Add"/></form>
<form method="post" action="/visPrintTemplate!delText.action">
<input type="hidden" name="templateCode" value="<s:property value="#request.templateCode"/>"/>
Remove text number: <input name="itemIndex"/> <input type="submit" value="Remove"/></form>
<form method="post" action="/visPrintTemplate!delTemplate.action">
<input type="hidden" name="code" value="<s:property value="#request.templateCode"/>"/>
<input type="submit" value="Delete template"/></form></s:if>
</body></html>

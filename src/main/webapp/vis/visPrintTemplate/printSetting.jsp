<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Print settings</title></head><body>
<h3>Print settings</h3>
<table border="1"><tr><th>Code</th><th>Template</th><th></th></tr>
<s:iterator value="#request.visPrintTemplateList"><tr><td><s:property value="code"/></td><td><s:property value="name"/></td>
<td><a href="/visPrintTemplate!getByTemplateCode.action?code=<s:property value="code"/>">edit</a></td></tr></s:iterator>
</table>
<p><a href="/visPrintTemplate!getByTemplateCode.action">New template</a></p>
<form method="post" action="/visPrintTemplate!saveLocalSetting.action">
<label><input type="checkbox" name="isPrintReceipt" value="1" <s:if test='#request.isPrintReceipt == "1"'>checked</s:if>/> Print a receipt</label><br/>
Template code: <input name="template" value="<s:property value="#request.template"/>"/><br/>
Photo type: <input name="printPhotoType" value="<s:property value="#request.printPhotoType"/>"/>
Code type: <input name="printCodeType" value="<s:property value="#request.printCodeType"/>"/><br/>
Printer: <input name="printer"/> Page size: <input name="pageSize"/> List: <input name="pageList"/> List name: <input name="pageListName"/><br/>
Page width: <input name="pageWidth"/> height: <input name="pageHeight"/> width 3: <input name="pageWidth3"/> bottom margin: <input name="bottomMargins"/><br/>
<input type="submit" value="Save"/></form>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Visitors of a acc level</title></head><body>
<h3>Visitors of acc level <s:property value="#request.id"/></h3>
<p>Visitor person ids in this level: <s:property value="#request.filterPersonIds"/>
(<a href="/visVisitorByLevel!getAll.action?searchHideId=<s:property value="#request.id"/>">list</a>,
<a href="/visVisitorSelect!getAll.action?filterPersonIds=<s:property value="#request.filterPersonIds"/>">visitors to add</a>)</p>
<form method="post" action="/visVisitorSelect!addVisitor.action">
<input type="hidden" name="levelId" value="<s:property value="#request.id"/>"/>
Add person ids (comma list): <input name="personIds"/> <input type="submit" value="Add"/></form>
<form method="post" action="/visVisitorByLevel!delVisitor.action">
<input type="hidden" name="levelId" value="<s:property value="#request.id"/>"/>
Remove person ids (comma list): <input name="personIds"/> <input type="submit" value="Remove"/></form>
</body></html>

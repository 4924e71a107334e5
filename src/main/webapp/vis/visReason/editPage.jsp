<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Visit reason</title></head><body>
<h3>Visit reason</h3>
<form method="post" action="/visReason!edit.action">
<input type="hidden" name="entity.id" value="<s:property value="entity.id"/>"/>
Name: <input name="entity.name" value="<s:property value="entity.name"/>"/>
<input type="submit" value="Save"/></form>
</body></html>

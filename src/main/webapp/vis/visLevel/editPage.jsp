<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Visitor levels</title></head><body>
<h3>Visitor levels</h3>
<s:if test="entity.id != null"><p>Level <s:property value="entity.levelName"/> (<s:property value="entity.levelModule"/> <s:property value="entity.moduleId"/>)</p></s:if>
<p>Selected (module + id): <s:property value="#request.selectedIds"/></p>
<form method="post" action="/visLevel!edit.action">
Level keys to add, module + id (e.g. acc5,ele8): <input name="addLevelIds"/><br/>
Their names, same order: <input name="addLevelNames"/><br/>
Level keys to remove, module + id: <input name="delLevelIds"/><br/>
<input type="submit" value="Save"/></form>
</body></html>

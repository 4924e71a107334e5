<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Add ele levels</title></head><body>
<h3>Add ele levels</h3>
<p>Already linked ele level ids: <s:property value="#request.filterLevelIds"/></p>
<form method="post" action="/visLevel!saveEleLevel.action">
ele level ids (comma list): <input name="levelIds"/><br/>
Level names, same order: <input name="levelNames"/><br/>
<input type="submit" value="Save"/></form>
</body></html>

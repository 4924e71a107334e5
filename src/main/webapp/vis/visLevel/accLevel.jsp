<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Add acc levels</title></head><body>
<h3>Add acc levels</h3>
<p>Already linked acc level ids: <s:property value="#request.filterLevelIds"/></p>
<form method="post" action="/visLevel!saveAccLevel.action">
acc level ids (comma list): <input name="levelIds"/><br/>
Level names, same order: <input name="levelNames"/><br/>
<input type="submit" value="Save"/></form>
</body></html>

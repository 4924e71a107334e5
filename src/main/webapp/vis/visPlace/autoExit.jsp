<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Auto exit points</title></head><body>
<h3>Add auto exit points</h3>
<p>Readers already used (ids): <s:property value="#request.filterLevelIds"/></p>
<p>Readers to choose from: <a href="/visAutoExit!getAll.action?filterIds=<s:property value="#request.filterLevelIds"/>">reader list</a></p>
<form method="post" action="/visAutoExit!savePoint.action">
Reader ids (comma list): <input name="autoExitIds"/><br/>
SN(reader name) for each, same order: <input name="devSnReaderName"/><br/>
<input type="submit" value="Save"/></form>
</body></html>

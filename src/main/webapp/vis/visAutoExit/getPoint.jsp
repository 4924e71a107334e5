<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Auto exit points</title></head><body>
<h3>Auto exit points</h3>
<table border="1"><tr><th>Point id</th><th>Device SN</th><th>Reader</th></tr>
<s:iterator value="#request.tempList"><tr><td><s:property value="pointId"/></td><td><s:property value="devSn"/></td><td><s:property value="pointNo"/></td></tr></s:iterator>
</table>
<form method="post" action="/visAutoExit!savePoint.action">
Reader ids to add (comma list): <input name="autoExitIds"/><br/>
SN(reader name) for each, same order: <input name="devSnReaderName"/><br/>
Point ids to remove (comma list): <input name="delIds"/><br/>
<input type="submit" value="Save"/></form>
</body></html>

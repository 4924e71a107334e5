<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Login script</title></head><body>
<h3>Login script</h3>
<form method="post" action="/visPlace!downloadScript.action">
Server IP: <input name="serverIp" value="<s:property value="#request.serverIp"/>"/><br/>
Server port: <input name="serverPort" value="<s:property value="#request.serverPort"/>"/><br/>
Delay (seconds): <input name="delayTime" value="<s:property value="#request.delayTime"/>"/><br/>
<label><input type="checkbox" name="downloadFirefox" value="1"/> as a zip</label><br/>
<input type="submit" value="Make script"/></form>
<p>The script is then at <a href="/vis/controls/visLogin/visLogin.bat">visLogin.bat</a> (zip: <a href="/vis/controls/visLogin.zip">visLogin.zip</a>).</p>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Visitor settings</title></head><body>
<h3>Visitor settings</h3>
<form method="post" action="/visParamSet!edit.action">
<label><input type="checkbox" name="enableAutoExit" value="1" <s:if test='#request.enableAutoExit == "1"'>checked</s:if>/> Auto exit after the valid time</label><br/>
<label><input type="checkbox" name="enableCardAutoExit" value="1" <s:if test='#request.enableCardAutoExit == "1"'>checked</s:if>/> Auto exit by card reader</label><br/>
<label><input type="checkbox" name="isNeedIssueCard" value="1" <s:if test='#request.isNeedIssueCard == "1"'>checked</s:if>/> Issue a card</label><br/>
<label><input type="checkbox" name="isNeedFP" value="1" <s:if test='#request.isNeedFP == "1"'>checked</s:if>/> Fingerprint</label><br/>
<label><input type="checkbox" name="isNeedPwd" value="1" <s:if test='#request.isNeedPwd == "1"'>checked</s:if>/> Password</label><br/>
<label><input type="checkbox" name="isNeedSC" value="1" <s:if test='#request.isNeedSC == "1"'>checked</s:if>/> Generate the card number</label><br/>
<label><input type="checkbox" name="openExit" value="1" <s:if test='#request.openExit == "1"'>checked</s:if>/> Refuse a visitor who has not left</label><br/>
<label><input type="checkbox" name="requiredVisitedEmp" value="1" <s:if test='#request.requiredVisitedEmp == "1"'>checked</s:if>/> Visited employee required</label><br/>
<label><input type="checkbox" name="requiredVisitedDept" value="1" <s:if test='#request.requiredVisitedDept == "1"'>checked</s:if>/> Visited department required</label><br/>
<label><input type="checkbox" name="captureTogether" value="1" <s:if test='#request.captureTogether == "1"'>checked</s:if>/> Capture photos together</label><br/>
Auto exit check interval (minutes): <input name="autoExitValidEndTime" value="<s:property value="#request.autoExitValidEndTime"/>"/><br/>
Mail receivers (comma list): <input name="mail" value="<s:property value="#request.receiver"/>"/><br/>
Mail time: <input name="alertTimeHour" value="<s:property value="#request.alertTimeHour"/>"/> : <input name="alertTimeMinute" value="<s:property value="#request.alertTimeMinute"/>"/><br/>
Capture type: <input name="captureType" value="<s:property value="#request.captureType"/>"/><br/>
Face capture cameras (comma list): <input name="captureFace" value="<s:property value="#request.cameraSupport"/>"/><br/>
Certificate readers (comma list, e.g. IDCardReader): <input name="recognition" value="<s:property value="#request.recognition"/>"/><br/>
Supported device (ID, none or blank): <input name="supportDevice" value="<s:property value="#request.supportDevice"/>"/><br/>
Reader driver link type: <input name="driverLinkType"/><br/>
<input type="submit" value="Save"/></form>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Place</title></head><body>
<h3>Place</h3>
<form method="post" action="/visPlace!edit.action">
<input type="hidden" name="entity.id" value="<s:property value="entity.id"/>"/>
Name: <input name="entity.name" value="<s:property value="entity.name"/>"/><br/>
IP address: <input name="entity.placeIp" value="<s:property value="entity.placeIp"/>"/><br/>
Area id: <input name="entity.baseArea.id" value="<s:property value="entity.baseArea == null ? 1 : entity.baseArea.id"/>"/><br/>
Machine type (1 PC, 2 integrated, 3 stand, 4 desk, 6 face touch): <input name="entity.visMachineType" value="<s:property value="entity.visMachineType == null ? 1 : entity.visMachineType"/>"/><br/>
Photo capture (USB, IPC or DualCa): <input name="entity.photoCaptureType" value="<s:property value="entity.photoCaptureType == null ? 'USB' : entity.photoCaptureType"/>"/><br/>
IP camera channel id: <input name="entity.IPCId" value="<s:property value="entity.IPCId"/>"/> name: <input name="entity.IPCName" value="<s:property value="entity.IPCName"/>"/><br/>
Show detection prompt (1/0): <input name="entity.showDetect" value="<s:property value="entity.showDetect == null ? 1 : entity.showDetect"/>"/><br/>
Certificate capture (0 USB camera, 1 high-speed scanner, 2 scanner, 3 dual camera): <input name="visCertCaptureType" value="<s:property value="#request.visCertCaptureType == null ? 0 : #request.visCertCaptureType"/>"/><br/>
Default level ids (comma list): <input name="visLevel" value="<s:property value="#request.visLevel"/>"/><br/>
<input type="submit" value="Save"/></form>
</body></html>

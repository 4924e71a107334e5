<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Visitor exit</title></head><body>
<h3>Visitor exit</h3>
<p>Photo capture: <s:property value="#request.photoCaptureType"/>, machine type: <s:property value="#request.machineType"/></p>
<form method="post" action="/visRegistration!exitInfoLoad.action">
Find the open visit by certificate type <input name="certType"/> and number <input name="certNumber"/>, card number <input name="cardNo"/> or visit number <input name="visitNumber"/>
<input type="submit" value="Find"/></form>
<form method="post" action="/visRegistration!exit.action">
Visit (transaction) id: <input name="visTransaction.id"/><br/>
Exit place: <input name="exitPlace"/> (blank: this computer's place)<br/>
Carried goods: <input name="exitCarriedGoods"/> Remark: <input name="remark"/><br/>
<input type="submit" value="Exit"/></form>
</body></html>

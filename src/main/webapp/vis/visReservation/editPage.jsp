<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Reservation</title></head><body>
<h3>Reservation</h3>
<s:if test='#request.isExpired == "true"'><p>This reservation has expired or was used.</p></s:if>
<s:if test='#request.isDisabled == "true"'><p>This visitor is on the blacklist.</p></s:if>
<form method="post" action="/visReservation!edit.action">
<input type="hidden" name="entity.id" value="<s:property value="entity.id"/>"/>
<input type="hidden" name="entity.visitor.id" value="<s:property value="entity.visitor.id"/>"/>
<fieldset><legend>Visitor</legend>
Name: <input name="entity.visitor.name" value="<s:property value="entity.visitor.name"/>"/>
Last name: <input name="entity.visitor.lastName" value="<s:property value="entity.visitor.lastName"/>"/><br/>
Certificate type: <input name="entity.visitor.certType" value="<s:property value="entity.visitor.certType"/>"/>
Certificate number: <input name="entity.visitor.certNumber" value="<s:property value="entity.visitor.certNumber"/>"/><br/>
Gender (M/F): <input name="entity.visitor.gender" value="<s:property value="entity.visitor.gender"/>"/>
Company: <input name="entity.visitor.company" value="<s:property value="entity.visitor.company"/>"/>
Phone: <input name="entity.visitor.phone" value="<s:property value="entity.visitor.phone"/>"/>
Car plate: <input name="entity.visitor.carPlate" value="<s:property value="entity.visitor.carPlate"/>"/>
</fieldset>
<fieldset><legend>Visited employee</legend>
Id: <input name="employee.id" value="<s:property value="entity.visitEmpId"/>"/>
Pin: <input name="employee.pin" value="<s:property value="entity.visitEmpPin"/>"/>
Name: <input name="employee.name" value="<s:property value="entity.visitEmpName"/>"/>
Last name: <input name="employee.lastName" value="<s:property value="entity.visitEmpLastName"/>"/><br/>
Department id: <input name="employee.deptId" value="<s:property value="#request.visitEmpDeptId"/>"/>
Department: <input name="employee.deptName" value="<s:property value="entity.visitEmpDeptName"/>"/>
</fieldset>
<fieldset><legend>Visit</legend>
Date: <input name="entity.visitDate" value="<s:date name="entity.visitDate" format="yyyy-MM-dd"/>"/> (yyyy-MM-dd)
Reason: <input name="entity.visitReason" value="<s:property value="entity.visitReason"/>"/><br/>
Level ids (comma list): <input name="entity.levelIds" value="<s:property value="entity.levelIds"/>"/>
Remark: <input name="entity.remark" value="<s:property value="entity.remark"/>"/>
</fieldset>
<input type="submit" value="Save"/></form>
</body></html>

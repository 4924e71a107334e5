<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Visitors of a level</title></head><body>
<h3>Visitors of level <s:property value="#request.id"/></h3>
<p>This level belongs to neither access control nor elevator control, so it holds no visitors.</p>
</body></html>

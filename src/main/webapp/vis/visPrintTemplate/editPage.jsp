<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html><head><title>Print template</title></head><body>
<h3>Print template</h3>
<p>Code: <s:property value="entity.code"/>, name: <s:property value="entity.name"/>, file: <a href="<s:property value="entity.xmlPath"/>"><s:property value="entity.xmlPath"/></a></p>
<p><a href="/visPrintTemplate!getByTemplateCode.action?code=<s:property value="entity.code"/>">Edit its fields</a></p>
</body></html>

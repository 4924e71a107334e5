/*
 * Keeps each print template as a database row plus an XML file of item elements, found by the
 * row's code. Saving creates a UUID code and derives the file path from it. Updates and text edits
 * rewrite the whole file through writeXml, and deletion removes the file before the row. Every
 * file location here comes from getXmlFile, which joins the root path from ClassUtil with xmlPath.
 */
package com.zk.vis.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ClassUtil;
import com.zk.vis.biz.IVisPrintTemplateBiz;
import com.zk.vis.dao.IVisPrintTemplateDao;
import com.zk.vis.entity.VisPrintTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.springframework.stereotype.Service;

/**
 * 打印模板业务: 模板的字段保存在xmlPath所指的模板文件中(&lt;template&gt;&lt;item name value/&gt;...&lt;/template&gt;),
 * 模板按code查找
 */
@Service
public class VisPrintTemplateBiz extends BaseBiz<VisPrintTemplate, IVisPrintTemplateDao> implements IVisPrintTemplateBiz {

	@Override
	public void delTemplate(String templateName) {
		VisPrintTemplate template = findUniqueBy("code", templateName);
		if (template != null) {
			// File.delete signals a missing file by returning false rather than throwing, so the
			// row is still deleted when the file is already gone.
			getXmlFile(template).delete();
			delete(template);
		}
	}

	@Override
	public void updateTemplate(String preName, String lastName, Map<String, String> fieldMap) throws Exception {
		// lastName is the code to look up and preName becomes the new display name; the code must
		// name an existing template.
		VisPrintTemplate template = findUniqueBy("code", lastName);
		template.setName(preName);
		writeXml(template, createDocument(fieldMap));
		merge(template);
	}

	@Override
	public String saveTemplate(String data, Map<String, String> fieldMap) throws Exception {
		VisPrintTemplate template = new VisPrintTemplate();
		template.setCode(UUID.randomUUID().toString());
		template.setName(data);
		// For example, code abc gives /vis/xml/template/VisPrint.abc.xml; the file is written
		// before save, so a write failure throws and no row is stored.
		template.setXmlPath("/vis/xml/template/VisPrint." + template.getCode() + ".xml");
		writeXml(template, createDocument(fieldMap));
		save(template);
		return template.getCode();
	}

	/**
	 * 添加自定义文本, 返回新文本的序号
	 */
	@Override
	public Integer addTemplateText(String templateName, String text) throws Exception {
		VisPrintTemplate template = findUniqueBy("code", templateName);
		Document document = new SAXReader().read(getXmlFile(template));
		document.getRootElement().addElement("item").addAttribute("name", text).addAttribute("value", text);
		writeXml(template, document);
		// Zero-based index of the item just added: a file with 3 items has 4 after the add, so 3
		// is returned.
		return document.getRootElement().elements("item").size() - 1;
	}

	/**
	 * 按序号删除自定义文本, 返回剩余的个数
	 */
	@Override
	public Integer delTemplateText(String templateName, String text) throws Exception {
		VisPrintTemplate template = findUniqueBy("code", templateName);
		Document document = new SAXReader().read(getXmlFile(template));
		List<Element> items = document.getRootElement().elements("item");
		// text is an index, not the item's text: a non-number throws NumberFormatException, and an
		// index outside the list throws before anything is written.
		document.getRootElement().remove(items.get(Integer.parseInt(text)));
		writeXml(template, document);
		// Takes the size of the list read before the removal and subtracts one for the removed
		// item.
		return items.size() - 1;
	}

	private Document createDocument(Map<String, String> fieldMap) {
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("template");
		for (Map.Entry<String, String> entry : fieldMap.entrySet()) {
			root.addElement("item").addAttribute("name", entry.getKey()).addAttribute("value", entry.getValue());
		}
		return document;
	}

	private File getXmlFile(VisPrintTemplate template) {
		return new File(ClassUtil.getRootPath() + template.getXmlPath());
	}

	private void writeXml(VisPrintTemplate template, Document document) throws Exception {
		File file = getXmlFile(template);
		// Creates any missing template directories; FileOutputStream then truncates an existing
		// file, so each write replaces its whole content.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			XMLWriter writer = new XMLWriter(out, OutputFormat.createPrettyPrint());
			writer.write(document);
			writer.flush();
		}
	}
}

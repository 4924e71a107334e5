package com.zk.vis.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.vis.entity.VisPrintTemplate;

import java.util.Map;

/**
 * Templates are addressed by name in every method. addTemplateText and delTemplateText return an
 * Integer, and updateTemplate takes the old and new name as separate arguments.
 */
public interface IVisPrintTemplateBiz extends IBaseBiz<VisPrintTemplate> {

	/**
	 * 删除指定模板，以及模板所关联的自定义字段
	 * 
	 * @param templateName
	 */
	public void delTemplate(String templateName);

	/**
	 * 更新指定模板
	 * 
	 * @param preName
	 * @param lastName
	 * @param fieldMap
	 * @throws Exception
	 */
	public void updateTemplate(String preName, String lastName,
			Map<String, String> fieldMap) throws Exception;

	/**
	 * 保存模板
	 * 
	 * @param data
	 * @param fieldMap
	 * @return
	 * @throws Exception
	 */
	public String saveTemplate(String data, Map<String, String> fieldMap)
			throws Exception;

	/**
	 * 添加打印参数
	 * 
	 * @param templateName
	 * @param text
	 * @throws Exception
	 */
	public Integer addTemplateText(String templateName, String text)
			throws Exception;

	/**
	 * 删除打印参数
	 * 
	 * @param templateName
	 * @param text
	 * @throws Exception
	 */
	public Integer delTemplateText(String templateName, String text)
			throws Exception;

}

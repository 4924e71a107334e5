// Stand-in for the platform's com.zk.common.web.CrudAction: Struts CRUD action over one entity type T and its biz.
package com.zk.common.web;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ResolvableType;

import com.zk.common.biz.generic.IBaseBiz;

/**
 * 增删改查Action基类
 */
public class CrudAction<T, B extends IBaseBiz<T>> extends BaseAction {

	private static final long serialVersionUID = 1L;

	protected T entity;

	@Autowired
	protected B biz;

	protected Integer id;

	protected Integer[] idsArr;

	@SuppressWarnings("unchecked")
	public CrudAction() {
		Class<?> entityClass = ResolvableType.forClass(getClass()).as(CrudAction.class).getGeneric(0).resolve();
		try {
			entity = (T) entityClass.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + entityClass, e);
		}
	}

	/** 表格数据:entity中填写的属性作为查询条件 */
	public String getAll() {
		authPageBiz.responsePagerData(request, response, pager, entity, null);
		return null;
	}

	/** 按id加载entity,进入编辑页 */
	public String getById() {
		if (id != null) {
			entity = biz.get(id);
		}
		return "editPage";
	}

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/** 逗号分隔的id */
	public void setIds(String ids) {
		String[] parts = ids == null || ids.trim().isEmpty() ? new String[0] : ids.split(",");
		idsArr = new Integer[parts.length];
		for (int i = 0; i < parts.length; i++) {
			idsArr[i] = Integer.valueOf(parts[i].trim());
		}
	}
}

package com.yf.system.base.service;

import com.yf.system.base.sysconfig.Sysconfig;

import java.util.List;

/**
 * 系统服务: 系统配置与 SQL 查询.
 */
public interface ISystemService {

	/**
	 * Returns typed Sysconfig rows, unlike findMapResultBySql, which returns untyped maps.
	 */
	List<Sysconfig> findAllSysconfig(String where, String orderby, int limit, int offset);

	/**
	 * 执行 SQL (param: ? 处的参数值 Object[], 或 null), 查询返回每行一个 Map(列名→值); 更新语句返回空列表.
	 */
	List findMapResultBySql(String sql, Object param);
}

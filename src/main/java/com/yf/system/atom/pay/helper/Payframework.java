/*
 * Holds the order id and addresses shared by payment helpers, and fills entities from query rows
 * by matching column names to setter names.
 */
package com.yf.system.atom.pay.helper;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * 支付帮助类的公共部分: 订单ID、交易类型、通知与返回地址, 以及时间格式化与查询结果到实体的转换.
 */
public class Payframework {

	protected long orderid;

	protected int type;

	private String notifyurl;

	private String returnurl;

	public long getOrderid() {
		return orderid;
	}

	public void setOrderid(long orderid) {
		this.orderid = orderid;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNotifyurl() {
		return notifyurl;
	}

	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}

	public String getReturnurl() {
		return returnurl;
	}

	/**
	 * 时间格式化到分钟: yyyy-MM-dd HH:mm.
	 */
	public String formatTimestamptoMinute(Timestamp time) {
		return time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
	}

	/**
	 * 由一行查询结果(列名 ID、C_XXX → 值)填充实体: 列 C_XXX 对应属性 xxx.
	 */
	public Object setFiledfrommap(Class<?> clazz, Map map) throws Exception {
		Object entity = clazz.newInstance();
		for (Object o : map.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			String column = String.valueOf(entry.getKey()).toUpperCase();
			// Column C_CITYNAME becomes CITYNAME and matches setCityname ignoring case; ID matches
			// setId. Null values are skipped, leaving the field's default.
			String name = column.startsWith("C_") ? column.substring(2) : column;
			for (Method method : clazz.getMethods()) {
				if (entry.getValue() != null && method.getParameterTypes().length == 1
						&& method.getName().equalsIgnoreCase("set" + name)) {
					// Every public one-argument setter with a matching name is called, so each
					// overload is invoked.
					method.invoke(entity, convert(entry.getValue(), method.getParameterTypes()[0]));
				}
			}
		}
		return entity;
	}

	private static Object convert(Object value, Class<?> type) {
		if (type.isInstance(value)) {
			return value;
		}
		String s = String.valueOf(value);
		if (type == long.class || type == Long.class) {
			// Numeric targets need a Number value, else ClassCastException; fractions are
			// truncated, e.g. 12.9 into a long gives 12.
			return Long.valueOf(((Number) value).longValue());
		}
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(((Number) value).intValue());
		}
		if (type == float.class || type == Float.class) {
			return Float.valueOf(((Number) value).floatValue());
		}
		if (type == double.class || type == Double.class) {
			return Double.valueOf(((Number) value).doubleValue());
		}
		if (type == Timestamp.class) {
			// Parses text in the JDBC timestamp form; other text throws IllegalArgumentException.
			return Timestamp.valueOf(s);
		}
		// Any other target gets the value as text, so a setter taking another type fails in
		// invoke.
		return s;
	}
}

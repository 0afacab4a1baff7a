/*
 * Marks each request so Jetty decodes its query string as ISO-8859-1, then passes it on unchanged.
 */
package com.yf.system.atom.framework;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 查询串按 ISO-8859-1 解码: 各接口取参数后自行转回 GB2312/UTF-8 (Tomcat 8.5 以前的默认做法).
 */
public class QueryEncodingFilter implements Filter {

	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		// Jetty reads this attribute when it first parses parameters, so this filter must run
		// before anything calls getParameter.
		request.setAttribute("org.eclipse.jetty.server.Request.queryEncoding", "ISO-8859-1");
		chain.doFilter(request, response);
	}

	public void destroy() {
	}
}

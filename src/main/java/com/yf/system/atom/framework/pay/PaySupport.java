/*
 * Bare servlet base for payment endpoints, adding nothing to HttpServlet.
 */
package com.yf.system.atom.framework.pay;

import javax.servlet.http.HttpServlet;

/**
 * 支付类接口的基类.
 */
public class PaySupport extends HttpServlet {

	static final long serialVersionUID = 1L;
}

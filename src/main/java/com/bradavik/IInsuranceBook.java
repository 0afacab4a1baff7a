/*
 * Declares insurance booking operations: applying for policies, reprinting a policy document, and
 * a list-based apply.
 */
package com.bradavik;

import com.yf.system.base.customeruser.Customeruser;
import com.yf.system.base.insurorder.Insurorder;
import com.yf.system.base.util.Insurances;

import java.util.List;

import javax.activation.DataHandler;

/*
 * 保险出票接口
 */
public interface IInsuranceBook {
	
	//投保
	public List<Insurances>  orderAplylist(String orderid, Customeruser cus, List listPassenger,String Gotime,String[] InsuranceCompany) throws Exception;
	
	//出票
	public DataHandler PolicyReprint(Insurorder insuror) throws Exception;
	
	
	/**
	 * Takes the same parameter types as DouBangInsur.NormalInsurancePolicy and declares no checked
	 * exception.
	 */
	public List  newOrderAplylist(String[] InsuranceCompany,List passList);
}

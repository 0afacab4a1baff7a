/*
 * Buys and revokes flight insurance policies through GeneralWebServiceStub, using four service
 * credentials held in instance fields. NormalInsurancePolicy loads the order's segments and order
 * record from the Server air service. It fills an InsurancePolicyInfo from the first passenger,
 * the order's contact mobile and the first segment's flight number and departure date, then calls
 * buyPolicy and logs the outcome with WriteLog. zuofeiinsur sends a revocation for a policy code
 * and wraps the status in an Insurances record, and main runs one revocation.
 */
package com.bradavik;

import com.yf.doubang.GeneralWebServiceStub;
import com.yf.system.atom.component.WriteLog;
import com.yf.system.atom.server.Server;
import com.yf.system.base.orderinfo.Orderinfo;
import com.yf.system.base.passenger.Passenger;
import com.yf.system.base.segmentinfo.Segmentinfo;
import com.yf.system.base.util.Insurances;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DouBangInsur {
	/**
	 * Sent as the agent user name on every buy and revoke request.
	 */
	public String AgentUserName ="示例代理商";
	/**
	 * These three credentials are copied into each InsurancePolicyInfo; because they are public
	 * instance fields, a caller can change them on one instance before calling.
	 */
	public String ServiceUserName ="YOUR_SERVICE_USER_NAME";
	public String ServiceUserPwd ="YOUR_SERVICE_USER_PWD";
	public String ServiceId ="YOUR_SERVICE_ID";

	/**
	 * Only the first passenger and the segment with the lowest ID are used; InsuranceCompany is ignored. An
	 * empty list or no segment throws before the try block.
	 */
	public List NormalInsurancePolicy(String[] InsuranceCompany,List list){
		// The cast throws ClassCastException if element 0 is not a Passenger, and its order ID
		// keys both lookups below.
		Passenger pass = (Passenger)list.get(0);
		List<Segmentinfo> listseg = Server.getInstance().getAirService().findAllSegmentinfo(" WHERE 1=1 AND C_ORDERID ="+pass.getOrderid()," ORDER BY ID ",-1,0);
		Segmentinfo seg = listseg.get(0);
		// Supplies the contact mobile sent as the insured phone and the order number written to
		// the log; a null result would throw at getContactmobile inside the try, leaving the
		// returned list empty.
		Orderinfo orderinfo = Server.getInstance().getAirService().findOrderinfo(pass.getOrderid());
		List inlist= new ArrayList();
		// Stays "-1" unless a successful response overwrites it; on an exception nothing is added,
		// so the caller gets an empty list rather than "-1".
		String orderno="-1";
		try {
			GeneralWebServiceStub stub = new GeneralWebServiceStub();
			GeneralWebServiceStub.BuyPolicy buyPolicy = new GeneralWebServiceStub.BuyPolicy();
			GeneralWebServiceStub.InsurancePolicyInfo param = new GeneralWebServiceStub.InsurancePolicyInfo();
			//是否正常投保
			param.setIsNormal(true);
			//接入合作方用户帐号
			param.setAgentUserName(AgentUserName);
			param.setServiceUserName(ServiceUserName);
			param.setServiceUserPwd(ServiceUserPwd);
			param.setServiceId(ServiceId);
			//被保人姓名
			param.setInsureUser(pass.getName());
			//被保人性别(男/女=1/2)
			param.setInsureSex(pass.getState()+"");
			//被保人证件类型,01:身份证
			String idtype ="99";
			//证件类型(1:身份证 3:护照)
			if(pass.getIdtype()==1){
				// Maps passenger idtype codes to the service's two-digit codes: 1 gives "01", 3
				// gives "03", and any other value, such as 2, gives "99".
				idtype="01";
			}else if(pass.getIdtype()==3){
				idtype="03";
			}else{
				idtype="99";
			}
			param.setInsureIdType(idtype);
			//被保人证件号码
			param.setInsureIdNumber(pass.getIdnumber());
			//被保人出生日期
			param.setInsureBirthDate(pass.getBirthday());
			//被保人手机号码
			param.setInsurePhone(orderinfo.getContactmobile());
			//被保目标标识:航班号
			param.setInsureMark(seg.getFlightnumber());
			//被保目标起保时间（yyyy-MM-dd），航班起飞日期
			String yyyymmdd = new SimpleDateFormat("yyyy-MM-dd").format(seg.getDeparttime());
			// Only the calendar day of departtime is kept, so any departure time on the same day
			// gives the same begin date.
			param.setInsureBeginTime(yyyymmdd);
			buyPolicy.setConfig(param);
			// A blocking call; a transport or service error throws here and skips both logging
			// branches.
			GeneralWebServiceStub.BuyPolicyResponse response = stub.buyPolicy(buyPolicy);
			if(response.getConfig().getSuccess()){
				System.out.println("投保成功");
				// This policy code becomes the only element of the returned list.
				orderno = response.getConfig().getInsurancePolicyCode();
				System.out.println("投保成功:"+orderno);	
				WriteLog.write("都帮保险购买成功", "订单号:"+orderinfo.getOrdernumber()+",保单号:"+orderno);
			}else {
				orderno = "-1";
				WriteLog.write("都帮保险购买失败", "订单号:"+orderinfo.getOrdernumber()+",失败原因:"+response.getConfig().getMessage());
				System.out.println("投保失败:"+response.getConfig().getMessage());
			}
			// Reached only when no exception occurred, so the list then holds exactly one entry:
			// the policy code or "-1".
			inlist.add(orderno);
		} catch (Exception e) {
			// Exceptions are only printed, and no WriteLog entry is made for them.
			e.printStackTrace();
		}
		return inlist;
	}
	
	/**
	 * Revokes the given policy and always returns one Insurances with status 1 on success, or -1 on
	 * failure or exception.
	 */
	public List zuofeiinsur(String policyCode){
		List inlist= new ArrayList();
		// Starts at -1, so an exception before the success check leaves the status at failure.
		int ret =-1;
		try {
			GeneralWebServiceStub stub = new GeneralWebServiceStub();
			GeneralWebServiceStub.RevocationPolicy revocationPolicy = new GeneralWebServiceStub.RevocationPolicy();
			GeneralWebServiceStub.InsurancePolicyInfo param = new GeneralWebServiceStub.InsurancePolicyInfo(); 
			//是否正常投保
			param.setIsNormal(true);
			//接入合作方用户帐号
			param.setAgentUserName(AgentUserName);
			param.setServiceUserName(ServiceUserName);
			param.setServiceUserPwd(ServiceUserPwd);
			param.setServiceId(ServiceId);
			//要作废的保单号
			param.setInsureCode(policyCode);
			revocationPolicy.setConfig(param);
			GeneralWebServiceStub.RevocationPolicyResponse response = stub.revocationPolicy(revocationPolicy);
			// orderno is used only in the console and log messages; the returned record carries
			// the input policyCode instead.
			String orderno="";
			if(response.getConfig().getSuccess()){
				System.out.println("作废成功");
				orderno = response.getConfig().getInsurancePolicyCode();
				System.out.println("作废成功:"+orderno);
				ret=1;
				WriteLog.write("保险订单取消成功", "保单号:"+policyCode+",返回:"+orderno);
			}else {
				ret=-1;
				WriteLog.write("保险订单取消失败", "保单号:"+policyCode+",返回:"+response.getConfig().getMessage());
				System.out.println("作废失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The policycode comes from the argument, so the record names the requested policy even
		// when the call threw.
		Insurances insurances = new Insurances();
		insurances.setStatus(ret);
		insurances.setPolicycode(policyCode);
		inlist.add(insurances);
		return inlist;
	}

	/**
	 * Runs one revocation for a fixed policy code and discards the returned list.
	 */
	public static void main(String[] args) {
		DouBangInsur bangInsur = new DouBangInsur();
		bangInsur.zuofeiinsur("91000000000006408695");
	}
}

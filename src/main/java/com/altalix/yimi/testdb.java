/*
 * main only builds a DuBangInsurance request URL with a fixed host and port in a local variable;
 * nothing is sent or printed.
 */
package com.altalix.yimi;

public class testdb {

	public static void main(String[] args) {
		String url = "http://203.0.113.10:8099/YangGuangBaoXian.asmx/DuBangInsurance?UserName=13800000000&Pwd=YOUR_PASSWORD&name=张三&productNo=DB220555&sex=1&email=user@mail.example&iphone=13900000000&idType=1&idNo=110101199001011234&birthDate=1990-01-01&nkbs=2014-09-10&flyDate=2014-09-10&startDate=2014-09-10&matuDate=2014-09-15";
	}

}

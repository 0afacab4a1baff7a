/*
 * Imports cabin records from the first sheet of an Excel file into a remote air service reached
 * over Hessian. Each row is read into eight trimmed column values, and the service is queried for
 * a cabin with the same airline code and cabin code. The row's values are written onto the record
 * found, or onto a new Cabin when there is none. Found records are saved with
 * updateCabinIgnoreNull and new ones with createCabin, so that one lookup decides the write for
 * each row.
 */
package com.yf.system.atom.test;

import com.caucho.hessian.client.HessianProxyFactory;
import com.yf.system.base.cabin.Cabin;
import com.yf.system.base.service.IAirService;

import java.io.File;
import java.io.IOException;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class insetCabin {
	
	public static void main(String[] args) throws Exception {
		
		String url="http://localhost:8080/service/service/";
		HessianProxyFactory factory = new HessianProxyFactory();
		// The endpoint is the base URL plus the interface's simple name.
		IAirService servier = (IAirService) factory.create(IAirService.class, url
				+ IAirService.class.getSimpleName());
		  try
          {
                  // jxl reads the binary .xls format; an unreadable workbook raises BiffException,
                  // which is caught below.
                  Workbook workbook = Workbook.getWorkbook(new File("D://cabinkegui.xls"));
                  Sheet sheet = workbook.getSheet(0);
                 
                  // Every row from 0 is treated as data, so a header row would reach parseInt
                  // below and fail.
                  for (int i = 0; i < sheet.getRows(); i++)
                  {
                	  
                	  System.out.println(sheet.getCell(0, i).getContents().toString());
                	  
                	  String   aircode =         sheet.getCell(0, i).getContents().toString().trim();
                	           String cabincode =    sheet.getCell(1, i).getContents().toString().trim();
                	           String isspec =  sheet.getCell(2, i).getContents().toString().trim();
                	           // Dots are removed so a discount written as 0.85 becomes 085, which
                	           // parses to 85; a plain 85 passes unchanged.
                	           String descont =      sheet.getCell(3, i).getContents().toString().trim().replace(".", "");
                	           String RefundFee         = sheet.getCell(4, i).getContents().toString().trim();
                	           String RefundFeeForGetOff  = sheet.getCell(5, i).getContents().toString().trim();
                	           String AirComRules    = sheet.getCell(6, i).getContents().toString().trim();
                	           String gaiqianguize   = sheet.getCell(7, i).getContents().toString().trim();
                	           
                	           // quotes are doubled so cell text cannot break out of the SQL literal
                	           List<Cabin>  listcabin=servier.findAllCabin(" where 1=1 and C_AIRCOMPANYCODE ='"+aircode.replace("'", "''")+"' and "+"C_CABINCODE"+" ='"+cabincode.replace("'", "''")+"'", "", -1, 0);
                	           
                	           // With a match, the fetched object is modified, so fields not set
                	           // below keep their stored values; otherwise a fresh Cabin is
                	           // filled.
                	           Cabin cabin=new Cabin();
                	           if(listcabin.size()>0){
                	        	   System.out.println("有");
                	        	   cabin=listcabin.get(0);
                	           }else{
                	        	   System.out.println("无");
                	           }
                	           cabin.setAircompanycode(aircode);
                	           cabin.setCabincode(cabincode);
                	           // Column 2 and the dot-stripped column 3 must hold integers.
                	           // Otherwise NumberFormatException ends main, and rows already
                	           // processed stay written.
                	           cabin.setIsenable(Integer.parseInt (isspec));
                	           cabin.setDiscount(Integer.parseInt(descont));
                	           cabin.setCreateuser(RefundFee);
                	           cabin.setModifyuser(RefundFeeForGetOff);
                	           cabin.setCabinrule(AirComRules);
                	           cabin.setTypename(gaiqianguize);
                	           // When several cabins match, only the first is updated.
                	           if(listcabin.size()>0){
                	        	   servier.updateCabinIgnoreNull(cabin);
                	           }else{
                	        	   servier.createCabin(cabin); 
                	           }
                  }
                  workbook.close();
                  System.out.println("导入成功！");
          }
          catch (BiffException e)
          {
                  // Workbook and I/O errors are printed; remote call failures propagate through
                  // main's throws clause.
                  e.printStackTrace();
          }
          catch (IOException e)
          {
                  e.printStackTrace();
          }
		
	}
	
	
}

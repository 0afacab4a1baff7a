/*
 * Fetches the image list for each stored scenery record and saves the image paths back onto that
 * record. main loads the Spotmes rows and builds one signed XML request per row, using the row's
 * outid as sceneryId. It posts the request through SignUtil.ChaService and hands the reply, with
 * the same row object, to readStringXmlOut. That method parses the reply, joins the image paths
 * into the row's pics field and updates the row, then prints the extension block when any image is
 * present. Rows are handled one after another, each with its own timestamp and signature.
 */
package com.yf.tongcheng;

import com.calmeto.interFace.ConfigurationInterFace;
import com.yf.system.atom.server.Server;
import com.yf.system.base.spotmes.Spotmes;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class GetSceneryImageList {
	

	/**
	 * Each scenery gets a single request for page 1 with pageSize 100; no further pages are
	 * requested, whatever totalPage the reply reports.
	 */
	public static void main(String[] args) {
		Server.getInstance().setUrl(ConfigurationInterFace.getValue("url"));
		// An empty result skips the loop entirely, and only the closing banner is printed.
		List<Spotmes> list = Server.getInstance().getTripService().findAllSpotmes(" where 1=1  ", " ORDER BY ID ", -1, 0);
		for(int i=0;i<list.size();i++){
			// The timestamp is taken anew for each row, so reqTime and the signature built from it
			// differ per request; the pattern gives year-month-day
			// hour:minute:second.milliseconds.
			SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS" );
			Calendar calendar = Calendar.getInstance();
			String reqTime  =  sdf.format(calendar.getTime());
			
			// The same table feeds the header elements and SignUtil.createDigitalSign; accountKey
			// is used only for the signature and is never written into the XML.
			Hashtable<String,String> ht = new Hashtable();
			ht.put("version", "20111128102912");
			ht.put("accountId", "YOUR_ACCOUNT_ID");
			ht.put("accountKey", "YOUR_ACCOUNT_KEY");
			ht.put("serviceName", "GetSceneryImageList");
			ht.put("reqTime", reqTime);
			
			String sub ="";
			sub+="<?xml version='1.0' encoding='utf-8'?><request><header>";
			sub+="<version>"+ht.get("version")+"</version>";
			sub+="<accountID>"+ht.get("accountId")+"</accountID>";
			sub+="<serviceName>"+ht.get("serviceName")+"</serviceName>";
			try {
				// If signing throws, the stack trace is printed and the request is still sent,
				// without a digitalSign element.
				sub+="<digitalSign>"+SignUtil.createDigitalSign(ht)+"</digitalSign>";
			} catch (Exception e) {
				e.printStackTrace();
			}
			sub+="<reqTime>"+ht.get("reqTime")+"</reqTime>";
			sub+="</header><body>";
			// The reply is tied to this row only by the loop position, since the same Spotmes
			// object is passed to the parser below.
			sub+="<sceneryId>"+list.get(i).getOutid()+"</sceneryId><page>1</page><pageSize>100</pageSize>";
			sub+="</body></request>";

			System.out.println(" sub : "+sub);
			String url = "http://tcopenapi.17usoft.com/handlers/scenery/queryhandler.ashx/";
			String ret = "";
			
			// The raw reply is handed to the parser unchecked. Parse errors and missing elements
			// are caught inside readStringXmlOut, so the loop always goes on to the next row.
			ret = SignUtil.ChaService(url, sub);
			System.out.println("返回的xml：  "+ret);
			
			
			readStringXmlOut(ret,list.get(i));
		}
		

		System.out.println("-----------------------------------------------------------------over---------------------------------------------------------------------");
	}
	
	/**
	 * Header values are read and printed only; none of them stops processing, so an error reply
	 * fails only when a required body element is absent.
	 */
	public static void readStringXmlOut(String ret,Spotmes spotmes)  
    {  
        Document doc=null;  
        try {  
            // 将字符串转为XML  
            SAXReader reader = new SAXReader();
            // With DOCTYPE declarations disallowed, a reply containing one throws during read and
            // ends in the catch block without touching the record.
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = reader.read(new StringReader(ret));                  
        // 获取根节点   
            Element rootElt = doc.getRootElement();  // 根节点   
            System.out.println("根节点 ："+rootElt.getName());
            
        // 拿到header节点
            Element header = rootElt.element("header");  
            
        // 应答标识
            String actionCode = header.element("actionCode").getTextTrim();  
            System.out.println("应答标识 ： "+actionCode); 
            
        // 应答/错误类型
            String rspType = header.element("rspType").getTextTrim();  
            System.out.println("应答/错误类型 ： "+rspType); 
            
        // 应答/错误代码
            String rspCode = header.element("rspCode").getTextTrim();  
            System.out.println("应答/错误代码 ： "+rspCode); 
            
        // 应答/错误描述
            String rspDesc = header.element("rspDesc").getTextTrim();  
            System.out.println("应答/错误描述 ： "+rspDesc); 
            
        // 应答时间
            String rspTime =header.element("rspTime").getTextTrim();
            System.out.println("应答时间 ： "+rspTime);  

        // 拿取body节点
            Element body = rootElt.element("body");
            
        //获取imageList节点
            Element imageList=body.element("imageList");
            System.out.print("图片列表 : "); 
            
        //   页数
            String page = imageList.attributeValue("page");
            System.out.print("   页数 ： "+page); 
            
        //   分页大小
            String pageSize = imageList.attributeValue("pageSize");
            System.out.print("   分页大小 ： "+pageSize); 
            
        //   总页数
            String totalPage = imageList.attributeValue("totalPage");
            System.out.print("   总页数 ： "+totalPage); 
            
        //   总记录数
            String totalCount = imageList.attributeValue("totalCount");
            System.out.println("   总记录数 ： "+totalCount); 
            
            
           
            // Only direct image children are walked. For paths a.jpg and b.jpg the joined value is
            // "a.jpg|b.jpg|", with a separator after every path, including the last.
            Iterator iterator = imageList.elementIterator("image");
            System.out.println("   图片信息："); 
            //参数设置
            String imgs ="";
            while(iterator.hasNext()){
            	Element image = (Element) iterator.next();
            	
            		//   图片路径
                    String imagePath = image.element("imagePath").getTextTrim();
                    System.out.println("      图片路径 ： "+imagePath); 
                    imgs += imagePath+"|";
                   
                    
            }
            System.out.println(imgs);
            //参数设置
            spotmes.setPics(imgs);
            // The update runs before the extension block is read, so a failure there leaves pics
            // already saved. With no image children, imgs is still passed unchanged from its
            // initial value.
            Server.getInstance().getTripService().updateSpotmesIgnoreNull(spotmes);
           //imageList中判断是否有 image
            if(imageList.selectNodes("image").size()>0)
            {
            	
          //获取extInfoOfImageList节点    	 
                Element extInfoOfImageList = body.element("extInfoOfImageList");
                System.out.println("图片列表扩展信息 : "); 
                
            //   图片基址
              	String imageBaseUrl = extInfoOfImageList.element("imageBaseUrl").getTextTrim();
                System.out.println("      图片基址 ： "+imageBaseUrl);
                
                
            //获取sizeCodeList节点
                Element sizeCodeList = extInfoOfImageList.element("sizeCodeList");
                System.out.println("      图片尺寸列表 : "); 

                // Size codes are printed only; nothing from extInfoOfImageList is stored on the
                // record.
                Iterator sizeCodeIterator = sizeCodeList.elementIterator("sizeCode");
                while(sizeCodeIterator.hasNext()){
                	Element sizeCode = (Element) sizeCodeIterator.next();  
                	   	
                	System.out.println("         尺寸代码 : "); 
                	
                //   尺寸
                    String size = sizeCode.attributeValue("size");
                    System.out.print("            尺寸 ： "+size); 
                    
                 //   内容：是否为默认尺寸
                    String sizecodeText = sizeCode.getTextTrim();
                    System.out.println("   是否为默认尺寸"+sizecodeText); 
                    
                    
                }
                
                
            	
            }
                
                
        } catch (Exception e) {  
            // Any failure, such as a missing header, body or imageList element, is printed and
            // swallowed; the caller gets no signal and the record keeps whatever was saved before
            // the failure.
            e.printStackTrace();  
        }  

    }  

}

/*
 * Builds a signed price-calendar query as an XML string, posts it through SignUtil.ChaService,
 * prints the raw reply and then walks the reply tree, printing each field. main fills a Hashtable
 * whose entries feed both the XML text and the signature, so the reqTime written into the header
 * is the same value that was signed. readStringXmlOut gets only the reply string and shares no
 * state with main. It reads the header, then each body/calendarInfo with its nested
 * notice/n/nInfo/info and calendar/day lists, then the optional ahead element. A parse error or
 * missing element ends the walk at that point and prints a stack trace.
 */
package com.yf.tongcheng;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/*
 * 本demo实现了查询价格日历以及解析接口返回
 * 
 */
public class GetPriceCalendar {

    public static void main(String[] args) {

        // The pattern keeps millisecond precision, so two requests built within the same second
        // still carry different reqTime values.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // 请求时间
        Calendar calendar = Calendar.getInstance();
        String reqTime=sdf.format(calendar.getTime());
        /*
         * 加密报文header消息参数
         */
        Hashtable<String,String> ht=new Hashtable<String, String>();
        ht.put("version", "20111128102912");
        ht.put("accountId", "YOUR_ACCOUNT_ID");
        // accountKey is placed in the table but never written into the XML, so it reaches only
        // createDigitalSign.
        ht.put("accountKey", "YOUR_ACCOUNT_KEY");
        ht.put("serviceName", "GetPriceCalendar");
        // reqTime goes into the table before signing and is read back from the same table for the
        // header below, so the signed timestamp and the sent timestamp are identical.
        ht.put("reqTime", reqTime);
        
        String sub="";
        sub=sub+"<?xml version='1.0' encoding='utf-8'?><request><header>";
        // Header children are appended in a fixed order: version, accountID, serviceName,
        // digitalSign, reqTime; note that the tag is accountID while the table key is accountId.
        sub=sub+"<version>"+ht.get("version")+"</version>";
        sub=sub+"<accountID>"+ht.get("accountId")+"</accountID>";
        sub=sub+"<serviceName>"+ht.get("serviceName")+"</serviceName>";
        //获取数字签名方法，传入hashtable
        try {
			// If signing throws, the trace is printed and no digitalSign element is written, but
			// building and sending the request still go on.
			sub=sub+"<digitalSign>"+SignUtil.createDigitalSign(ht)+"</digitalSign>";
		} catch (Exception e) {
			e.printStackTrace();
		}
        sub=sub+"<reqTime>"+ht.get("reqTime")+"</reqTime>";
        sub=sub+"</header><body>";
        /*
         * body请求参数
         */
        sub+="<policyId>105042</policyId><startDate>2015-05-22</startDate>";
        // endDate is sent empty and showDetail as 0; all body values are literals, so every run
        // queries the same policy and start date.
        sub+="<endDate></endDate><showDetail>0</showDetail>";
        sub+="</body></request>";
        System.out.println(" sub : "+sub);
        /*
         * 请求地址
         */
        String url="http://tcopenapi.17usoft.com/handlers/scenery/queryhandler.ashx/";
        
        String ret = "";
        // The string returned here is passed straight to the parser; the empty string assigned to
        // ret above is always replaced before use.
        ret=SignUtil.ChaService(url,sub);
        System.out.println("返回的xml：  " + ret);
        
        readStringXmlOut(ret);
    }
    
    /**
     * Prints every field of a price-calendar reply. Children are looked up by name with element(),
     * which returns null when a child is absent; the getTextTrim or elementIterator call that
     * follows then throws, the outer catch prints the trace, and nothing after that point is
     * printed. ahead is the only child checked for null first, so it is the only optional one.
     */
    public static void readStringXmlOut(String ret){
        Document doc = null;
        
        try {
            // 将字符串转为XML，禁用DOCTYPE以防止外部实体解析
            SAXReader reader = new SAXReader();
            // With this feature on, a reply that contains any DOCTYPE declaration is rejected
            // during read and handled by the catch below instead of being parsed.
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = reader.read(new StringReader(ret));
            // 获取根节点
            Element rootElt = doc.getRootElement(); // 获取根节点
            System.out.println("根节点 ："+rootElt.getName()); // 拿到根节点的名称
            Element header=rootElt.element("header");
            
            //应答标识
            String actionCode=header.element("actionCode").getTextTrim();
            System.out.println("应答标识 ： "+actionCode);
            
            //应答/错误类型
            String rspType=header.element("rspType").getTextTrim();
            System.out.println("应答/错误类型 ： "+rspType);
            
            //应答/错误代码
            String rspCode=header.element("rspCode").getTextTrim();
            System.out.println("应答/错误代码 ： "+rspCode);
            
            //应答/错误描述
            String rspDesc=header.element("rspDesc").getTextTrim();
            System.out.println("应答/错误描述 ： "+rspDesc);
            
            //应答时间
            String rspTime=header.element("rspTime").getTextTrim();
            System.out.println("应答时间 ： "+rspTime);
            
            // All calendarInfo children of body are iterated; a body with none prints nothing
            // more, while a missing body makes the next call throw.
            Element body=rootElt.element("body");
            
			//价格日历详情
            Iterator iter = body.elementIterator("calendarInfo");
            while (iter.hasNext()) {
                Element calendarInfo = (Element) iter.next();
                System.out.println("价格日历详情 : ");
                
				//景点Id
                String sceneryId=calendarInfo.element("sceneryId").getTextTrim();
                // print keeps the six calendarInfo fields on one console line, which the println
                // for remark then ends.
                System.out.print("   景点Id ： "+sceneryId);
                
				//景区名称
                String sceneryName=calendarInfo.element("sceneryName").getTextTrim();
                System.out.print("   景区名称 ： "+sceneryName);
                
				//支付方式
                String pMode=calendarInfo.element("pMode").getTextTrim();
                System.out.print("   支付方式 ： "+pMode);
                
				//是否使用二代身份证
                String useCard=calendarInfo.element("useCard").getTextTrim();
                System.out.print("   是否使用二代身份证 ： "+useCard);
                
				//是否支持实名制
                String realName=calendarInfo.element("realName").getTextTrim();
                System.out.print("   是否支持实名制 ： "+realName);
                
				//门票说明
                String remark=calendarInfo.element("remark").getTextTrim();
                System.out.println("   门票说明 ： "+remark);
                
                
				//预订须知列表
                Iterator iterator = calendarInfo.elementIterator("notice");
                // A calendarInfo may hold several notice blocks, each notice several n entries,
                // and each n an nInfo with several info entries; when a level has no entries, its
                // loop is skipped.
                while (iterator.hasNext()) {
                    Element notice = (Element) iterator.next();
                    System.out.println("  预订须知列表 ： ");
                    
                    Iterator nIterator = notice.elementIterator("n");
                    while (nIterator.hasNext()) {
                        Element n = (Element) nIterator.next();
                        System.out.println("     预订须知明细 ：");
                        
                        //购票须知类型
                        String nType=n.element("nType").getTextTrim();
                        System.out.print("         购票须知类型 ： "+nType);
                        
                        //购票须知类型名称
                        String nTypeName=n.element("nTypeName").getTextTrim();
                        System.out.println("   购票须知类型名称 ： "+nTypeName);
                        
                        //须知列表
                        Element nInfo=n.element("nInfo");
                        System.out.println("         须知列表 ： ");
                        // nInfo is required inside each n: if it is missing, elementIterator is
                        // called on null and the whole walk stops.
                        Iterator iterat = nInfo.elementIterator("info");
                        while (iterat.hasNext()) {
                            Element info = (Element) iterat.next();
                            System.out.println("            须知明细 ：");
                            
                            //购票须知类型下子类排序
                            String nId=info.element("nId").getTextTrim();
                            System.out.print("               购票须知类型下子类排序 ： "+nId);
                            
                            //购票须知类型下子类名称
                            String nName=info.element("nName").getTextTrim();
                            System.out.print("   购票须知类型下子类名称 ： "+nName);
                            
                            //购票须知类型下子类内容
                            String nContent=info.element("nContent").getTextTrim();
                            System.out.println("   购票须知类型下子类内容 ： "+nContent);
                        }
                    }
                }
                
				//每日价格列表
                Iterator calendarIterator = calendarInfo.elementIterator("calendar"); 
                // The calendar/day nesting mirrors notice/n: every day must carry all ten named
                // children, or the walk stops at the first one that is missing.
                while (calendarIterator.hasNext()) {
                    // This Element named calendar is unrelated to the java.util.Calendar used in
                    // main.
                    Element calendar = (Element) calendarIterator.next();
                    System.out.println("  每日价格列表 ： ");
                    
                    Iterator dayIterator = calendar.elementIterator("day");
                    while (dayIterator.hasNext()) {
                        Element day = (Element) dayIterator.next();
                        System.out.println("     每日价格明细 ：");
                        
                        //日期
                        String date=day.element("date").getTextTrim();
                        System.out.print("          日期 ： "+date);
                        
                        //价格id
                        String policyId=day.element("policyId").getTextTrim();
                        System.out.print("   价格id ： "+policyId);
                        
                        //门票名称
                        String policyName=day.element("policyName").getTextTrim();
                        System.out.print("   门票名称 ： "+policyName);
                        
                        //支付方式
                        String pModecal=day.element("pMode").getTextTrim();
                        System.out.print("   支付方式 ： "+pModecal);
                        
                        //同程价格
                        String tcPrice=day.element("tcPrice").getTextTrim();
                        System.out.print("   同程价格 ： "+tcPrice);
                        
                        //库存量
                        String stock=day.element("stock").getTextTrim();
                        System.out.print("   库存量 ： "+stock);
                        
                        //最小票数
                        String minT=day.element("minT").getTextTrim();
                        System.out.print("   最小票数 ： "+minT);
                        
                        //最大票数
                        String maxT=day.element("maxT").getTextTrim();
                        System.out.print("   最大票数 ： "+maxT);
                        
                        //最大可用现金券
                        String cash=day.element("cash").getTextTrim();
                        System.out.print("   最大可用现金券 ： "+cash);
                        
                        //门票说明
                        String remarkcal=day.element("remark").getTextTrim();
                        System.out.println("   门票说明 ： "+remarkcal);
                    }
                }
                
				//是否支持提前预订
               if (calendarInfo.element("ahead")!=null){
                // ahead itself is optional, but when it is present both its day and time children
                // are required.
                Element ahead=calendarInfo.element("ahead");
                System.out.print("  提前预订列表 ： ");
                
                String day=ahead.element("day").getTextTrim();
                System.out.print("   提前预订天数 ： "+day);
                
                String time=ahead.element("time").getTextTrim();
                System.out.println("   提前预订时间 ： "+time);
               }
            }

        } catch (Exception e) {
            // Failures are only printed and the method returns normally, so the caller cannot tell
            // a full walk from a partial one.
            e.printStackTrace();
        }
    }
}

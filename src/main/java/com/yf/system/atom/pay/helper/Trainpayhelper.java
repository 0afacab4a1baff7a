/*
 * Describes a train-ticket order for payment. The order id drives a lazy lookup of the Train
 * through the train service, and both are cached in fields, so setOrderid must be called before
 * any getter. The price adds the order's passengers' bxprice values and the train's psprice to its
 * total.
 */
package com.yf.system.atom.pay.helper;

import com.yf.system.atom.pay.handle.TrainnofiryHandle;
import com.yf.system.atom.server.Server;
import com.yf.system.base.service.ITrainService;
import com.yf.system.base.train.Train;
import com.yf.system.base.trainpassenger.Trainpassenger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Trainpayhelper extends Payframework implements Payhelper {
	private ITrainService service;
	private long orderid;
	private Train train;
	@Override
	public String getOrderDescription() {
		// getOrdername runs first in this concatenation and loads the train field through
		// getTrain, so train.getSeattypeval() finds it set.
		return "车票信息："+getOrdername()+"("+train.getSeattypeval()+")";
	}

	@Override
	public String getOrdername() {
		DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Train train = getTrain();
		String time = train.getStartdate();
		// A start date of 2011-08-02 becomes 08月02日; if parsing fails, the raw start date string
		// is kept.
		try {
			Date date = f.parse(time);
			f = new SimpleDateFormat("MM月dd日");
			time =f.format(date);
			
		} catch (ParseException e) {
			System.out.println("Trainpayhelper日期格式化错误");
			e.printStackTrace();
		}
		time = time+train.getTraincode()+"从"+train.getStartcity()+"到"+train.getEndcity()+"火车票"+train.getCount()+"张";
		return time;
	}

	@Override
	public String getOrdernumber() {
		Train train = getTrain();
		return train.getOrdernumber();
	}

	@Override
	public float getOrderprice() {
		train = getTrain();
		int bxprice = 0;
		int psprice = 0;
		List<Trainpassenger> list = new ArrayList<Trainpassenger>();
		// Passengers are matched on the train's id, not on the orderid field.
		list = getTrainservice().findAllTrainpassenger(" WHERE 1=1 AND C_ORDERID ="+train.getId()," order by id ", -1, 0);
		if(list!=null&&list.size()>0)
			for (int i = 0; i < list.size(); i++) {
				// Only positive bxprice values are summed; for example 20, 0 and 20 give 40.
				if(list.get(i).getBxprice()>0)
					bxprice+=list.get(i).getBxprice();
			}
		if(train.getPsprice()>0)
			psprice = train.getPsprice();
		System.out.println(bxprice+","+psprice);
		// For example, a total of 100, a bxprice sum of 40 and a psprice of 10 return 150.
		return train.getTotalprice()+bxprice+psprice;
	}
	@Override 
	public void setOrderid(long orderid) {
		this.orderid = orderid;
	}
	private ITrainService getTrainservice() {
		// The service is fetched from Server once, then reused.
		if(service!=null) return service;
		service = Server.getInstance().getTrainService();
		return service;
	}

	public Train getTrain() {
		// Once loaded, the train is kept even if setOrderid later changes orderid.
		if(train!=null)
			return train;
		train = getTrainservice().findTrain(orderid);
		return train;
	}

	@Override
	public int getTradetype() {
		return 3;
	}
	@Override
	public String getShwourl() {
		// The order detail page is addressed by orderid.
		return "http://www.shop.example/zs_website/train!orderdetail.jspx?id="+orderid;
	}
	@Override
	public String getRoyalty_parameters() {
		return null;
	}
	@Override
	public String getHandleName() {
		return TrainnofiryHandle.class.getSimpleName();
	}
}

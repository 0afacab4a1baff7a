/*
 * Builds the payment details for a flight order: description, number, amount due and the Alipay
 * royalty split. getOrderinfos loads the order for orderid and may add its related order, and
 * every other getter works from that list. The orders, segments, service and order name are cached
 * in fields after the first load, so one instance serves one order. getHandleName points the
 * payment notice at AirnofiryHandle.
 */
package com.yf.system.atom.pay.helper;

import com.yf.system.atom.interticket.LeChengInterTicket;
import com.yf.system.atom.pay.handle.AirnofiryHandle;
import com.yf.system.atom.server.Server;
import com.yf.system.base.customeragent.Customeragent;
import com.yf.system.base.orderinfo.Orderinfo;
import com.yf.system.base.passenger.Passenger;
import com.yf.system.base.segmentinfo.Segmentinfo;
import com.yf.system.base.service.IAirService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Airpayhelper extends Payframework implements Payhelper {
	private IAirService service;
	// 订单明细
	private List<Orderinfo> orderinfos;
	// 航段明细 返程时包括返程明细
	private List<Segmentinfo> segmentinfos;
	private String ordername = null;

	@Override
	public String getOrderDescription() {
		return "机票信息：" + getOrdername();
	}

	@Override
	public String getOrdername() {
		// Built once and cached, e.g. "<depart time> <airline><flight> Y舱 <from>--<to> 2张", with
		// one part per segment and then the passenger count.
		if (ordername == null) {
			StringBuilder sb = new StringBuilder("");
			List<Segmentinfo> segments = this.getSegmentinfos();
			for (Segmentinfo sinfo : segments) {
				sb.append(formatTimestamptoMinute(sinfo.getDeparttime()) + " " + sinfo.getAirname() + sinfo.getFlightnumber() + " " + sinfo.getCabincode() + "舱 " + sinfo.getStartairportname() + "--"
						+ sinfo.getEndairportname() + " ");
			}
			// Counts passengers of the first order only, even when a related order was added.
			int count = Server.getInstance().getAirService()
					.countPassengerBySql("SELECT COUNT(ID) FROM T_PASSENGER WHERE C_ORDERID=" + this.getOrderinfos().get(0).getId());
			sb.append((count + "张"));
			return ordername = sb.toString();
		} else {
			return ordername;
		}
	}

	@Override
	public String getOrdernumber() {
		return this.getOrderinfos().get(0).getOrdernumber();
	}

	/**
	 * Sums ticket price, airport fee and fuel fee of each order, plus postage, each passenger's
	 * anjianfee and the insurance of passengers not in state 12. The platform fee is added once.
	 * Example: two orders of 1000+50+100 each with platform fee 10 give 2310 before postage,
	 * anjianfee and insurance.
	 */
	@Override
	public float getOrderprice() {
		float money = 0;
		// Starting from "-1" keeps the IN list valid; two orders give "-1,101,102".
		String orderid = "-1";
		float anjianprice = 0;
		boolean hasadd= false;
		for (Orderinfo orderinfo : this.getOrderinfos()) {
			orderid += ("," + orderinfo.getId());
			money += orderinfo.getTotalticketprice() + orderinfo.getTotalairportfee() + orderinfo.getTotalfuelfee();
			// The platform fee is read from the first order only; hasadd keeps it from being
			// counted again for the second order.
			Float platfee=orderinfos.get(0).getCurrplatfee();
			if(platfee!=null&&!hasadd){
				money +=platfee;
				hasadd=true;
			}
			if (orderinfo.getPostmoney() != null) {
				money += orderinfo.getPostmoney();
			}
			List<Passenger> listpass = Server.getInstance().getAirService()
					.findAllPassenger(" WHERE 1=1 AND C_ORDERID =" + orderinfo.getId(), " ORDER BY ID ", -1, 0);
			for (int a = 0; a < listpass.size(); a++) {
				if (listpass.get(a).getAnjianfee() != null) {
					anjianprice += listpass.get(a).getAnjianfee();
				}
			}

		}
		// ISNULL returns 0 when no passenger row matches, so the INSURMONEY value is always a
		// number.
		String sql = "SELECT ISNULL(SUM(C_INSURPRICE),0) AS INSURMONEY FROM T_PASSENGER  WHERE C_ORDERID IN (" + orderid +") AND C_STATE<>12 ";
		List list = Server.getInstance().getSystemService().findMapResultBySql(sql, null);
		if (list.size() > 0) {
			Map map = (Map) list.get(0);
			String imoney = map.get("INSURMONEY").toString();
			money +=  Float.valueOf(imoney);
		}
		money += anjianprice;
		return money;
	}

	private IAirService getAirservice() {
		if (service != null) {
			return service;
		} else {
			return service = Server.getInstance().getAirService();
		}
	}

	public List<Orderinfo> getOrderinfos() {
		if (orderinfos == null) {
			orderinfos = new ArrayList<Orderinfo>();
			Orderinfo orderinfo = getAirservice().findOrderinfo(orderid);
			orderinfos.add(orderinfo);
			List<Passenger> listpa = Server.getInstance().getAirService()
					.findAllPassenger(" WHERE 1=1 AND C_ORDERID =" + orderinfo.getId(), " ORDER BY ID DESC ", -1, 0);
			// With passengers sorted by ID descending, get(0) is the newest passenger; it throws
			// when the order has none. The related order is added only when that passenger's ptype
			// is 1 and the relation ID is positive.
			if (listpa.get(0).getPtype() == 1 && orderinfo.getRelationorderid() != null && orderinfo.getRelationorderid() > 0) {
				Orderinfo nextorder = getAirservice().findOrderinfo(orderinfo.getRelationorderid());
				orderinfos.add(nextorder);

			}
		}
		return orderinfos;
	}

	public List<Segmentinfo> getSegmentinfos() {

		if (segmentinfos == null) {
			String id = "-1";
			for (Orderinfo orderinfo : this.getOrderinfos()) {
				id += ("," + orderinfo.getId());
			}
			// The column aliases match Segmentinfo property names so setFiledfrommap can fill each
			// object; a row that fails to map is printed and left out.
			String sql = "SELECT  AIRNAME AS airname,STARTAIRPOR as startairportname,ENDAIRPORT as endairportname, C_DEPARTTIME as departtime, C_CABINCODE as cabincode,C_FLIGHTNUMBER as flightnumber FROM view_segmentinfo WHERE C_ORDERID IN (" + id
					+ ")";
			List list = Server.getInstance().getSystemService().findMapResultBySql(sql, null);
			segmentinfos = new ArrayList<Segmentinfo>();
			if (list.size() > 0) {
				Iterator it = list.iterator();

				while (it.hasNext()) {
					Map m = (Map) it.next();
					try {
						Segmentinfo segment = (Segmentinfo) setFiledfrommap(Segmentinfo.class, m);
						segmentinfos.add(segment);
					} catch (Exception e) {
						System.out.println("从Map向Segmentinfo赋值出错：");
						e.printStackTrace();
					}
				}
			}
		}
		return segmentinfos;
	}

	@Override
	public int getTradetype() {
		return 1;
	}

	@Override
	public String getShwourl() {
		return null;
	}

	/**
	 * Returns null when the buying agent's level is 4 or 0, or when there are no royalty shares.
	 * Otherwise it builds "account^amount^code获得分润" items joined by "|". It skips the buying
	 * agent, zero shares, agent 46 and agents without an Alipay account. E.g. two shares give
	 * "accA^12.5^C1获得分润|accB^3.0^C2获得分润".
	 */
	@Override
	public String getRoyalty_parameters() {
		long buyagentid = getOrderinfos().get(0).getBuyagentid();

		// 购买方代理商
		Customeragent buyagent = Server.getInstance().getMemberService().findCustomeragent(buyagentid);
		if (buyagent.getAgentjibie() == 4
				|| buyagent.getAgentjibie() == 0) {
			return null;
		}
		LeChengInterTicket lecheng = new LeChengInterTicket();
		Map<Customeragent, Float> agentroya = lecheng.getAgentroyalty(getOrderinfos());
		System.out.println("fsfdsfdfds" + agentroya.size());
		if (agentroya == null || agentroya.size() <= 0) {
			return null;
		}
		Set<Customeragent> ketset = agentroya.keySet();
		System.out.println("eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
		System.out.println("keysetkeysetkeyset:sdsdsdsdsdsdsdsdsds" + ketset.size());
		// 计算总利润(不含46号代理商和购买方自己)
		float totallirun = 0;
		for (Customeragent agent : ketset) {
			System.out.println("JJJJJJJJJ:" + agent.getId());
			System.out.println("*******************");
			System.out.println(agent == null);
			if (agent.getId() == 46) {
				continue;
			}
			if (agent.getId() == buyagentid) {// 自己
				continue;
			}

			totallirun += agentroya.get(agent);
		}
		Iterator<Map.Entry<Customeragent, Float>> agentiterator = agentroya.entrySet().iterator();
		System.out.println(agentroya.size());
		StringBuilder royaltysb = new StringBuilder("");
		
		int i = 0;
		while (agentiterator.hasNext()) {
			Map.Entry<Customeragent, Float> entery = agentiterator.next();
			System.out.println(agentiterator.hasNext());
			Customeragent agent = entery.getKey();
			if (agent.getId() == buyagentid) {
				continue;
			}
			/** 设置利润 */
			float money;
			// Each item gets its own share; i counts the items written.
			if (i == 0) {
				money = entery.getValue();
			} else {
				money = entery.getValue();
			}
			// Zero shares are skipped before i grows, so they never turn into a leading "|".
			if (money == 0) {
				continue;
			}
			System.out.println(agent.getAlipayaccount());
			boolean hasaccount = (agent.getAlipayaccount() != null) && !agent.getAlipayaccount().isEmpty();
			if (agent.getId() != 46 && hasaccount) {
				// "|" goes before every item but the first written, so skipped entries leave no
				// dangling separator.
				if (i > 0) {
					royaltysb.append("|" + agent.getAlipayaccount() + "^" + money + "^" + agent.getCode() + "获得分润");
				} else {
					royaltysb.append(agent.getAlipayaccount() + "^" + money + "^" + agent.getCode() + "获得分润");
				}
				i++;
			}
		}
		System.out.println("***********************机票订单分润:" + orderid + "***********************");
		for (Orderinfo orderino : getOrderinfos()) {
			System.out.println("订单" + orderino.getId() + "利润：" + orderino.getRebatemoney());
		}
		System.out.println(royaltysb.toString());
		return royaltysb.toString();
	}

	@Override
	public String getHandleName() {
		return AirnofiryHandle.class.getSimpleName();
	}

}

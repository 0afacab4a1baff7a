/*
 * Gives the payment details for the hotel order chosen by setOrderid: its order number as the
 * name, and the parsed price string as the amount. It also supplies fixed notify and show
 * addresses, with no royalty split and no handler name. The order and service are loaded on first
 * use and cached, so setOrderid must be called before the first getter.
 */
package com.yf.system.atom.pay.helper;

import com.yf.system.atom.server.Server;
import com.yf.system.base.guest.Guest;
import com.yf.system.base.hotelorder.Hotelorder;
import com.yf.system.base.service.IHotelService;

import java.util.List;

public class AirpayhelperHotel extends Payframework implements Payhelper {
	/**
	 * Key used by getHotelorder and the show address; it must be set before the order is first
	 * loaded.
	 */
	private long orderid;
	private IHotelService service;
	private Hotelorder hotelOrder;
	private List<Guest> listguest;
	private String ordername = null;

	@Override
	public String getOrderDescription() {
		return "酒店信息：" + getOrdername();
	}

	@Override
	public String getOrdername() {
		if (ordername == null) {
			StringBuilder sb = new StringBuilder("");
			hotelOrder = this.getHotelorder();
			this.getGuests();
			sb.append("订单号为:" + hotelOrder.getOrderid());
			return ordername = sb.toString();
		} else {
			return ordername;
		}
	}

	@Override
	public String getOrdernumber() {
		return this.getHotelorder().getOrderid();
	}

	@Override
	public float getOrderprice() {
		float money = 0;
		String orderid = "-1";
		hotelOrder = this.getHotelorder();
		// parseFloat throws NumberFormatException when the price string is not numeric, so no
		// amount is returned.
		money = Float.parseFloat(hotelOrder.getPrice());
		return money;
	}

	@Override
	public void setOrderid(long orderid) {
		this.orderid = orderid;
	}

	private IHotelService getHotelService() {
		if (service != null) {
			return service;
		} else {
			return service = Server.getInstance().getHotelService();
		}
	}

	public Hotelorder getHotelorder() {
		if (hotelOrder == null) {
			hotelOrder = new Hotelorder();
			hotelOrder = getHotelService().findHotelorder(orderid);
		}
		return hotelOrder;

	}

	/**
	 * Returns the guests found for the order's ID when there is at least one; otherwise it returns
	 * the listguest field.
	 */
	public List<Guest> getGuests() {

		if (this.listguest == null) {
			hotelOrder = this.getHotelorder();
			List<Guest> listguest = Server.getInstance().getHotelService()
					.findAllGuest(" WHERE 1=1 AND C_ORDERID =" + this.getHotelorder().getId(), " ORDER BY ID ", -1, 0);
			if (listguest.size() > 0) {
				return listguest;
			}
		}
		return this.listguest;
	}

	@Override
	public int getTradetype() {
		return 1;
	}

	@Override
	public String getNotifyurl() {
		return "http://www.travel-site.example/zs_interface/orderinfonofifyhandle";
	}

	@Override
	public String getReturnurl() {
		return "";

	}

	@Override
	public String getShwourl() {
		// The show address carries orderid as its id parameter.
		return "http://www.travel-site.example/zs_website/Orderinfo!orderdetail.jspx?id=" + orderid;
	}

	@Override
	public String getRoyalty_parameters() {
		// null means no royalty split for hotel payments.
		return null;
	}

	public IHotelService getService() {
		return service;
	}

	public void setService(IHotelService service) {
		this.service = service;
	}

	public Hotelorder getHotelOrder() {
		return hotelOrder;
	}

	public void setHotelOrder(Hotelorder hotelOrder) {
		this.hotelOrder = hotelOrder;
	}

	public List<Guest> getListguest() {
		return listguest;
	}

	public void setListguest(List<Guest> listguest) {
		this.listguest = listguest;
	}

	@Override
	public long getOrderid() {
		return orderid;
	}

	public void setOrdername(String ordername) {
		this.ordername = ordername;
	}

	@Override
	public String getHandleName() {
		return null;
	}

}

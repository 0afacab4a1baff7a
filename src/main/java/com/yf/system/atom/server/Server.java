/*
 * Hands out Hessian proxies for backend services from one shared instance. Each getter builds a
 * fresh proxy from the current url or urlAtom, so no proxy is cached and a changed address applies
 * to the next call.
 */
package com.yf.system.atom.server;

import com.calmeto.interFace.ConfigurationInterFace;
import com.caucho.hessian.client.HessianProxyFactory;
import com.yf.system.base.service.IAirService;
import com.yf.system.base.service.IAtomService;
import com.yf.system.base.service.IHotelService;
import com.yf.system.base.service.IMemberService;
import com.yf.system.base.service.IRateService;
import com.yf.system.base.service.ISystemService;
import com.yf.system.base.service.ITicketSearchService;
import com.yf.system.base.service.ITrainService;
import com.yf.system.base.service.ITripService;

/**
 * 服务层入口: 以Hessian代理访问后台服务.
 * url 为后台服务地址, urlAtom 为接口服务地址, 默认值取自配置文件.
 */
public class Server {

	private static Server server = new Server();

	/**
	 * Read once at class initialisation; the setters affect later proxies only, and since the
	 * instance is shared every caller sees the change.
	 */
	private String url = ConfigurationInterFace.getValue("url");

	private String urlAtom = ConfigurationInterFace.getValue("urlAtom");

	private HessianProxyFactory factory = new HessianProxyFactory();

	public static Server getInstance() {
		return server;
	}

	private <T> T create(Class<T> service, String base) {
		try {
			// The base is joined directly to the interface's simple name, e.g. a base ending in /
			// plus IAirService, so it must end with the separator; a null base yields text
			// starting with null, and the malformed address becomes IllegalStateException.
			return service.cast(factory.create(service, base + service.getSimpleName()));
		} catch (java.net.MalformedURLException e) {
			throw new IllegalStateException(base, e);
		}
	}

	public IAirService getAirService() {
		return create(IAirService.class, url);
	}

	public IMemberService getMemberService() {
		return create(IMemberService.class, url);
	}

	public ISystemService getSystemService() {
		return create(ISystemService.class, url);
	}

	public IHotelService getHotelService() {
		return create(IHotelService.class, url);
	}

	public ITrainService getTrainService() {
		return create(ITrainService.class, url);
	}

	public ITripService getTripService() {
		return create(ITripService.class, url);
	}

	public ITicketSearchService getTicketSearchService() {
		return create(ITicketSearchService.class, urlAtom);
	}

	public IAtomService getAtomService() {
		return create(IAtomService.class, urlAtom);
	}

	public IRateService getRateService() {
		return create(IRateService.class, urlAtom);
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUrlAtom(String urlAtom) {
		this.urlAtom = urlAtom;
	}
}

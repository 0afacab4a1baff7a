/*
 * Wraps an OSCache administrator so that every key is stored as prefix_key, and entries read
 * through get count as stale after refreshPeriod seconds.
 */
package com.yf.system.atom.component;

import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;

import java.util.Date;

/**
 * 缓存管理基类(此类对oscache缓存进行二次封装并提供相应的接口)
 */
public class BaseCache extends GeneralCacheAdministrator{
	private static final long serialVersionUID = -4397192926052141162L;
	private int refreshPeriod;
	private String keyPrefix;
	private static BaseCache cache;
	
	public BaseCache(String keyPrefix,int refreshPeriod){
		this.keyPrefix = keyPrefix;
		this.refreshPeriod = refreshPeriod;
	}

	
	public void put(String key, Object value) {
		this.putInCache(this.keyPrefix+"_"+key, value);
	}

	
	public void remove(String key) {
		this.flushEntry(this.keyPrefix+"_"+key);
	}

	
	public void removeAll(Date date) {
		this.flushAll(date);
	}

	
	public void removeAll() {
		this.flushAll();
	}

	public Object get(String key)throws Exception{
		Object result = null;
		try {
			result = this.getFromCache(this.keyPrefix+"_"+key, this.refreshPeriod);
		}catch(NeedsRefreshException e){
			this.cancelUpdate(this.keyPrefix+"_"+key);
			throw e;
		}
		return result;
	}	
	/**
	 * Lazy creation is synchronized, so concurrent first calls share one instance.
	 */
	public static synchronized BaseCache getInstance() {
		if(cache == null) {
			// The shared instance uses the prefix count and a 10-second refresh, so its keys
			// become count_key.
			cache = new BaseCache("count",10);
		}
		return cache;
	}
	
}

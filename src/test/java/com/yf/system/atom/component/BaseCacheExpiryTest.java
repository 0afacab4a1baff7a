/*
 * Checks that a BaseCache entry stops being readable after its refresh period or after removal,
 * and is readable again after a new put.
 */
package com.yf.system.atom.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.calmeto.util.UpgradeMap;
import com.opensymphony.oscache.base.NeedsRefreshException;

public class BaseCacheExpiryTest {

	@Test
	public void entryIsGoneAfterItsRefreshPeriod() throws Exception {
		// Refresh period 1, which the 1100 ms sleep below outlasts.
		BaseCache cache = new BaseCache("b10000", 1);
		UpgradeMap row = new UpgradeMap();
		row.put("name", "10000");
		cache.put("row", row);
		assertEquals("10000", ((UpgradeMap) cache.get("row")).get("name"));
		// A key missing from the cached UpgradeMap reads as an empty string, not null.
		assertEquals("", ((UpgradeMap) cache.get("row")).get("missing"));
		Thread.sleep(1100);
		try {
			cache.get("row");
			fail("expired entry read");
		} catch (NeedsRefreshException e) {
			// expired
		}
		// A new put on the expired key makes it readable again right away.
		cache.put("row", "again");
		assertEquals("again", cache.get("row"));
		// A removed entry throws NeedsRefreshException as well, the same as an expired one.
		cache.remove("row");
		try {
			cache.get("row");
			fail("removed entry read");
		} catch (NeedsRefreshException e) {
		}
	}
}

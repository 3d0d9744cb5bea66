/*
 * Wraps the list of deal items; it starts empty rather than null.
 */
package com.garsavia.android.ukhotdeals.objects;

import java.util.ArrayList;
import java.util.List;

public class HotDealsDeals {
	
	private List<HotDealItem> items = new ArrayList<HotDealItem>();

	public List<HotDealItem> getItems() {
		return items;
	}

	public void setItems(List<HotDealItem> items) {
		this.items = items;
	}
	

}

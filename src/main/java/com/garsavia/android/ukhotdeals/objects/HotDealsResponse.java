/*
 * Carries the total result count as a string together with a deals wrapper, which starts non-null.
 */
package com.garsavia.android.ukhotdeals.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class HotDealsResponse implements Parcelable {
	
	private String total_results;
	
	public String getTotal_results() {
		return total_results;
	}

	public void setTotal_results(String total_results) {
		this.total_results = total_results;
	}
	
	private HotDealsDeals deals = new HotDealsDeals();
	
	public HotDealsDeals getDeals() {
		return deals;
	}

	public void setDeals(HotDealsDeals deals) {
		this.deals = deals;
	}

	@Override
	public int describeContents() {
		// Zero marks the contents as having no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
	

}

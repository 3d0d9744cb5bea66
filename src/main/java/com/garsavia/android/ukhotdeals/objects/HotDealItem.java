/*
 * Holds the fields of one deal as strings, each with a getter and setter. Only getTitle changes
 * the value it returns; every other getter returns its field as stored.
 */
package com.garsavia.android.ukhotdeals.objects;

public class HotDealItem {

	// Repairs a pound sign that was decoded with the wrong charset
	public String getTitle() {
		// Throws NullPointerException if setTitle was never called or was given null. replace
		// changes every occurrence in the title, not just the first.
		return title.replace("Â£", "£");
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String title;

	private String deal_image;

	public String getDealImage() {
		return deal_image;
	}

	public void setDealImage(String deal_image) {
		this.deal_image = deal_image;
	}
	
	private String mobile_deal_link;

	public String getMobileDealLink() {
		return mobile_deal_link;
	}

	public void setMobileDealLink(String mobile_deal_link) {
		this.mobile_deal_link = mobile_deal_link;
	}
	
	private String submit_time;

	public String getSubmittedTime() {
		return submit_time;
	}

	public void setSubmittedTime(String submit_time) {
		this.submit_time = submit_time;
	}
	
	private String price;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	private String hot_time;
	
	public String getHotTime() {
		return hot_time;
	}

	public void setHotTime(String hot_time) {
		this.hot_time = hot_time;
	}
	
	private String temperature;
	
	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	
	private String poster_name;
	
	public String getPosterName() {
		return poster_name;
	}

	public void setPosterName(String poster_name) {
		this.poster_name = poster_name;
	}
}

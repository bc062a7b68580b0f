/*
 * Response holding two TpleItems lists, topItems and items, plus an int points value. All three
 * are set and read independently.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleItems;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

import java.util.List;

public class GetHomeItemsResponse extends ApiBaseResponse {

	private static final long serialVersionUID = 3534535436612501793L;

	private List<TpleItems> topItems; 

	private List<TpleItems> items;
	
	/**
	 * points defaults to 0 when never set.
	 */
	private int points;

	public List<TpleItems> getTopItems() {
		return topItems;
	}

	public void setTopItems(List<TpleItems> topItems) {
		this.topItems = topItems;
	}

	public List<TpleItems> getItems() {
		return items;
	}

	public void setItems(List<TpleItems> items) {
		this.items = items;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	/**
	 * The text lists only topItems and items; points does not appear in it, so log output will not
	 * show it.
	 */
	@Override
	public String toString() {
		return "GetHomeItemsResponse [topItems=" + topItems + ", items=" + items
				+ "]";
	}
}

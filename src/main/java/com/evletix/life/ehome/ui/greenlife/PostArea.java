/*
 * Serializable area entry with a name and a check flag. `testData` builds 30 entries, marking
 * every third one checked (indexes 0, 3, …, 27).
 */
package com.evletix.life.ehome.ui.greenlife;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostArea implements Serializable {
	private static final long serialVersionUID = 1L;

	public String area = "上海";
	public boolean check = false;

	public static List<PostArea> testData() {
		List<PostArea> areas = new ArrayList<PostArea>();
		for (int i = 0; i < 30; i++) {
			PostArea a = new PostArea();
			a.check = i % 3 == 0;
			areas.add(a);
		}
		return areas;
	}
}

/*
 * Holds one print lab's id, URL, type number, name, shipping cost and photo limit, and the
 * countries it serves keyed by country code.
 */
package app.shipping.countries;

import java.util.Hashtable;

public class PrintLab {
	private int id;
	private String url;
	private int type;
	private String name;
	private Hashtable countries;
	/**
	 * Stays 0 unless setShippingCost is called; in the registry only one lab sets it, to 5.
	 */
	private int shippingCost = 0;
	private int maxPhotos = 0;

	public PrintLab(int id, String url, int type, String name) {
		this.id = id;
		this.url = url;
		this.type = type;
		this.name = name;
		countries = new Hashtable();
	}

	public int getId() {
		return id;
	}

	/** The most photos one order may hold; 0 is no limit. */
	public int getMax() {
		return maxPhotos;
	}

	public int getShippingCost() {
		return shippingCost;
	}

	public void setShippingCost(int shippingCost) {
		this.shippingCost = shippingCost;
	}

	public String getUrl() {
		return url;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * Keyed by code, so a second Country with the same code is ignored; the call back into
	 * Country.addLab links the reverse side, whose own contains check ends the recursion.
	 */
	public void addCountry(Country country) {
		if (!countries.containsKey(country.getCode())) {
			countries.put(country.getCode(), country);
			country.addLab(this);
		}
	}
}

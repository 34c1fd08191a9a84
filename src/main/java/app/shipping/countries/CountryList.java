/*
 * Builds one Country per code from Locale.getISOCountries, kept in a Vector for ordered
 * enumeration and a Hashtable keyed by code.
 */
package app.shipping.countries;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class CountryList {
	private Vector countries;
	private Hashtable countriesByCode;

	protected CountryList() {
		countries = new Vector();
		countriesByCode = new Hashtable();
		String[] isoCountries = Locale.getISOCountries();
		for (int i = 0; i < isoCountries.length; i++) {
			Locale l = new Locale("en", isoCountries[i]);
			Country country  = new Country(l);
			countries.addElement(country);
			countriesByCode.put(isoCountries[i], country);
		}
	}

	/**
	 * Returns null for a code not in the list; a null code makes Hashtable throw
	 * NullPointerException.
	 */
	public Country getCountry(String countryCode) {
		return (Country)countriesByCode.get(countryCode);
	}

	public Enumeration getCountries() {
		return countries.elements();
	}
}

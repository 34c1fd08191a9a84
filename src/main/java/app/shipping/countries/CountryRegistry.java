/*
 * Lazily created singleton that builds the country list, attaches print labs to countries, and
 * picks a lab for the default locale's country. Each lab is linked through PrintLab.addCountry,
 * which also updates the Country side, so getLab later reads the labs back through Country.getLab.
 */
package app.shipping.countries;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class CountryRegistry {

	private static CountryRegistry instance;
	private Vector labs;
	private CountryList countryList;

	public static synchronized CountryRegistry getInstance() {
		if (instance == null) {
			instance = new CountryRegistry();
		}
		return instance;
	}

	private CountryRegistry() {
		labs = new Vector();
		// The country list must exist before initLabs, which looks countries up in it.
		countryList = new CountryList();
		initLabs();
	}

	public CountryList getCountryList() {
		return countryList;
	}

	private void initLabs() {
		PrintLab koffeePhotoLab = new
			PrintLab(1, "http://shop.lumenprint.example/?xml",
					27, "LumenPrint");
		koffeePhotoLab.addCountry(countryList.getCountry("FR"));
		labs.addElement(koffeePhotoLab);

		PrintLab koffeePhotoJpLab = new
			PrintLab(1, "http://www.lumenprint-jp.example/cgi-bin/jetgraphprintsv.cgi",
					21, "LumenPrint");
		koffeePhotoJpLab.addCountry(countryList.getCountry(Locale.JAPAN.getCountry()));
		labs.addElement(koffeePhotoJpLab);

		// Fallback for all countries except FR and JP
		PrintLab digiLab = new 
			PrintLab(1, "http://print.lumenprint.example/upload/digibug2.php?language=EN&country=FR",
					7, "Digibug");
		// Every country except FR and JP gets this lab, so each listed country has at least one
		// id-1 lab.
		addExcludedCountries(digiLab, "FR-JP");
		labs.addElement(digiLab);

		PrintLab koffeePhotoCanvasLab = new
			PrintLab(3, "http://www.lumenprint-jp.example/cgi-bin/jetgraphcanvassv.cgi", 101, "LumenPrint");
		koffeePhotoCanvasLab.addCountry(countryList.getCountry(Locale.JAPAN.getCountry()));
		koffeePhotoCanvasLab.setShippingCost(5);
		labs.addElement(koffeePhotoCanvasLab);
	}

	private void addExcludedCountries(PrintLab lab, String exc) {
		Enumeration en = countryList.getCountries();
		while (en.hasMoreElements()) {
			Country country = (Country)en.nextElement();
			// Tests whether the code occurs anywhere in the exclusion string, so "FR" and "JP"
			// both match "FR-JP" and are skipped.
			if (exc.indexOf(country.getCode()) < 0) {
				lab.addCountry(country);
			}
		}
	}

	public PrintLab getLab(int labId) {
		// Resolves by the JVM default locale's country: with JP, getLab(1) gives the first id-1
		// lab linked to Japan and getLab(3) the lab with shipping cost 5; a code not in the list
		// gives null.
		Country country = getCountryList().getCountry(Locale.getDefault().getCountry());
		if (country != null) {
			return country.getLab(labId);
		} else {
			return null;
		}
	}
}

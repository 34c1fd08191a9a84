/*
 * Wraps a Locale as a country and keeps the print labs serving it, linked both ways with PrintLab.
 */
package app.shipping.countries;

import java.util.Locale;
import java.util.Vector;

public class Country {
	private Locale locale;
	private Vector labs;

	public Country(Locale locale) {
		this.locale = locale;
		this.labs = new Vector();
	}

	/**
	 * addLab and PrintLab.addCountry call each other; each checks membership first, so linking
	 * from either side stops after one round trip.
	 */
	public void addLab(PrintLab lab) {
		if (!labs.contains(lab)) {
			labs.addElement(lab);
			lab.addCountry(this);
		}
	}

	public String getCode() {
		return locale.getCountry();
	}

	public String getName() {
		return locale.getDisplayCountry();
	}

	public String toString() {
		return getName();
	}

	public boolean hasLab(int labId) {
		for (int i = 0; i < labs.size(); i++) {
			PrintLab lab = (PrintLab)labs.elementAt(i);
			if (lab.getId() == labId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first lab with that id in insertion order, or null: Japan gets an id-1 and an
	 * id-3 lab, so getLab(1) gives the one added first.
	 */
	public PrintLab getLab(int labId) {
		for (int i = 0; i < labs.size(); i++) {
			PrintLab lab = (PrintLab)labs.elementAt(i);
			if (lab.getId() == labId) {
				return lab;
			}
		}
		return null;
	}
}

package app.support;

public class EmailValidator {

	public static boolean isValidEmail(String mailAddress) {
		try {
			// Accepts local@name.tld where both parts use a restricted character set
			String localpart = "&'*+-./0123456789=?ABCDEFGHIJKLMNOPQRSTUVWXYZ^_abcdefghijklmnopqrstuvwxyz{}~";
			String domainpart = "&'*+-./0123456789=?ABCDEFGHIJKLMNOPQRSTUVWXYZ^_abcdefghijklmnopqrstuvwxyz{}~";
			int atindex = mailAddress.indexOf("@");
			if(atindex < 0) return false;
			String local = mailAddress.substring(0, atindex);
			String domain = mailAddress.substring(atindex+1, mailAddress.length());
			// If there is no local or domain part, its invalid
			if(local.length() == 0) return false;
			if(domain.length() == 0) return false;
			for(int i=0; i<local.length(); i++) {
				char c = local.charAt(i);
				if(localpart.indexOf(c) < 0) return false;
			}
			for(int i=0; i<domain.length(); i++) {
				char c = domain.charAt(i);
				if(domainpart.indexOf(c) < 0) return false;
			}
			int dotindex = domain.indexOf(".");
			if(dotindex < 0) return false;
			String dname = domain.substring(0, dotindex);
			String domtld = domain.substring(dotindex + 1, domain.length());
			if(dname.length() == 0) return false;
			if(domtld.length() == 0) return false;
			return true;
		} catch (Throwable e) {
			// If ANYTHING goes wrong, the address is bad
			return false;
		}
	}
}

package app.support;

/**
 * The build the program runs from, as a suffix to its version.
 */
public class BuildInfo {
	/**
	 * " (build X)" from the jar manifest's Implementation-Version, or "" if none.
	 */
	public static String getBuildSuffix() {
		Package p = BuildInfo.class.getPackage();
		String build = p != null ? p.getImplementationVersion() : null;
		if (build == null || build.length() == 0) {
			return "";
		}
		return " (build " + build + ")";
	}
}

// Stand-in for ca.beq.util.win32.registry.RegistryValue of jRegistryKey (the
// Windows registry through a native DLL, not to be had here). Only the members
// the program calls; string values only.
package ca.beq.util.win32.registry;

/**
 * A named string value of a registry key.
 */
public class RegistryValue {
	private final String name;
	private final String data;

	public RegistryValue(String name, String data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public Object getData() {
		return data;
	}

	public String getStringValue() {
		return data;
	}
}

// Stand-in for ca.beq.util.win32.registry.RootKey of jRegistryKey (the Windows
// registry through a native DLL, not to be had here). Only the members the
// program calls.
package ca.beq.util.win32.registry;

/**
 * The registry's root keys.
 */
public final class RootKey {
	public static final RootKey HKEY_CURRENT_USER = new RootKey("HKEY_CURRENT_USER");
	public static final RootKey HKEY_LOCAL_MACHINE = new RootKey("HKEY_LOCAL_MACHINE");

	private final String name;

	private RootKey(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}

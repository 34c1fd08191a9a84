// Stand-in for ca.beq.util.win32.registry.RegistryKey of jRegistryKey (the
// Windows registry through a native DLL, not to be had here). Keys and values
// are kept in memory for the life of the program; only the members the program
// calls.
package ca.beq.util.win32.registry;

import java.util.HashMap;
import java.util.Map;

/**
 * A registry key under a root key. Key paths and value names are matched
 * without regard to case, as in Windows.
 */
public class RegistryKey {
	private static final Map<String, Map<String, RegistryValue>> keys = new HashMap<String, Map<String, RegistryValue>>();
	private static boolean initialized = false;

	private final String id;

	public static synchronized void initialize() {
		initialized = true;
	}

	public static synchronized boolean isInitialized() {
		return initialized;
	}

	public RegistryKey(RootKey root, String path) {
		this.id = (root + "\\" + path).toLowerCase();
	}

	/**
	 * Returns the named value; throws if the key or the value doesn't exist.
	 */
	public RegistryValue getValue(String name) {
		synchronized (keys) {
			Map<String, RegistryValue> values = keys.get(id);
			RegistryValue value = values != null ? values.get(name.toLowerCase()) : null;
			if (value == null) {
				throw new IllegalStateException("registry value not found: " + id + "\\" + name);
			}
			return value;
		}
	}

	/**
	 * Writes the value, making the key if needed.
	 */
	public void setValue(RegistryValue value) {
		synchronized (keys) {
			Map<String, RegistryValue> values = keys.get(id);
			if (values == null) {
				values = new HashMap<String, RegistryValue>();
				keys.put(id, values);
			}
			values.put(value.getName().toLowerCase(), value);
		}
	}

	/**
	 * Removes the named value; throws if it doesn't exist.
	 */
	public void deleteValue(String name) {
		synchronized (keys) {
			Map<String, RegistryValue> values = keys.get(id);
			if (values == null || values.remove(name.toLowerCase()) == null) {
				throw new IllegalStateException("registry value not found: " + id + "\\" + name);
			}
		}
	}
}

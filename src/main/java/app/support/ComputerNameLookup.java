/*
 * Returns a label for the local machine, picked from the type that Platform reports: Windows reads
 * the computer name from the registry, while Linux and Mac get fixed labels.
 */
package app.support;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;

public class ComputerNameLookup {
    public static String getComputerName() {
        Platform platform = Platform.getInstance();
        String computerName = "Unknown";
        switch (platform.getType()) {
            case 1 : {
                // This label is set before the registry read, so a failure in initialize or
                // getValue keeps it, because the catch swallows every Throwable.
                computerName = "PC (Windows)";
                try {
                    RegistryKey.initialize();
                    RegistryKey computerNameKey = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, "SYSTEM\\CurrentControlSet\\Control\\ComputerName\\ComputerName");
                    if (computerNameKey != null) {
                        RegistryValue windowsComputerName = computerNameKey.getValue("ComputerName");
                        computerName = windowsComputerName.getStringValue();
                    }
                }
                catch (Throwable e) {
                    // registry not readable; keep the generic name
                }
                break;
            }
            case 2 : {
                computerName = "PC (Linux)";
                break;
            }
            case 3 : {
                // No break is needed in the last case; any other type, such as 0, keeps Unknown.
                computerName = "Mac";
            }
        }
        return computerName;
    }
}

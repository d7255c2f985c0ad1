// Stand-in for the loader (NeoForge 1.21.1): the config/ folder of the game folder, which is the
// working directory.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of("config");
    }
}

// Stand-in for net.neoforged.fml.loading.FMLPaths.
package net.neoforged.fml.loading;
import java.io.*;
import java.nio.file.*;
public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");
    private final String sub;
    private Path path;
    FMLPaths(String sub) { this.sub = sub; }
    public Path get() { return path; }
    public static void loadAbsolutePaths(Path gameDir) {
        try { for (FMLPaths p : values()) Files.createDirectories(p.path = gameDir.resolve(p.sub).toAbsolutePath().normalize()); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}

// Stand-in for net.minecraft.server.packs.resources.Resource.
package net.minecraft.server.packs.resources;
import java.io.IOException;
import java.io.InputStream;
public interface Resource {
    InputStream open() throws IOException;
}

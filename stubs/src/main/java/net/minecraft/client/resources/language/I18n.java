// Stand-in for net.minecraft.client.resources.language.I18n.
package net.minecraft.client.resources.language;
import net.minecraft.locale.Language;
public class I18n {
    public static boolean exists(String key) { return Language.getInstance().has(key); }
}

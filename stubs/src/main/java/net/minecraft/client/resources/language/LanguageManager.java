// Stand-in for net.minecraft.client.resources.language.LanguageManager.
package net.minecraft.client.resources.language;
public class LanguageManager {
    private String selected = "en_us";
    public String getSelected() { return selected; }
    public void setSelected(String code) { selected = code; }
}

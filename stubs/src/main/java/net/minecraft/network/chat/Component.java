// Stand-in for Minecraft's Component (host, not served): literal / translatable text with style and siblings;
// getString() resolves keys through assets/<namespace>/lang/en_us.json found on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.ChatFormatting;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Component {
    private final String text;   // literal text, or the translation key when args != null
    private final Object[] args;
    private Style style = Style.f_131099_;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, Object[] args) { this.text = text; this.args = args; }

    public static Component m_237113_(String text) { return new Component(text, null); }
    public static Component m_237115_(String key) { return new Component(key, new Object[0]); }
    public static Component m_237110_(String key, Object... args) { return new Component(key, args); }
    public static Component m_237119_() { return m_237113_(""); }

    public Component m_7220_(Component c) { siblings.add(c); return this; }
    public Component m_130946_(String s) { return m_7220_(m_237113_(s)); }
    /**
     * Any formatting becomes the colour here; Minecraft keeps bold, italic and similar as separate
     * flags.
     */
    public Component m_130940_(ChatFormatting f) { style = style.m_131140_(f); return this; }
    public Component m_130938_(UnaryOperator<Style> op) { style = op.apply(style); return this; }

    public Style getStyle() { return style; }
    public List<Component> getSiblings() { return siblings; }

    public String getString() {
        StringBuilder sb = new StringBuilder(args == null ? text : format(LANG().getOrDefault(text, text), args));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }
    /**
     * Gives the resolved text here; Minecraft prints the component's contents, style and siblings
     * instead.
     */
    @Override public String toString() { return getString(); }

    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    private static String format(String fmt, Object[] args) {
        Matcher m = ARG.matcher(fmt);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) rep = "%";
            else {
                // Here %d fills like %s; Minecraft accepts only %s and %%, showing the whole
                // translation raw otherwise.
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // An index past the arguments keeps the placeholder here; Minecraft then shows the
                // whole translation unformatted.
                rep = i >= 0 && i < args.length ? (args[i] instanceof Component c ? c.getString() : String.valueOf(args[i])) : m.group();
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        return m.appendTail(sb).toString();
    }

    private static Map<String, String> lang;

    private static synchronized Map<String, String> LANG() {
        if (lang != null) return lang;
        lang = new HashMap<>();
        try {
            ClassLoader cl = Component.class.getClassLoader();
            Set<String> files = new TreeSet<>();
            for (URL u : Collections.list(cl.getResources("assets"))) {
                if (u.getProtocol().equals("file")) {
                    try (var dirs = Files.list(Path.of(u.toURI()))) {
                        dirs.forEach(d -> files.add("assets/" + d.getFileName() + "/lang/en_us.json"));
                    }
                } else if (u.openConnection() instanceof JarURLConnection j) {
                    j.getJarFile().stream().map(e -> e.getName())
                            .filter(n -> n.matches("assets/[^/]+/lang/en_us\\.json")).forEach(files::add);
                }
            }
            for (String f : files)
                for (URL u : Collections.list(cl.getResources(f)))
                    try (InputStream in = u.openStream()) {
                        JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        o.entrySet().forEach(e -> lang.putIfAbsent(e.getKey(), e.getValue().getAsString()));
                    }
        } catch (Exception e) {
            System.err.println("[host] language table: " + e);
        }
        return lang;
    }
}

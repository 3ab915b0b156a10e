/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * Reads HTML into text, partitions and paragraph attributes. A forgiving scanner, no parser
 * library: <p>/<div>/<hN>/<li> start a line (align, text-align, text-indent), <ul>/<ol> give their
 * <li> a bullet, <br> breaks a line (a <br> that ends a block adds no second break), <b> <strong>
 * <i> <em> <u> <s> <strike> <del> <font color> <span style> <a href> style the text, <head>,
 * <title>, <style>, <script> and comments are skipped, white space collapses as in a browser,
 * named (nbsp amp lt gt quot apos) and numeric entities are decoded. Text without any tag is
 * taken as it is.
 */
package com.onpositive.richtexteditor.io.html;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtext.model.meta.RGB;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.onpositive.richtexteditor.model.resources.LayerManager.LineStyle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;

public class HTMLLoader {

    /** text uses '\n' between lines; partition offsets are relative to it; lines may hold nulls. */
    public record Result(String text, List<BasePartition> partitions, List<LineStyle> lines) {
    }

    private static final Pattern TAG =
            Pattern.compile("<(/?[a-zA-Z][a-zA-Z0-9]*(\\s[^<>]*)?/?|!--.*?--|[!?][^<>]*)>", Pattern.DOTALL);
    private static final Pattern ATTR =
            Pattern.compile("([\\w:-]+)\\s*(?:=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+)))?");
    private static final Pattern RGB_FN = Pattern.compile("rgba?\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+).*");
    private static final Set<String> BLOCKS = Set.of("p", "div", "li", "h1", "h2", "h3", "h4", "h5", "h6");
    private static final Set<String> SKIPPED = Set.of("head", "title", "style", "script");

    protected final LayerManager manager;
    private StringBuilder text;
    private List<BasePartition> runs;
    private List<LineStyle> lines;
    private Deque<Object[]> styles;
    private Deque<Bullet> lists;
    private BasePartition style;
    private BasePartition runStyle;
    private String block;
    private boolean brAtEnd;
    private int line;

    public HTMLLoader(LayerManager manager) {
        this.manager = manager;
    }

    public Result load(String html) {
        text = new StringBuilder();
        runs = new ArrayList<>();
        lines = new ArrayList<>();
        styles = new ArrayDeque<>();
        lists = new ArrayDeque<>();
        style = new BasePartition(null, 0, 0);
        runStyle = null;
        block = null;
        line = 0;
        if (!TAG.matcher(html).find()) {
            html.replace("\r\n", "\n").replace('\r', '\n').chars().forEach(c -> append((char) c));
            return new Result(text.toString(), runs, lines);
        }
        String lower = html.toLowerCase(Locale.ROOT);
        Matcher m = TAG.matcher(html);
        int i = 0;
        while (i < html.length()) {
            char c = html.charAt(i);
            int semi = c == '&' ? html.indexOf(';', i) : -1;
            String entity = semi > i && semi < i + 10 ? entity(html.substring(i + 1, semi)) : null;
            if (c == '<' && m.region(i, html.length()).lookingAt()) {
                i = m.end();
                String tag = m.group(1);
                boolean close = tag.startsWith("/");
                String name = tag.substring(close ? 1 : 0).split("[\\s/]", 2)[0].toLowerCase(Locale.ROOT);
                int skipTo = lower.indexOf("</" + name, i);
                if (tag.startsWith("!") || tag.startsWith("?")) {
                    continue;
                } else if (!close && SKIPPED.contains(name) && skipTo >= 0) {
                    i = html.indexOf('>', skipTo) + 1;
                } else if (close) {
                    closeTag(name);
                } else {
                    openTag(name, attributes(tag));
                }
            } else if (entity != null) {
                i = semi + 1;
                entity.chars().forEach(ch -> literal((char) ch));
            } else {
                literal(c == '&' ? c : Character.isWhitespace(c) ? '\r' : c);
                i++;
            }
        }
        if (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
            dropLast();
        }
        return new Result(text.toString().replace('\u00a0', ' '), runs, lines);
    }

    /** A character of the source: '\r' stands for collapsible white space. */
    private void literal(char c) {
        if (c == '\r' || c == '\n') {
            if (text.length() > 0 && text.charAt(text.length() - 1) != '\n' && text.charAt(text.length() - 1) != ' ') {
                append(' ');
            }
        } else {
            append(c);
            brAtEnd = false;
        }
    }

    private void append(char c) {
        BasePartition last = runs.isEmpty() ? null : runs.get(runs.size() - 1);
        if (last == null || runStyle != style && (c != '\n' || last instanceof LinkPartition)) {
            last = style.copy(null, text.length(), 0);
            runs.add(last);
            runStyle = style;
        }
        last.setLength(last.getLength() + 1);
        text.append(c);
        line += c == '\n' ? 1 : 0;
    }

    private void dropLast() {
        line -= text.charAt(text.length() - 1) == '\n' ? 1 : 0;
        text.setLength(text.length() - 1);
        BasePartition last = runs.get(runs.size() - 1);
        last.setLength(last.getLength() - 1);
        if (last.getLength() == 0) {
            runs.remove(runs.size() - 1);
            runStyle = null;
        }
    }

    private void newline() {
        if (text.length() > 0 && text.charAt(text.length() - 1) == ' ') {
            dropLast();
        }
        append('\n');
    }

    private void breakLine() {
        if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
            newline();
        }
    }

    private void openTag(String name, Map<String, String> attrs) {
        Map<String, String> css = css(attrs.get("style"));
        if (name.equals("br")) {
            newline();
            brAtEnd = true;
        } else if (name.equals("ul") || name.equals("ol")) {
            breakLine();
            lists.push(LayerManager.createBullet(name.equals("ol")));
        } else if (BLOCKS.contains(name)) {
            if (block != null) {
                closeTag(block);
            }
            breakLine();
            block = name;
            brAtEnd = false;
            LineStyle ls = new LineStyle();
            String align = attrs.getOrDefault("align", css.getOrDefault("text-align", "left"));
            align = align.trim().toLowerCase(Locale.ROOT);
            ls.alignment = align.equals("center") ? SWT.CENTER : align.equals("right") ? SWT.RIGHT : SWT.LEFT;
            ls.justify = align.equals("justify");
            String indent = css.getOrDefault("text-indent", "").replaceFirst("^(\\d*).*", "$1");
            ls.indent = indent.isEmpty() ? 0 : Integer.parseInt(indent);
            ls.bullet = name.equals("li") ? lists.peek() : null;
            while (lines.size() <= line) {
                lines.add(null);
            }
            lines.set(line, ls);
            if (name.charAt(0) == 'h') {
                push(name, p -> p.setFontDataName("Header " + name.charAt(1)));
            }
        } else if (name.equals("a") && attrs.get("href") != null) {
            styles.push(new Object[] { name, style });
            BasePartition link = new LinkPartition(null, 0, 0, attrs.get("href"));
            link.applyAttributes(style);
            link.setUnderlined(true);
            link.setColorRGB(LinkPartition.LINK_COLOR);
            style = link;
        } else {
            push(name, p -> {
                switch (name) {
                    case "b", "strong" -> p.setBold(true);
                    case "i", "em" -> p.setItalic(true);
                    case "u" -> p.setUnderlined(true);
                    case "s", "strike", "del" -> p.setStrikethrough(true);
                    default -> {
                    }
                }
                RGB color = color(attrs.getOrDefault("color", css.get("color")));
                if (color != null) {
                    p.setColorRGB(color);
                }
                RGB bg = color(css.getOrDefault("background-color", css.get("background")));
                if (bg != null) {
                    p.setBgColorRGB(bg);
                }
                String weight = css.getOrDefault("font-weight", "");
                if (weight.startsWith("bold") || weight.matches("[6-9]00")) {
                    p.setBold(true);
                }
                if (css.getOrDefault("font-style", "").matches("italic|oblique")) {
                    p.setItalic(true);
                }
                String decoration = css.getOrDefault("text-decoration", css.getOrDefault("text-decoration-line", ""));
                p.setUnderlined(p.isUnderlined() || decoration.contains("underline"));
                p.setStrikethrough(p.isStrikethrough() || decoration.contains("line-through"));
            });
        }
    }

    private void push(String name, Consumer<BasePartition> change) {
        styles.push(new Object[] { name, style });
        style = style.copy(null, 0, 0);
        change.accept(style);
    }

    private void closeTag(String name) {
        for (Object[] entry : styles) {
            if (entry[0].equals(name)) {
                while (styles.peek() != entry) {
                    styles.pop();
                }
                style = (BasePartition) styles.pop()[1];
                break;
            }
        }
        if (BLOCKS.contains(name) && block != null) {
            if (!brAtEnd) {
                newline();
            }
            block = null;
        } else if ((name.equals("ul") || name.equals("ol")) && !lists.isEmpty()) {
            breakLine();
            lists.pop();
        }
    }

    private static Map<String, String> attributes(String tag) {
        Map<String, String> attrs = new HashMap<>();
        Matcher m = ATTR.matcher(tag.replaceFirst("^\\S+", ""));
        while (m.find()) {
            String v = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            attrs.put(m.group(1).toLowerCase(Locale.ROOT), v == null ? "" : unescape(v));
        }
        return attrs;
    }

    private static Map<String, String> css(String style) {
        Map<String, String> css = new HashMap<>();
        for (String decl : style == null ? new String[0] : style.split(";")) {
            int colon = decl.indexOf(':');
            if (colon > 0) {
                css.put(decl.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                        decl.substring(colon + 1).trim().toLowerCase(Locale.ROOT));
            }
        }
        return css;
    }

    private static RGB color(String value) {
        String v = value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
        Matcher fn = RGB_FN.matcher(v);
        if (fn.matches()) {
            return new RGB(Integer.parseInt(fn.group(1)), Integer.parseInt(fn.group(2)), Integer.parseInt(fn.group(3)));
        }
        if (v.matches("#[0-9a-f]{3}")) {
            v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
        }
        if (v.matches("#[0-9a-f]{6}")) {
            int n = Integer.parseInt(v.substring(1), 16);
            return new RGB(n >> 16, (n >> 8) & 0xff, n & 0xff);
        }
        return null;
    }

    private static String entity(String name) {
        try {
            if (name.startsWith("#x") || name.startsWith("#X")) {
                return new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
            }
            if (name.startsWith("#")) {
                return new String(Character.toChars(Integer.parseInt(name.substring(1))));
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        return switch (name) {
            case "nbsp" -> "\u00a0";
            case "amp" -> "&";
            case "lt" -> "<";
            case "gt" -> ">";
            case "quot" -> "\"";
            case "apos" -> "'";
            default -> null;
        };
    }

    private static String unescape(String s) {
        Matcher m = Pattern.compile("&(#?\\w+);").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String e = entity(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(e != null ? e : m.group()));
        }
        return m.appendTail(sb).toString();
    }
}

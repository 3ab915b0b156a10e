/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * Writes the text of a layer manager as HTML: one block per line (<p align = "..">, <hN> for a
 * line all in header font N, <li> inside <ul>/<ol> for bullet lines) ending in "\r\n</p>", inline
 * <b> <i> <u> <strike> <font color = ".."> <span style="background-color:.."> and the thought link
 * markup <font  color = "#0000ff"><a href=".." class="thoughtLink "  onclick="javascript: return false;" >.
 */
package com.onpositive.richtexteditor.io.html;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtext.model.meta.RGB;
import com.onpositive.richtexteditor.model.resources.LayerManager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.ST;

/**
 * Walks the document text line by line, splitting at \n, \r or \r\n, and writes each line that
 * overlaps the range, cut to that range, through writeLine. writeLine reads the line's paragraph
 * attributes from the manager and calls openList, which keeps the open list in the shared list
 * field. openList closes or opens <ul>/<ol> whenever the bullet object differs by identity, and
 * the final openList(null) closes any list still open. Each overlapping partition then goes
 * through writeRun, which pushes closing tags on a stack so they close in the reverse of their
 * opening order.
 */
public class HTMLSerializer {

    protected final LayerManager manager;
    private StringBuilder out;
    private Bullet list;

    public HTMLSerializer(LayerManager manager) {
        this.manager = manager;
    }

    /** The lines touching the range, each cut to the range, as an HTML document. */
    public String serialize(int offset, int length) {
        String text = manager.getLayer().getDoc().get();
        List<BasePartition> parts = manager.getLayer().getPartitions();
        int end = offset + length;
        out = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body>\r\n");
        list = null;
        int start = 0;
        for (int line = 0; start >= 0; line++) {
            int eol = start;
            while (eol < text.length() && text.charAt(eol) != '\n' && text.charAt(eol) != '\r') {
                eol++;
            }
            if (eol >= offset && start <= end && (start < end || start == offset || end == text.length())) {
                writeLine(text, parts, line, Math.max(start, offset), Math.min(eol, end));
            }
            start = eol >= text.length() ? -1 : text.startsWith("\r\n", eol) ? eol + 2 : eol + 1;
        }
        openList(null);
        return out.append("</body></html>").toString();
    }

    private void openList(Bullet bullet) {
        if (bullet != list) {
            if (list != null) {
                out.append((list.type & ST.BULLET_NUMBER) != 0 ? "</ol>\r\n" : "</ul>\r\n");
            }
            if (bullet != null) {
                out.append((bullet.type & ST.BULLET_NUMBER) != 0 ? "<ol>\r\n" : "<ul>\r\n");
            }
            list = bullet;
        }
    }

    private void writeLine(String text, List<BasePartition> parts, int line, int s, int e) {
        LayerManager.LineStyle style = manager.getLineStyle(line);
        openList(style.bullet);
        String header = null;
        for (BasePartition p : parts) {
            if (p.getOffset() < e && p.getEnd() > s) {
                String name = p.getFontDataName();
                boolean isHeader = name != null && name.matches("Header [1-6]");
                header = isHeader && (header == null || header.equals(name)) ? name : "";
            }
        }
        String tag = list != null ? "li" : header != null && !header.isEmpty() ? "h" + header.charAt(7) : "p";
        String align = style.justify ? "justify"
                : style.alignment == SWT.CENTER ? "center" : style.alignment == SWT.RIGHT ? "right" : "left";
        out.append('<').append(tag).append(" align = \"").append(align).append('"');
        if (style.indent > 0) {
            out.append(" style=\"text-indent:").append(style.indent).append("px\"");
        }
        out.append('>');
        for (BasePartition p : parts) {
            if (p.getOffset() < e && p.getEnd() > s) {
                writeRun(p, text, Math.max(s, p.getOffset()), Math.min(e, p.getEnd()), s, e);
            }
        }
        out.append(s == e ? "<br>" : "").append("\r\n</").append(tag).append(">\r\n");
    }

    private void writeRun(BasePartition p, String text, int from, int to, int lineStart, int lineEnd) {
        boolean link = p instanceof LinkPartition;
        Deque<String> close = new ArrayDeque<>();
        if (p.getBgColorRGB() != null) {
            open("<span style=\"background-color:" + hex(p.getBgColorRGB()) + "\">", "</span>", close);
        }
        if (p.isBold()) {
            open("<b>", "</b>", close);
        }
        if (p.isItalic()) {
            open("<i>", "</i>", close);
        }
        if (p.isUnderlined() && !link) {
            open("<u>", "</u>", close);
        }
        if (p.isStrikethrough()) {
            open("<strike>", "</strike>", close);
        }
        if (p.getColorRGB() != null && !link) {
            open("<font color = \"" + hex(p.getColorRGB()) + "\">", "</font>", close);
        }
        if (link) {
            String url = ((LinkPartition) p).getUrl().replace("&", "&amp;").replace("\"", "&quot;");
            open("<font  color = \"#0000ff\"><a href=\"" + url
                    + "\" class=\"thoughtLink \"  onclick=\"javascript: return false;\" >", "</a></font>", close);
        }
        for (int i = from; i < to; i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&' -> out.append("&amp;");
                case '<' -> out.append("&lt;");
                case '>' -> out.append("&gt;");
                case '\t' -> out.append("&#9;");
                case '\u00a0' -> out.append("&nbsp;");
                case ' ' -> out.append(i == lineStart || i == lineEnd - 1 || text.charAt(i - 1) == ' '
                        ? "&nbsp;" : " ");
                default -> out.append(c);
            }
        }
        close.forEach(out::append);
    }

    private void open(String tag, String closeTag, Deque<String> close) {
        out.append(tag);
        close.push(closeTag);
    }

    private static String hex(RGB c) {
        return String.format("#%02x%02x%02x", c.red, c.green, c.blue);
    }
}

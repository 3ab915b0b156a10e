/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * Ties the partition layer to the StyledText: shows every partition as a real StyleRange (again
 * after each change), keeps paragraph attributes (alignment, justify, first-line indent, bullets)
 * as StyledText line attributes, loads and writes HTML through the loader and serializer
 * factories, and takes and restores snapshots for undo.
 */
package com.onpositive.richtexteditor.model.resources;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.BasePartitionLayer;
import com.onpositive.richtext.model.IRichDocumentListener;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtext.model.RichDocumentChange;
import com.onpositive.richtext.model.meta.DocumentEvent;
import com.onpositive.richtext.model.meta.IStyledText;
import com.onpositive.richtext.model.meta.ITextDocument;
import com.onpositive.richtext.model.meta.Point;
import com.onpositive.richtext.model.meta.RGB;
import com.onpositive.richtexteditor.io.html.HTMLLoader;
import com.onpositive.richtexteditor.io.html.HTMLSerializer;
import com.onpositive.richtexteditor.io.html.IHTMLLoaderFactory;
import com.onpositive.richtexteditor.io.html.IHTMLSerializerFactory;
import com.onpositive.richtexteditor.model.RichSelectionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GlyphMetrics;

/**
 * Keeps text styles in the partition layer and paragraph attributes only in the StyledText, which
 * getLineStyle and setLineStyle read and write one line at a time. After any layer change, the
 * listener reapplies the style ranges of the whole document, but only while the editor is not
 * disposed and holds as many characters as the document. pasteHTML, changeLines and restoreState
 * wrap their edits in beginChange and endChange, ending the change in finally even when an edit
 * throws. StyleRange fonts are cached by font name plus SWT style and made through a resource
 * manager tied to the editor. restoreState rewrites only the text between the common prefix and
 * suffix: going from "abcXd" back to "abd", p is 2 and q is 1, so the 2 characters at offset 2 are
 * replaced by an empty string.
 */
public class LayerManager {

    /** The paragraph attributes of one line. */
    public static class LineStyle {
        public int alignment = SWT.LEFT;
        public boolean justify;
        public int indent;
        public Bullet bullet;
    }

    private record State(String text, List<BasePartition> partitions, LineStyle[] lines, int caret) {
    }

    protected StyledText editor;
    private final ITextDocument doc;
    private final BasePartitionLayer layer;
    private final LocalResourceManager resources;
    private final Map<String, Font> fonts = new HashMap<>();
    private final IStyledText textWidget;
    private FontStyleManager fontStyleManager;
    private IHTMLLoaderFactory loaderFactory = HTMLLoader::new;
    private IHTMLSerializerFactory serializerFactory = HTMLSerializer::new;

    public LayerManager(StyledText editor, ITextDocument document) {
        this.editor = editor;
        this.doc = document;
        resources = new LocalResourceManager(JFaceResources.getResources(editor.getDisplay()), editor);
        layer = new BasePartitionLayer(document);
        layer.addRichDocumentListener(new IRichDocumentListener() {
            @Override
            public void documentAboutToBeChanged(DocumentEvent event) {
            }

            @Override
            public void documentChanged(DocumentEvent event, RichDocumentChange change) {
                if (!editor.isDisposed() && editor.getCharCount() == doc.getLength()) {
                    editor.setStyleRanges(getStyleRanges(0, doc.getLength()));
                }
            }
        });
        textWidget = new IStyledText() {
            @Override
            public Point getSelectionRange() {
                org.eclipse.swt.graphics.Point p = editor.getSelectionRange();
                return new Point(p.x, p.y);
            }

            @Override
            public Point getSelection() {
                org.eclipse.swt.graphics.Point p = editor.getSelection();
                return new Point(p.x, p.y);
            }

            @Override
            public String getSelectionText() {
                return editor.getSelectionText();
            }

            @Override
            public String getText() {
                return editor.getText();
            }

            @Override
            public String getText(int start, int end) {
                return editor.getText(start, end);
            }

            @Override
            public String getTextRange(int start, int length) {
                return editor.getTextRange(start, length);
            }

            @Override
            public int getCaretOffset() {
                return editor.getCaretOffset();
            }
        };
        editor.setLineSpacing(getLineSpacing());
        editor.setFont(getFontStyleManager().getFont(FontStyleManager.NORMAL_FONT_NAME));
    }

    protected FontStyleManager createFontStyleManager() {
        return new FontStyleManager(editor.getDisplay());
    }

    protected int getLineSpacing() {
        return 0;
    }

    public FontStyleManager getFontStyleManager() {
        if (fontStyleManager == null) {
            fontStyleManager = createFontStyleManager();
        }
        return fontStyleManager;
    }

    public BasePartitionLayer getLayer() {
        return layer;
    }

    public IStyledText getTextWidget() {
        return textWidget;
    }

    public void setLoaderFactory(IHTMLLoaderFactory loaderFactory) {
        this.loaderFactory = loaderFactory;
    }

    public void setSerializerFactory(IHTMLSerializerFactory serializerFactory) {
        this.serializerFactory = serializerFactory;
    }

    public void pasteHTML(String html, int offset) {
        pasteHTML(html, offset, 0);
    }

    /**
     * Replaces the range by the text, styles and paragraph attributes read from html (those of the
     * first line only when it takes the place of a whole line).
     */
    public void pasteHTML(String html, int offset, int length) {
        HTMLLoader.Result r = loaderFactory.getNewLoader(this).load(html == null ? "" : html);
        layer.beginChange(new DocumentEvent(offset, length, r.text()));
        try {
            int first = editor.getLineAtOffset(offset);
            boolean wholeLine = editor.getOffsetAtLine(first) == offset
                    && offset + length >= offset + editor.getLine(first).length();
            layer.replace(offset, length, r.text(), r.partitions());
            for (int i = 0; i < r.lines().size(); i++) {
                if (r.lines().get(i) != null && (i > 0 || wholeLine)) {
                    setLineStyle(first + i, r.lines().get(i));
                }
            }
        } finally {
            layer.endChange();
        }
    }

    public String getSerializedString() {
        return getSerializedString(0, doc.getLength());
    }

    /** The HTML of the lines touching the range, cut to the range. */
    public String getSerializedString(int offset, int length) {
        return serializerFactory.getNewSerializer(this).serialize(offset, length);
    }

    public LinkPartition insertLinkPartititon(Point at, String linkText, String url) {
        LinkPartition link = new LinkPartition(doc, at.x, linkText.length(), url);
        layer.replacePartition(at.x, at.y, linkText, link);
        return link;
    }

    /** The attributes shared by the range (the character at offset when length is 0). */
    public RichSelectionState defineSumStylePartition(int offset, int length) {
        int end = offset + Math.max(length, 1);
        List<BasePartition> in = new ArrayList<>();
        boolean links = false;
        for (BasePartition p : layer.getPartitions()) {
            if (p.getOffset() < end && p.getEnd() > offset) {
                in.add(p);
                links |= p instanceof LinkPartition;
            }
        }
        if (in.size() <= 1) {
            return new RichSelectionState(in.isEmpty() ? null : in.get(0), links);
        }
        BasePartition sum = new BasePartition(doc, offset, end - offset);
        sum.applyAttributes(in.get(0));
        for (BasePartition p : in) {
            sum.setBold(sum.isBold() && p.isBold());
            sum.setItalic(sum.isItalic() && p.isItalic());
            sum.setUnderlined(sum.isUnderlined() && p.isUnderlined());
            sum.setStrikethrough(sum.isStrikethrough() && p.isStrikethrough());
            sum.setColorRGB(Objects.equals(sum.getColorRGB(), p.getColorRGB()) ? p.getColorRGB() : null);
            sum.setBgColorRGB(Objects.equals(sum.getBgColorRGB(), p.getBgColorRGB()) ? p.getBgColorRGB() : null);
            String font = p.getFontDataName();
            sum.setFontDataName(Objects.equals(sum.getFontDataName(), font) ? font : null);
        }
        return new RichSelectionState(sum, links);
    }

    /** The StyleRanges of the styled partitions inside the range, in text order. */
    public StyleRange[] getStyleRanges(int offset, int length) {
        List<StyleRange> ranges = new ArrayList<>();
        for (BasePartition p : layer.getPartitions()) {
            int s = Math.max(p.getOffset(), offset);
            int e = Math.min(p.getEnd(), offset + length);
            if (e <= s || !p.hasStyle()) {
                continue;
            }
            int style = (p.isBold() ? SWT.BOLD : 0) | (p.isItalic() ? SWT.ITALIC : 0);
            StyleRange r = new StyleRange(s, e - s, color(p.getColorRGB()), color(p.getBgColorRGB()), style);
            r.underline = p.isUnderlined();
            r.strikeout = p.isStrikethrough();
            String name = p.getFontDataName();
            if (name != null) {
                r.font = fonts.computeIfAbsent(name + style, k -> resources.create(
                        FontDescriptor.createFrom(getFontStyleManager().getFontData(name)).setStyle(style)));
            }
            ranges.add(r);
        }
        return ranges.toArray(new StyleRange[0]);
    }

    private static Color color(RGB c) {
        return c == null ? null : new Color(c.red, c.green, c.blue);
    }

    public static Bullet createBullet(boolean numbered) {
        StyleRange style = new StyleRange();
        style.metrics = new GlyphMetrics(0, 0, numbered ? 32 : 20);
        Bullet bullet = new Bullet(numbered ? ST.BULLET_NUMBER | ST.BULLET_TEXT : ST.BULLET_DOT, style);
        if (numbered) {
            bullet.text = ".";
        }
        return bullet;
    }

    public LineStyle getLineStyle(int line) {
        LineStyle s = new LineStyle();
        s.alignment = editor.getLineAlignment(line);
        s.justify = editor.getLineJustify(line);
        s.indent = editor.getLineIndent(line);
        s.bullet = editor.getLineBullet(line);
        return s;
    }

    private void setLineStyle(int line, LineStyle s) {
        editor.setLineAlignment(line, 1, s.alignment);
        editor.setLineJustify(line, 1, s.justify);
        editor.setLineIndent(line, 1, s.indent);
        editor.setLineBullet(line, 1, s.bullet);
    }

    /** Lets change edit the paragraph attributes of every line touched by the range. */
    public void changeLines(int offset, int length, Consumer<LineStyle> change) {
        int first = editor.getLineAtOffset(offset);
        int last = editor.getLineAtOffset(offset + length);
        if (last > first && editor.getOffsetAtLine(last) == offset + length) {
            last--;
        }
        layer.beginChange(new DocumentEvent(offset, length, null));
        try {
            for (int line = first; line <= last; line++) {
                LineStyle s = getLineStyle(line);
                change.accept(s);
                setLineStyle(line, s);
            }
        } finally {
            layer.endChange();
        }
    }

    /** Text, partitions, paragraph attributes and caret, for undo. */
    public Object saveState() {
        List<BasePartition> parts = new ArrayList<>();
        for (BasePartition p : layer.getPartitions()) {
            parts.add(p.copy(null, p.getOffset(), p.getLength()));
        }
        LineStyle[] lines = new LineStyle[editor.getLineCount()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = getLineStyle(i);
        }
        return new State(doc.get(), parts, lines, editor.getCaretOffset());
    }

    public void restoreState(Object state) {
        State s = (State) state;
        String cur = doc.get();
        int max = Math.min(cur.length(), s.text().length());
        int p = 0;
        while (p < max && cur.charAt(p) == s.text().charAt(p)) {
            p++;
        }
        int q = 0;
        while (q < max - p && cur.charAt(cur.length() - 1 - q) == s.text().charAt(s.text().length() - 1 - q)) {
            q++;
        }
        String text = s.text().substring(p, s.text().length() - q);
        layer.beginChange(new DocumentEvent(p, cur.length() - p - q, text));
        try {
            if (cur.length() - p - q > 0 || !text.isEmpty()) {
                doc.replace(p, cur.length() - p - q, text);
            }
            layer.setPartitions(s.partitions());
            for (int i = 0; i < s.lines().length; i++) {
                setLineStyle(i, s.lines()[i]);
            }
            editor.setSelection(Math.min(s.caret(), doc.getLength()));
        } finally {
            layer.endChange();
        }
    }
}

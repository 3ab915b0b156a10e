/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * A run of text with one style. The partitions of a BasePartitionLayer cover its text without gaps.
 */
package com.onpositive.richtext.model;

import com.onpositive.richtext.model.meta.ITextDocument;
import com.onpositive.richtext.model.meta.RGB;

import java.util.Objects;

public class BasePartition implements IPartition {

    protected ITextDocument doc;
    protected int offset;
    protected int length;
    private boolean bold;
    private boolean italic;
    private boolean underlined;
    private boolean strikethrough;
    private RGB colorRGB;
    private RGB bgColorRGB;
    private String fontDataName;

    public BasePartition(ITextDocument doc, int offset, int length) {
        this.doc = doc;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getEnd() {
        return offset + length;
    }

    @Override
    public String getText() {
        return doc.get(offset, length);
    }

    public ITextDocument getDoc() {
        return doc;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public void setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
    }

    public RGB getColorRGB() {
        return colorRGB;
    }

    public void setColorRGB(RGB colorRGB) {
        this.colorRGB = colorRGB;
    }

    /** null when the text has no background. */
    public RGB getBgColorRGB() {
        return bgColorRGB;
    }

    public void setBgColorRGB(RGB bgColorRGB) {
        this.bgColorRGB = bgColorRGB;
    }

    public String getFontDataName() {
        return fontDataName;
    }

    public void setFontDataName(String fontDataName) {
        this.fontDataName = fontDataName;
    }

    public boolean hasStyle() {
        return bold || italic || underlined || strikethrough || colorRGB != null || bgColorRGB != null
                || fontDataName != null;
    }

    public void applyAttributes(BasePartition other) {
        bold = other.bold;
        italic = other.italic;
        underlined = other.underlined;
        strikethrough = other.strikethrough;
        colorRGB = other.colorRGB;
        bgColorRGB = other.bgColorRGB;
        fontDataName = other.fontDataName;
    }

    /** Same kind and attributes: such neighbours are merged into one partition. */
    public boolean sameStyleAs(BasePartition o) {
        return getClass() == o.getClass() && bold == o.bold && italic == o.italic && underlined == o.underlined
                && strikethrough == o.strikethrough && Objects.equals(colorRGB, o.colorRGB)
                && Objects.equals(bgColorRGB, o.bgColorRGB) && Objects.equals(fontDataName, o.fontDataName);
    }

    /** A partition of the same kind and attributes on doc. */
    public BasePartition copy(ITextDocument doc, int offset, int length) {
        BasePartition p = new BasePartition(doc, offset, length);
        p.applyAttributes(this);
        return p;
    }
}

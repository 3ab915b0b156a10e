/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * A partition that is a link to url; shown underlined and blue.
 */
package com.onpositive.richtext.model;

import com.onpositive.richtext.model.meta.ITextDocument;
import com.onpositive.richtext.model.meta.RGB;

public class LinkPartition extends BasePartition {

    public static final RGB LINK_COLOR = new RGB(0, 0, 255);

    private final String url;

    public LinkPartition(ITextDocument doc, int offset, int length, String url) {
        super(doc, offset, length);
        this.url = url;
        setUnderlined(true);
        setColorRGB(LINK_COLOR);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean sameStyleAs(BasePartition o) {
        return super.sameStyleAs(o) && url.equals(((LinkPartition) o).url);
    }

    @Override
    public BasePartition copy(ITextDocument doc, int offset, int length) {
        LinkPartition p = new LinkPartition(doc, offset, length, url);
        p.applyAttributes(this);
        return p;
    }
}

/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * The style model: an ordered list of partitions covering the text without gaps. It follows every
 * change of the document (typed text takes the style on its left, but a link is never extended at
 * its end), merges equal neighbours and tells its IRichDocumentListeners before and after each
 * change of text or style.
 */
package com.onpositive.richtext.model;

import com.onpositive.richtext.model.meta.DocumentEvent;
import com.onpositive.richtext.model.meta.ITextDocument;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.IDocumentListener;

public class BasePartitionLayer implements IDocumentListener {

    private final ITextDocument doc;
    private final List<BasePartition> partitions = new ArrayList<>();
    private final List<IRichDocumentListener> listeners = new ArrayList<>();
    private List<BasePartition> pending;
    private BasePartition typingStyle;
    private int typingOffset = -1;
    private int depth;
    private DocumentEvent outer;

    public BasePartitionLayer(ITextDocument doc) {
        this.doc = doc;
        if (doc.getLength() > 0) {
            partitions.add(new BasePartition(doc, 0, doc.getLength()));
        }
        doc.addDocumentListener(this);
    }

    public ITextDocument getDoc() {
        return doc;
    }

    /** A copy of the partition list, in text order. */
    public List<BasePartition> getPartitions() {
        return new ArrayList<>(partitions);
    }

    /** The partition holding the character at offset; the last one at the end of the text; else null. */
    public IPartition getPartitionAtOffset(int offset) {
        if (offset == doc.getLength() && !partitions.isEmpty()) {
            return partitions.get(partitions.size() - 1);
        }
        int i = indexAt(offset);
        return i < 0 ? null : partitions.get(i);
    }

    /** Replaces the range by text that gets the attributes (and kind) of newPartition. */
    public void replacePartition(int offset, int length, String text, BasePartition newPartition) {
        newPartition.offset = 0;
        newPartition.length = text.length();
        replace(offset, length, text, List.of(newPartition));
    }

    /** Replaces the range by text styled by parts, whose offsets are relative to the start of text. */
    public void replace(int offset, int length, String text, List<BasePartition> parts) {
        beginChange(new DocumentEvent(offset, length, text));
        try {
            if (text.equals(doc.get(offset, length))) {
                int a = split(offset);
                partitions.subList(a, split(offset + length)).clear();
                insertAt(a, offset, length, parts);
            } else {
                pending = parts;
                doc.replace(offset, length, text);
            }
        } finally {
            pending = null;
            endChange();
        }
    }

    /** Puts the attributes of style on the range (apply) or takes them off (!apply). */
    public void fontStyleCommand(FontStyle style, int offset, int length, boolean apply) {
        int end = Math.min(offset + length, doc.getLength());
        offset = Math.max(0, offset);
        if (end <= offset) {
            return;
        }
        beginChange(new DocumentEvent(offset, end - offset, null));
        try {
            int a = split(offset);
            int b = split(end);
            for (int i = a; i < b; i++) {
                style.applyTo(partitions.get(i), apply);
            }
        } finally {
            endChange();
        }
    }

    /** Text typed next at offset gets the attributes of style. */
    public void setTypingStyle(BasePartition style, int offset) {
        typingStyle = style;
        typingOffset = offset;
    }

    /** The style set for typing at offset, or null. */
    public BasePartition getTypingStyle(int offset) {
        return offset == typingOffset ? typingStyle : null;
    }

    /** Replaces all partitions by copies of the given ones (used by undo). */
    public void setPartitions(List<BasePartition> parts) {
        partitions.clear();
        insertAt(0, 0, doc.getLength(), parts);
    }

    public void addRichDocumentListener(IRichDocumentListener listener) {
        listeners.add(listener);
    }

    public void removeRichDocumentListener(IRichDocumentListener listener) {
        listeners.remove(listener);
    }

    /** Opens a change; listeners hear only of the outermost one. */
    public void beginChange(DocumentEvent event) {
        if (depth++ == 0) {
            outer = event;
            for (IRichDocumentListener l : new ArrayList<>(listeners)) {
                l.documentAboutToBeChanged(event);
            }
        }
    }

    public void endChange() {
        if (--depth > 0) {
            return;
        }
        for (int i = partitions.size() - 1; i >= 0; i--) {
            BasePartition p = partitions.get(i);
            if (p.length <= 0) {
                partitions.remove(i);
            } else if (i > 0 && partitions.get(i - 1).sameStyleAs(p)) {
                partitions.get(i - 1).length += p.length;
                partitions.remove(i);
            }
        }
        int start = outer.getOffset();
        int end = start + (outer.getText() != null ? outer.getText().length() : outer.getLength());
        List<BasePartition> touched = new ArrayList<>();
        for (BasePartition p : partitions) {
            if (p.getEnd() >= start && p.offset <= end) {
                touched.add(p);
            }
        }
        for (IRichDocumentListener l : new ArrayList<>(listeners)) {
            l.documentChanged(outer, new RichDocumentChange(touched));
        }
    }

    @Override
    public void documentAboutToBeChanged(org.eclipse.jface.text.DocumentEvent e) {
        beginChange(new DocumentEvent(e.getOffset(), e.getLength(), e.getText()));
    }

    @Override
    public void documentChanged(org.eclipse.jface.text.DocumentEvent e) {
        try {
            int off = e.getOffset();
            int n = e.getText() == null ? 0 : e.getText().length();
            int a = split(off);
            partitions.subList(a, split(off + e.getLength())).clear();
            for (int i = a; i < partitions.size(); i++) {
                partitions.get(i).offset += n - e.getLength();
            }
            if (n > 0 && pending != null) {
                insertAt(a, off, n, pending);
            } else if (n > 0 && typingStyle != null && off == typingOffset) {
                partitions.add(a, typingStyle.copy(doc, off, n));
            } else if (n > 0) {
                BasePartition left = a > 0 ? partitions.get(a - 1) : null;
                BasePartition right = a < partitions.size() ? partitions.get(a) : null;
                if (left != null && (!(left instanceof LinkPartition) || right != null && left.sameStyleAs(right))) {
                    left.length += n;
                } else if (right != null && !(right instanceof LinkPartition)) {
                    right.offset -= n;
                    right.length += n;
                } else {
                    partitions.add(a, new BasePartition(doc, off, n));
                }
            }
        } finally {
            pending = null;
            typingStyle = null;
            endChange();
        }
    }

    private int indexAt(int offset) {
        int lo = 0;
        int hi = partitions.size() - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            BasePartition p = partitions.get(mid);
            if (offset < p.offset) {
                hi = mid - 1;
            } else if (offset >= p.getEnd()) {
                lo = mid + 1;
            } else {
                return mid;
            }
        }
        return -1;
    }

    /** Makes offset a partition border; returns the index of the first partition from offset on. */
    private int split(int offset) {
        int i = indexAt(offset);
        if (i < 0) {
            return offset <= 0 ? 0 : partitions.size();
        }
        BasePartition p = partitions.get(i);
        if (p.offset == offset) {
            return i;
        }
        partitions.add(i + 1, p.copy(doc, offset, p.getEnd() - offset));
        p.length = offset - p.offset;
        return i + 1;
    }

    /** Inserts parts (relative offsets) for the n characters at base, filling gaps with plain text. */
    private void insertAt(int index, int base, int n, List<BasePartition> parts) {
        int pos = 0;
        for (BasePartition p : parts) {
            int s = Math.max(p.offset, pos);
            int e = Math.min(p.getEnd(), n);
            if (e <= s) {
                continue;
            }
            if (s > pos) {
                partitions.add(index++, new BasePartition(doc, base + pos, s - pos));
            }
            BasePartition q = p.doc == doc ? p : p.copy(doc, 0, 0);
            q.offset = base + s;
            q.length = e - s;
            partitions.add(index++, q);
            pos = e;
        }
        if (pos < n) {
            partitions.add(index, new BasePartition(doc, base + pos, n - pos));
        }
    }
}

/*
 * Layer manager for thought documents. It supplies ThoughtFontStyleManager, created on the editor
 * widget's display, and a fixed line spacing of 3.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtext.model.meta.ITextDocument;
import com.onpositive.richtexteditor.model.resources.FontStyleManager;
import com.onpositive.richtexteditor.model.resources.LayerManager;

import org.eclipse.swt.custom.StyledText;

public class ThoughtLayerManager extends LayerManager {
    public ThoughtLayerManager(final StyledText editor, final ITextDocument document) {
        super(editor, document);
    }

    @Override
    protected FontStyleManager createFontStyleManager() {
        return new ThoughtFontStyleManager(this, editor.getDisplay());
    }

    @Override
    protected int getLineSpacing() {
        return 3;
    }
}

/*
 * Font styles for the thought editor. On top of the superclass defaults, it registers header
 * styles 4 to 6 and maps header and normal font names to Verdana fonts. The sizes run 18, 16, 13,
 * 12, 11 and 10 points for headers 1 to 6. The normal font is 10 points, or 13 on macOS.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtexteditor.model.resources.FontStyleManager;
import com.lormebex.ui.helper.UiHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

class ThoughtFontStyleManager extends FontStyleManager {
    final ThoughtLayerManager layerManager;

    ThoughtFontStyleManager(final ThoughtLayerManager layerManager, final Display display) {
        super(display);
        this.layerManager = layerManager;
    }

    @Override
    protected void initializeByDefault(final Display display) {
        // The superclass initializes first. The puts below then replace its registry entries under
        // the same keys, because a later put on a font registry key overrides the earlier one.
        super.initializeByDefault(display);

        addFontStyle(h4FontStyle);
        addFontStyle(h5FontStyle);
        addFontStyle(h6FontStyle);

        fontRegistry.put(FONT_H1_NAME, new FontData[] { new FontData("Verdana", 18, SWT.NORMAL)});
        fontRegistry.put(FONT_H2_NAME, new FontData[] { new FontData("Verdana", 16, SWT.NORMAL)});
        fontRegistry.put("Header 3", new FontData[] { new FontData("Verdana", 13, SWT.NORMAL)});
        fontRegistry.put("Header 4", new FontData[] { new FontData("Verdana", 12, SWT.NORMAL)});
        fontRegistry.put("Header 5", new FontData[] { new FontData("Verdana", 11, SWT.NORMAL)});
        fontRegistry.put("Header 6", new FontData[] { new FontData("Verdana", 10, SWT.NORMAL)});

        fontRegistry
                .put(NORMAL_FONT_NAME, new FontData[] { new FontData("Verdana", getNormalFontSize(), SWT.NORMAL)});
    }

    /**
     * Uses 13 on a Mac instead of 10, so normal text is 3 points larger there.
     */
    private int getNormalFontSize() {
        int result = 10;
        if (UiHelper.isMac()) {
            result = 13;
        }
        return result;
    }
}

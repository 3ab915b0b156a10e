/*
 * Extends the rich text library's font style manager. After the default setup it also registers
 * the fourth to sixth header styles, and it binds every header and the normal text font to one
 * family at fixed point sizes.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtexteditor.model.resources.FontStyleManager;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

class EditorFontStyleManager extends FontStyleManager {

	final ThoughtLayerManager layerManager;

	EditorFontStyleManager(ThoughtLayerManager layerManager, Display display) {
		super(display);
		this.layerManager = layerManager;
	}

	@Override
	protected void initializeByDefault(Display display) {
		super.initializeByDefault(display);
		addFontStyle(h4FontStyle);
		addFontStyle(h5FontStyle);
		addFontStyle(h6FontStyle);
		// Header sizes step down from 18 and 16 through 13, 12 and 11 to 10 for the sixth level;
		// these puts run after the superclass setup, so they replace its entries.
		fontRegistry.put(FONT_H1_NAME, new FontData[] { new FontData("Verdana",
				18, SWT.NORMAL) });
		fontRegistry.put(FONT_H2_NAME, new FontData[] { new FontData("Verdana",
				16, SWT.NORMAL) });
		fontRegistry.put("Header 3", new FontData[] { new FontData("Verdana",
				13, SWT.NORMAL) });
		fontRegistry.put("Header 4", new FontData[] { new FontData("Verdana",
				12, SWT.NORMAL) });
		fontRegistry.put("Header 5", new FontData[] { new FontData("Verdana",
				11, SWT.NORMAL) });
		fontRegistry.put("Header 6", new FontData[] { new FontData("Verdana",
				10, SWT.NORMAL) });
		fontRegistry.put(NORMAL_FONT_NAME, new FontData[] { new FontData(
				"Verdana", normalFontSize(), SWT.NORMAL) });
	}

	/**
	 * With large fonts the normal size is 13, the same as the third header; otherwise it is 10,
	 * the same as the sixth.
	 */
	private int normalFontSize() {
		if (UiHelper.useLargeFonts()) {
			return 13;
		} else {
			return 10;
		}
	}

}

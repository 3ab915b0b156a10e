/*
 * Common operations every thought view part offers: set the title, set the image, return its root
 * control, and dispose.
 */
package com.lormebex.ui.sections;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

public interface ThoughtPart {

	void setFormTitle(String title);

	void setImage(Image image);

	Control createFillAllLayoutData();

	void dispose();
}

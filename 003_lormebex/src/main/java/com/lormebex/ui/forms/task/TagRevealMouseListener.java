/*
 * Mouse listener bound to one tag's icon. A double-click asks the TagSection to reveal that tag in
 * the navigator's tagged pane; press and release do nothing.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.data.model.Tag;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

class TagRevealMouseListener implements MouseListener {

	final TagSection tagSection;

	private final Tag tag;

	TagRevealMouseListener(TagSection tagSection, Tag tag) {
		this.tagSection = tagSection;
		this.tag = tag;
	}

	public void mouseUp(MouseEvent e) {
		// NOP
	}

	public void mouseDown(MouseEvent e) {
		// NOP
	}

	public void mouseDoubleClick(MouseEvent e) {
		tagSection.revealTag(tag);
	}

}

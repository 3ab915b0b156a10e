/*
 * JFace action that holds a label, an image and the section it belongs to, exposed through a
 * package-visible final field.
 */
package com.lormebex.ui.forms.task;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

class SectionAction extends Action {

	final AbstractSection section;

	SectionAction(final AbstractSection section, String label, ImageDescriptor image) {

		super(label, image);
		this.section = section;

	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run() {

	}
}

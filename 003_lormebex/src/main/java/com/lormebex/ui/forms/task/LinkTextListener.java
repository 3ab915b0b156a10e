package com.lormebex.ui.forms.task;

import com.lormebex.data.model.Thought;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.program.Program;

/**
 * Open the thought for this link text, if a thought is
 * linked or load link URL.
 */
class LinkTextListener implements MouseListener {
    private final Thought thought;
    private final String target;
    
    /**
     * Reference to the outer object.
     */
    final LinkSection owner;

    /**
     * Creates a listener for links.
     * @param target The target URL or file / thought.
     * @param thought The linked thought, or null for an external link.
     */
    LinkTextListener(LinkSection owner, Thought thought, String target) {
        this.owner = owner;
        this.thought = thought;
        this.target = target;
    }

    /**
     * @see org.eclipse.swt.events.MouseListener#mouseUp(MouseEvent)
     */
    public void mouseUp(MouseEvent e) {}

    /**
     * @see org.eclipse.swt.events.MouseListener#mouseDown(MouseEvent)
     */
    public void mouseDown(MouseEvent e) {}

    /**
     * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(MouseEvent)
     */
    public void mouseDoubleClick(MouseEvent e) {
        if (thought != null) {
            owner.openThought(thought);
        }
        else if (target != null) {
            Program.launch(target);
        }
    }
}

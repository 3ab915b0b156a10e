/*
 * Double-click handler for the tree in ThoughtTreePanel that loads the clicked thought through the
 * panel's DAO and copies it into the panel's text fields. The thought field gets the title and
 * keeps the Thought object as widget data, and the title field is filled only while it is still
 * empty.
 */
package com.lormebex.ui.linking;

import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.navigator.model.ThoughtNode;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

class ThoughtDoubleClickListener2 implements IDoubleClickListener 
{					
	final ThoughtTreePanel panel;
	
	ThoughtDoubleClickListener2(final ThoughtTreePanel panel) {
		this.panel = panel;						
	}
	
	@Override
	public void doubleClick(final DoubleClickEvent event) 
	{
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		Object element = selection.getFirstElement();
		// Only the first selected element is considered, and elements that are not ThoughtNode are
		// ignored.
		if(element instanceof ThoughtNode) 
		{
			ThoughtNode node = (ThoughtNode)element;
			Long oid = node.getOid();
			Thought thought = null;
			
			try 
			{				
				thought = panel.thoughtDao.loadThought(oid);
				
				if (thought != null && panel.thoughtField != null && panel.titleField != null) 
				{
					panel.thoughtField.setText(thought.getTitle());
					panel.thoughtField.setData(thought);
					
					// Leaves any title the user has already typed untouched.
					if (panel.titleField.getText().length() == 0) 
					{
						panel.titleField.setText(thought.getTitle());
					}
				}				
				
			} 
			catch(ThoughtDataException e)
			{
				// A load failure is shown in an error dialog together with the exception rather
				// than propagated to the viewer.
				ErrorDialogs.showErrorWithLog("DB Error", "Can't open editor with thought!", e, true);
			}
		}
	}
}

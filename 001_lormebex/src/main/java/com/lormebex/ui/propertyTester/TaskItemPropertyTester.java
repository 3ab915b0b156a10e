/*
 * Answers the task and project properties by reading the current selection of the viewer found for
 * the ThoughtsNavigator view id. Each returns true only when the first selected element is a
 * ThoughtNode of the matching type whose project state is OPEN or IN_PROGRESS; any other property
 * name yields false.
 */
package com.lormebex.ui.propertyTester;

import com.lormebex.CommandHandlerSelectionListener;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.ui.navigator.model.ThoughtNode;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;

/**
 * This class is used for testing property of task item
 */
public class TaskItemPropertyTester extends PropertyTester
{
	public static final String TASK_TYPE = "task";
	public static final String PROJECT_TYPE = "project";
	
	public static final String PROPERTY_TESTER_PACKAGE = "com.lormebex.ui.propertyTester";
	
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		
		if(TASK_TYPE.equals(property))
			return isTaskSelected("com.lormebex.view.navigator.ThoughtsNavigator"); //$NON-NLS-1$
		
		if(PROJECT_TYPE.equals(property))
			return isProjectSelected("com.lormebex.view.navigator.ThoughtsNavigator"); //$NON-NLS-1$
		
		return false;
	}
	
	/**
	 * This method checks if is task object is selected
	 * @param viewId - identifies viewer
	 * @return true if selected and has appropriate state, otherwise false
	 */
	private boolean isTaskSelected(String viewId)
	{
		// If no viewer is found for the id, the test answers false.
		Viewer viewer = CommandHandlerSelectionListener.findViewer(viewId);
		
		if(viewer != null)
		{
			ISelection selection = viewer.getSelection();
			if(selection instanceof IStructuredSelection)
			{
				if(!selection.isEmpty())
				{
					// Only the first element is judged, so a selection whose first item is an open
					// task counts as true whatever follows it.
					Object selected = ((IStructuredSelection)selection).getFirstElement();
					if(selected instanceof ThoughtNode)
					{
						ThoughtNode node = (ThoughtNode) selected;
						if(node.getType() == ThoughtType.TASK)
						{
							ProjectState state = node.getProjectState();
							// Tasks in any other project state, or with no state, give false.
							if(state == ProjectState.OPEN || state == ProjectState.IN_PROGRESS)
							{
								return true;
							}
						}
					}
				}
			}
		}
		
		return false;
	}
	
	private boolean isProjectSelected(String viewId)
	{
		Viewer viewer = CommandHandlerSelectionListener.findViewer(viewId);
		
		if(viewer != null)
		{
			ISelection selection = viewer.getSelection();
			if(selection instanceof IStructuredSelection)
			{
				if(!selection.isEmpty())
				{
					Object selected = ((IStructuredSelection)selection).getFirstElement();
					if(selected instanceof ThoughtNode)
					{
						ThoughtNode node = (ThoughtNode) selected;
						// Mirrors isTaskSelected except that the node type must be PROJECT.
						if(node.getType() == ThoughtType.PROJECT)
						{
							ProjectState state = node.getProjectState();
							if(state == ProjectState.OPEN || state == ProjectState.IN_PROGRESS)
							{
								return true;
							}
						}
					}
				}
			}
		}
		
		return false;
	}

}

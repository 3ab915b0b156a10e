/*
 * Supplies a JFace tree viewer with ThoughtNode children and parents, and keeps the viewer in step
 * with the node tree. When the viewer's input changes, it removes itself as a listener from each
 * node of the old tree and adds itself to each node of the new tree, recursing through child
 * lists. Node change events then refresh the parent of the affected node. inputChanged must run
 * before any event arrives, because onNodeChanged uses the viewer stored there.
 */
package com.lormebex.ui.navigator;

import com.lormebex.ui.navigator.model.NodeChangeListener;
import com.lormebex.ui.navigator.model.NodeEvent;
import com.lormebex.ui.navigator.model.ThoughtNode;

import java.util.Iterator;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree content provider for thought nodes.
 * <br>
 * <br>
 * Refreshes the viewer when a node reports a change.
 */
public class TreeContentProvider implements NodeChangeListener, IStructuredContentProvider,
    ITreeContentProvider
{

    private TreeViewer viewer;

    public void inputChanged( Viewer newViewer, Object oldInput, Object newInput )
    {
        // The cast requires a TreeViewer; the stored viewer is what onNodeChanged refreshes.
        viewer = (TreeViewer)newViewer;
        if( oldInput != null )
        {
            // Detaching the old tree first means changes in it no longer trigger refreshes of this
            // viewer.
            detachListeners( (ThoughtNode)oldInput );
        }
        if( newInput != null )
        {
            attachListeners( (ThoughtNode)newInput );
        }
    }

    protected void attachListeners( ThoughtNode node )
    {
        node.addListener( this );
        // Depth-first recursion: a root with two children, each having one child, registers this
        // listener on five nodes.
        for( Iterator i = node.getChildList().iterator(); i.hasNext(); )
        {
            ThoughtNode childNode = (ThoughtNode)i.next();
            attachListeners( childNode );
        }
    }

    protected void detachListeners( ThoughtNode node )
    {
        node.removeListener( this );
        for( Iterator i = node.getChildList().iterator(); i.hasNext(); )
        {
            ThoughtNode childNode = (ThoughtNode)i.next();
            detachListeners( childNode );
        }
    }

    public void dispose()
    {
    }

    /**
     * The tree viewer interface implementation
     */
    public Object[] getElements( Object inputElement )
    {
        // Top-level rows are the input node's children, so the input root itself is never shown.
        return getChildren( inputElement );
    }

    public Object getParent( Object element )
    {
        if( element instanceof ThoughtNode )
        {
            return ((ThoughtNode)element).getParent();
        }
        else
        {
            return null;
        }
    }

    public Object[] getChildren( Object parentElement )
    {
        if( parentElement instanceof ThoughtNode )
        {
            return ((ThoughtNode)parentElement).getChildArray();
        }
        else
        {
            // Anything that is not a node yields an empty array instead of null.
            return new Object[0];
        }
    }

    public boolean hasChildren( Object element )
    {
        boolean result = false;
        if( element instanceof ThoughtNode )
        {
            result = ((ThoughtNode)element).hasChildren();
        }
        return result;
    }

    public void onNodeChanged( NodeEvent event )
    {
        ThoughtNode affectedNode = (ThoughtNode)event.getNode();
        // The parent is refreshed so its child list is re-read; false skips updating labels of
        // existing items.
        Object refreshTarget = affectedNode.getParent();
        viewer.refresh( refreshTarget, false );
    }

    public void onNodeAdded( NodeEvent event )
    {
        // Additions take the same path as changes, refreshing the new node's parent so the child
        // appears.
        onNodeChanged( event );
    }
}

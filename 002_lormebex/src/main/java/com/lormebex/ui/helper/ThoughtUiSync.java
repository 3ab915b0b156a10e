package com.lormebex.ui.helper;

import com.lormebex.ui.actions.DaoProvider;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.Activator;
import com.lormebex.ThoughtException;
import com.lormebex.cache.ColorRegistry;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.data.model.util.SortIndexHelper;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editor.ThoughtRichTextViewer;
import com.lormebex.ui.handlers.thought.SaveState;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.model.TagNode;
import com.lormebex.ui.navigator.model.ThoughtNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Thought UI synchronization.
 * 
 */
public final class ThoughtUiSync {

    /**
     * Only static helpers; not meant to be instantiated.
     */
    private ThoughtUiSync() {
    }

    
    
    /**
     * Returns current selected thought id in thought navigator or -1 if no selected thought.
     * 
     * @param event Execution Event
     * @param checkIfEditorActive Check is some editor active if no thought selected?
     * @return id or -1 if no selected
     */
    public static long getSelectedThoughtId(final ExecutionEvent event, boolean checkIfEditorActive) {
        assert event != null : "Execution event is null, can't find according thought ID!";
        
        // -1 means nothing is selected. A selection whose first element is not a ThoughtNode also
        // leaves -1.
        long id = -1;
        
        ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
        TreeViewer defaultViewer = navigator.getThoughtsViewer();
        
        ISelection sel = null;
        if (defaultViewer != null) {
            sel = defaultViewer.getSelection();
        }
        
        if (sel instanceof TreeSelection) {
            TreeSelection selection = (TreeSelection) sel;
            if (selection.getFirstElement() instanceof ThoughtNode) {
        ThoughtNode node = (ThoughtNode) selection.getFirstElement();
        if (node != null) {
            id = node.getId();
            } else {
            LogHelper.logError("TreeSelection is null, can't retrieve thought!");
            }
            }
        }
        
        // try to check is there is active editor if navigator is not in focus
        if (checkIfEditorActive && !Activator.getDefault().getContextService().isNavigationContextActive()) {
            // When the navigation context is inactive, this replaces any id taken from the
            // navigator selection. It also yields -1 when the active editor is not a thought
            // editor, even if a thought is selected in the tree.
            id = getActiveThoughtId(event);
        }

        return id;
    }

    
    /**
     * Returns current selected tag.
     * 
     * @param event Execution Event
     * @return selected tag or null
     */
    public static Tag getSelectedTag(final ExecutionEvent event) {
        assert event != null : "Execution event is null, can't find according thought ID!";
        
        Tag tag = null;
        TagDao tagDao = DaoProvider.getTagDao();
        
        ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
        TreeViewer defaultViewer = navigator.getThoughtsViewer();
        
        ISelection sel = null;
        if (defaultViewer != null) {
            sel = defaultViewer.getSelection();
        }
        
        if (sel instanceof TreeSelection) {
            TreeSelection selection = (TreeSelection) sel;
            if (selection.getFirstElement() instanceof ThoughtNode) {
        ThoughtNode node = (ThoughtNode) selection.getFirstElement();
        if (node != null) {
            tag = tagDao.findTagByThoughtId(node.getId());
            
            // try to get tag from the parent node
            if (tag == null) {
                // Falls back one level only, to the direct parent's tag. Grandparents are not
                // searched, so a deeper node without its own tag yields null.
                ThoughtNode parent = node.getParent();
                if (parent != null) {
                    tag = tagDao.findTagByThoughtId(parent.getId());
                }
            } // if (tag == null)
            } else {
            LogHelper.logError("TreeSelection is null, can't retrieve thought!");
            }
            }
        } 
        
        return tag;
    }
    
    
    /**
     * Returns active thought by active editor or -1 if not active.
     * 
     * @return active Thought id or -1
     */
    public static long getActiveEditorThoughtId() {
        // Uses the workbench's active editor. getActiveThoughtId below takes the active editor
        // from the event context instead.
        long id = -1;
        IEditorPart editor = UiHelper.getActiveEditor();
        if (editor != null) {  
            IEditorInput input = editor.getEditorInput();
            if (input instanceof ThoughtEditorInput) {
        ThoughtEditorInput thoughtInput = (ThoughtEditorInput) input;
        id = thoughtInput.getThoughtId();
            }
        }

        return id;
    }


    /**
     * Find viewer for Thought with a specified thought id.
     * 
     * @param thoughtId Thought id
     * @return if Editor is already open then returns otherwise null
     */
    public static ThoughtRichTextViewer findViewer(long thoughtId) {
        ThoughtRichTextViewer thoughtDoc = null;
        
        // Null when no editor for the thought is open or restored in the active window.
        ThoughtEditors thoughtEditors = findEditors(thoughtId);
        if (thoughtEditors != null) {
            thoughtDoc = thoughtEditors.getThoughtDocument();
        }
        
        return thoughtDoc;
    }
        

    /**
     * Find Thought editor for specified thought id.
     * 
     * @param thoughtId Thought id
     * @return if Editor is already open then returns otherwise null
     */
    public static ThoughtEditors findEditors(long thoughtId) {
        ThoughtEditors thoughtEditors = null;
        
        IWorkbenchWindow win = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage[] pages = win.getPages();
        for (int i = 0; i < pages.length; i++) {
            IEditorReference[] editorRef = pages[i].getEditorReferences();
            for (int j = 0; j < editorRef.length; j++) {
                IEditorReference ref = editorRef[j];
                try {
                    // Each editor whose input is not a thought input makes toThoughtEditorInput
                    // show an error dialog, and then yields null.
                    ThoughtEditorInput input = toThoughtEditorInput(ref.getEditorInput());
                    if (input != null && input.getThoughtId() == thoughtId) {
                        // With false the reference does not restore an editor that has not been
                        // created yet. A matching but unrestored editor gives null, and the search
                        // goes on.
                        IEditorPart targetEditor = ref.getEditor(false);
                        if (targetEditor instanceof ThoughtEditors) {
                            thoughtEditors = (ThoughtEditors) targetEditor;
                        }
                        // This break leaves only the inner loop. The check below it is skipped, so
                        // later pages are still scanned when the matching reference gave no
                        // ThoughtEditors.
                        break;
                    }
                } catch (PartInitException ex) {
                    ErrorDialogs.showError("Error", "Can't find related editor!", ex, true);
                }

                if (thoughtEditors != null) {
                    break;
                }
            }
        }

        return thoughtEditors;
    }


    /**
     * Returns Thought Editor inputs for all mobile open editors.
     * 
     * @return list of editor inputs for open thought editors
     */
    public static List getMobileEditorInputs() {
        List list = new ArrayList();
        
        List inputs = getOpenEditorInputs();
        for (Iterator it = inputs.iterator(); it.hasNext();) {
            ThoughtEditorInput input = (ThoughtEditorInput) it.next();
            // The null check drops the entries that getOpenEditorInputs adds for non-thought
            // editors.
            if (input != null && input.getThoughtState() == ThoughtState.MOBILE) {
                list.add(input);
            }
        } // for (Iterator it = inputs.iterator(); it.hasNext();)
        
        return list;
    }


    /**
     * Returns editor inputs for all open editors.
     * 
     * @return list of editor inputs for open thought editors, null for non-thought editors
     */
    public static List getOpenEditorInputs() {
        List list = new ArrayList();
        
        IWorkbenchWindow win = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
        IWorkbenchPage[] pages = win.getPages();
        for (int i = 0; i < pages.length; i++) {
            IEditorReference[] editorRef = pages[i].getEditorReferences();
            for (int j = 0; j < editorRef.length; j++) {
                IEditorReference ref = editorRef[j];
                try {
                    ThoughtEditorInput input = toThoughtEditorInput(ref.getEditorInput());
                    // Null is added for non-thought editors, so the list can contain null entries.
                    // Callers must check each element, as getMobileEditorInputs does.
                    list.add(input);
                } catch (PartInitException ex) {
                    ErrorDialogs.showError("Error", "Can't find open thought editor!", ex, true);
                }
            }
        }
        
        return list;
    }



    /**
     * Converts general editor input to Thought Editor Input.
     * 
     * @param input General interface of input
     * @return thought input
     */
    public static ThoughtEditorInput toThoughtEditorInput(IEditorInput input) {
        // Returns null for any other input type, and shows an error dialog first. Callers must
        // handle null.
        ThoughtEditorInput editorInput = null;
        if (input instanceof ThoughtEditorInput) {
            editorInput = (ThoughtEditorInput) input;
        } else {
            ErrorDialogs.showError("Error", "Can't retrieve editor input!", new IllegalArgumentException(), true);
        }
        
        return editorInput;
    }

    /**
     * Closes thought editor.
     * 
     * @param thoughtId Thought id
     * @param includeChildren Close children if exists?
     * @param askForSave Ask to save changes if exists?
     */
    public static void closeThoughtEditors(ExecutionEvent event, long thoughtId, boolean includeChildren, boolean askForSave)
            throws ExecutionException {
        assert event != null;
        //get the active window
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
        
        // The active editor is tried first because it comes straight from the event. Otherwise
        // every page of the active window is searched.
        IEditorPart activeEditor = HandlerUtil.getActiveEditor(event);
        if (activeEditor != null && isEditorFor(activeEditor.getEditorInput(), thoughtId)) {
            window.getActivePage().closeEditor(activeEditor, askForSave);
        } else {
            ThoughtEditors editors = findEditors(thoughtId);
            if (editors != null) {
                window.getActivePage().closeEditor(editors, askForSave);
            }
        }
        
        try {
            // close children
            if (includeChildren) {
                Thought thought = DaoProvider.getThoughtDao().getThought(thoughtId);
                if (thought != null) {
                    List<Thought> children = DaoProvider.getThoughtRelationDao().getChildren(thoughtId);
                    for (Iterator<Thought> it = children.iterator(); it.hasNext();) {
                        Thought childThought = (Thought) it.next();
                        // includeChildren is passed down, so the whole subtree of the thought is
                        // closed depth first. The parent's own editor is closed before its
                        // children's.
                        ThoughtUiSync.closeThoughtEditors(event, childThought.getId(), includeChildren, askForSave);
                    }
                }
            }
        } catch (ThoughtDataException ex) {
            ErrorDialogs.showError("DB Error", "Can't retrieve though from DB!", ex, true);
            // The DB failure is reported twice, once in a dialog and once to the caller. Editors
            // closed before the failure stay closed.
            throw new ExecutionException("DB Error, select thought and children!", ex);
        }

        // set command state model disabled sync
        SaveState state = SaveState.getInstance();
        // Reached only when no exception was thrown. It runs even when no editor was actually
        // closed.
        state.setEnabled(false);
    }


    

    /**
     * Returns active thought by active editor or -1 if not active.
     * 
     * @param event Execution Event
     * @return active Thought id or -1
     */
    public static long getActiveThoughtId(final ExecutionEvent event) {
        long id = -1;

        assert event != null;
        // The editor comes from the event's ACTIVE_EDITOR_NAME variable. It is null when no editor
        // is active or the variable is not an editor part.
        IEditorPart editorPart = getActiveEditorPart(event);
        if (editorPart != null) {  
            IEditorInput input = editorPart.getEditorInput();
            if (input instanceof ThoughtEditorInput) {
        ThoughtEditorInput thoughtInput = (ThoughtEditorInput) input;
        id = thoughtInput.getThoughtId();
            }
        }
        
        return id;
    }
    
    
    /**
     * Gets active editor part.
     * 
     * @param event Execution Event
     * @return active editor
     */
    private static IEditorPart getActiveEditorPart(final ExecutionEvent event) {
        Object variable = HandlerUtil.getVariable(event, ISources.ACTIVE_EDITOR_NAME);
        if (variable instanceof IEditorPart)
            return (IEditorPart) variable;
        return null;
    }


    
    /**
     * Removes thought from UI by thought id, from all viewers open.
     *  
     * @param thought Thought
     */
    public static void removeThoughtFromNavigator(Thought thought) {
        ThoughtsNavigator nav = Activator.getDefault().getThoughtsNavigator();
        if (nav != null) {
            List<TreeViewer> viewers = nav.getAllViewers();
            for (Iterator<TreeViewer> it = viewers.iterator(); it.hasNext();) {
        TreeViewer viewer = (TreeViewer) it.next();
        ThoughtNode root = (ThoughtNode) viewer.getInput();
        ThoughtNode thoughtNode = root.findNode(thought.getId());
        if (thoughtNode != null) {
            ThoughtNode parent = thoughtNode.getParent();
            // The node is removed from every viewer that holds it, and each such viewer is
            // refreshed on its own.
            parent.removeChild(thoughtNode);
            viewer.refresh();
            }
            } // foreach TreeViewer
        }
    }
    
    
    
    /**
     * Updates thought title from UI for specified thought id.
     * 
     *@param thought Thought
     */
    public static void updateThoughtTitle(Thought thought) {
        assert thought != null;
        
        ThoughtsNavigator nav = Activator.getDefault().getThoughtsNavigator();
        if (nav != null) {
            List<TreeViewer> viewers = nav.getAllViewers();
            for (Iterator<TreeViewer> it = viewers.iterator(); it.hasNext();) {
        TreeViewer viewer = (TreeViewer) it.next();
        ThoughtNode root = (ThoughtNode) viewer.getInput();
        ThoughtNode thoughtNode = root.findNode(thought.getId());
        if (thoughtNode != null) {
            thoughtNode.setTitle(thought.getTitle());
            viewer.refresh();
        }
            } // foreach TreeViewer
        }
    }
    
    
    
    /**
     * Updates thought UI state from UI for specified thought id.
     * 
     * @param thought Thought
     */
    public static void updateThoughtState(Thought thought) {
        assert thought != null;
        
        ThoughtsNavigator nav = Activator.getDefault().getThoughtsNavigator();
        if (nav != null) {
            List<TreeViewer> viewers = nav.getAllViewers();
            for (Iterator<TreeViewer> it = viewers.iterator(); it.hasNext();) {
        TreeViewer viewer = (TreeViewer) it.next();
        ThoughtNode root = (ThoughtNode) viewer.getInput();
        // Viewers without an input are skipped here. The title and remove methods above do not
        // check for this.
        if (root != null) {
            ThoughtNode thoughtNode = root.findNode(thought.getId());
            if (thoughtNode != null) {
                // The stored state value is converted to a ThoughtState before it is set on the
                // node.
                thoughtNode.setThoughtState(ThoughtState.getThoughtState(thought.getState()));
                viewer.refresh();
                } // if (thoughtNode != null)
                } // if root not null
            }  // foreach TreeViewer
        } 
    } 

    
    
    /**
     * Update specified tag label in tag view.
     * 
     * @param tag Tag
     */
    public static void updateTagLabel(Tag tag) {
        assert tag != null;
        
        ThoughtsNavigator nav = Activator.getDefault().getThoughtsNavigator();
        if (nav != null) {
            TreeViewer tagViewer = nav.getTagViewer();
            ThoughtNode root = (ThoughtNode) tagViewer.getInput();
            // The tag node is looked up by tag id in the same kind of node tree used for thoughts.
            // Only a TagNode match is relabelled, and the title is rebuilt with the current
            // thought count from the DB.
            ThoughtNode node = root.findNode(tag.getTagId());
            if (node instanceof TagNode) {
                TagDao tagDao = DaoProvider.getTagDao();
                long count = tagDao.countThoughts(tag.getTagId());
                node.setTitle(DateFormatUtils.appendCount(tag.getTagName(), count));
                tagViewer.refresh();
            }
        } // if ThoughtsNavigator is not null
    } // updateTagLabel
    
    
    /**
     * Refresh navigators.
     */
    public static void refreshNavigators() {
        ThoughtsNavigator nav = Activator.getDefault().getThoughtsNavigator();
        List<TreeViewer> viewers = nav.getAllViewers();
        for (Iterator<TreeViewer> it = viewers.iterator(); it.hasNext();) {
            TreeViewer viewer = (TreeViewer) it.next();
            viewer.refresh();
        }
    }


    /**
     * Redraws trees and refresh node information.
     */
    public static void redrawTrees() {
        ThoughtsNavigator nav = Activator.getDefault().getThoughtsNavigator();
        TreeViewer defaultViewer = nav.getDefaultViewer();
        if (defaultViewer != null) {
            defaultViewer.getTree().redraw();
            // Passing true refreshes labels as well as structure. Only the default viewer is
            // affected.
            defaultViewer.refresh(true);
        }
    }



    /**
     * Is editor input for thought id?
     * 
     * @param input Editor input
     * @param thoughtId Thought id
     * @return true if editor input for thought id
     */
    private static boolean isEditorFor(IEditorInput input, long thoughtId) {
        boolean result = false;
        // Inputs that are not thought inputs never match, so this returns false for them.
        if (input instanceof ThoughtEditorInput) {
            ThoughtEditorInput thoughtInput = (ThoughtEditorInput) input;
            result = (thoughtInput.getThoughtId() == thoughtId);
        } 
        return result;
    }






    /**
     * Adds thought with its child nodes to navigators, unless it is already there.
     * 
     * @param thought Thought
     */
    public static void addThoughtToNavigator(Thought thought) {
        assert thought != null;
        
        ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
        if (navigator != null) {
            
            // general information
            ThoughtType thoughtType = ThoughtType.getThoughtType(thought.getType());
            ThoughtState thoughtState = ThoughtState.getThoughtState(thought.getState());
            ColorRegistry cache = ColorRegistry.getInstance();
        
            // select into viewers
            boolean selected = false;
            List viewers = getViewersFor(thoughtType, thoughtState);
            for (Iterator it = viewers.iterator(); it.hasNext();) {
                TreeViewer viewer = (TreeViewer) it.next();
                if (viewer.getInput() instanceof ThoughtNode) {
                    ThoughtNode root = (ThoughtNode) viewer.getInput();
                
                    // added already, nothing to do
                    ThoughtNode existN = root.findNode(thought.getId());
                    if (existN != null) {
                        // This is break, not continue. Once the thought is found in one viewer,
                        // the remaining viewers are not visited at all.
                        break;
                    }
                
                    // add to viewer
                    Color color = cache.getColor(thought.getMarkerRedColor(), thought.getMarkerGreenColor(), thought.getMarkerBlueColor()); 
                    ThoughtState state = ThoughtState.getThoughtState(thought.getState());
                    ThoughtNode node = new ThoughtNode(thought.getTitle(), thoughtType, thought.getId(), 
                            thought.getCreatedDate(), thought.getModifiedDate(), thought.getViewDate(),
                        color, thought.getSortIndex(), state);

                    // attach to parent node or root
                    Thought parent = DaoProvider.getThoughtRelationDao().getThought(thought.getId());
                    if (parent == null) {
                        root.addChild(node);
                    } else {
                        ThoughtNode parentNode = root.findNode(parent.getId());
                        // When the thought has a parent but that parent has no node in this tree,
                        // the new node is attached nowhere. The viewer is still refreshed and the
                        // node is still used for the selection.
                        if (parentNode != null) {
                            parentNode.addChild(node);
                        }
                    }
                
                    // nodes
                    List children = DaoProvider.getThoughtRelationDao().getChildren(thought.getId());
                    addChildNodes(children, node);
                

                    // refresh
                    viewer.refresh(); 
                    // Only the first viewer that gets the node has it selected and revealed. The
                    // new node's subtree is collapsed so just the node itself is visible.
                    if (!selected) {
                        IStructuredSelection treeSel = new StructuredSelection(node);
                        viewer.setSelection(treeSel, true);
                        if (node.hasChildren()) {
                            viewer.collapseToLevel(node, AbstractTreeViewer.ALL_LEVELS);
                        }
                        selected = true;
                    }
                }
            } // for viewers
            
        }
    }

    
    
    /**
     * Add child nodes including corresponding child nodes.
     * 
     * @param children Thoughts to add
     * @param parent Parent
     */
    private static void addChildNodes(List children, ThoughtNode parent) {
        if (children.size() > 0) {
            for (Iterator<Thought> it = children.iterator(); it.hasNext();) {
                Thought thought2 = (Thought) it.next();
                ThoughtType type2 = ThoughtType.getThoughtType(thought2.getType());
                ThoughtState state2 = ThoughtState.getThoughtState(thought2.getState());
            
                Color color = ColorRegistry.getInstance().getColor(
                        thought2.getMarkerRedColor(), thought2.getMarkerGreenColor(), thought2.getMarkerBlueColor());
                ThoughtNode node2 = new ThoughtNode(thought2.getTitle(), type2, thought2.getId(), 
                        thought2.getCreatedDate(), thought2.getModifiedDate(), thought2.getViewDate(),
                            color, thought2.getSortIndex(), state2);
                // Each child's subtree is loaded from the DB recursively, one query per node.
                parent.addNode(node2);

                // child nodes
                addChildNodes(DaoProvider.getThoughtRelationDao().getChildren(thought2.getId()), node2);
            }
        }
    }



    /**
     * Retrieve specified viewers, for example Trash for trashed thoughts etc.
     * 
     * @param type Thought type
     * @param state Thought State
     * @return non-null list of possibly valid viewers
     */
    public static List getViewersFor(ThoughtType type, ThoughtState state) {
        
        List viewers = new ArrayList();
        
        ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
        if (navigator != null) {
        
            // special sub-categories
            if (state == ThoughtState.TRASH) {
                viewers.add(navigator.getTrashViewer());
            }
            
            // main viewer
            if (type == ThoughtType.THOUGHT && state != ThoughtState.TRASH) {
                viewers.add(navigator.getDefaultViewer());
            } else if (type == ThoughtType.CONTACT && state != ThoughtState.TRASH) {
                viewers.add(navigator.getDefaultViewer());
            } else if (type == ThoughtType.EVENT && state != ThoughtState.TRASH) {
                viewers.add(navigator.getDefaultViewer());
            } else if (type == ThoughtType.PROJECT && state != ThoughtState.TRASH) {
                viewers.add(navigator.getDefaultViewer());
            } else if (type == ThoughtType.TASK && state != ThoughtState.TRASH) {
                viewers.add(navigator.getDefaultViewer());
            }
        
        } // if (navigator != null)
        
        return viewers;
    }
    
    
    
    /**
     * Move source node to target node (from source index attached).
     * 
     * @param source Source moved to target thought
     * @param target Target
     */
    public static void moveThoughtNode(Thought source, Thought target) {
        assert source != null;
        assert target != null;
        
        ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
        if (navigator != null) {
        
            // general information
            ThoughtType thoughtType = ThoughtType.getThoughtType(source.getType());
            // Viewers are picked by the source's type but the target's state. A source placed
            // under a trashed target goes to the trash viewer, whatever the source's own state.
            ThoughtState thoughtState = ThoughtState.getThoughtState(target.getState());
            
            ColorRegistry cache = ColorRegistry.getInstance();
            
            // select into viewers
            boolean selected = false;
            List viewers = getViewersFor(thoughtType, thoughtState);
            for (Iterator it = viewers.iterator(); it.hasNext();) {
                TreeViewer viewer = (TreeViewer) it.next();
                if (viewer.getInput() instanceof ThoughtNode) {
                    ThoughtNode root = (ThoughtNode) viewer.getInput();
                
                    // can add to target nodes only
                    ThoughtNode existN = root.findNode(target.getId());
                    // Only viewers that already show the target get the new subtree. Any node for
                    // the source that is already elsewhere in a tree is not touched here.
                    if (existN == null) {
                        continue;
                    }

                    // add new node 
                    Color color = cache.getColor(source.getMarkerRedColor(), source.getMarkerGreenColor(), source.getMarkerBlueColor()); 
                    ThoughtState state = ThoughtState.getThoughtState(source.getState());
                    ThoughtNode sourceNode = new ThoughtNode(source.getTitle(), thoughtType, source.getId(), 
                        source.getCreatedDate(), source.getModifiedDate(), source.getViewDate(),
                        color, source.getSortIndex(), state);

                    // add child nodes
                    addChildNodesOf(source, sourceNode);
                
                    // attached to target
                    existN.addChild(sourceNode);
                
                    // refresh
                    viewer.refresh(); 
                    if (!selected) {
                        IStructuredSelection treeSel = new StructuredSelection(sourceNode);
                        viewer.setSelection(treeSel, true);
                        if (sourceNode.hasChildren()) {
                            viewer.collapseToLevel(sourceNode, AbstractTreeViewer.ALL_LEVELS);
                        }
                        selected = true;
                    }
                }
            } // for viewers
            
        }
    } // moveThoughtNode



    /**
     * Adds child nodes for parent.
     * 
     * @param source Parent
     * @param parentNode Node to update
     */
    private static void addChildNodesOf(Thought source, ThoughtNode parentNode) {
        List children = DaoProvider.getThoughtRelationDao().getChildren(source.getId()); 
        if (children != null && children.size() > 0) {
            for (Iterator it = children.iterator(); it.hasNext();) {
                Thought child = (Thought) it.next();
                ThoughtType type = ThoughtType.getThoughtType(child.getType());
                ThoughtState state = ThoughtState.getThoughtState(child.getState());
                ThoughtNode childNode = new ThoughtNode(child.getTitle(), type, child.getId(), 
                    child.getCreatedDate(), child.getModifiedDate(), child.getViewDate(),
                    null, child.getSortIndex(), state);
                    parentNode.addChild(childNode);
                
                // child nodes
                addChildNodesOf(child, childNode);
            }
        }
    }
    
    
    
    /**
     * Execute internal command by command ID.
     * 
     * @param commandId Command id
     * @return execution 
     */
    @SneakyThrows
    public static Object executeInternalCommand(String commandId) {
        Object execResult = null;
        
        IWorkbench workbench = Activator.getDefault().getWorkbench();
        IHandlerService service = (IHandlerService) workbench.getService(IHandlerService.class);
        try {
            execResult = service.executeCommand(commandId, null);
        } catch (ExecutionException ex) {
            // Only an execution failure reaches the caller, as ThoughtException, which
            // @SneakyThrows lets through without a throws clause. Undefined, disabled or unhandled
            // commands are only logged, and null is returned.
            throw new ThoughtException("Can't call internal command: " + commandId, ex);
        } catch (NotDefinedException ex) {
            LogHelper.logError("NotDefinedException by call command: " + commandId, ex);
        } catch (NotEnabledException ex) {
            LogHelper.logError("NotEnabledException by call command: " + commandId, ex);
        } catch (NotHandledException ex) {
            LogHelper.logError("NotHandledException by call command: " + commandId, ex);
        }
        
        return execResult;
    }
    

    /**
     * Deletes all (wiki) links in DB, which doesn't exist anymore in thought content.
     * 
     * @param layerManager Layer manager
     * @param thoughtId Thought id
     */
    public static void removeDeadLinks(LayerManager layerManager, long thoughtId) {
        // collectExistingLinks throws ThoughtDataException for a null layer manager rather than
        // returning an empty set. This overload then logs it and deletes nothing, instead of
        // deleting every link. ThoughtDataException must be unchecked, since collectExistingLinks
        // throws it without declaring it.
        try {
            // collect existing thoughtLinkIds in content
            Set existingLinks = collectExistingLinks(layerManager);
        
            // delete links
            removeDeadLinks(existingLinks, thoughtId);
            
        } catch (ThoughtDataException ex) {
            LogHelper.logError("DB Error, can't clean up dead links!", ex);
        }
    }

    /**
     * Deletes all (wiki) links in DB, which doesn't exist anymore in thought content.
     * 
     * @param existingLinks Exiting (collected) links for specified Thought content
     * @param thoughtId Thought id
     */
    public static void removeDeadLinks(Set existingLinks, long thoughtId) {
        // An empty set deletes every stored link of this thought. Callers must pass a set
        // collected from the current content, not an empty placeholder.
        try {
            ThoughtLinkDao linkDao = DaoProvider.getThoughtLinkDao();
            List<Thought> thoughtLinks = linkDao.findLinkedThoughts(thoughtId);
            for (Iterator<Thought> it = thoughtLinks.iterator(); it.hasNext();) {
                Thought link = (Thought) it.next();
                // Links are compared as strings because collectExistingLinks stores the ids that
                // UiHelper.extractThoughtId returns as strings. A linked thought with id 42 is
                // kept only if the set holds "42"; a Long 42 in the set would never match, and the
                // link would be deleted.
                if (!existingLinks.contains(String.valueOf(link.getId()))) {
                    linkDao.deleteLink(thoughtId, link.getId());
                }
            } //for
        } catch (ThoughtDataException ex) {
            LogHelper.logError("DB Error, can't clean up dead links!", ex);
        }
    }
    
    

    /**
     * Collect existing (wiki) links for thought.
     * 
     * @param layerMgr Layer manager
     * @return ids of the linked thoughts
     */
    public static Set collectExistingLinks(LayerManager layerMgr) {
        Set existingLinks = new HashSet(); 

        if (layerMgr != null) {
            List collection = layerMgr.getLayer().getPartitions();
            for (Iterator it = collection.iterator(); it.hasNext();) {
                Object obj = it.next();
                if (obj instanceof LinkPartition) {
                    LinkPartition item = (LinkPartition) obj;
                    String linkThoughtId = UiHelper.extractThoughtId(item.getUrl());
                    if (linkThoughtId != null) {
                        existingLinks.add(linkThoughtId);
                    }
                }
            }
        }
        
        else {
            throw new ThoughtDataException("Can't collect existing links in thought, layer manager is null!");
        }
        
        return existingLinks;
    }



    /**
     * Create child thought for specified thought.
     * 
     * @param parent Parent thought
     * @param childTitle Child thought title
     * @param childType Child thought Type
     */
    public static void createChildThought(Thought parent, String childTitle, ThoughtType childType) {
        // A null parent, or a null or empty title, creates nothing.
        if (parent != null && childTitle != null && childTitle.length() > 0) {
            
            // create child thought
            Thought child = ModelHelper.createThought(childTitle, childType);
            long childId = DaoProvider.getThoughtDao().saveThought(child);
            DaoProvider.getThoughtDao().getThought(childId);
            
            // define relation
            ThoughtChild rel = new ThoughtChild();
            rel.setChildId(childId);
            rel.setParentId(parent.getId());
            DaoProvider.getThoughtRelationDao().saveChild(rel);
            
            // open Editor
            Map sortIndexes = SortIndexHelper.calculateSortIndexes(childId);
            Thought sel = (Thought) sortIndexes.get(Long.valueOf(childId));
            Thought newChild = UiHelper.openEditorAsync(sel);
            // The source node is built from the thought the editor returns, not from sel.
            moveThoughtNode(newChild, parent);
            // The new child is already attached by moveThoughtNode, so this walk over the default
            // tree can reach it and its siblings.
            updateSortIndexes(sortIndexes, null); 
            
            // Only the default viewer is redrawn; other viewers keep their old labels until
            // refreshed.
            redrawTrees();
        }
    }
    
    
    
    /**
     * Update sort indexes in UI.
     * 
     * @param sortIndexes Sort indexes
     * @param parent Parent node to update, 
     *               or null for (default) viewer root
     */
    public static void updateSortIndexes(Map sortIndexes, ThoughtNode parent) {
        
        ThoughtNode root = parent;
        try {
            // A null parent means the root of the default viewer. If that viewer's input is not a
            // ThoughtNode, nothing is updated.
            if (root == null) {
                ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
                TreeViewer defaultViewer = navigator.getDefaultViewer();
                Object input = defaultViewer.getInput();
                if (input instanceof ThoughtNode) {
                    root = (ThoughtNode) input;
                }
            }
        } catch (ThoughtDataException ex) {
            LogHelper.logError("Can't update sort index!", ex);
        }
        
        if (root != null) {
            List children = root.getChildren();
            for (Iterator it = children.iterator(); it.hasNext();) {
                ThoughtNode child = (ThoughtNode) it.next();
                Thought sel = (Thought) sortIndexes.get(child.getId());
                // Nodes without an entry in the map keep their current sort index. The recursion
                // below visits the whole subtree depth first.
                if (sel != null) {
                    child.setSortIndex(sel.getSortIndex());
                }
                if (child.hasChildren()) {
                    // recursive call
                    updateSortIndexes(sortIndexes, child);
                }
            } // foreach
        }
    }
    
    

}

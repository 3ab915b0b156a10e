package com.lormebex.ui.actions;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.lormebex.Activator;
import com.lormebex.ThoughtException;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.data.model.util.SortIndexHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.resources.ColorCache;
import com.lormebex.ui.editor.ThoughtRichTextViewer;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.handlers.thought.ThoughtDirtyTracker;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.navigator.model.TagNode;
import com.lormebex.ui.navigator.model.ThoughtNode;

import java.util.ArrayList;
import java.util.Date;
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
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.viewers.ISelection;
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
 * ThoughtViewSync contains methods for synchronization of thought editor and thought navigator.
 */
public final class ThoughtViewSync {

	private ThoughtViewSync(){
		// util class
	}

	/**
	 * Retrieves ID of selected thought inside tree view in thought navigation or from thought editor if anything is selected.
	 * @param event execution event of called action
	 * @param withEditor if <code>true</code>, ID of edited thought will be retrieved if tree has no selection and editor is part of event
	 * @return ID of thought or <code>-1</code>
	 */
	public static long getSelectedThoughtId(ExecutionEvent event, boolean withEditor) {
		assert event != null : "Execution event is null, can't find according thought ID!";

		long id = -1;
		TreeViewer viewer = Activator.getDefault().getThoughtsNavigator().getActiveViewer();
		ISelection selection = null;
		if(viewer != null){
			selection = viewer.getSelection();
		}

		if(selection instanceof TreeSelection){
			TreeSelection sel = (TreeSelection)selection;
			if(sel.getFirstElement() instanceof ThoughtNode){
				ThoughtNode node = (ThoughtNode)sel.getFirstElement();
				if(node != null){
					id = node.getId();
				} else {
					LogHelper.logMessage("TreeSelection is null, can't retrieve thought!");
				}
			}
		}

		// When withEditor is set and the navigation context is not active, the editor's thought ID
		// replaces any ID found in the tree, even -1 when the editor holds no thought. The tree
		// selection counts only when the navigator context is active or withEditor is false.
		if(withEditor && !Activator.getDefault().getContextService().isNavigationContextActive()){
			id = getEventEditorThoughtId(event);
		}

		return id;
	}

	/**
	 * Retrieves tag of selected thought inside thought navigation.
	 * @param event execution event of called action
	 * @return tag of selected thought or of its parent, or <code>null</code>
	 */
	public static Tag getSelectedTag(ExecutionEvent event) {
		assert event != null : "Execution event is null, can't find according thought ID!";

		Tag tag = null;
		TagDao dao = DaoProvider.getTagDao();
		TreeViewer viewer = Activator.getDefault().getThoughtsNavigator().getActiveViewer();

		ISelection selection = null;
		if(viewer != null){
			selection = viewer.getSelection();
		}

		if(selection instanceof TreeSelection){
			TreeSelection sel = (TreeSelection)selection;
			if(sel.getFirstElement() instanceof ThoughtNode){
				ThoughtNode node = (ThoughtNode)sel.getFirstElement();
				if(node != null){
					tag = dao.findTagByThoughtId(node.getId());
					// Only one level up is tried: if neither the selected node nor its direct
					// parent has a tag, null is returned.
					if(tag == null){
						node = node.getParent();
						if(node != null){
							tag = dao.findTagByThoughtId(node.getId());
						}
					}
				} else {
					LogHelper.logMessage("TreeSelection is null, can't retrieve thought!");
				}
			}
		}

		return tag;
	}

	/**
	 * Retrieves ID of thought which is opened in active editor.
	 *
	 * @return ID or <code>-1</code>.
	 */
	public static long getActiveEditorThoughtId() {
		long thoughtId = -1;

		IEditorPart editor = UiHelper.getActiveEditor();
		if (editor != null) {
			IEditorInput editorInput = editor.getEditorInput();
			if (editorInput instanceof ThoughtEditorInput) {
				thoughtId = ((ThoughtEditorInput) editorInput).getThoughtId();
			}
		}

		return thoughtId;
	}

	/**
	 * Retrieves data of thought editor specified with ID.
	 * @param thoughtId ID of thought in editor to find
	 * @return content data of thought or <code>null</code>.
	 */
	public static ThoughtRichTextViewer getThoughtEditorData(long thoughtId) {
		ThoughtRichTextViewer data = null;

		ThoughtEditors editor = findThoughtEditors(thoughtId);
		if (editor != null) {
			data = editor.getCurrentThought();
		}

		return data;
	}

	/**
	 * Retrieves editor that shows thought data specified by given ID.
	 *
	 * @param thoughtId ID of thought to find.
	 * @return editor for thought data or <code>null</code>.
	 */
	public static ThoughtEditors findThoughtEditors(long thoughtId) {
		ThoughtEditors editor = null;

		IWorkbenchWindow win = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
		// Only the pages of the active workbench window are searched, so editors open in other
		// windows are never found.
		IWorkbenchPage[] pages = win.getPages();

		for (int i = 0; i < pages.length; i++) {
			IEditorReference[] refs = pages[i].getEditorReferences();
			for (int j = 0; j < refs.length; j++) {
				IEditorReference ref = refs[j];
				try {
					IEditorInput input = ref.getEditorInput();
					// The instanceof guard comes first because toThoughtEditorInput shows an error
					// dialog for any other input, and non-thought editors are normal here.
					ThoughtEditorInput currentInput = input instanceof ThoughtEditorInput ? toThoughtEditorInput(input) : null;
					if (currentInput != null && currentInput.getThoughtId() == thoughtId) {
						// getEditor(false) does not restore an editor. A matching editor that is
						// not yet restored gives null, and the search still stops for this page.
						IEditorPart part = ref.getEditor(false);
						if (part instanceof ThoughtEditors) {
							editor = (ThoughtEditors) part;
						}
						// This break leaves only the loop over this page's editors. Later pages
						// are still scanned, and a later match replaces the result.
						break;
					}
				} catch (PartInitException e) {
					ErrorDialogs.showErrorWithLog("Error", "Can't find related editor!", e, true);
				}

				if (editor != null) {
					break;
				}
			}
		}

		return editor;
	}

	/**
	 * Retrieves editor inputs of currently open editors whose thought is in mobile state.
	 * @return list of editor inputs
	 */
	public static List getMobileThoughtEditorInputs() {
		List idList = new ArrayList();
		List inputList = getOpenThoughtEditorInputs();

		Iterator iter = inputList.iterator();
		while (iter.hasNext()) {
			ThoughtEditorInput input = (ThoughtEditorInput) iter.next();
			if (input != null) {
				ThoughtState ts = input.getThoughtState();
				if (ts == ThoughtState.MOBILE) {
					idList.add(input);
				}
			}
		}

		return idList;
	}

	/**
	 * Retrieves all editor inputs for currently open editors.
	 * @return list of editor inputs
	 */
	public static List getOpenThoughtEditorInputs() {
		List editorInputs = new ArrayList();

		IWorkbenchWindow win = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage[] pages = win.getPages();

		for (int i = 0; i < pages.length; i++) {
			IEditorReference[] refs = pages[i].getEditorReferences();
			for (int j = 0; j < refs.length; j++) {
				try {
					// toThoughtEditorInput yields null for non-thought editors, so the list can
					// hold nulls. Callers such as getMobileThoughtEditorInputs must skip them.
					editorInputs.add(toThoughtEditorInput(refs[j].getEditorInput()));
				} catch (PartInitException e) {
					ErrorDialogs.showErrorWithLog("Error", "Can't find open thought editor!", e, true);
				}
			}
		}

		return editorInputs;
	}

	/**
	 * Tries to cast given editor input to a thought editor input.
	 * @param input editor input which should hold data of a stored thought
	 * @return casted editor input
	 */
	public static ThoughtEditorInput toThoughtEditorInput(IEditorInput input) {
		ThoughtEditorInput thoughtInput = null;
		if (input instanceof ThoughtEditorInput) {
			thoughtInput = (ThoughtEditorInput) input;
		} else {
			ErrorDialogs.showErrorWithLog("Error", "Can't retrieve editor input!",
					new IllegalArgumentException(), true);
		}
		return thoughtInput;
	}

	/**
	 * Closes editor with given thought data.
	 * @param thoughtId ID of thought to find in open thought editors
	 * @param save if <code>true</code>, thought will be saved before closing
	 */
	public static void closeThoughtEditor(long thoughtId, boolean save) {
		IWorkbenchWindow win = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();

		ThoughtEditors editor = findThoughtEditors(thoughtId);
		if (editor != null) {
			win.getActivePage().closeEditor(editor, save);
		}

		// The tracker is told the thought is no longer dirty even when no editor was found or
		// closed.
		ThoughtDirtyTracker.getInstance().notifyThoughtChanged(false, thoughtId);

	}

	/**
	 * Closes the given thought editor.
	 * @param editor open thought editor
	 * @param save if <code>true</code>, thought will be saved before closing
	 * @throws ExecutionException if there is no editor or it shows no thought
	 */
	public static void closeThoughtEditor(ThoughtEditors editor, boolean save) throws ExecutionException {
		if (editor == null || editor.getThoughtEditorInput() == null) {
			throw new ExecutionException("No thought editor to close!");
		}
		closeThoughtEditor(editor.getThoughtEditorInput().getThoughtId(), save);
	}

	/**
	 * Closes editor of given thought and, if requested, editors of all its child thoughts.
	 * @param event execution event of calling (UI) handler
	 * @param parentId ID of thought whose editor is closed
	 * @param recursive if <code>true</code>, editors of all child thoughts are closed too
	 * @param save if <code>true</code>, changes of parent thought will be saved before closing
	 */
	public static void closeThoughtAndChildren(ExecutionEvent event, long parentId,
			boolean recursive, boolean save) throws ExecutionException {
		assert event != null;

		//close active editor if it shows the thought, otherwise the thought's own editor
		IWorkbenchWindow win = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();

		// The active editor from the event is tried first because it usually shows the thought and
		// needs no search. Otherwise every page of the active window is searched.
		IEditorPart editor = HandlerUtil.getActiveEditor(event);
		if(editor != null && isEditorForThought(editor.getEditorInput(), parentId)){
			win.getActivePage().closeEditor(editor, save);
		} else {
			editor = findThoughtEditors(parentId);
			if (editor != null) {
				win.getActivePage().closeEditor(editor, save);
			}
		}

		try {
			// Children are visited only while the parent still exists in the database. Each child
			// is closed depth-first with recursive forced to true, and each recursive call
			// notifies the tracker for its own ID. The child relation must have no cycles, or this
			// recursion never ends.
			if(recursive && DaoProvider.getThoughtDao().findById(parentId) != null){
				List children = DaoProvider.getThoughtChildDao().getChildThoughts(parentId);
				Iterator iter = children.iterator();
				while (iter.hasNext()) {
					Thought thought = (Thought) iter.next();
					closeThoughtAndChildren(event, thought.getId(), true, save);
				}
			}
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithLog("DB Error", "Can't retrieve though from DB!", e, true);
			// After the dialog the error is rethrown, so the tracker notification below is skipped
			// for this thought.
			throw new ExecutionException("DB Error, select thought and children!", e);
		}

		ThoughtDirtyTracker.getInstance().notifyThoughtChanged(false, parentId);
	}


	/**
	 * Retrieves ID of thought opened in active editor.
	 * @param event execution event of calling UI command
	 * @return thought ID or <code>-1</code>
	 */
	public static  long getEventEditorThoughtId(ExecutionEvent event) {
		assert event != null;

		long thoughtId = -1;

		IEditorPart editor = findActiveEditor(event);
		if(editor != null){
			IEditorInput editorInput = editor.getEditorInput();
			if(editorInput instanceof ThoughtEditorInput){
				thoughtId = ((ThoughtEditorInput)editorInput).getThoughtId();
			}
		}

		return thoughtId;
	}

	/**
	 * Retrieves active editor from the evaluation context of given event.
	 * @param event execution event of current command
	 * @return active editor or <code>null</code>
	 */
	private static IEditorPart findActiveEditor(ExecutionEvent event) {
		 // The editor comes from the event's evaluation context rather than the workbench page. It
		 // can be null or some other object when no editor is active.
		 Object editorVariable = HandlerUtil.getVariable(event,
	          ISources.ACTIVE_EDITOR_NAME);

		 if (editorVariable instanceof IEditorPart) {
	         return (IEditorPart) editorVariable;
	     }
		 return null;
	}

	/**
	 * Removes thought node from its parent in all open navigator viewers.
	 * @param thought thought whose node is removed
	 */
	public static void refreshThoughtInNavigator(Thought thought) {
		ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
		if(navigator != null){

			List viewers = navigator.getOpenViewers();
			Iterator iter = viewers.iterator();
			while (iter.hasNext()) {
				TreeViewer viewer = (TreeViewer) iter.next();
				// Every open viewer's input must be a non-null ThoughtNode, since it is cast and
				// dereferenced without a check.
				ThoughtNode node = ((ThoughtNode)viewer.getInput()).findNode(thought.getId());
				if(node != null){
					ThoughtNode parent = node.getParent();
					// Only the first matching node per viewer is detached from its parent; the
					// refresh then shows the removal.
					parent.removeChild(node);
					viewer.refresh();
				}
			}
		}
	}

	/**
	 * Changes title of thought node inside navigator view.
	 * @param thought thought with new title
	 */
	public static void updateThoughtTitle(Thought thought) {
		assert thought != null;

		ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
		if(navigator != null){

			List viewers = navigator.getOpenViewers();
			Iterator iter = viewers.iterator();
			while (iter.hasNext()) {
				TreeViewer viewer = (TreeViewer) iter.next();
				ThoughtNode node = ((ThoughtNode)viewer.getInput()).findNode(thought.getId());
				if(node != null){
					node.setTitle(thought.getTitle());
					viewer.refresh();
				}
			}
		}
	}

	/**
	 * Changes state of thought node inside navigator view accordingly.
	 * @param thought thought with new state
	 */
	public static void updateThoughtState(Thought thought) {
		assert thought != null;

		ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
		if(navigator != null){

			List viewers = navigator.getOpenViewers();
			Iterator iter = viewers.iterator();
			while (iter.hasNext()) {
				TreeViewer viewer = (TreeViewer) iter.next();
				// Unlike the title and remove loops, this loop accepts viewers without input.
				ThoughtNode root = (ThoughtNode)viewer.getInput();
				if(root != null){
					ThoughtNode node = root.findNode(thought.getId());
					if(node != null){
						node.setThoughtState(ThoughtState.getThoughtState(thought.getState()));
						viewer.refresh();
					}
				}
			}
		}
	}

	/**
	 * Updates title of tag node in tagged viewer with tag name and count of tagged thoughts.
	 * @param tag tag to update
	 */
	public static void updateTagInNavigator(Tag tag) {
		assert tag != null;

		ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
		if(navigator != null){
			TreeViewer viewer = navigator.getTaggedViewer();
			// The tagged viewer and its input must exist; neither is checked for null.
			ThoughtNode root = (ThoughtNode)viewer.getInput();

			ThoughtNode node = root.findNode(tag.getTagId());
			// Tag IDs are looked up in the same tree as thought IDs. The TagNode check keeps a
			// thought node with an equal ID from being renamed.
			if(node instanceof TagNode){
				long cnt = DaoProvider.getTagDao().countThoughts(tag.getTagId());
				node.setTitle(DateFormatUtils.appendCount(tag.getTagName(), cnt));
				viewer.refresh();
			}
		}
	}

	/**
	 * Refresh all open viewers in navigator.
	 */
	public static void refreshNavigatorViewers() {
		ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
		List l = navigator.getOpenViewers();

		for (int i = 0; i < l.size(); i++) {
			TreeViewer viewer = (TreeViewer)l.get(i);
			viewer.refresh();
		}
	}

	/**
	 * Redraws and refreshes tree of navigator viewer showing all thoughts.
	 */
	public static void redrawNavigatorTree() {
		ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
		TreeViewer viewer = navigator.getAllViewer();
		if(viewer != null){
			viewer.getTree().redraw();
			// refresh(true) also updates labels of existing items, not only structure, so changed
			// titles and colors show.
			viewer.refresh(true);
		}
	}

	/**
	 * Verifies if given editor holds content of thought specified by its ID.
	 * @param editorInput editor data
	 * @param thoughtID ID of thought to find
	 *  @return <code>true</code> in case of thought data in editor
	 */
	private static boolean isEditorForThought(IEditorInput editorInput, long thoughtID){
		boolean isThought = false;
		if(editorInput instanceof ThoughtEditorInput){
			if(((ThoughtEditorInput)editorInput).getThoughtId() == thoughtID){
				isThought = true;
			}
		}
		return isThought;
	}

	/**
	 * Creates and adds thought node in navigator view.
	 * @param thought thought data to add in navigator
	 */
	public static void addThoughtToNavigator(Thought thought) {
		assert thought != null;

		ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
		if(navigator != null){

			// Only the first viewer that gets the new node selects and reveals it, so focus does
			// not jump between viewers.
			boolean firstViewer = false;
			ThoughtType type = ThoughtType.getThoughtType(thought.getType());
			ThoughtState state = ThoughtState.getThoughtState(thought.getState());
			ColorCache colorCache = ColorCache.getInstance();

			List viewer = getNavigatorViewersFor(type, state);
			for (int i = 0; i < viewer.size(); i++) {
				TreeViewer treeViewer = (TreeViewer)viewer.get(i);
				if(treeViewer.getInput() instanceof ThoughtNode){
					ThoughtNode root = (ThoughtNode)treeViewer.getInput();
					// An existing node in any viewer ends the whole method. Viewers after it are
					// not updated, even if they lack the node.
					if(root.findNode(thought.getId()) != null){
						return;
					}

					//create new node
					Color htmlColor = colorCache.getColor(thought.getMarkerRedColor(),
							thought.getMarkerGreenColor(), thought.getMarkerBlueColor());
					ThoughtState thoughtState = ThoughtState.getThoughtState(thought.getState());
					ProjectPriority p = UiHelper.getPriorityOf(thought);
					ProjectState ps = UiHelper.getProjectStateOf(thought);
					Date d = UiHelper.getEndDateOf(thought);
					ThoughtNode thoughtNode = new ThoughtNode(thought.getTitle(),
							type, thought.getId(), thought.getCreatedDate(),
							thought.getModifiedDate(), thought.getViewDate(),
							htmlColor, thought.getSortIndex(), thoughtState, p, ps, d);
					// The result is treated as the parent of the new thought. If that parent has
					// no node in this viewer, the new node is attached nowhere, although its
					// children are still built.
					Thought parentThought = DaoProvider.getThoughtChildDao().getThoughtById(thought.getId());
					if(parentThought != null){
						ThoughtNode parent = root.findNode(parentThought.getId());
						if(parent != null){
							parent.addChild(thoughtNode);
						}
					} else {
						root.addChild(thoughtNode);
					}
					addChildThoughts(DaoProvider.getThoughtChildDao().getChildThoughts(thought.getId()), thoughtNode);
					treeViewer.refresh();

					if(!firstViewer){
						//select and reveal created thought
						firstViewer = true;
						treeViewer.setSelection(new StructuredSelection(thoughtNode), true);

						if(thoughtNode.hasChildren()){
							// The new node is revealed but its subtree is collapsed, so large
							// child trees stay folded.
							treeViewer.collapseToLevel(thoughtNode, TreeViewer.ALL_LEVELS);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds all children thoughts of given parent node.
	 * @param children child thoughts
	 * @param parent parent node of navigation tree
	 */
	private static void addChildThoughts(List children, ThoughtNode parent) {
		// children must not be null, since size() is called on it directly; an empty list adds
		// nothing.
		if(children.size() > 0){
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				Thought thought = (Thought) iter.next();
				ThoughtType type = ThoughtType.getThoughtType(thought.getType());
				ThoughtState thoughtState = ThoughtState.getThoughtState(thought.getState());
				Color htmlColor = ColorCache.getInstance().getColor(thought.getMarkerRedColor(),
						thought.getMarkerGreenColor(), thought.getMarkerBlueColor());
				ProjectPriority p = UiHelper.getPriorityOf(thought);
				ProjectState ps = UiHelper.getProjectStateOf(thought);
				Date d = UiHelper.getEndDateOf(thought);
				ThoughtNode child = new ThoughtNode(thought.getTitle(),
						type, thought.getId(), thought.getCreatedDate(),
						thought.getModifiedDate(), thought.getViewDate(),
						htmlColor, thought.getSortIndex(), thoughtState, p, ps, d);
				parent.addSubNode(child);
				addChildThoughts(DaoProvider.getThoughtChildDao().getChildThoughts(thought.getId()), child);
			}
		}
	}

	/**
	 * Returns all tree viewers where thought has to be showed.
	 * @param thoughtType type of thought in order to list in navigation category
	 * @param thoughtState state of thought in order to list in navigation category
	 * @return list of tree viewers
	 */
	public static List getNavigatorViewersFor(ThoughtType thoughtType,
			ThoughtState thoughtState) {
		List viewers = new ArrayList();

		ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
		if(navigator != null){
			// TRASH thoughts go only to the trash viewer. The five listed types in any other state
			// go only to the all viewer. Any other type, including null, gets no viewer, so the
			// result can be empty.
			if(thoughtState == ThoughtState.TRASH){
				viewers.add(navigator.getTrashViewer());
			}
			if(thoughtType == ThoughtType.THOUGHT
					&& (thoughtState != ThoughtState.TRASH)){
				viewers.add(navigator.getAllViewer());
			} else if(thoughtType == ThoughtType.CONTACT
					&& (thoughtState != ThoughtState.TRASH)){
				viewers.add(navigator.getAllViewer());
			} else if(thoughtType == ThoughtType.EVENT
					&& (thoughtState != ThoughtState.TRASH)){
				viewers.add(navigator.getAllViewer());
			} else if(thoughtType == ThoughtType.PROJECT
					&& (thoughtState != ThoughtState.TRASH)){
				viewers.add(navigator.getAllViewer());
			} else if(thoughtType == ThoughtType.TASK
					&& (thoughtState != ThoughtState.TRASH)){
				viewers.add(navigator.getAllViewer());
			}
		}

		return viewers;
	}

	/**
	 * Adds node of a moved thought under the node of another thought in navigation view.
	 * Nodes are only added below an existing node of originThought, never on root level.
	 * @param movedThought thought to add below the new parent
	 * @param originThought new parent thought of moved thought
	 */
	public static void moveThoughtInNavigator(Thought movedThought, Thought originThought) {
		assert movedThought != null;
		assert originThought != null;

		ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
		if(navigator != null){

			boolean firstViewer = false;
			// The type comes from the moved thought but the state from the new parent. Viewers are
			// therefore chosen by the parent's state: a child moved under a trashed parent lands
			// in the trash viewer.
			ThoughtType originType = ThoughtType.getThoughtType(movedThought.getType());
			ThoughtState originState = ThoughtState.getThoughtState(originThought.getState());
			ColorCache colorCache = ColorCache.getInstance();

			List viewers = getNavigatorViewersFor(originType, originState);
			for (int i = 0; i < viewers.size(); i++) {
				TreeViewer treeViewer = (TreeViewer)viewers.get(i);
				if(treeViewer.getInput() instanceof ThoughtNode){

					ThoughtNode root = (ThoughtNode)treeViewer.getInput();
					// The moved node is created only in viewers where the new parent already has a
					// node. It is never put on root level.
					ThoughtNode thoughtNode = root.findNode(originThought.getId());
					if(thoughtNode != null){
						Color htmlColor = colorCache.getColor(movedThought.getMarkerRedColor(),
								movedThought.getMarkerGreenColor(), movedThought.getMarkerBlueColor());
						ThoughtState thoughtState = ThoughtState.getThoughtState(movedThought.getState());
						ProjectPriority p = UiHelper.getPriorityOf(movedThought);
						ProjectState ps = UiHelper.getProjectStateOf(movedThought);
						Date d = UiHelper.getEndDateOf(movedThought);
						ThoughtNode movedNode = new ThoughtNode(movedThought.getTitle(),
								originType,	movedThought.getId(), movedThought.getCreatedDate(),
								movedThought.getModifiedDate(), movedThought.getViewDate(),
								htmlColor, movedThought.getSortIndex(), thoughtState, p, ps, d);
						// The whole subtree is built before it is attached, so the single refresh
						// below shows it complete.
						addSubThoughts(movedThought, movedNode);
						thoughtNode.addChild(movedNode);

						treeViewer.refresh();

						if(!firstViewer){
							//select and reveal created thought
							firstViewer = true;
							// Selection goes to the first viewer only, as in
							// addThoughtToNavigator.
							treeViewer.setSelection(new StructuredSelection(movedNode), true);

							if(movedNode.hasChildren()){
								treeViewer.collapseToLevel(movedNode, TreeViewer.ALL_LEVELS);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Recursively adds nodes of all child thoughts of given thought, without marker color.
	 * @param originThought thought whose children are added
	 * @param movedNode node receiving the child nodes
	 */
	private static void addSubThoughts(Thought originThought, ThoughtNode movedNode) {
		List l = DaoProvider.getThoughtChildDao().getChildThoughts(originThought.getId());
		if(l != null && l.size() > 0){
			for (Iterator iter = l.iterator(); iter.hasNext();) {
				Thought thought = (Thought) iter.next();
				ThoughtType type = ThoughtType.getThoughtType(thought.getType());
				ThoughtState thoughtState = ThoughtState.getThoughtState(thought.getState());
				ProjectPriority p = UiHelper.getPriorityOf(thought);
				ProjectState ps = UiHelper.getProjectStateOf(thought);
				Date d = UiHelper.getEndDateOf(thought);
				// Child nodes get a null color here, unlike addChildThoughts, which looks up the
				// marker color.
				ThoughtNode child = new ThoughtNode(thought.getTitle(),
						type,	thought.getId(), thought.getCreatedDate(),
						thought.getModifiedDate(), thought.getViewDate(),
						null, thought.getSortIndex(), thoughtState, p, ps, d);
				movedNode.addChild(child);
				addSubThoughts(thought, child);
			}
		}

	}

	/**
	 * Executes workbench command by given ID.
	 * @param commandId command ID
	 * @return results
	 */
	@SneakyThrows
	public static Object executeWorkbenchCommand(String commandId) {
		// @SneakyThrows lets the wrapped ThoughtException leave this method without a throws
		// clause. Only ExecutionException propagates; the other three failures are logged and null
		// is returned.
		IWorkbench workbench = Activator.getDefault().getWorkbench();
		IHandlerService handlerService = (IHandlerService) workbench.getService(IHandlerService.class);
		Object result = null;
		try {
			// No trigger event is passed, so the handler runs with the default evaluation context.
			result = handlerService.executeCommand(commandId, null);
		} catch (ExecutionException e) {
			throw new ThoughtException("Can't call internal command: " + commandId, e);
		} catch (NotDefinedException e) {
			LogHelper.logError("NotDefinedException by call command: " + commandId, e);
		} catch (NotEnabledException e) {
			LogHelper.logError("NotEnabledException by call command: " + commandId, e);
		} catch (NotHandledException e) {
			LogHelper.logError("NotHandledException by call command: " + commandId, e);
		}

		return result;
	}

	/**
	 * Searches all existing thought links in given layer manager and removes links stored in database
	 * which does not exist in layer editor anymore.
	 *
	 * @param thoughtEditorManager layer manager to search
	 * @param thoughtId id of thought related to layer
	 */
	public static void removeDeadLinks(LayerManager thoughtEditorManager, long thoughtId) {
		try {
			Set existingLinks = collectExistingLinks(thoughtEditorManager);
			// A null layer manager makes collectExistingLinks throw, which is caught here, so no
			// links are deleted. An empty but non-null layer gives an empty set, and then every
			// stored link is deleted.
			deleteUnlistedLinks(existingLinks, thoughtId);
		} catch (ThoughtDataException e) {
			LogHelper.logError("DB Error, can't clean up dead links!", e);
		}
	}

	/**
	 * Compares given links list with all saved thought links in database and deletes all links without
	 * match in the list.
	 *
	 * @param existingLinks list of thought IDs for links in thought
	 * @param thoughtId id of thought related to list of links
	 */
	public static void deleteUnlistedLinks(Set existingLinks, long thoughtId) {
		try {
			final ThoughtLinkDao dao = DaoProvider.getThoughtLinkDao();
			List storedLinks = dao.getLinksFrom(thoughtId);

			Iterator iter = storedLinks.iterator();
			while (iter.hasNext()) {
				Thought linkThought = (Thought) iter.next();
				// The set holds IDs as strings, as produced by extractThoughtId, so the long ID is
				// converted before comparing. A Long in the set would never match and its link
				// would be deleted.
				if (!existingLinks.contains(String.valueOf(linkThought.getId()))) {
					dao.deleteLink(thoughtId, linkThought.getId());
				}
			}
		} catch (ThoughtDataException e) {
			LogHelper.logError("DB Error, can't clean up dead links!", e);
		}
	}

	/**
	 * Collects all linked thought IDs in given layer manager.
	 *
	 * @param thoughtEditorManager layer manager to search
	 * @return set of found linked thought IDs
	 */
	public static Set collectExistingLinks(LayerManager thoughtEditorManager) {
		Set existingLinks = new HashSet();

		if (thoughtEditorManager != null) {
			List partitions = thoughtEditorManager.getLayer().getPartitions();

			Iterator iter = partitions.iterator();
			while (iter.hasNext()) {
				BasePartition part = (BasePartition) iter.next();
				if (part instanceof LinkPartition) {
					LinkPartition link = (LinkPartition) part;
					// Links whose URL yields no thought ID are ignored; they neither keep nor
					// remove any stored link.
					String thoughtId = UiHelper.extractThoughtId(link.getUrl());
					if (thoughtId != null) {
						existingLinks.add(thoughtId);
					}
				}
			}

		} else {
			// Throwing on null is what makes removeDeadLinks delete nothing when there is no
			// editor layer.
			throw new ThoughtDataException("Can't collect existing links in thought, layer manager is null!");
		}

		return existingLinks;
	}

	/**
	 * Creates and stores a new child thought of given parent, taking over the parent's category,
	 * and adds it to the navigator.
	 * @param parent parent thought
	 * @param title title of new thought
	 * @param type type of new thought
	 */
	public static void createChildThought(Thought parent, String title, ThoughtType type) {
		// A null parent, null title or empty title creates nothing and touches neither the
		// database nor the UI.
		if (parent != null && title != null && title.length() > 0) {
			Thought thought = ModelHelper.createThought(title, type);

			// The category is inherited across every task/project pairing of child and parent.
			// Other types keep the defaults from ModelHelper.
			if (thought instanceof ThoughtTask && parent instanceof ThoughtProject) {
				((ThoughtTask) thought).setTaskCategory(((ThoughtProject) parent).getProjectCategory());
			}
			if (thought instanceof ThoughtTask && parent instanceof ThoughtTask) {
				((ThoughtTask) thought).setTaskCategory(((ThoughtTask) parent).getTaskCategory());
			}
			if (thought instanceof ThoughtProject && parent instanceof ThoughtProject) {
				((ThoughtProject) thought).setProjectCategory(((ThoughtProject) parent).getProjectCategory());
			}
			if (thought instanceof ThoughtProject && parent instanceof ThoughtTask) {
				((ThoughtProject) thought).setProjectCategory(((ThoughtTask) parent).getTaskCategory());
			}

			// The thought is inserted first because its generated ID is needed for the child
			// relation stored next.
			long thoughtId = DaoProvider.getThoughtDao().insert(thought);
			DaoProvider.getThoughtDao().findById(thoughtId);

			ThoughtChild child = new ThoughtChild();
			child.setChildId(thoughtId);
			child.setParentId(parent.getId());
			DaoProvider.getThoughtChildDao().insert(child);
			// The map is keyed by Long thought IDs and must contain the new thought, since its
			// entry is what gets opened.
			Map stateToProjects = SortIndexHelper.getSortIndexes(Long.valueOf(thoughtId));

			// From here on the thought returned by the editor opener is used, not the one inserted
			// above.
			thought = UiHelper.openThoughtEditorAsync((Thought) stateToProjects.get(Long.valueOf(thoughtId)));
			// The new node appears only where the parent already has a node in the navigator.
			moveThoughtInNavigator(thought, parent);
			// A null root makes updateSortIndexes start at the all viewer's root.
			updateSortIndexes(stateToProjects, null);
			redrawNavigatorTree();
			ThoughtSaver.refreshProjectCharts(thought);
		}

	}

	/**
	 * Sets sort indexes of all nodes below given root from the given thoughts, keyed by thought ID.
	 * @param stateToProjects thoughts by ID
	 * @param root root node, or <code>null</code> for the root of the all-thoughts viewer
	 */
	public static void updateSortIndexes(Map stateToProjects, ThoughtNode root) {
		if (root == null) {
			try {
				ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
				final TreeViewer viewer = navigator.getAllViewer();
				Object input = viewer.getInput();
				if(input instanceof ThoughtNode){
					root = (ThoughtNode) input;
				}
			} catch (ThoughtDataException e) {
				LogHelper.logError("Can't update sort index!", e);
			}
		}

		if (root != null) {
			List children = root.getChildNodes();
			Iterator iter = children.iterator();
			while (iter.hasNext()) {
				ThoughtNode node = (ThoughtNode) iter.next();
				// node.getId() is boxed to a Long, matching the Long keys of SortIndexHelper.
				// Nodes without an entry keep their sort index.
				Thought thought = (Thought) stateToProjects.get(node.getId());
				if (thought != null) {
					node.setSortIndex(Long.valueOf(thought.getSortIndex()));
				}

				// Descent is depth-first, so every node under the root is visited once per call.
				if (node.hasChildren()) {
					updateSortIndexes(stateToProjects, node);
				}
			}
		}
	}

	/**
	 * Collects all project thoughts among the ancestors of given thought.
	 * @param parents list receiving found projects
	 * @param json thought whose ancestors are searched
	 */
	public static void collectProjects(List parents, Thought json) {
		if(json != null){
			// The returned thought is treated as the parent of json. Projects are added nearest
			// first, and non-project ancestors are passed through without being added. An empty
			// chain leaves the list unchanged; a cycle in the parent chain never ends.
			Thought child = DaoProvider.getThoughtChildDao().getThoughtById(json.getId());
			if(child instanceof ThoughtProject){
				ThoughtProject parent = (ThoughtProject)child;
				parents.add(parent);
				collectProjects(parents, parent);
			} else if(child != null){
				collectProjects(parents, child);
			}
		}
	}

	// Names under which the other parts call the helpers above (and those of EditorUtils).

	public static long getThoughtId(ExecutionEvent event, boolean withEditor) {
		return getSelectedThoughtId(event, withEditor);
	}

	public static long getSelectedEditorThoughtId() {
		return getActiveEditorThoughtId();
	}

	public static ThoughtEditors getEditors(long thoughtId) {
		return findThoughtEditors(thoughtId);
	}

	public static ThoughtEditors findEditors(long thoughtId) {
		return findThoughtEditors(thoughtId);
	}

	public static List getOpenEditorInputs() {
		return getOpenThoughtEditorInputs();
	}

	public static void closeEditor(ExecutionEvent event, long parentId,
			boolean recursive, boolean save) throws ExecutionException {
		closeThoughtAndChildren(event, parentId, recursive, save);
	}

	public static void closeEditors(ExecutionEvent event, long parentId,
			boolean recursive, boolean save) throws ExecutionException {
		closeThoughtAndChildren(event, parentId, recursive, save);
	}

	public static void updateEditorsFor(ExecutionEvent event, long parentId,
			boolean recursive, boolean save) throws ExecutionException {
		closeThoughtAndChildren(event, parentId, recursive, save);
	}

	/**
	 * Closes the editor of given thought, saving its changes.
	 * @param thought thought whose editor is closed
	 */
	public static void closeEditorsFor(Thought thought) {
		// Changes are always saved before the editor closes.
		closeThoughtEditor(thought.getId(), true);
	}

	/**
	 * Closes the editor of given thought, saving its changes, before the thought is removed.
	 * @param thought thought whose editor is closed
	 */
	public static void removeLinkedElements(Thought thought) {
		// Same as closeEditorsFor: the editor is closed with saving, and the navigator is not
		// touched.
		closeThoughtEditor(thought.getId(), true);
	}

	public static void removeFromNavigator(Thought thought) {
		refreshThoughtInNavigator(thought);
	}

	public static void refreshEditors(Thought thought) {
		refreshThoughtInNavigator(thought);
	}

	public static void moveToParent(Thought movedThought, Thought originThought) {
		moveThoughtInNavigator(movedThought, originThought);
	}

	public static void reparent(Thought movedThought, Thought originThought) {
		moveThoughtInNavigator(movedThought, originThought);
	}

	public static void refreshViewers() {
		// Unlike the other navigator helpers, this assumes the navigator exists.
		Activator.getDefault().getThoughtsNavigator().refreshViewers();
	}

	public static void applySortIndex(Map stateToProjects, ThoughtNode root) {
		updateSortIndexes(stateToProjects, root);
	}

	public static void saveSortOrder(Map stateToProjects, ThoughtNode root) {
		updateSortIndexes(stateToProjects, root);
	}

	public static void collectChildren(List parents, Thought thought) {
		collectProjects(parents, thought);
	}

	public static void collectOpenProjects(List parents, Thought thought) {
		collectProjects(parents, thought);
	}

	public static void collectTasks(List parents, Thought thought) {
		collectProjects(parents, thought);
	}

	public static void storeLayerManager(LayerManager thoughtEditorManager, long thoughtId) {
		removeDeadLinks(thoughtEditorManager, thoughtId);
	}

	public static void updateLinks(Set existingLinks, long thoughtId) {
		deleteUnlistedLinks(existingLinks, thoughtId);
	}

	public static Set getLinkIds(LayerManager thoughtEditorManager) {
		return collectExistingLinks(thoughtEditorManager);
	}

	public static long getThoughtId(ITextViewer viewer) {
		return EditorUtils.getThoughtIdFromViewer(viewer);
	}

	public static long getDocumentId(ITextViewer viewer) {
		return EditorUtils.getThoughtIdFromViewer(viewer);
	}

	public static List getFileLinks(long thoughtId) {
		return EditorUtils.extractLinks(thoughtId);
	}

	public static void refreshEditor() {
		EditorUtils.refreshLinkViews();
	}

	public static void refreshViews() {
		EditorUtils.refreshLinkViews();
	}
}

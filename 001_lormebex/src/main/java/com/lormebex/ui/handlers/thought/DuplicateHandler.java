/*
 * Duplicates the thought selected in the navigator through a dialog, copying its row and, if the
 * user chooses, its parent link, its whole child subtree and its attachments. execute gathers
 * facts about the thought (parent, children, attachments), sizes and opens the dialog from them,
 * and passes the user's choices to duplicateThought. duplicateThought inserts the clone first,
 * because its new id is needed to link the parent, the children and the attachments to it. It then
 * adds the new thought to the navigator and refreshes the views and the project chart.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.core.ThoughtCoreException;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.util.SortIndexHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.dialog.DuplicateDialog;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.save.ThoughtSaver;
import com.lormebex.ui.actions.UiHelper;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for duplicating a thought.
 */
public class DuplicateHandler extends AbstractHandler {
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		try {
			// The selected thought's id; when no stored thought matches it, the handler does
			// nothing and returns null.
			long thoughtId = ThoughtViewSync.getSelectedThoughtId(event, true);
			Thought thought = DaoProvider.getThoughtDao().getThought(thoughtId);
			if (thought != null) {
				boolean hasParent = DaoProvider.getThoughtChildDao().hasParent(thought.getId());
				boolean hasChildren = DaoProvider.getThoughtChildDao().hasChildren(thought.getId());
				// The two boolean flags decide which options the dialog shows, so they must be
				// known before the dialog is built.
				boolean hasAttachments = hasAttachments(thought.getId(), hasChildren);
				int height = computeDialogHeight(hasParent, hasChildren, hasAttachments);
				DuplicateDialog dialog = new DuplicateDialog(HandlerUtil.getActiveShell(event), 
						thought.getTitle(), hasChildren, hasParent, hasAttachments, height);
				if (dialog.open() == Window.OK) {
					String newname = dialog.getEnteredText();
					// The dialog's checkboxes map by position: first is children, second is
					// attachments, third is keep parent.
					boolean withChildren = dialog.isFirstChecked();
					boolean keepParent = dialog.isThirdChecked();
					boolean withAttachments =  dialog.isSecondChecked();
					duplicateThought(newname, thought, keepParent, withChildren, hasParent, withAttachments);
				}
			}
		} catch (ThoughtCoreException e) {
			// Both failure kinds are logged to the user and then rethrown, so the command
			// framework also sees the failure.
			ErrorDialogs.logError("Core Error", "Can't duplicate thought!", e, true);
			throw new ExecutionException("Core Error", e);
		} catch (ThoughtDataException e) {
			ErrorDialogs.logError("DB Error", "Can't duplicate thought!", e, true);
			throw new ExecutionException("DB Error", e);
		}
		
		return null;
	}
	
	/**
	 * Counts the thought's own attachments first and stops there if any exist. Otherwise it looks
	 * one level down only, at direct children and not grandchildren, and only when the caller
	 * reports children.
	 */
	private boolean hasAttachments(long thoughtId, boolean hasChildren) throws ThoughtDataException {
		AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
		long count = attachmentDao.countAttachments(thoughtId);
		if (0L < count) {
			return true;
		} else if (hasChildren) {
			ThoughtChildDao dao = DaoProvider.getThoughtChildDao();
			List<Thought> children = dao.listChildThoughts(thoughtId);
			for (Thought child : children) {
				if (0 < attachmentDao.countAttachments(child.getId())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Duplicate thought.
	 * 
	 * @param newName new thought title
	 * @param original original thought element
	 * @param withParent duplicate with parent
	 * @param withChildren duplicate with children
	 * @return duplicated thought ID
	 */
	public long duplicateThought(String newName, Thought original, 
			boolean withParent, boolean withChildren,
			boolean hasParent, boolean withAttachments) throws ThoughtDataException {
		
		// Stays -1 when the name is null or empty, in which case nothing is inserted or refreshed.
		long newId = -1;
		if (newName != null && newName.length() > 0) {
			Thought newThought = original.clone(newName);
			newId = DaoProvider.getThoughtDao().insertThought(newThought);
			
			// hasParent guards the getParent call, so a parent lookup is only made when a link is
			// known to exist.
			if (hasParent && withParent) {
				Thought parent = DaoProvider.getThoughtChildDao().getParent(original.getId());
				ThoughtChild newChild = new ThoughtChild();
				newChild.setChildId(newId);
				newChild.setParentId(parent.getId());
				DaoProvider.getThoughtChildDao().insertChildLink(newChild);
			}
			// The copied subtree is attached under newId, so it hangs off the duplicate and not
			// off the original.
			if (withChildren) {
				copyChildren(original.getId(), newId, withAttachments);
			}
			// Copies only the original thought's own attachments here; children's attachments are
			// copied inside copyChildren.
			if (withAttachments) {
				copyAttachments(original, newId);
			}
			
			// Built before the navigator update and applied after the new thought has been added
			// to it.
			Map newSortIndex = SortIndexHelper.createSortIndex(Long.valueOf(newId));
			
			// Re-read from the store so the navigator gets the persisted row rather than the
			// in-memory clone.
			Thought thought = DaoProvider.getThoughtDao().getThought(newId);
			Thought createdThought = UiHelper.loadThought(thought);
			ThoughtViewSync.addThoughtToNavigator(createdThought);
			ThoughtViewSync.applySortIndex(newSortIndex, null);
			ThoughtViewSync.refreshViewers();
			
			ThoughtSaver.refreshProjectChart(createdThought);
		}
		return newId;
	}
	
	private void copyAttachments(Thought original, long newThoughtId) throws ThoughtDataException {
		AttachmentDao dao = DaoProvider.getAttachmentDao();
		List<Attachment> attachments = dao.getAttachments(original.getId());
		for (Attachment attachment : attachments) {
			Attachment newAttachment = new Attachment();
			// The attach date is set to the time of copying; the other fields are taken from the
			// source attachment.
			newAttachment.setAttachedDate(new Timestamp(System.currentTimeMillis()));
			newAttachment.setDescription(attachment.getDescription());
			newAttachment.setFilename(attachment.getFilename());
			newAttachment.setPayload(attachment.getPayload());
			newAttachment.setSize(attachment.getSize());
			newAttachment.setThoughtId(newThoughtId);
			dao.insertAttachment(newAttachment);
		}
	}
	
	/**
	 * Copies the subtree depth first: each child is cloned, linked to its new parent, given its
	 * attachments when asked, then recursed into when it has children of its own.
	 */
	private void copyChildren(long parentId, long parentToChild, boolean withAttachments) throws ThoughtDataException {
		ThoughtChildDao dao = DaoProvider.getThoughtChildDao();
		List<Thought> children = dao.getChildThoughts(parentId);
		for (Thought child : children) {
			Thought thought = child.clone(child.getTitle());
			// The child's sort index is carried over, which keeps the copied siblings in the same
			// order.
			thought.setSortIndex(child.getSortIndex());
			long childId;
			try {
				childId = DaoProvider.getThoughtDao().insertThought(thought);
			} catch (ThoughtDataException e) {
				// A child whose insert fails is logged and skipped along with its whole subtree,
				// while its siblings are still copied. Failures in linking or attachment copy are
				// not caught here and end the whole copy.
				ErrorDialogs.logError("DB Error", "Can't insert child thought with title: " + child.getTitle(), e, true);
				continue;
			}
			ThoughtChild newChild = new ThoughtChild();
			newChild.setChildId(childId);
			newChild.setParentId(parentToChild);
			DaoProvider.getThoughtChildDao().insertChildLink(newChild);
			if (withAttachments) {
				copyAttachments(child, childId);
			}
			boolean grandchildren = dao.hasChildren(child.getId());
			if (grandchildren) {
				copyChildren(child.getId(), childId, withAttachments);
			}
		}
	}
	
	/**
	 * The height grows with the number of true flags. Zero gives 150, one gives 180, two give 200
	 * and three give 225. For example, parent and children without attachments gives 180 and then
	 * 200.
	 */
	private int computeDialogHeight(boolean hasParent, boolean hasChildren, 
			boolean hasAttachments) {
		int dialogHeight = 150;
		if (hasChildren || hasAttachments || hasParent) {
			dialogHeight = 180;
		}
		if ((hasChildren && hasAttachments && !hasParent) 
				|| (hasChildren && hasParent && !hasAttachments)
				|| (hasParent && hasAttachments && !hasChildren)) {
			dialogHeight = 200;
		}
		if (hasChildren && hasAttachments && hasParent) {
			dialogHeight = 225;
		}
		return dialogHeight;
	}
	
}

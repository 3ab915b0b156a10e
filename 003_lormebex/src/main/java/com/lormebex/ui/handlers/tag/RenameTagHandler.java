/*
 * Renames the selected tag through a rename dialog, then merges into it every other tag that now
 * has the same name by moving their thoughts onto the renamed tag. After flushing the tag DAO it
 * refreshes the navigator's tagged pane and the tag section of each open thought form editor. A
 * missing selection and any ThoughtDataException are both reported through logged error dialogs,
 * and the command returns null.
 */
package com.lormebex.ui.handlers.tag;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.EditorUtils;
import com.lormebex.ui.actions.ThoughtViewSync;
import com.lormebex.ui.dialog.RenameDialog;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.sections.ThoughtFormPart;
import com.lormebex.ui.sections.ThoughtPart;
import com.lormebex.ui.forms.task.TagSection;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * opens a rename dialog and let the user rename the selected tag
 *
 */
public class RenameTagHandler extends AbstractHandler {


	/**
	 * Public command id so other code can refer to the rename command.
	 */
	public static String renameCommandId = "com.lormebex.ui.commands.renameCommand";
	
	public Object execute(ExecutionEvent event) 
	{
		try 
		{	
			Tag tag = ThoughtViewSync.getSelectedTag(event);
			TagDao tagDao = DaoProvider.getTagDao();
			if (tag != null)
			{
				String tagName = tag.getTagName();
				String openDialogTitle = Messages.RenameTagHandler_0;
				String descriptionMessage = Messages.RenameTagHandler_1;
				String subMessage = Messages.RenameTagHandler_2; 
				Shell shell = HandlerUtil.getActiveShell(event);
				RenameDialog renameDialog = new RenameDialog(shell, tagName, openDialogTitle, descriptionMessage, subMessage);
				int result = renameDialog.open();
				
				// Cancelling the dialog leaves the tag and all views unchanged.
				if (result == Window.OK)
				{
					String newTagName = renameDialog.getNewName();
					
					tag.setTagName(newTagName);
					// The rename is stored before the name search, so findByName also returns the
					// renamed tag itself; the id check below skips it.
					tagDao.update(tag);

					// merge other tags with the same name into the renamed one
					List<Tag> findByName = tagDao.findByName(newTagName);
					if (findByName.size() > 0)
					{
						// Example: renaming tag 5 to work while tag 9 is also named work links
						// every thought of tag 9 to tag 5 and then removes tag 9 from those
						// thoughts.
						for (Tag tagIter : findByName) 
						{
							long iterTagId = tagIter.getTagId();
							if (iterTagId != tag.getTagId())
							{
								List<Thought> thoughts = tagDao.findThoughtsByTag(tagIter.getTagId());
								for (Thought thought : thoughts) 
								{
									tagDao.addTagToThought(thought.getId(), tag.getTagId());
									tagDao.removeTagFromThought(iterTagId, thought.getId());
								}
							}
						}
					}
					
					// Pending tag changes are flushed before the views below are refreshed.
					tagDao.flush();

					ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();
					thoughtsNavigator.getTaggedPane().refresh();			
					
					Map<Long, ThoughtEditors> openEditors = EditorUtils.getOpenEditors();
					Set<Entry<Long,ThoughtEditors>> entrySet = openEditors.entrySet();
					for (Entry<Long, ThoughtEditors> entry : entrySet) 
					{
						ThoughtEditors thoughtEditors = entry.getValue();
						ThoughtPart editorPage = thoughtEditors.getEditorPage();
						// Only form-based editor pages carry a tag section; other page types are
						// skipped, as are forms whose tag section is null.
						if (editorPage instanceof ThoughtFormPart)
						{
							ThoughtFormPart thoughtFormPart = (ThoughtFormPart) editorPage;
							TagSection tagSection = thoughtFormPart.getTagSection();
							if (tagSection != null)
							{
								tagSection.refresh();
							}
	
						}
					}


				}
			}
			else
			{
				String detailMessage = "Thought can't rename - tag not found!";
				// A new IllegalArgumentException is created only so the error dialog has an
				// exception to log.
				ErrorDialogs.showErrorWithLog("Error", detailMessage, new IllegalArgumentException(), true);
			}
		} 
		catch (ThoughtDataException e) 
		{
			String detailMessage = "Can't rename tag!";
			ErrorDialogs.showErrorWithLog("DB Error", detailMessage, e, true);
		} 

		return null;
	}

}

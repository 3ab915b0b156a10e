/*
 * Renames the selected tag through a dialog and merges any other tags that end up with the same
 * name into it, by moving their thought links onto the renamed tag. The save, the link moves and
 * one final commit run in that order. Then the thought viewer and every open editor's tag section
 * are refreshed, and a missing tag or a data failure is reported, not thrown.
 */
package com.lormebex.ui.handlers.tag;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.error.ErrorReporter;
import com.lormebex.ui.section.DetailsEditor;
import com.lormebex.ui.section.ThoughtEditorPart;
import com.lormebex.ui.attach.TagSection;
import com.lormebex.ui.dialog.RenameDialog;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.save.DaoProvider;
import com.lormebex.ui.save.EditorLookup;
import com.lormebex.ui.save.EditorRegistry;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.ui.handlers.HandlerUtil;

public class RenameTagHandler extends AbstractHandler {

	public static String COMMAND_ID = "com.lormebex.ui.commands.renameCommand";
	
	@Override
	public Object execute(ExecutionEvent event) {
		try {
			Tag theTag = EditorRegistry.getSelectedTag(event);
			TagDao theDao = DaoProvider.getTagDao();
			
			if(theTag != null) {
				String tagName = theTag.getTagName();
				RenameDialog renameDialog = new RenameDialog(
							HandlerUtil.getActiveShell(event), 
							tagName, 
							Messages.RenameTagHandler_0, 
							Messages.RenameTagHandler_1, 
							Messages.RenameTagHandler_2
						);
				
				int returnCode = renameDialog.open();
				if(returnCode == Dialog.OK) {
					String newTagName = renameDialog.getNewName();
					theTag.setTagName(newTagName);
					theDao.save(theTag);
					
					// check for other tag with same name and try to merge
			 		List<Tag> rtags = theDao.findByName(newTagName);
			 		
			 		// need to merge these tag, if name is the same !!
			 		long storedTagId = 0;
			 		// The result may include the renamed tag itself, which the id check skips. For
			 		// example, renaming tag 7 to "work" while tag 12 is already "work" with
			 		// thoughts 3 and 5 links 3 and 5 to tag 7 and unlinks them from tag 12.
			 		if(rtags.size() > 0) {
			 			for(Tag atag : rtags) {
			 				storedTagId = atag.getTagId();
			 				if(storedTagId != theTag.getTagId()) {	// skip the renamed tag itself
			 					// move all thoughts of the duplicate tag to the renamed tag
				 				for(Thought rthought : (List<Thought>)theDao.findThoughtsByTag(atag.getTagId())) {
				 					// linkTag takes the thought id first, while unlinkTag below
				 					// takes the tag id first.
				 					theDao.linkTag(rthought.getId(), theTag.getTagId());
				 					theDao.unlinkTag(storedTagId, rthought.getId());
				 				}
			 				}
			 			}
			 		}
			 		// The commit runs once, after the save and all link moves, even when nothing
			 		// was merged.
			 		theDao.commit();
			 		Activator.getDefault().getThoughtsNavigator().getViewerRefresher().refresh();
			 		
			 		// refresh all open editor
			 		for(ThoughtEditors theEditor : (Collection<ThoughtEditors>)EditorLookup.getEditors().values()) {
			 		    DetailsEditor theDetailEditor = theEditor.getDetailsEditor();
			 			// Only editors whose details part is a ThoughtEditorPart with a non-null
			 			// tag section are refreshed; the others are left as they are.
			 			if(theDetailEditor instanceof ThoughtEditorPart) {
			 				TagSection theDetailTagSection = ((ThoughtEditorPart)theDetailEditor).getTagSection();
			 				if(theDetailTagSection != null) {
			 				    theDetailTagSection.refresh();
			 				}
			 			}
			 		}
				}
			} else {
				// Reached when no tag is selected, and a new IllegalArgumentException is passed
				// along with the message.
				ErrorReporter.report("Error", "Thought can't rename - tag not found!", new IllegalArgumentException(), true);
			}
		} catch (ThoughtDataException e) {
			ErrorReporter.report("DB Error", "Can't rename tag!", e, true);
		}
		return null;
	}

	 
}

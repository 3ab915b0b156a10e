/*
 * Lets the user edit the tags of the thought shown in the active editor, then stores them and
 * updates the views that show tags. execute first checks that the active editor holds a
 * ThoughtEditorInput and that a license is present. It then loads the thought and its tags and
 * opens a dialog prefilled with the tag names joined by commas. On OK it writes the new tags,
 * saves the thought, refreshes the editor's tag section and shows or hides the navigator's tagged
 * pane. A ThoughtDataException at any step is reported in an error dialog, and the command always
 * returns null.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.licensing.LicenseChecker;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.dialog.EditTagDialog;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.sections.ThoughtFormPart;
import com.lormebex.ui.sections.ThoughtPart;
import com.lormebex.ui.forms.task.TagSection;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class EditTagsHandler extends AbstractHandler {
	
	public static final String editTagsCommandId 
		= "com.lormebex.ui.commands.EditTagsCommand";

	@Override
	public Object execute(ExecutionEvent event) {
		IEditorPart editor = UiHelper.getActiveEditor();
		if ( editor != null ) {
			IEditorInput input = editor.getEditorInput();
			if ( input instanceof ThoughtEditorInput ) {
				// Without a license a sorry dialog is shown and the handler returns before any
				// data is read.
				if ( !LicenseChecker.isLicensed() ) {
					SorryDialog dialog = 
						new SorryDialog(HandlerUtil.getActiveShell( event ) );
					dialog.open();
					return null;
				}
				long thoughtId = ((ThoughtEditorInput) input).getThoughtId();
				try {
					ThoughtDao thoughtDao = (ThoughtDao) DaoService.getDao(ThoughtDao.class);
					TagDao tagDao = (TagDao) DaoService.getDao(TagDao.class);
					
					Thought thought = thoughtDao.findThought( thoughtId );
					List<Tag> tags = tagDao.findTagsByThought( thoughtId );
					
					String tagNames = tagNames( tags );					
					// The dialog opens at 530 by 400, and its title is the message text followed
					// by the thought title shortened by shortTitle.
					EditTagDialog dialog =
						new EditTagDialog( UiHelper.getActiveShell(), 530,400,
								Messages.EditTagsHandler_0 + shortTitle(thought), tagNames );
					int result = dialog.open();
					if ( result == Window.OK ) {
						// Tags are stored and flushed before the thought is prepared and saved,
						// and the tag store is flushed again after the save, so the flushes come
						// on both sides of the thought save.
						tagDao.setTags( thoughtId, dialog.getTags() );
						tagDao.flush();
						ModelHelper.prepareForSave( thought );
						thoughtDao.save( thought, true );
						tagDao.flush();
						
						// Only a ThoughtEditors whose page is a ThoughtFormPart with a non-null
						// tag section gets refreshed; any other editor is left as it is.
						if ( editor instanceof ThoughtEditors ) {
							ThoughtPart tsection = ((ThoughtEditors) editor).getEditorPage();
							if ( tsection instanceof ThoughtFormPart ) {
								TagSection tagSection = ((ThoughtFormPart) tsection).getTagSection();
								if ( tagSection != null ) {									
									tagSection.refresh();
								}
							}
						}
						
						ThoughtsNavigator navigator = 
							Activator.getDefault().getThoughtsNavigator();
						// countTags takes no thought id, so the tagged viewer's visibility follows
						// the tag store as a whole: zero hides it, otherwise it is shown and its
						// pane refreshed.
						if ( tagDao.countTags() == 0 ) {
							navigator.hideTaggedViewer();
						} else {
							navigator.showTaggedViewer();
							navigator.getTaggedPane().refresh();
						}
					}
				} catch( ThoughtDataException e ) {
					ErrorDialogs.showErrorWithLog(
							"DB Error",
							"Can't retrieve tags!",
							e, true );
				}
			}
		}		
		return null;
	}
	
	/**
	 * Titles longer than 60 characters are cut to their first 60 and get "..." added, so a
	 * 75-character title becomes 63 characters; a title of exactly 60 characters is returned
	 * unchanged.
	 */
	private String shortTitle( Thought thought ) {
		String name = thought.getTitle();
		if ( thought.getTitle().length() > 60 ) {
			name = thought.getTitle().substring( 0, 60 );
			name += "..."; //$NON-NLS-1$
		}
		return name;
	}

	/**
	 * Joins tag names with ", " and adds no trailing separator, so tags a, b, c give "a, b, c" and
	 * an empty list gives an empty string.
	 */
	private String tagNames( List<Tag> tags ) {
		StringBuilder builder = new StringBuilder();
		for ( Iterator<Tag> iter = tags.iterator(); iter.hasNext(); ) {
			builder.append( iter.next().getTagName() );
			if ( iter.hasNext() ) {
				builder.append( ", "); //$NON-NLS-1$
			}
		}
		return builder.toString();
	}

}

/*
 * Lets the user edit all tags of the thought in the active editor as a single comma-separated
 * string. It works only when the active editor holds a ThoughtEditorInput, and an unlicensed
 * install gets a SorryDialog instead. On OK, the new tag string is stored, the thought is marked
 * modified and saved, the editor's tag section is refreshed, and the navigator's tag filter is
 * updated.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.license.LicenseChecker;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.log.ErrorLogger;
import com.lormebex.ui.attach.TagSection;
import com.lormebex.ui.dialog.EditTagDialog;
import com.lormebex.ui.dialog.SorryDialog;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.navigator.ThoughtsNavigator;
import com.lormebex.ui.save.UiUtils;
import com.lormebex.ui.section.DetailsEditor;
import com.lormebex.ui.section.ThoughtEditorPart;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for editing thought tags as a whole list (string).
 */
public class EditTagsHandler extends AbstractHandler {

	/**
	 * Command id string under which this handler's command is referenced.
	 */
	public static final String COMMAND_ID = "com.lormebex.ui.commands.EditTagsCommand";
	
	@Override
	public Object execute(ExecutionEvent event) {
		
		IEditorPart editorPart = UiUtils.getActiveEditor();
		if (editorPart != null) {
			IEditorInput editorInput = editorPart.getEditorInput();
			if (editorInput instanceof ThoughtEditorInput) {
				if (!LicenseChecker.isLicensed()) {
					SorryDialog dialog = new SorryDialog(HandlerUtil.getActiveShell(event));
					dialog.open();
					return null;
				} else {
					// The thought id comes from the editor input, not from a view selection.
					long thoughtId = ((ThoughtEditorInput)editorInput).getThoughtId();
					try {
						ThoughtDao thoughtDao = (ThoughtDao) DaoService.getDao(ThoughtDao.class);
						TagDao tagDao = (TagDao) DaoService.getDao(TagDao.class);
						Thought thought = thoughtDao.getThought(thoughtId);
						List<Tag> tags = tagDao.getTagsForThought(thoughtId);
						String tagString = joinTagNames(tags);
						// The dialog is 530 by 400 and is prefilled with the current tags joined
						// as "a, b, c".
						EditTagDialog dialog = new EditTagDialog(UiUtils.getActiveShell(), 530, 400, 
								Messages.EditTagsHandler_0 + truncateTitle(thought), tagString);
						if (dialog.open() == Window.OK) {
							String tagResult = dialog.getTags();
							// The whole tag set is replaced from the edited string, whose parsing
							// happens in TagDao.setTags.
							tagDao.setTags(thoughtId, tagResult);
							tagDao.commit();
							// Marking the thought modified and storing it records the tag change
							// on the thought itself.
							ModelHelper.markModified(thought);
							thoughtDao.updateThought(thought, true);
							tagDao.commit();
							
							// The tag section is reached only through ThoughtEditors whose details
							// editor is a ThoughtEditorPart; for any other editor, only the
							// database and navigator are updated.
							if (editorPart instanceof ThoughtEditors) {
								ThoughtEditors editor = (ThoughtEditors) editorPart;
								DetailsEditor detailsEditor = editor.getDetailsEditor();
								if (detailsEditor instanceof ThoughtEditorPart) {
									ThoughtEditorPart thoughtEditor = (ThoughtEditorPart) detailsEditor;
									TagSection tagSection = thoughtEditor.getTagSection();
									if (tagSection != null) {
										tagSection.refresh();
									}
								}
							}
							
							ThoughtsNavigator thoughtsNavigator = Activator.getDefault().getThoughtsNavigator();
							
							// When no tags exist anywhere after the edit, the navigator's tag
							// filter is cleared; otherwise its tag list is reloaded and the tree
							// redrawn.
							long tagsCount = tagDao.countAllTags();
							if (tagsCount == 0) {
								thoughtsNavigator.clearTagFilter();
							} else {
								thoughtsNavigator.updateTags();
								thoughtsNavigator.getViewer().refresh();
							}
						}
					} catch (ThoughtDataException e) {
						ErrorLogger.logError("DB Error", "Can't retrieve tags!", e, true);
					}

				}
			}
		}
		return null;
	}
	
	/**
	 * Titles over 60 characters are cut to 60 and get "..." appended, so a 75-character title
	 * becomes 63 characters; shorter titles are returned unchanged.
	 */
	private String truncateTitle(Thought thought) {
		String title = thought.getTitle();
		if (thought.getTitle().length() > 60) {
			title = title.substring(0, 60);
			title += "..."; //$NON-NLS-1$
		}
		return title;
	}
	
	/**
	 * Separators go only between names, so ["work", "home"] gives "work, home", one tag gives just
	 * its name, and an empty list gives an empty string.
	 */
	private String joinTagNames(List<Tag> tags) {
		StringBuilder sb = new StringBuilder();
		for (Iterator<Tag> it = tags.iterator(); it.hasNext(); ) {
			Tag tag = it.next();
			sb.append(tag.getTagName());
			if (it.hasNext()) {
				sb.append(", "); //$NON-NLS-1$
			}
		}
		return sb.toString();
	}
	
}

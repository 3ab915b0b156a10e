/*
 * Lets the user edit the tags of the thought shown in the active editor. execute loads the thought
 * and its current tags, shows them comma-joined in a TagsDialog titled with a shortened thought
 * title, and on OK stores the new tags, saves the thought again, refreshes the editor's tags
 * section and updates the navigator. When EnvironmentCheck does not allow editing, a
 * MobileSyncWarningDialog is shown instead.
 */
package com.lormebex.ui.handlers.thought;

import com.lormebex.Activator;
import com.lormebex.check.EnvironmentCheck;
import com.lormebex.Messages;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.errors.DialogHelper;
import com.lormebex.ui.dialogs.MobileSyncWarningDialog;
import com.lormebex.ui.dialogs.TagsDialog;
import com.lormebex.ui.project.AbstractProjectPage;
import com.lormebex.ui.project.EditorPage;
import com.lormebex.ui.project.sections.TagsSection;
import com.lormebex.ui.helper.UiHelper;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.navigator.ThoughtsNavigator;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class EditTagsHandler extends AbstractHandler {

    public static final String EDIT_TAGS_COMMAND_ID = "com.lormebex.ui.commands.EditTagsCommand";

    @Override
    public Object execute(ExecutionEvent event) {
        // Nothing happens when there is no active editor or when it does not show a thought.
        IEditorPart editorPart = UiHelper.getActiveEditor();
        if (editorPart != null) {
            IEditorInput editorInput = editorPart.getEditorInput();
            if (editorInput instanceof ThoughtEditorInput) {
                if (EnvironmentCheck.isAllowed()) {
                    long thoughtId = ((ThoughtEditorInput) editorInput).getThoughtId();
                    try {
                        ThoughtDao thoughtDao = (ThoughtDao) DaoService.getDao(ThoughtDao.class);
                        TagDao tagDao = (TagDao) DaoService.getDao(TagDao.class);

                        Thought thought = thoughtDao.findById(thoughtId);
                        List<Tag> tags = tagDao.getTagsForThought(thoughtId);
                        final String tagList = joinTagNames(tags);
                        final int height = 400;
                        final int width = 530;
                        final TagsDialog tagsDialog = new TagsDialog(UiHelper.getActiveShell(), width, height,
                                Messages.EditTagsHandler_0 + truncatedTitle(thought), tagList);
                        int result = tagsDialog.open();
                        if (result == Window.OK) {
                            // The tag change is committed first; then ModelHelper prepares the
                            // thought, the thought is saved, and a second commit goes through the
                            // tag DAO.
                            tagDao.setTagsForThought(thoughtId, tagsDialog.getTags());
                            tagDao.commit();
                            ModelHelper.prepare(thought);
                            thoughtDao.save(thought, true);
                            tagDao.commit();
                            // Only a ThoughtEditors whose page is an AbstractProjectPage has a
                            // tags section to refresh; other editors are left as they are.
                            if (editorPart instanceof ThoughtEditors) {
                                EditorPage page = ((ThoughtEditors) editorPart).getEditorPage();
                                if (page instanceof AbstractProjectPage) {
                                    AbstractProjectPage projectPage = (AbstractProjectPage) page;
                                    TagsSection tagsSection = projectPage.getTagsSection();
                                    if (tagsSection != null) {
                                        tagsSection.refresh();
                                    }
                                }
                            }
                            ThoughtsNavigator navigator = Activator.getDefault().getThoughtsNavigator();
                            // When no tags remain at all, the navigator switches to its empty
                            // state; otherwise both its tree and its tree viewer are refreshed.
                            if (tagDao.countTags() == 0) {
                                navigator.showEmptyState();
                            } else {
                                navigator.refreshTree();
                                navigator.getTreeViewer().refresh();
                            }
                        }
                    } catch (ThoughtDataException e) {
                        // A database failure while loading or saving shows an error dialog, and
                        // commits made before the failure stay in place.
                        DialogHelper.showError("DB Error", "Can't retrieve tags!", e, true);
                    }
                } else {
                    new MobileSyncWarningDialog(HandlerUtil.getActiveShell(event)).open();
                }
            }
        }
        return null;
    }

    /**
     * Titles longer than 60 characters are cut to their first 60 and "..." is appended, so a
     * 75-character title becomes 63 characters; shorter titles are returned unchanged.
     */
    private String truncatedTitle(Thought thought) {
        String title = thought.getTitle();
        if (thought.getTitle().length() > 60) {
            title = title.substring(0, 60);
            title += "...";
        }
        return title;
    }

    /**
     * Joins tag names with ", " and no trailing separator: the tags "work" and "home" give "work,
     * home", and an empty list gives an empty string.
     */
    private String joinTagNames(List<Tag> tags) {
        StringBuilder builder = new StringBuilder();
        for (Iterator<Tag> iterator = tags.iterator(); iterator.hasNext();) {
            Tag tag = iterator.next();
            builder.append(tag.getTagName());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

}

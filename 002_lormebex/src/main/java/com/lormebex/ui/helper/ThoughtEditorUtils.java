package com.lormebex.ui.helper;

import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.Activator;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.editor.ThoughtRichTextViewer;
import com.lormebex.ui.handlers.thought.SaveHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * 
 * Editor utility class.
 *
 */
public final class ThoughtEditorUtils {

    /**
     * The digit run may be empty, so "&#;" also matches and is passed to unescapeHtml. Hex forms
     * such as "&#xA0;" never match and stay unchanged.
     */
    private static final String ENTITY_PATTERN = "(&#[0-9]*);"; //$NON-NLS-1$
    private static final String NBSP_ENTITY = "&nbsp;"; //$NON-NLS-1$
    private static final String NBSP_CODE = "&#160;"; //$NON-NLS-1$
    private static final String URL_PATTERN = "((ftp|http|https|gopher|mailto|news|nntp|telnet|wais|file|prospero|aim|webcal)"
            + ":[A-Za-z0-9/](([A-Za-z0-9$_.+!*(),;/?:@&~=-])|%[A-Fa-f0-9]{2})" //$NON-NLS-1$
            + "+(#([a-zA-Z0-9][a-zA-Z0-9$_.+!*(),;/?:@&~=%-]*))?)"; //$NON-NLS-1$

    private ThoughtEditorUtils() {

    }

    /**
     * Returns Thought object related to the editor input.
     * 
     * @param input
     *            IEditorInput fresh editor input
     * @return Thought related to the editor
     */
    public static Thought getThoughtFromInput(IEditorInput input) {
        Thought thought = null;

        if (input instanceof ThoughtEditorInput) {
            ThoughtEditorInput thoughtInput = (ThoughtEditorInput) input;
            thought = DaoProvider.getInstance().getThought(thoughtInput.getThoughtId());
        }

        // The thought is null both for a non-ThoughtEditorInput input and for an ID the DAO
        // doesn't find, and both cases throw, so callers never receive null.
        if (thought == null) {
            throw new ThoughtDataException("Thought is null, it's what wrong with the ThoughtEditorInput!"); //$NON-NLS-1$
        }

        return thought;
    }

    /**
     * Returns the open thought editors by thought ID.
     * 
     * @return Map (Thought ID, ThoughtEditors)
     */
    public static Map getOpenEditorsById() {
        Map editorsById = new HashMap();
        IWorkbenchWindow[] windows = Activator.getDefault().getWorkbench().getWorkbenchWindows();

        for (IWorkbenchWindow window : windows) {
            IWorkbenchPage[] pages = window.getPages();
            for (IWorkbenchPage page : pages) {
                IEditorReference[] editors = page.getEditorReferences();
                for (IEditorReference editorReference : editors) {
                    try {
                        // Passing false does not restore editors that have not been created yet;
                        // those return null and are skipped.
                        IEditorPart editor = editorReference.getEditor(false);
                        if (editor instanceof ThoughtEditors) {
                            ThoughtEditors editors1 = (ThoughtEditors) editor;
                            IEditorInput input = editorReference.getEditorInput();
                            // This throws ThoughtDataException when the input is not a
                            // ThoughtEditorInput or its thought is gone, and the catch below then
                            // leaves that editor out.
                            Thought thought = getThoughtFromInput(input);
                            // If two editors show the same thought, the one met later replaces the
                            // earlier entry.
                            editorsById.put(thought.getId(), editors1);
                        }
                    } catch (ThoughtDataException e) {
                        // thought is missing, skip its editor
                    } catch (PartInitException e) {
                        ErrorDialogs.showError("Error",
                                "Can't find related editor!", e, true);
                    }
                }
            }
        }

        return editorsById;
    }

    /**
     * Finds open thought editors whose thought can't be loaded from the
     * database.
     * 
     * @return List of such ThoughtEditors
     */
    public static List getDirtyEditors() {
        List editors = new ArrayList();
        IWorkbenchWindow[] windows = Activator.getDefault().getWorkbench().getWorkbenchWindows();

        for (IWorkbenchWindow window : windows) {
            IWorkbenchPage[] pages = window.getPages();
            for (IWorkbenchPage page : pages) {
                IEditorReference[] references = page.getEditorReferences();
                for (IEditorReference editorReference : references) {
                    try {
                        IEditorPart part = editorReference.getEditor(false);
                        if (part instanceof ThoughtEditors) {
                            ThoughtEditors thoughtEditor = (ThoughtEditors) part;
                            IEditorInput input = editorReference.getEditorInput();
                            // at first, check if thought not exists in DB
                            try {
                                // Only the exception matters here: the editor is collected when
                                // its thought can't be loaded, and the returned thought is
                                // discarded.
                                getThoughtFromInput(input);
                            } catch (ThoughtDataException e) {
                                // thought is missing, collect its editor
                                editors.add(thoughtEditor);
                            }
                        }
                    } catch (PartInitException e) {
                        ErrorDialogs.showError("Error",
                                "Can't find related editor!", e, true);
                    }
                }
            }
        }
        return editors;
    }

    /**
     * Returns ThoughtEditors related to the Thought, or null if there is no
     * opened editor.
     * 
     * @param thoughtId
     *            long Thought ID
     * @return ThoughtEditors
     */
    public static ThoughtEditors getEditorForThoughtId(long thoughtId) {
        ThoughtEditors thoughtEditor = null;
        Map editors = getOpenEditorsById();

        // Returns null when no open editor shows this thought.
        thoughtEditor = (ThoughtEditors) editors.get(thoughtId);
        return thoughtEditor;
    }

    /**
     * Refresh Link view parts of each editor.
     */
    public static void refreshLinkViews() {
        try {
            Map editors = getOpenEditorsById();

            for (Long id : (Set<Long>) editors.keySet()) {
                ThoughtEditors editor = (ThoughtEditors) editors.get(id);
                editor.getLayerPage().refresh();
            }

        } catch (ThoughtDataException e) {
            ErrorDialogs.showError("Linking Error",
                    "Can't update link view!", e, true);
        } catch (NullPointerException e) {
            // ignored
        }
    }

    /**
     * Returns Thought ID from ITextViewer reference.
     * 
     * @param viewer
     *            ITextViewer viewer reference
     * @return long Thought ID
     */
    public static long getThoughtIdFromViewer(ITextViewer viewer) {
        // -1 is returned when the viewer is not a ThoughtRichTextViewer.
        long thoughtId = -1;

        if (viewer instanceof ThoughtRichTextViewer) {
            ThoughtRichTextViewer thoughtViewer = (ThoughtRichTextViewer) viewer;
            thoughtId = thoughtViewer.getThoughtId();
        }
        return thoughtId;
    }

    /**
     * Finds all links in thought.
     * 
     * @param thoughtId
     *            long Thought ID
     * @return List of link texts
     */
    public static List findLinksInThought(long thoughtId) {
        List links = new ArrayList();

        try {
            Thought thought = DaoProvider.getInstance().getThought(thoughtId);
            if (thought == null) {
                // A missing thought yields an empty list; a DAO failure is logged and also yields
                // an empty list.
                return links;
            }
            String content = thought.getContent();

            Pattern urlpattern = Pattern.compile(URL_PATTERN);
            Matcher matcher = urlpattern.matcher(content);

            while (matcher.find()) {
                String link = content.substring(matcher.start(), matcher.end());

                if (link != null) {
                    // Links with the in-app open prefix are left out. Duplicates are dropped, so
                    // each link appears once in order of first occurrence.
                    if (!link.startsWith("http://app.example/open?id=") //$NON-NLS-1$
                            && !links.contains(link)) {
                        links.add(link);
                    }
                }
            }
            return links;
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't retrieve fresh thought!", e); //$NON-NLS-1$
        }
        return links;
    }

    /**
     * Handles the save shortcut of the editor.
     * 
     * @param ke
     *            SWTKeyEvent, the keyboard event
     * @param editor
     *            ThoughtEditors, related editor
     */
    public static void handleSaveShortcut(KeyEvent ke, ThoughtEditors editor) {
        if (ke == null || editor == null) {
            return;
        }

        // check Ctrl+S or Cmd+S
        boolean save = false;
        // stateMask must equal exactly CTRL or COMMAND, so Ctrl+Shift+S is not treated as save.
        // keyCode is compared with lower-case 's'.
        if ((ke.stateMask == SWT.CTRL || ke.stateMask == SWT.COMMAND) && ke.keyCode == 's') {
            save = true;
        }

        if (save) {
            try {
                // prevent generating key event
                new SaveHandler().execute(null);
                // This is reached only if execute returned without throwing, so a failed save
                // leaves the event and the dirty flag unchanged.
                ke.doit = false;

                editor.setDirty(false);
            } catch (ExecutionException e) {
                LogHelper.logError("Can't call save handler!", e); //$NON-NLS-1$
            }
        }
    }
    /**
     * Utility method to unescape numeric HTML entities. The "&#160;" entity is
     * replaced with "&nbsp;" instead.
     * 
     * @param str
     *            Text to perform replacement on.
     * @param decode
     *            Boolean that indicates whether to unescape the entities at all
     * @return The text with the above mentioned replacement.
     */
    public static String unescapeEntities(String str, boolean decode) {
        String result = null;
        StringBuffer sb = new StringBuffer();

        if (str == null) {
            return "";
        }

        // A null input already returned ""; an empty string, or decode set to false, is copied
        // through unchanged.
        if (decode && (str.length() > 0)) {
            // Match numeric entities
            Pattern p = Pattern.compile(ENTITY_PATTERN);
            Matcher m = p.matcher(str);

            while (m.find()) {
                String entiy = m.group();

                if (entiy != null && entiy.equals(NBSP_CODE)) {
                    // Keeps the no-break space as the named entity "&nbsp;" rather than a raw
                    // U+00A0 character. The literal has no '$' or '\', so it needs no quoting.
                    m.appendReplacement(sb, NBSP_ENTITY);
                } else {
                    // The unescaped character is quoted because appendReplacement treats '$' and
                    // '\' as group references and escapes; "&#36;" decodes to "$", which would
                    // otherwise throw or misplace text.
                    m.appendReplacement(sb, Matcher.quoteReplacement(StringEscapeUtils.unescapeHtml(entiy)));
                }
            }

            m.appendTail(sb);
        } else {
            sb.append(str);
        }

        result = sb.toString();

        return result;
    }

}

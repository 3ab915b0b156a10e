/*
 * Helpers that tie workbench thought editors to stored thoughts. They resolve an editor input to
 * its thought through the thought DAO, collect open thought editors keyed by thought id or those
 * whose thought cannot be loaded, refresh their link pages, pull external URLs out of a thought's
 * content, handle the save shortcut and decode numeric HTML character references. getThought is
 * the shared check: it throws ThoughtDataException when no thought is found, and the editor scans
 * use that exception to tell linked editors from orphans. getEditorForThought and refreshLinkViews
 * rebuild the map on each call by walking every window, page and editor reference.
 */
package com.lormebex.ui.actions;

import com.lormebex.Activator;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.ui.editor.ThoughtRichTextViewer;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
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
 * Helpers for thought editors.
 */
public final class EditorUtils {

    /*
     * Numeric HTML character references.
     */
    private static final String HTML_ENTITY_PATTERN = "(&#[0-9]*);";
    /**
     * Text written in place of the numeric non-breaking-space reference, so that character stays
     * an entity instead of being decoded.
     */
    private static final String NBSP_ENTITY = "&nbsp;";
    /**
     * Compared with the whole match, semicolon included, as produced by HTML_ENTITY_PATTERN.
     */
    private static final String NBSP_CODE = "&#160;";

    /**
     * URL matcher: one of the listed schemes and a colon, then a first character that is
     * alphanumeric or a slash, then one or more characters from the allowed set or %XX escapes,
     * then an optional #anchor. Dots, commas, parentheses and semicolons are in the set, so
     * punctuation right after a URL is taken into the match.
     */
    private static final String URL_PATTERN = "((ftp|http|https|gopher|mailto|news|nntp|telnet|wais|file|prospero|aim|webcal):" // Schema
            + "[A-Za-z0-9/](([A-Za-z0-9$_.+!*(),;/?:@&~=-])|%[A-Fa-f0-9]{2})+" // Host and path
            + "(#([a-zA-Z0-9][a-zA-Z0-9$_.+!*(),;/?:@&~=%-]*))?)"; // Anchor

    private EditorUtils() {
    }

    /*
     * Return the thought for given editor input; throws if there is none.
     */
    public static Thought getThought(final IEditorInput editorInput) {

        Thought result = null;

        // Any other input type, or an id the DAO cannot find, leaves result null and ends in the
        // exception below, so callers never receive null.
        if (editorInput instanceof ThoughtEditorInput) {
            ThoughtEditorInput input = (ThoughtEditorInput) editorInput;
            result = DaoProvider.getThoughtDao().getThought((input).getThoughtId());
        }

        if (result == null) {
            throw new ThoughtDataException("Thought is null, it's what wrong with the ThoughtEditorInput!");
        }

        return result;
    }

    /*
     * Get all open editors that contains thought.
     */
    public static Map getOpenEditors() {

        Map result = new HashMap();

        for (IWorkbenchWindow windows : Activator.getDefault().getWorkbench().getWorkbenchWindows()) {
            for (IWorkbenchPage pages : windows.getPages()) {
                for (IEditorReference editorRef : pages.getEditorReferences()) {
                    IEditorPart editor;
                    try {
                        // getEditor(false) does not restore editors that were never created; it
                        // returns null for them, and the instanceof test then skips them.
                        editor = editorRef.getEditor(false);
                        if (editor instanceof ThoughtEditors) {
                            IEditorInput editorInput = editorRef.getEditorInput();
                            Thought currentThought = getThought(editorInput);
                            // Keys are thought ids; if two editors show the same thought, the one
                            // met later in the walk replaces the earlier one.
                            result.put(currentThought.getId(), (ThoughtEditors) editor);
                        }
                    } catch (ThoughtDataException e) {
                        // editor without a thought, see getOrphanEditors()
                        continue;
                    } catch (PartInitException e) {
                        // If an editor's input cannot be read, an error dialog is shown and
                        // logged, and the scan goes on to the next reference.
                        ErrorDialogs.showErrorWithLog("Error", "Can't find related editor!", e, true);
                    }
                }
            }
        }

        return result;
    }

    /*
     * Get editor which is not related to any thought.
     */
    public static List getOrphanEditors() {

        List result = new ArrayList();

        for (IWorkbenchWindow windows : Activator.getDefault().getWorkbench().getWorkbenchWindows()) {
            for (IWorkbenchPage pages : windows.getPages()) {
                for (IEditorReference editorRef : pages.getEditorReferences()) {
                    IEditorPart editor;
                    try {
                        editor = editorRef.getEditor(false);
                        if (editor instanceof ThoughtEditors) {
                            IEditorInput editorInput = editorRef.getEditorInput();
                            try {
                                // Only the exception matters here: an editor counts as an orphan
                                // exactly when getThought throws.
                                getThought(editorInput);
                            } catch (ThoughtDataException e) {
                                result.add((ThoughtEditors) editor);
                            }
                        }
                    } catch (PartInitException e) {
                        ErrorDialogs.showErrorWithLog("Error", "Can't find related editor!", e, true);
                    }
                }
            }
        }

        return result;
    }

    /*
     * Get open editor which is (or should be ) related to given thought ID.
     */
    public static ThoughtEditors getEditorForThought(final long thoughtId) {

        ThoughtEditors result = null;

        Map openEditors = getOpenEditors();
        // Returns null when no open editor is linked to the id; the long is boxed for the map
        // lookup.
        result = (ThoughtEditors) openEditors.get(thoughtId);

        return result;
    }

    /*
     * Refresh thought links in all open editors.
     */
    public static void refreshLinkViews() {

        try {

            Map openEditors = getOpenEditors();

            // Each linked editor's layer page is refreshed in turn; a NullPointerException
            // anywhere in the loop ends the refresh for all remaining editors without any message.
            for (Long key : (Set<Long>) openEditors.keySet()) {
                ThoughtEditors editor = (ThoughtEditors) openEditors.get(key);
                editor.getLayerPage().refresh();
            }

        } catch (ThoughtDataException e) {
            ErrorDialogs.showErrorWithLog("Linking Error", "Can't update link view!", e, true);
        } catch (NullPointerException e) {
            // ignored
            return;
        }
    }

    /*
     * Return thought ID from viewer if it valid, else -1.
     */
    public static long getThoughtIdFromViewer(final ITextViewer viewer) {

        // -1 marks viewers that are not ThoughtRichTextViewer instances.
        long result = -1L;

        if (viewer instanceof ThoughtRichTextViewer) {
            result = ((ThoughtRichTextViewer) viewer).getThoughtId();
        }

        return result;
    }

    /*
     * Extract external links from thought content.
     */
    public static List extractLinks(final long thoughtId) {

        List result = new ArrayList();

        try {

            // The thought is loaded from the DAO by id, and its stored content is what gets
            // scanned.
            Thought thought = DaoProvider.getThoughtDao().getThought(thoughtId);
            String content = thought.getContent();

            Pattern p = Pattern.compile(URL_PATTERN);
            Matcher m = p.matcher(content);

            while (m.find()) {

                String link = content.substring(m.start(), m.end());

                // Links that begin with the application's own open-by-id prefix are skipped and
                // repeats are dropped, so the list holds each external URL once, in order of first
                // appearance.
                if (link != null && !link.startsWith("http://notes.example/open?id=") && !result.contains(link)) {
                    result.add(link);
                }
            }

        } catch (ThoughtDataException e) {
            // A DAO failure is logged, and the links gathered so far, normally none, are returned.
            LogHelper.logException("Can't retrieve fresh thought!", e);
        }

        return result;
    }

    /*
     * Handle CTRL-S or Super-S key.
     */
    public static void handleSaveKey(final KeyEvent event, final ThoughtEditors editor) {

        if (event != null && editor != null) {

            // stateMask must equal CTRL or COMMAND exactly, so extra modifiers such as Shift
            // prevent a match; keyCode is compared with lower-case 's'.
            boolean savePressed = (event.stateMask == SWT.CTRL || event.stateMask == SWT.COMMAND) && event.keyCode == 's';

            if (savePressed) {
                try {
                    SaveHandler saveHandler = new SaveHandler();
                    // The save handler runs with a null event; after it, doit = false stops SWT
                    // from handling the key further and the editor is marked clean. If execute
                    // throws, neither step runs and the failure is only logged.
                    saveHandler.execute(null);
                    event.doit = false;
                    editor.setDirty(false);
                } catch (ExecutionException e) {
                    LogHelper.logException("Can't call save handler!", e);
                }
            }
        }
    }

    /*
     * Convert special HTML character codes to real chars, keeping non-breaking spaces as &nbsp;.
     */
    public static String unescapeEntities(final String str, final boolean removeNbsp) {

        StringBuffer result = new StringBuffer();

        // A null input yields an empty string, not null.
        if (str == null) {
            return "";
        }

        // When removeNbsp is false or the string is empty, the text is returned unchanged.
        if (removeNbsp && str.length() > 0) {

            Pattern p = Pattern.compile(HTML_ENTITY_PATTERN);
            Matcher m = p.matcher(str);

            while (m.find()) {

                String match = m.group();

                if (match != null && match.equals(NBSP_CODE)) {
                    // &#160; becomes the named &nbsp; entity while other references are decoded,
                    // so "a&#60;b&#160;" yields "a<b&nbsp;".
                    m.appendReplacement(result, NBSP_ENTITY);
                } else {
                    // Decoded text is quoted because a reference such as &#36; decodes to "$",
                    // which appendReplacement would otherwise read as a group reference.
                    m.appendReplacement(result, Matcher.quoteReplacement(StringEscapeUtils.unescapeHtml(match)));
                }
            }

            // appendTail copies the text after the last match; without it the end of the string
            // would be lost.
            m.appendTail(result);

        } else {
            // just append without replacements
            result.append(str);
        }

        return result.toString();
    }

}

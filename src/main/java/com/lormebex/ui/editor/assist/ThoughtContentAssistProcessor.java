/*
 * Gathers the word in front of the caret, loads the thoughts in the VISIBLE state from the thought
 * DAO, sorts them by title and turns each match into a ThoughtLinkProposal. Each proposal carries
 * the linked thought's id and the id of the thought being edited, which getThoughtId reads from
 * the viewer. The other interface methods return null, which JFace takes as no context information
 * and no auto-activation characters.
 */
package com.lormebex.ui.editor.assist;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.editor.ThoughtEditorViewer;
import com.lormebex.ui.editor.ThoughtRichTextViewer;
import com.lormebex.ui.helper.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;

/**
 * Proposes links to other thoughts for the word in front of the caret (CTRL+SPACE in the thought
 * editor): every thought not in the trash whose title starts with that word; applying a proposal
 * replaces the word with a link to the thought.
 */
public class ThoughtContentAssistProcessor implements IContentAssistProcessor {

    @Override
    public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
        List<ICompletionProposal> proposals = new ArrayList<ICompletionProposal>();
        try {
            IDocument document = viewer.getDocument();
            // Walks back from the caret over letters and digits. For "see Pro|" the walk stops at
            // the space, so start lies three before offset and the prefix is "pro".
            int start = offset;
            while (start > 0 && Character.isLetterOrDigit(document.getChar(start - 1))) {
                start--;
            }
            // If the character before the caret is not a letter or digit, the prefix is empty, and
            // startsWith("") then matches every title.
            String prefix = document.get(start, offset - start).toLowerCase(Locale.getDefault());
            // This is -1 when the viewer is neither of the two thought viewer types, so no thought
            // is excluded as the edited one.
            long targetId = getThoughtId(viewer);

            List<Thought> thoughts = new ArrayList<Thought>(DaoProvider.getThoughtDao().findByState(ThoughtState.VISIBLE));
            // Sorts by title ignoring case. String.valueOf turns a null title into "null", so the
            // comparison cannot throw on untitled thoughts.
            Collections.sort(thoughts, new Comparator<Thought>() {
                @Override
                public int compare(Thought t1, Thought t2) {
                    return String.valueOf(t1.getTitle()).compareToIgnoreCase(String.valueOf(t2.getTitle()));
                }
            });
            for (Thought thought : thoughts) {
                String title = thought.getTitle();
                // Skips untitled thoughts and the edited thought itself, so a thought is never
                // offered as a link to itself.
                if (title != null && title.length() > 0 && thought.getId() != targetId
                        && title.toLowerCase(Locale.getDefault()).startsWith(prefix)) {
                    // The proposal covers the typed prefix, from start for offset - start
                    // characters, which is 3 characters in the "pro" example.
                    proposals.add(new ThoughtLinkProposal(title, start, offset - start, title.length(),
                            UiHelper.getThoughtIcon(ThoughtType.getThoughtType(thought.getType()),
                                    ThoughtState.getThoughtState(thought.getState())),
                            Long.valueOf(thought.getId()), Long.valueOf(targetId)));
                }
            }
        } catch (BadLocationException e) {
            // Both failures are only logged, and the proposals gathered so far are returned, so
            // the user sees an empty or shorter list instead of an error.
            LogHelper.logError("Can't read the text in front of the caret!", e);
        } catch (ThoughtDataException e) {
            LogHelper.logError("DB Error, can't find thoughts to link!", e);
        }
        return proposals.toArray(new ICompletionProposal[proposals.size()]);
    }

    private long getThoughtId(ITextViewer viewer) {
        if (viewer instanceof ThoughtRichTextViewer) {
            return ((ThoughtRichTextViewer) viewer).getThoughtId();
        } else if (viewer instanceof ThoughtEditorViewer) {
            return ((ThoughtEditorViewer) viewer).getThoughtId();
        }
        return -1;
    }

    @Override
    public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
        return null;
    }

    @Override
    public char[] getCompletionProposalAutoActivationCharacters() {
        return null;
    }

    @Override
    public char[] getContextInformationAutoActivationCharacters() {
        return null;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }

    @Override
    public IContextInformationValidator getContextInformationValidator() {
        return null;
    }
}

/*
 * Hyperlink whose open method first tries to read a thought ID from its url. If an ID is found,
 * the thought is loaded through the ThoughtDao and opened in an editor asynchronously. Otherwise a
 * non-null url is handed to the operating system's associated program. The stored region is
 * returned unchanged, and the text and type label are null.
 */
package com.lormebex.ui.editor;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.helper.UiHelper;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.swt.program.Program;

/**
 * A hyperlink for Thoughts.
 */
public class ThoughtHyperlink implements IHyperlink {

    private IRegion region;
    private String url;

    public ThoughtHyperlink(IRegion region, String url) {
        this.region = region;
        this.url = url;
    }

    @Override
    public void open() {
        long thoughtId = parseThoughtId();
        // -1 marks anything that is not a thought link. A parsed ID of 0 opens a thought, while a
        // negative one such as prefix plus "-5" falls through to the external launch.
        if (thoughtId > -1) {
            // Open thought
            Thought thought;
            try {
                ThoughtDao thoughtDao = DaoService.getDao(ThoughtDao.class);
                thought = thoughtDao.getThought(thoughtId);
                // A missing thought only prints a message, and nothing is launched.
                if (thought != null) {
                    UiHelper.openEditorAsync(thought);
                } else {
                    // Thought not found
                    System.out.println("Thought not available - should create?");
                }
            } catch (ThoughtDataException e) {
                // Data errors are logged, and the url is not launched externally in that case.
                LogHelper.logError("Can't retrieve thought for open thought link!", e);
            }

        } else if (url != null) {
            // Open with the associated external program
            Program.launch(url);
        }
    }

    /**
     * @return the thought ID contained in an open-thought link, or -1
     */
    private long parseThoughtId() {
        long thoughtId = -1;

        if (url == null)
            return thoughtId;

        // Only urls that start with exactly this prefix count as thought links.
        final String TOKEN = "http://notes.example/open?id=";
        if (url.startsWith(TOKEN)) {
            String idPart = url.substring(TOKEN.length(), url.length());
            try {
                // The remainder must parse as a long. For example, prefix plus "42" gives 42,
                // while "42a" or an empty remainder logs an error and leaves -1.
                thoughtId = Long.valueOf(idPart);
            } catch (NumberFormatException e) {
                LogHelper.logError("Can't open thought link, ID is not valid in URL: " + url, e);
            }
        }

        return thoughtId;
    }

    @Override
    public IRegion getHyperlinkRegion() {
        return region;
    }

    @Override
    public String getHyperlinkText() {
        return null;
    }

    @Override
    public String getTypeLabel() {
        return null;
    }
    
}

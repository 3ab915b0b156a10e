/*
 * Opens a link found in editor text. An address made of a fixed prefix followed by a number opens
 * the thought with that id in its editor. Any other non-null address is handed to the system's
 * program launcher.
 */
package com.lormebex.ui.editor;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.DaoService;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.ui.util.ThoughtUiHelper;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.swt.program.Program;

public class ThoughtHyperlink implements IHyperlink {

    private IRegion region;
    private String url;

    public ThoughtHyperlink(IRegion region, String url) {
        this.region = region;
        this.url = url;
    }

    @Override
    public void open() {
        long thoughtId = getThoughtId();
        // Id 0 counts as a thought link; a negative number after the prefix, such as -5, fails
        // this test, so that address is launched externally.
        if (thoughtId > -1) {
            try {
                ThoughtDao dao = (ThoughtDao) DaoService.getDao(ThoughtDao.class);
                Thought thought = dao.findById(thoughtId);
                if (thought != null) {
                    ThoughtUiHelper.openThoughtEditor(thought);
                } else {
                    System.out
                            .println("Thought not available - should create?");
                }
            } catch (ThoughtDataException e) {
                // A data error is logged and nothing is opened or launched.
                LogHelper.logError("Can't retrieve thought for open thought link!", e);
            }
        } else if (url != null) {
            Program.launch(url);
        }
    }

    /**
     * Returns -1 for a null address, one without the prefix, or a tail that is not a number. The
     * prefix followed by 42 gives 42, while the prefix followed by abc logs an error and gives -1,
     * so open launches the address instead.
     */
    private long getThoughtId() {
        long thoughtId = -1;

        if (url == null) {
            return thoughtId;
        }

        String patternUrl = "http://notes-app.example/open?id=";
        if (url.startsWith(patternUrl)) {
            String thoughtIdSegment = url.substring(patternUrl.length(),
                    url.length());
            try {
                thoughtId = Long.valueOf(thoughtIdSegment);
            } catch (NumberFormatException e) {
                LogHelper.logError(
                        "Can't open thought link, ID is not valid in URL: "
                                + url, e);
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

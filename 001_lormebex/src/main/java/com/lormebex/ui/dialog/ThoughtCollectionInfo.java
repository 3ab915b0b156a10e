/*
 * Gathers statistics about stored thoughts and attachments once, in its constructor, and exposes
 * them through getters as display-ready strings plus three notable Thought objects.
 * ThoughtSafeInfoDialog builds one while it is being constructed and reads it when laying out its
 * labels. If any query throws ThoughtDataException, the remaining queries are skipped and the
 * error is logged. Callers must therefore cope with null thoughts and empty strings.
 */
package com.lormebex.ui.dialog;

import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.save.AttachmentHelper;
import com.lormebex.ui.actions.DaoProvider;

import java.text.NumberFormat;

public class ThoughtCollectionInfo {

    /**
     * These stay null when a query fails before reaching them; the dialog checks all three for
     * null before using them.
     */
    private Thought oldestThought = null;
    private Thought mostViewedThought = null;
    private Thought mostModifiedThought = null;

    /**
     * Each string is empty until it is filled, so an exception partway through the constructor
     * leaves every later field empty.
     */
    private String totalCount = "";
    private String thoughtCount = "";
    private String projectCount = "";
    private String taskCount = "";
    private String eventCount = "";
    private String trashCount = "";
    private String mobileCount = "";
    private String attachmentCount = "";
    private String attachmentSize = "";

    public ThoughtCollectionInfo() {

        ThoughtDao thoughtDao = DaoProvider.getThoughtDao();
        AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
        try {

            oldestThought = thoughtDao.findOldest();
            mostViewedThought = thoughtDao.findMostViewed();
            mostModifiedThought = thoughtDao.findMostModified();

            // Only the total and the thought count go through formatCount. The other counts use
            // String.valueOf and get no digit grouping: 12345 stays "12345" here, but formatCount
            // shows "12,345" in an English locale.
            totalCount = formatCount(thoughtDao.countAll());
            thoughtCount = formatCount(thoughtDao.countByType(ThoughtType.THOUGHT));
            projectCount = String.valueOf(thoughtDao.countByType(ThoughtType.PROJECT));
            taskCount = String.valueOf(thoughtDao.countByType(ThoughtType.TASK));
            eventCount = String.valueOf(thoughtDao.countByType(ThoughtType.EVENT));
            trashCount = String.valueOf(thoughtDao.countByState(ThoughtState.TRASH));
            mobileCount = String.valueOf(thoughtDao.countByState(ThoughtState.MOBILE));

            attachmentCount = String.valueOf(attachmentDao.countAll());
            attachmentSize = AttachmentHelper.formatFileSize(attachmentDao.totalSize());

        } catch (ThoughtDataException e) {
            LogHelper.error("Can't retrieve thought collection info", e);
        }
    }

    /**
     * Formats with the default locale's NumberFormat; for example, 1234567 becomes "1,234,567" in
     * an English locale.
     */
    private String formatCount(int count) {
        return NumberFormat.getInstance().format(count);
    }

    public Thought getOldestThought() {
        return oldestThought;
    }

    public Thought getMostViewedThought() {
        return mostViewedThought;
    }

    public Thought getMostModifiedThought() {
        return mostModifiedThought;
    }

    public String getThoughtCount() {
        return thoughtCount;
    }

    public String getProjectCount() {
        return projectCount;
    }

    public String getTaskCount() {
        return taskCount;
    }

    public String getEventCount() {
        return eventCount;
    }

    public String getTrashCount() {
        return trashCount;
    }

    public String getMobileCount() {
        return mobileCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getAttachmentCount() {
        return attachmentCount;
    }

    public String getAttachmentSize() {
        return attachmentSize;
    }
}

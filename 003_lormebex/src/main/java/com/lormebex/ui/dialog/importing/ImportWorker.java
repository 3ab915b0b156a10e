/*
 * Copies the thoughts the user selected from parsed export content into the local database, then
 * writes a summary thought describing the import. The work runs in three passes over the same
 * export list: first it inserts each thought with its tags and attachments, then it rebuilds
 * links, in-content link URLs and parent/child relations using the new ids, and last it hangs
 * every top-level imported thought under the summary thought. Two maps shared across the passes
 * connect export ids to database ids and to the in-memory Thought objects. Progress, the failure
 * flag and the summary thought are reported back through fields and methods of the owning dialog.
 */
package com.lormebex.ui.dialog.importing;

import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.TagDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.dao.ThoughtLinkDao;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.Tag;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtChild;
import com.lormebex.data.model.ThoughtLink;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.export.version1.ExportEventData;
import com.lormebex.export.version1.ExportProjectData;
import com.lormebex.export.version1.ExportTaskData;
import com.lormebex.export.version1.ExportThought;
import com.lormebex.export.version1.XmlExportThought;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.ui.actions.AttachmentUtils;
import com.lormebex.ui.actions.DaoProvider;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

class ImportWorker implements Runnable 
{
	/**
	 * Gives access to the dialog, whose selectedIds, exportContent, failed and summaryThought
	 * fields are read and written by this worker.
	 */
	final ImportThread thread;
	ImportWorker(ImportThread importThread)
	{
		this.thread = importThread;
	}

	@Override
	public void run() 
	{
		// importThoughts catches every exception itself and records it in dialog.failed, so that
		// flag must be read only after this call returns.
		importThoughts();
		String finish = Messages.ImportProgressDialog_6;
		if (thread.dialog.failed)
		{
			finish = Messages.ImportProgressDialog_7;
		}
		thread.dialog.updateProgress(100, finish, true);	
		
		// Button state is changed through Display.asyncExec because SWT widgets may only be
		// touched on the display thread.
		scheduleButtonUpdate();
	}

	private void importThoughts()
	{
		try 
		{
            ThoughtDao thoughtDao = DaoProvider.getThoughtDao();
            TagDao tagDao = DaoProvider.getTagDao();
            ThoughtLinkDao thoughtLinkDao = DaoProvider.getThoughtLinkDao();
            AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
            ThoughtChildDao thoughtChildDao = DaoProvider.getThoughtChildDao();
            
            // Export id to database id. Filled in the first pass and used by the later passes to
            // tell whether a referenced thought was imported.
            Map exportIdsToNewIds = new HashMap();
            // Database id to the Thought instance inserted for it, so content edits in the second
            // pass build on earlier edits instead of the original export text.
            Map importedIdsToThoughts = new HashMap();
            
            // Group 1 captures the export id from an export-style link URL, which replaceLinkIds
            // rewrites to a real id.
            Pattern exportLinkPatternId = Pattern.compile("http\\:\\/\\/notes\\.example\\/open\\?id=EXPORT-(\\d*)"); //$NON-NLS-1$
            // Matches the full coloured anchor around an export link. Group 2 is the visible link
            // text that stripLinkMarkup keeps.
            Pattern exportLinkPatternIdAndText = Pattern.compile("<font  color = \"#0000ff\"><a href=\"http\\:\\/\\/notes\\.example\\/open\\?id=EXPORT-(\\d*)\" class=\"thoughtLink \"  onclick=\"javascript: return false;\" >(.*?)</a></font>"); //$NON-NLS-1$
            
            int attachmentsCount = 0;
            long attachmentsSizeTotal = 0;
            
            // Counts only thoughts that pass the selection filter, and drives progressFor.
            int i=1;
            // Only the first progress update in the loop is asked to repaint.
            boolean paint = true;
            String numberOfExportedThoughtsMessage = 
            		NLS.bind(Messages.ImportProgressDialog_8,
            		String.valueOf(thread.dialog.selectedIds.size()));
            
            // Pass one: inserts every selected thought so that each has a database id before any
            // link or child relation refers to it.
            for (XmlExportThought xmlExportThought : (List<XmlExportThought>)thread.dialog.exportContent.getExportThoughts())
            {
            	ExportThought exportThought = xmlExportThought.getExportThought();
            	
            	if (!thread.dialog.selectedIds.contains(exportThought.getId()))
            		continue;
            	
            	Thought thought = toThought(exportThought);
            	// The insert yields the new id, which is recorded in both maps immediately so the
            	// later passes can resolve references to this thought.
            	Long newThoughtId = thoughtDao.insert(thought);
            	importedIdsToThoughts.put(newThoughtId, thought);
            	exportIdsToNewIds.put(exportThought.getId(), newThoughtId);
            	
            	Set tagNames = collectTagNames(xmlExportThought.getTags()); 
            	
            	if (tagNames.size() > 0)
            		tagDao.addTags(newThoughtId.longValue(), tagNames);
            	
            	List<Attachment> attachments = xmlExportThought.getAttachments();
            	
            	if (attachments != null && attachments.size() > 0)
            	{
            		for (Attachment attachment : attachments)
            		{
            			// A new Attachment is built rather than reusing the export object: it gets
            			// the new thought id and the current time as its attached date, and keeps
            			// the filename, payload and size.
            			Attachment subAttachment = new Attachment();
            			subAttachment.setAttachedDate(new Timestamp(System.currentTimeMillis()));
            			subAttachment.setFilename(attachment.getFilename());
            			subAttachment.setPayload(attachment.getPayload());
            			subAttachment.setThoughtId(newThoughtId);
            			subAttachment.setSize(attachment.getSize());
            			attachmentDao.insert(subAttachment);
            			attachmentsCount++;
            			// The total in bytes goes into the summary's attachment line.
            			attachmentsSizeTotal += attachment.getSize();
            		}
            	}
            	
            	thread.dialog.updateProgress(progressFor(i), numberOfExportedThoughtsMessage, paint);
            	paint = false;
            	i++;
            }
            
            // Pass two: by now every selected thought has a new id, so links and child relations
            // can be translated.
            for (XmlExportThought xmlExportThought : (List<XmlExportThought>)thread.dialog.exportContent.getExportThoughts())
            {
            	if (!thread.dialog.selectedIds.contains(xmlExportThought.getExportThought().getId()))
            		continue;
            	
            	List<ThoughtLink> sourceThoughtLinks = xmlExportThought.getLinks();
            	
            	for (ThoughtLink sourceThoughtLink : sourceThoughtLinks)
            	{
            		Long oldFromId = sourceThoughtLink.getFromId();
            		Long oldToId = sourceThoughtLink.getToId();
            		Long newFromId = (Long)exportIdsToNewIds.get(oldFromId);
            		
            		// A link is recreated only when both ends were imported in this run; links to
            		// unselected thoughts are dropped.
            		if (!exportIdsToNewIds.containsKey(oldFromId) ||
            				!exportIdsToNewIds.containsKey(oldToId))
            		{
            			//Skipping, there is no thought in export data
            			continue;
            		}
            		
            		long newToId = ((Long)exportIdsToNewIds.get(oldToId)).longValue();
            		thoughtLinkDao.addLink(newFromId, newToId);
            		
            		//Get parent thought from memory
                	Thought parentThought = (Thought)importedIdsToThoughts.get(newFromId);
                	
                	// Rewrites only the URLs in the source thought's content that point at the old
                	// target id, then saves that thought again.
                	parentThought.setContent(replaceLinkIds(exportLinkPatternId, parentThought.getContent(), oldToId, newToId));
                	thoughtDao.update(parentThought, false);
                	importedIdsToThoughts.put(newFromId, parentThought);
            	}
            	
            	// After its links are handled, the thought's own content is cleaned of export
            	// anchors that still carry an EXPORT id. Anchors already rewritten by
            	// replaceLinkIds no longer match, because their URL lacks the EXPORT- prefix.
            	Long oldToThoughtId = xmlExportThought.getExportThought().getId();
            	Long newToThoughtId = (Long)exportIdsToNewIds.get(oldToThoughtId);
            	Thought thought = (Thought)importedIdsToThoughts.get(newToThoughtId);
            	thought.setContent(stripLinkMarkup(exportLinkPatternIdAndText, thought.getContent()));
            	thoughtDao.update(thought, false);
            	importedIdsToThoughts.put(newToThoughtId, thought);
            	
            	List<ThoughtChild> thoughtChildren = xmlExportThought.getExportedChildren();
            	
            	// Parent/child pairs are recreated with new ids only when both sides were
            	// imported; otherwise the pair is skipped.
            	for (ThoughtChild thoughtChild : thoughtChildren)
            	{
            		Long oldChildId = thoughtChild.getChildId();
            		Long oldParentId = thoughtChild.getParentId();
            		
            		if (!exportIdsToNewIds.containsKey(oldChildId) ||
            				!exportIdsToNewIds.containsKey(oldParentId))
            		{
            			//Skipping, there is no thought or parent in export data
            			continue;
            		}
            		
            		long childId = ((Long)exportIdsToNewIds.get(oldChildId)).longValue();
            		long parentId = ((Long)exportIdsToNewIds.get(oldParentId)).longValue();
            		
            		ThoughtChild newThoughtChild = new ThoughtChild();
            		newThoughtChild.setChildId(childId);
            		newThoughtChild.setParentId(parentId);
            		thoughtChildDao.insert(newThoughtChild);
            	}
            }
            
            // Pass two has finished. The remaining 10 percent covers the summary thought and the
            // final refresh.
            thread.dialog.updateProgress(90, Messages.ImportProgressDialog_9, true);
            
            Date now = new Date();
            // Formats the current time. It is shown as the date line in the summary.
            String exportDate = DateFormatUtils.formatDateTimeShort(new Date());
            String thoughtCount = String.valueOf(thread.dialog.selectedIds.size());
            // Gives text such as "3 (" followed by the formatted total size and ")".
            String attachmentCount = new StringBuilder().append(String.valueOf(attachmentsCount)).append(" (") //$NON-NLS-1$
            		.append(AttachmentUtils.formatSize(attachmentsSizeTotal)).append(")").toString();//$NON-NLS-1$
            
            Thought summaryThought = ModelHelper.createThought(buildDateLabel(now), ThoughtType.THOUGHT);
            String htmlSummary = buildHtmlSummary(exportDate, thoughtCount, attachmentCount);
            summaryThought.setContent(htmlSummary);
            summaryThought.setRawContent(buildPlainSummary(exportDate, thoughtCount, attachmentCount));
            Long summaryThoughtId = thoughtDao.insert(summaryThought);
            // The summary thought is read back by id and stored on the dialog, so the dialog gets
            // the saved row and not the local object.
            thread.dialog.summaryThought = thoughtDao.findById(summaryThoughtId.longValue());
            
            // Pass three runs after every child relation exists, so needsParentLink sees the final
            // parent state of each imported thought.
            for (XmlExportThought xmlExportThought : (List<XmlExportThought>)thread.dialog.exportContent.getExportThoughts())
            {
            	long exportId = xmlExportThought.getExportThought().getId();
            	
            	if (!thread.dialog.selectedIds.contains(exportId))
            		continue;
            	
            	// A thought goes under the summary thought if the export marks it as top parent,
            	// or if it ended up with no parent after the import. The || short-circuits, so
            	// hasParent is not queried for top parents.
            	if ((xmlExportThought.isTopParentThought() ||
            			needsParentLink(thoughtChildDao, exportIdsToNewIds, exportId)) 
            			&& exportIdsToNewIds.containsKey(exportId))
            	{
            		ThoughtChild summaryLink = new ThoughtChild();
            		long importId = ((Long)exportIdsToNewIds.get(exportId)).longValue();
            		summaryLink.setChildId(importId);
            		summaryLink.setParentId(summaryThoughtId);
            		thoughtChildDao.insert(summaryLink);
            	}
            }
            
            // Tags and the navigator are refreshed once at the end, not after each insert.
            tagDao.refreshTags();
            
            Activator.getDefault().getThoughtsNavigator()
            		.getNavigatorModel().refresh();            	
		} 
		catch (Exception e) 
		{
			// Rows inserted before the failure are not removed here. The flag only changes the
			// final message in run.
			LogHelper.logError("Import Error", e); //$NON-NLS-1$
			thread.dialog.failed = true;			
		}
	}

    /**
     * True only when the export id was imported and the new thought has no parent row in the child
     * table. Ids that were not imported give false.
     */
    private boolean needsParentLink(ThoughtChildDao thoughtChildDao, Map exportIdsToNewThoughts, long exportId) 
    {
    	boolean result = false;
    	
    	if (exportIdsToNewThoughts.containsKey(exportId) &&
    		!thoughtChildDao.hasParent((Long)exportIdsToNewThoughts.get(exportId)))
    	{
    		result = true;
    	}
    	
    	return result;
	}

	/**
	 * Scans every export-link URL in the content but replaces only those whose captured id equals
	 * oldLinkToId. For example, with old id 7 and new id 42, the URL ending EXPORT-7 becomes the
	 * plain URL ending id=42, and a URL ending EXPORT-8 is left as it was. Empty or null content
	 * gives an empty string.
	 */
	private String replaceLinkIds(Pattern p, String sourceContent, Long oldLinkToId, long newLinkToId) 
	{
	    if (sourceContent == null || sourceContent.length() == 0)
	        return ""; //$NON-NLS-1$

	    String newContent = "";	 //$NON-NLS-1$
	    Matcher m = p.matcher(sourceContent);
	    StringBuffer stringBuffer = new StringBuffer();

	    // Matches that are not replaced are left for appendTail or the next appendReplacement to
	    // copy, so the text around them is kept.
	    while (m.find())
	    {
		    Long foundOldLinkToId = Long.valueOf(m.group(1));
		    if (foundOldLinkToId.equals(oldLinkToId))
		    {
		        m.appendReplacement(stringBuffer, "http://notes.example/open?id=" //$NON-NLS-1$
		                + String.valueOf(newLinkToId)); //$NON-NLS-1$		    	
		    }
	    }
	    // Copies everything after the last replaced match, or the whole content if nothing was
	    // replaced.
	    m.appendTail(stringBuffer);
	    newContent = stringBuffer.toString();

	    return newContent;
    }

	/**
	 * Replaces each whole font and anchor block with just its link text, turning unresolved links
	 * into plain text. Empty or null content gives an empty string.
	 */
	private String stripLinkMarkup(Pattern p, String sourceContent) 
	{
	    if (sourceContent == null || sourceContent.length() == 0)
	        return ""; //$NON-NLS-1$

	    String newContent = "";	 //$NON-NLS-1$
	    Matcher m = p.matcher(sourceContent);
	    StringBuffer stringBuffer = new StringBuffer();

	    while (m.find())
	    {
		    String linkContent = m.group(2);
		    // quoteReplacement keeps any $ or backslash in the link text from being read as a
		    // group reference.
		    m.appendReplacement(stringBuffer, Matcher.quoteReplacement(linkContent));
	    }
	    m.appendTail(stringBuffer);
	    newContent = stringBuffer.toString();

	    return newContent;
    }

	/**
	 * Plain-text form stored as raw content. The title and the three labelled values are joined
	 * with no separator between them.
	 */
	private String buildPlainSummary(String exportDate, String thoughtCount,
            String attachmentCount) 
	{
		StringBuilder summaryContent = new StringBuilder();
		
		summaryContent.append(ImportProgressDialog.REPORT_TITLE);
		summaryContent.append(ImportProgressDialog.DATE_LABEL + ": " + exportDate); //$NON-NLS-1$
		summaryContent.append(ImportProgressDialog.THOUGHT_COUNT_LABEL + ": " + thoughtCount); //$NON-NLS-1$
		summaryContent.append(ImportProgressDialog.ATTACHMENT_COUNT_LABEL + ": " + attachmentCount); //$NON-NLS-1$
		
		return summaryContent.toString();
    }

    /**
     * HTML form stored as the summary thought's content: a bold title, a line break, then one
     * left-aligned paragraph for each labelled value.
     */
    private String buildHtmlSummary(String exportDate, String thoughtCount,
            String attachmentCount) 
    {
		StringBuilder summaryContent = new StringBuilder();
		
		summaryContent.append("<html>"); //$NON-NLS-1$
        summaryContent.append("<body>"); //$NON-NLS-1$
        
        summaryContent.append("<p align = \"left\"><b>" + ImportProgressDialog.REPORT_TITLE + "</b></p>");  //$NON-NLS-1$//$NON-NLS-2$
        summaryContent.append("<br/>");
        summaryContent.append("<p align = \"left\">" + ImportProgressDialog.DATE_LABEL + ": " + exportDate + " </p>");  //$NON-NLS-1$//$NON-NLS-2$
        summaryContent.append("<p align = \"left\">" + ImportProgressDialog.THOUGHT_COUNT_LABEL + ": " + thoughtCount + " </p>");  //$NON-NLS-1$//$NON-NLS-2$
        summaryContent.append("<p align = \"left\">" + ImportProgressDialog.ATTACHMENT_COUNT_LABEL + ": " + attachmentCount + " </p>");  //$NON-NLS-1$//$NON-NLS-2$
        
        summaryContent.append("</body>");  //$NON-NLS-1$
        summaryContent.append("</html>");  //$NON-NLS-1$
        
        return summaryContent.toString();
	}

	/**
	 * Puts the medium-formatted date and time into the localized message used as the summary
	 * thought's title.
	 */
	private String buildDateLabel(Date date) 
	{
		String formattedDate = DateFormatUtils.formatDateTimeMedium(date);
		String resultLabel = NLS.bind(Messages.ImportProgressDialog_10, formattedDate);
		
		return resultLabel;
    }

    /**
     * Gives the distinct tag names, so a repeated name is passed to addTags once. A null or empty
     * list gives an empty set.
     */
    private Set collectTagNames(List tags)
    {
    	Set tagNames = new HashSet();
    	if (tags == null || tags.size() <= 0)
    		return tagNames;
    	
    	for (Iterator iterator = tags.iterator(); iterator.hasNext();)
        {
	        Tag tag = (Tag)iterator.next();
	        tagNames.add(tag.getTagName());
        }
    	
    	return tagNames;
    }
    
    /**
     * Builds an unsaved Thought from export data: the common fields first, then the project, task
     * or event fields when the type matches and that data block is present.
     */
    private Thought toThought(ExportThought exportThought) 
    {
		ThoughtType type = ThoughtType.getThoughtType(exportThought.getType());
		String title = exportThought.getTitle();
		
		Thought thought = ModelHelper.createThought(title, type);
		thought.setContent(exportThought.getContent());
		thought.setRawContent(exportThought.getRawContent());
		thought.setMarkerBlueColor(exportThought.getMarkerBlueColor());
		thought.setMarkerGreenColor(exportThought.getMarkerGreenColor());
		thought.setMarkerRedColor(exportThought.getMarkerRedColor());
		thought.setSortIndex(exportThought.getSortIndex());
		
		if (type == ThoughtType.PROJECT && exportThought.getProjectData() != null)
		{
			ExportProjectData projectData = exportThought.getProjectData();
			// The cast relies on ModelHelper.createThought returning a ThoughtProject for the
			// PROJECT type. The task and event branches make the same assumption for their types.
			ThoughtProject projectThought = (ThoughtProject) thought;
			
            projectThought.setEndDate(projectData.getEndDate());
            projectThought.setStartDate(projectData.getStartDate());
            projectThought.setProjectCategory(projectData.getProjectCategory());
            projectThought.setProjectPriority(projectData.getProjectPriority());
            projectThought.setProjectState(projectData.getProjectState());        
		}
		else if (type == ThoughtType.TASK && exportThought.getTaskData() != null)
		{
			ExportTaskData taskData = exportThought.getTaskData();
			ThoughtTask taskThought = (ThoughtTask) thought;
			
			taskThought.setEndDate(taskData.getEndDate());
			taskThought.setStartDate(taskData.getStartDate());
			taskThought.setTaskCategory(taskData.getTaskCategory());
			taskThought.setTaskPriority(taskData.getTaskPriority());
			taskThought.setTaskState(taskData.getTaskState());
			taskThought.setEstimationType(taskData.getEstimationType());
			taskThought.setEstimationValue(taskData.getEstimationValue());
		}
		else if (type == ThoughtType.EVENT && exportThought.getEventData() != null)
		{
			ExportEventData eventData = exportThought.getEventData();
			ThoughtEvent eventThought = (ThoughtEvent) thought;
			
			eventThought.setEndDate(eventData.getEndDate());
			eventThought.setStartDate(eventData.getStartDate());
			eventThought.setLocation(eventData.getLocation());
			eventThought.setAllDay(eventData.isAllDay());
		}
	    
	    return thought;
	}
    
    private void scheduleButtonUpdate()
    {
    	// Uses the parent shell's display so the updater runs on the SWT UI thread.
    	Display display = thread.dialog.getParentShell().getDisplay();
		display.asyncExec(new ButtonStateUpdater(this));
    }

	/**
	 * Spreads the first pass over 10 to 80 percent using integer division, capped at 80. With 3
	 * selected ids the step is 80/3 = 26, so i = 1, 2, 3 give 36, 62 and 88, which is capped to
	 * 80. With more than 80 ids the step is 0 and every call gives 10.
	 */
	private int progressFor(int i) 
	{
		int result = 0;
		result = 10 + i * (80 / thread.dialog.selectedIds.size());
		if (result > 80)
			result = 80;
		return result;
	}
}

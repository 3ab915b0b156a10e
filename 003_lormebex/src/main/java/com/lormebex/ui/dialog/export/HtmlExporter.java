/*
 * Renders exported thoughts and an export summary into HTML files with two FreeMarker templates,
 * which the constructor loads once from a template directory. For each thought, exportThought
 * reads the thought, its attachments and its dated child tasks through the DAOs. It builds a map
 * of strings and nested lists, writes thoughts/<id>.html under the output directory, and returns
 * the attachments it listed. Links in the content are rewritten to point at other exported pages
 * or at '#'. writeSummary writes exportSummary.html from counts the caller supplies. Every
 * exception, checked or not, leaves through sneakyThrow without being wrapped.
 */
package com.lormebex.ui.dialog.export;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.dao.AttachmentDao;
import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Attachment;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.ui.actions.AttachmentUtils;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.helper.MobileSync;
import com.lormebex.ui.actions.UiHelper;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlExporter {
	// Constants
	private static final String PATH_SEPARATOR = "/";
	private static final String HTML_EXTENSION = ".html";
	// DAOs
	private final ThoughtDao thoughtDao = DaoProvider.getThoughtDao();
	private final AttachmentDao attachmentDao = DaoProvider.getAttachmentDao();
	private final ThoughtChildDao thoughtChildDao = DaoProvider
			.getThoughtChildDao();
	// Export directories.
	private final File outputDir;
	/**
	 * Thought pages go into a 'thoughts' subfolder of the output directory. Nothing here creates
	 * that folder, so it must exist before exportThought runs, or FileOutputStream throws
	 * FileNotFoundException.
	 */
	private final File thoughtsDir;
	// FreeMarker templates
	private final Template thoughtTemplate;
	private final Template summaryTemplate;
	
	/**
	 * Both templates are resolved relative to templateDir, the thought template from its thoughts
	 * subfolder. An IOException while loading is rethrown through sneakyThrow, which lets a
	 * checked exception leave a constructor that declares none and keeps the final template fields
	 * from going unassigned.
	 */
	public HtmlExporter(File outputDir, File templateDir) {			
		// Prepare directories.
		this.outputDir = outputDir;
		this.thoughtsDir = new File(
				outputDir.getPath()+PATH_SEPARATOR+"thoughts");				
		// Create configuration
		Configuration cfg = new Configuration();

		// Load template files from the given directory.
		try {
			cfg.setDirectoryForTemplateLoading(templateDir);
			// Specify how templates will see the data-model.
			cfg.setObjectWrapper(new DefaultObjectWrapper());
			// Get templates
			thoughtTemplate = cfg.getTemplate("thoughts/templateThought.ftl");
			summaryTemplate = cfg.getTemplate("templateSummary.ftl");
		} catch (IOException e) {
			// Propagate the original exception unchanged.
			throw sneakyThrow(e);
		}	
	
	}
	   
    /**
     * Every model value is a preformatted string: a thoughtNumber of 12 becomes "12", the byte
     * total is formatted by AttachmentUtils.formatSize, and the export date is the current time.
     * The template also gets four localized labels.
     */
    public void writeSummary(int thoughtNumber, int attachmentNumber, long attachmentSizeInBytes) {
		try {
			// Output file
			File outputFile = new File(outputDir.getPath()+PATH_SEPARATOR+"exportSummary.html");
			// Output stream
			Writer outputStream = new OutputStreamWriter(new FileOutputStream(outputFile), "UTF8");

			// Build the data-model
			Map<String, Object> shortSummaryRoot = new HashMap<String, Object>();
			shortSummaryRoot.put("exportDate", DateFormatUtils.formatDateTimeShort(new Date()));
			shortSummaryRoot.put("thoughtNumber", String.valueOf(thoughtNumber));
			shortSummaryRoot.put("attachmentNumber", String.valueOf(attachmentNumber));
			shortSummaryRoot.put("attachmentSize", AttachmentUtils.formatSize(attachmentSizeInBytes));
			shortSummaryRoot.put("exportDateLabel",  Messages.HtmlExportBuilder_0);
			shortSummaryRoot.put("thoughtNumberLabel",Messages.HtmlExportBuilder_1);
			shortSummaryRoot.put("attachmentLabel",Messages.HtmlExportBuilder_2);
			shortSummaryRoot.put("createdLabel", Messages.HtmlExportBuilder_3);
					
			// Generate HTML document.
			summaryTemplate.process(shortSummaryRoot, outputStream);
		
			// Close streams.
			outputStream.flush();
			outputStream.close();
		} catch (Throwable e) {
			// Propagate the original exception unchanged.
			throw sneakyThrow(e);
		}
	}
    
    /**
     * The returned list holds the thought's Attachment objects in DAO order and is empty when
     * there are none. exportedThoughtIds decides which content links and child tasks point at real
     * pages. Its contains checks take Long values, so it must hold Longs.
     */
    public List exportThought(Long thoughtId, List exportedThoughtIds) {
		try {
			// Find export attachments in thought.
			List exportAttachments = new ArrayList();								
			// Get thought
			Thought thought = thoughtDao.findById(thoughtId.longValue());													
			// Output file
			File outputFile = new File(thoughtsDir.getPath()+PATH_SEPARATOR+String.valueOf(thoughtId)+HTML_EXTENSION);
			// Output stream
			Writer outputStream = new OutputStreamWriter(new FileOutputStream(outputFile), "UTF8");

			// Build the data-model
			Map<String, Object> thoughtRoot = new HashMap<String, Object>();			
			// Thought details
			thoughtRoot.put("title", thought.getTitle());
			// Content goes through replaceLinks so that links only reach pages that are part of
			// this export.
			thoughtRoot.put("content", replaceLinks(thought.getContent(), exportedThoughtIds));
			// Labels
			thoughtRoot.put("attachmentLabel",Messages.HtmlExportBuilder_4);
			thoughtRoot.put("ganttLabel",Messages.HtmlExportBuilder_5);
			thoughtRoot.put("nowLabel",Messages.HtmlExportBuilder_6);
			thoughtRoot.put("monthLabel",Messages.HtmlExportBuilder_7);
			thoughtRoot.put("dateLabel",Messages.HtmlExportBuilder_8);
			thoughtRoot.put("createdLabel", Messages.HtmlExportBuilder_9);
			thoughtRoot.put("createdValue", DateFormatUtils.formatDateTimeShort(thought
					.getCreatedDate()));			
			thoughtRoot.put("modifiedLabel", Messages.HtmlExportBuilder_10);
			thoughtRoot.put("modifiedValue", DateFormatUtils.formatDateTimeShort(thought
					.getModifiedDate()));
			// Check if thought has any attachment.
			if (attachmentDao.countByThoughtId(thoughtId) > 0) {
				
				// The attachments are loaded only after a positive count, so the "attachments" key
				// stays absent for a thought without attachments.
				List attachments = attachmentDao.findByThoughtId(thoughtId);
				List attachmentObjList = new ArrayList();
				
				for (Iterator it=attachments.iterator(); it.hasNext();) {
					Attachment attachment = (Attachment) it.next();					
					// Add to object structure
					Map<String, Object> attachmentMap = new HashMap<String, Object>();
					attachmentMap.put("filename", attachment.getFilename());
					attachmentMap.put("icon", attachmentIcon(attachment.getFilename()));
					attachmentMap.put("size", AttachmentUtils.formatSize(attachment.getSize()));
					// The URL is relative to the thought page: thought 42 with report.pdf gives
					// "42/report.pdf".
					attachmentMap.put("url", String.valueOf(thoughtId)+PATH_SEPARATOR+attachment.getFilename());										
					attachmentObjList.add(attachmentMap);
					// Add to export list.
					exportAttachments.add(attachment);
				}
				thoughtRoot.put("attachments", attachmentObjList);
			}
			// Prepare special content.
			Map specialContent = buildSpecialContent(thought);			
			// buildSpecialContent returns null for plain thoughts, so "specialContent" is then
			// left out. Its LinkedHashMap keeps the rows in the order the labels were added.
			if (specialContent != null) {
				List contentDetails = new ArrayList();
				Set contentEntries = specialContent.entrySet();				
				
				for (Iterator it=contentEntries.iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry)it.next();
					// Add to object structure
					Map<String, Object> contentDetailMap = new HashMap<String, Object>();
					contentDetailMap.put("paramName", (String)entry.getKey());
					contentDetailMap.put("paramValue", (String)entry.getValue());										
					contentDetails.add(contentDetailMap);					
				}
				thoughtRoot.put("specialContent", contentDetails);
			}						
			// Find thought children, which are part of export.
			List childrens = findChildren(thought);
			if (childrens != null) {
				List childrenList = new ArrayList();
				// Child task dates are passed as compact year-month-day strings, unlike the short
				// date-time format used elsewhere.
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyyMMdd");
				for (Iterator it=childrens.iterator(); it.hasNext();) {
					// The cast relies on findChildren returning the results of findChildTasks.
					ThoughtTask childTask = (ThoughtTask) it.next();					
					// Process only those records, which are part of export.
					if (exportedThoughtIds.contains(childTask.getId())) {
						// Include those only which have StartDate and EndDate.
						if (childTask.getStartDate()==null || childTask.getEndDate()==null) {
							// Tasks missing either date are skipped, since both dates are
							// formatted below.
							continue;
						}
						// Add to object structure
						Map<String, Object> childTaskMap = new HashMap<String, Object>();
						childTaskMap.put("title",childTask.getTitle());
						// The task page sits in the same thoughts folder, so a bare "<id>.html"
						// resolves to it.
						childTaskMap.put("url", String.valueOf(childTask.getId())+HTML_EXTENSION);
						childTaskMap.put("startdate", df.format(childTask.getStartDate()));
						childTaskMap.put("enddate", df.format(childTask.getEndDate()));
						childrenList.add(childTaskMap);					
					}					
				}
				// "tasks" is set only when at least one exported child task has both dates.
				if (childrenList.size()>0) {
					thoughtRoot.put("tasks", childrenList);
				}
			}
					
			// Generate HTML document.
			thoughtTemplate.process(thoughtRoot, outputStream);
		
			// Close streams.
			outputStream.flush();
			outputStream.close();
			
			return exportAttachments;
		} catch (Throwable e) {
			// Propagate the original exception unchanged.
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Child tasks are ordered by start date through UiHelper before the task entries are built
	 * from them.
	 */
	private List findChildren(Thought thought) {
		// Prepare children list ordered by start date (if provided).
		List childList = UiHelper.sortTasksByStartDate(thoughtChildDao
				.findChildTasks(thought.getId()));
		return childList;
	}
	
	/**
	 * Returns localized label-to-value rows: projects and tasks both resolve their stored
	 * category, priority and state codes through the Project* types, and events show location and
	 * dates. Missing dates and locations read "---", and any other thought type gives null.
	 */
	private Map buildSpecialContent(Thought thought) {
		Map contentMap = new LinkedHashMap();
		if (thought instanceof ThoughtProject) {
			ThoughtProject project = (ThoughtProject) thought;

			// Category
			contentMap.put(Messages.ProjectSection_0,ProjectCategory.getResourceString(
							ProjectCategory.getProjectCategory(project
										.getProjectCategory())));			
			// Priority
			contentMap.put(Messages.ProjectSection_2,ProjectPriority.getResourceString(ProjectPriority
							.getProjectPriority(project
									.getProjectPriority())));			
			// State			
			contentMap.put(Messages.ProjectSection_4,ProjectState.getResourceString(ProjectState.getProjectState(
							project.getProjectState())));			
			// Start date			
			contentMap.put(Messages.ProjectSection_1,formatTimestamp(project.getStartDate()));			
			// End date			
			contentMap.put(Messages.ProjectSection_3,formatTimestamp(project.getEndDate()));
		} else if (thought instanceof ThoughtTask) {
			// A task also gets an estimation row, made of the formatted value, a space and the
			// unit name; estimationTypeName falls back to "---" for the unit.
			ThoughtTask task = (ThoughtTask) thought;

			// Category
			contentMap.put(Messages.TaskSection_0,ProjectCategory
							.getResourceString(ProjectCategory
									.getProjectCategory(task
											.getTaskCategory())));						
			
			// Priority
			contentMap.put(Messages.TaskSection_2,ProjectPriority.getResourceString(ProjectPriority
							.getProjectPriority(
									task.getTaskPriority())));			
			// State			
			contentMap.put(Messages.TaskSection_4,ProjectState.getResourceString(ProjectState
							.getProjectState(task.getTaskState())));						
			
			// Start date
			contentMap.put(Messages.TaskSection_1,formatTimestamp(task.getStartDate()));						
			
			// End date
			contentMap.put(Messages.TaskSection_3,formatTimestamp(task.getEndDate()));			

			// Estimation
			contentMap.put(Messages.TaskSection_5,DateFormatUtils.formatAge(task.getEstimationValue())+" "+estimationTypeName(task));
		} else if (thought instanceof ThoughtEvent) {
			ThoughtEvent event = (ThoughtEvent) thought;
			
			// Location
			String eventLocation = event.getLocation();
			// A null or empty location is shown as "---".
			if (eventLocation == null || eventLocation.length() == 0) {
				eventLocation = "---"; //$NON-NLS-1$
			}			
			contentMap.put(Messages.EventSection_1,eventLocation);
			
			// Start date
			contentMap.put(Messages.EventSection_2,formatTimestamp(event.getStartDate()));						

			// End date			
			contentMap.put(Messages.EventSection_3,formatTimestamp(event.getEndDate()));
		} else { // Default thought
			return null;
		}

		return contentMap;
	}
	
	/**
	 * First converts the content with MobileSync.processContent, then rewrites the number captured
	 * from each matching thought link. With exported ids [17], id 17 becomes "17.html" and id 9
	 * becomes "#", so no such link leaves the export. Finally it strips the onclick handlers that
	 * return false.
	 */
	private String replaceLinks(String content, List exportedThoughtIds) {
		String resultContent = MobileSync.processContent(content, true);

		Pattern searchPatter = Pattern
				.compile("http\\:\\/\\/notes\\.example\\/open\\?id=(\\d*)");
		
		// Replace all references to exported thoughts.
		Matcher matcher = searchPatter.matcher(resultContent);
		// appendReplacement copies the text between matches and appendTail copies the rest.
		// Replacement strings hold only digits, ".html" or "#", so they contain no '$' or '\' that
		// would need escaping.
		StringBuffer buffer = new StringBuffer();

		while (matcher.find()) {
			String id = matcher.group(1);
			if (exportedThoughtIds.contains(Long.valueOf(id))) {
				matcher.appendReplacement(buffer, id + HTML_EXTENSION);
			} else {
				matcher.appendReplacement(buffer, "#");
			}
		}
		matcher.appendTail(buffer);

		resultContent = buffer.toString();

		// Removing these handlers lets the rewritten links navigate.
		resultContent = resultContent.replaceAll("onclick=\"javascript\\: return false\\;\"", //$NON-NLS-1$
				""); //$NON-NLS-1$
		
		return resultContent;		
	}
	
    /**
     * Images are checked first. After that doc, xls and ppt get the office icon, txt gets the text
     * icon, and pdf gets the acrobat icon; any other extension, or none, keeps the generic page
     * icon.
     */
    private String attachmentIcon(String filename) {
		if (AttachmentUtils.isImageFile(filename)) {
			return "page_white_picture.png";
		}
		String icon = "page_white.png";
		String extension = AttachmentUtils.getFileExtension(filename);

		if (extension != null
				&& (extension.equals("doc") || extension //$NON-NLS-1$
						.equals("xls") || extension.equals("ppt"))) { //$NON-NLS-1$ //$NON-NLS-2$
			icon = "page_white_office.png";
		} else if (extension != null && (extension.equals("txt"))) { //$NON-NLS-1$
			icon = "page_white_text.png";
		} else if (extension != null && (extension.equals("pdf"))) { //$NON-NLS-1$
			icon = "page_white_acrobat.png";
		}

		return icon;
	}
    
	/**
	 * A null timestamp gives "---" instead of failing.
	 */
	private String formatTimestamp(Timestamp timestamp) {
		String result = "---"; //$NON-NLS-1$
		if (timestamp != null) {
			result = DateFormatUtils.formatDateTimeShort(timestamp);
		}
		return result;
	}
	
	/**
	 * An unresolvable estimation type is logged and shown as "---", so one bad task does not stop
	 * the export.
	 */
	private String estimationTypeName(ThoughtTask task) {
		try {
			return ProjectEstimationType.getResourceString(
					ProjectEstimationType
							.getProjectEstimationType(task
									.getEstimationType()));
		} catch (ThoughtDataException e) {
			LogHelper.error("Can't retrieve task estimation type.", e); //$NON-NLS-1$
			return "---"; //$NON-NLS-1$
		}
	}    

	// Rethrows any throwable, checked or not, without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call sites and the cast is erased, so a checked
		// exception passes unchecked. The declared return type lets callers write "throw
		// sneakyThrow(e)", which ends the code path for the compiler.
		throw (T) thrown;
	}
}

/*
 * Turns stored thoughts into export objects and writes a list of them as UTF-8 XML. For each id,
 * buildExportThought loads the thought and its attachments, tags, child records and outgoing
 * links. It keeps only the children and links whose target id is in the set being exported. It
 * then copies the fields into an ExportThought with UTF-8 normalized text and adds a hash and a
 * top-level flag. Internal open links in the content get EXPORT_PREFIX in front of their id, and
 * toXml wraps the collected results in ExportContent and serializes them with XStream.
 */
package com.lormebex.ui.dialog.export;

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
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.dialogs.StringHelper;
import com.lormebex.export.ExportContent;
import com.lormebex.export.version1.ExportEventData;
import com.lormebex.export.version1.ExportProjectData;
import com.lormebex.export.version1.ExportTaskData;
import com.lormebex.export.version1.ExportThought;
import com.lormebex.export.version1.XmlExportThought;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.ThoughtHashes;
import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThoughtExporter {
  /**
   * Put in front of the id in each rewritten open link, so an id of 42 appears as EXPORT-42 in the
   * exported content.
   */
  public static final String EXPORT_PREFIX = "EXPORT-";

  private final ThoughtDao thoughtDao;
  private final ThoughtChildDao thoughtChildDao;
  private final AttachmentDao attachmentDao;
  private final TagDao tagDao;
  private final ThoughtLinkDao thoughtLinkDao;
  /**
   * Compiled once in the constructor and reused for every thought. Group 1 captures the digits
   * after id= and may be empty, since the pattern allows zero digits.
   */
  private final Pattern openLinkPattern;

  public ThoughtExporter() {
    super();

    thoughtDao = DaoProvider.getThoughtDao();
    thoughtChildDao = DaoProvider.getThoughtChildDao();
    attachmentDao = DaoProvider.getAttachmentDao();
    tagDao = DaoProvider.getTagDao();
    thoughtLinkDao = DaoProvider.getThoughtLinkDao();

    openLinkPattern =
        Pattern.compile("http\\:\\/\\/notes\\.example\\/open\\?id=(\\d*)");
  }

  /**
   * completeIdList holds the ids of every thought in the same export and decides which child and
   * link records are kept. The thought must exist, because toExportThought and computeHash use it
   * without a null check.
   */
  public XmlExportThought buildExportThought(Long id, List completeIdList) {
    XmlExportThought xmlThought = new XmlExportThought();

    Thought thought = loadThought(id);
    xmlThought.setAttachments(loadAttachments(id));
    xmlThought.setExportedChildren(childrenFor(id, completeIdList));
    xmlThought.setLinks(linksFor(id, completeIdList));
    xmlThought.setTags(loadTags(id));

    xmlThought.setExportThought(toExportThought(thought));
    // a thought without a parent is a top-level thought
    xmlThought.setTopParentThought(!thoughtChildDao.hasParent(id));
    // The hash is taken from the stored thought, not from the normalized export copy, so
    // normalization does not change it.
    xmlThought.setHash(computeHash(thought));
    return xmlThought;
  }

  /**
   * The content is link-rewritten before normalizeUtf8, so the rewritten links are normalized as
   * well. Each of the three sub-builders returns null unless the thought is an instance of its
   * subtype.
   */
  private ExportThought toExportThought(Thought orig) {
    ExportThought eThought = new ExportThought();

    eThought.setId(orig.getId());
    eThought.setTitle(StringHelper.normalizeUtf8(orig.getTitle()));
    eThought.setType(orig.getType());
    eThought.setContent(StringHelper.normalizeUtf8(rewriteOpenLinks(orig.getContent())));
    eThought.setRawContent(StringHelper.normalizeUtf8(orig.getRawContent()));
    eThought.setSortIndex(orig.getSortIndex());
    eThought.setMarkerBlueColor(orig.getMarkerBlueColor());
    eThought.setMarkerGreenColor(orig.getMarkerGreenColor());
    eThought.setMarkerRedColor(orig.getMarkerRedColor());

    eThought.setEventData(buildEventData(orig));
    eThought.setProjectData(buildProjectData(orig));
    eThought.setTaskData(buildTaskData(orig));

    return eThought;
  }

  // Prefixes the ids of internal open links so they refer to exported thoughts.
  private String rewriteOpenLinks(String content) {
    StringBuffer result = new StringBuffer();
    // The content must not be null, since Pattern.matcher throws on null. Example: a link ending
    // in id=42 becomes the same link ending in id=EXPORT-42, and appendReplacement and appendTail
    // copy the text between and after matches unchanged.
    Matcher matcher = openLinkPattern.matcher(content);
    while (matcher.find()) {
      String id = matcher.group(1);
      matcher.appendReplacement(result,
          "http://notes.example/open?id=" + EXPORT_PREFIX + id);
    }
    matcher.appendTail(result);
    return result.toString();
  }

  private ExportTaskData buildTaskData(Thought orig) {
    if (orig instanceof ThoughtTask) {
      ThoughtTask oTask = (ThoughtTask) orig;
      ExportTaskData task = new ExportTaskData();

      task.setEndDate(oTask.getEndDate());
      task.setEstimationType(oTask.getEstimationType());
      task.setEstimationValue(oTask.getEstimationValue());
      task.setStartDate(oTask.getStartDate());
      task.setTaskCategory(oTask.getTaskCategory());
      task.setTaskPriority(oTask.getTaskPriority());
      task.setTaskState(oTask.getTaskState());

      return task;
    }
    return null;
  }

  private ExportProjectData buildProjectData(Thought orig) {
    if (orig instanceof ThoughtProject) {
      ThoughtProject eTask = (ThoughtProject) orig;
      ExportProjectData task = new ExportProjectData();

      task.setEndDate(eTask.getEndDate());
      task.setStartDate(eTask.getStartDate());
      task.setProjectCategory(eTask.getProjectCategory());
      task.setProjectPriority(eTask.getProjectPriority());
      task.setProjectState(eTask.getProjectState());

      return task;
    }
    return null;
  }

  private ExportEventData buildEventData(Thought orig) {
    if (orig instanceof ThoughtEvent) {
      ThoughtEvent eTask = (ThoughtEvent) orig;
      ExportEventData task = new ExportEventData();

      task.setEndDate(eTask.getEndDate());
      task.setStartDate(eTask.getStartDate());
      task.setAllDay(eTask.isAllDay());
      task.setLocation(StringHelper.normalizeUtf8(eTask.getLocation()));

      return task;
    }
    return null;
  }

  // Hash over type, title and raw content of the thought.
  private String computeHash(Thought orig) {
    String combined =
        ThoughtHashes.combineParts(orig.getType(), orig.getTitle(), orig.getRawContent());
    String hash = ThoughtHashes.md5Hex(combined);
    return hash;
  }

  /**
   * The XML declaration is written by hand before XStream appends the serialized ExportContent to
   * the same writer. The buffered bytes are then decoded as UTF-8 to form the returned string.
   */
  public String toXml(List exportList) throws IOException {
    ExportContent eContent = new ExportContent(exportList);

    XppCdataDriver xppDriver = new XppCdataDriver();
    XStream xstream = new XStream(xppDriver);

    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    Writer writer = new OutputStreamWriter(bos, Charset.forName("UTF-8"));
    writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
    xstream.toXML(eContent, writer);
    return bos.toString("UTF-8");
  }

  /**
   * Keeps only outgoing links whose target id is in completeIdList, so the export points at no
   * thought outside it. contains scans the list for each link and depends on equals between the
   * list elements and getToId's value.
   */
  private List linksFor(Long id, List completeIdList) {
    List linkList = new ArrayList();
    List origLinkList = thoughtLinkDao.findLinksFrom(id.longValue());
    for (Iterator it = origLinkList.iterator(); it.hasNext();) {
      ThoughtLink link = (ThoughtLink) it.next();
      if (completeIdList.contains(link.getToId())) {
        linkList.add(link);
      }
    }
    return linkList;
  }

  /**
   * Same filter for child records, keyed on the child id; a child that is not being exported is
   * dropped, while its parent is still exported.
   */
  private List childrenFor(Long id, List completeIdList) {
    List childList = new ArrayList();
    List origChildList = thoughtChildDao.getChildLinks(id);
    for (Iterator it = origChildList.iterator(); it.hasNext();) {
      ThoughtChild child = (ThoughtChild) it.next();
      if (completeIdList.contains(child.getChildId())) {
        childList.add(child);
      }
    }
    return childList;
  }

  private Thought loadThought(Long id) {
    Thought thought = thoughtDao.findById(id.longValue());
    return thought;
  }

  /**
   * A null result from the DAO becomes an empty list. Tag names are normalized in place on the
   * objects the DAO returned, and those same objects go into the export.
   */
  private List loadTags(Long id) {
    List tagList = tagDao.findTagsForThought(id.longValue());
    tagList = tagList != null ? tagList : new ArrayList();
    for (Iterator it = tagList.iterator(); it.hasNext();) {
      Tag tag = (Tag) it.next();
      tag.setTagName(StringHelper.normalizeUtf8(tag.getTagName()));
    }
    return tagList;
  }

  /**
   * Works like loadTags: null becomes an empty list, and each attachment's description and
   * filename are normalized in place.
   */
  private List loadAttachments(Long id) {
    List attList = attachmentDao.findAttachments(id);
    attList = attList != null ? attList : new ArrayList();
    for (Iterator it = attList.iterator(); it.hasNext();) {
      Attachment att = (Attachment) it.next();
      att.setDescription(StringHelper.normalizeUtf8(att.getDescription()));
      att.setFilename(StringHelper.normalizeUtf8(att.getFilename()));
    }
    return attList;
  }
}

/*
 * Builds a tree of JsonThought nodes from the given thought ids and serializes it with XStream
 * through JsonStreamDriver, which produces JSON text. Each listed id becomes a root unless an
 * earlier root already placed it as a descendant. Children are included only when their id is also
 * in the list, and exportedIds keeps each thought to a single node. Nodes carry the normalized
 * title, an icon path chosen from type, state and priority, and a link to the thought's page.
 * exportedIds persists across calls, so a second toXml on the same instance yields an empty list.
 */
package com.lormebex.ui.dialog.export;

import com.lormebex.data.dao.ThoughtChildDao;
import com.lormebex.data.dao.ThoughtDao;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.data.model.subthought.ThoughtEvent;
import com.lormebex.data.model.subthought.ThoughtProject;
import com.lormebex.data.model.subthought.ThoughtTask;
import com.lormebex.dialogs.StringHelper;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.dialog.export.data.JsonThought;
import com.lormebex.ui.dialog.export.data.JsonThoughtAttr;
import com.lormebex.ui.dialog.export.data.JsonThoughtData;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class JsonExporter {
	private final ThoughtDao thoughtDao = DaoProvider.getThoughtDao();
	private final ThoughtChildDao thoughtChildDao = DaoProvider
			.getThoughtChildDao();
	private final List thoughtIds;
    /**
     * Holds the ids already turned into nodes during this instance's lifetime.
     */
    private final Set exportedIds;
    
	public JsonExporter(List thoughtIds) {
		this.thoughtIds = thoughtIds;
		this.exportedIds = new HashSet();
	}
	
	public String toXml() {
		String xml = "";
		
		XStream xstream = new XStream(new JsonStreamDriver(this));
		// Serialize the node tree through the JSON driver.
	    xml = xstream.toXML(buildRoots());
	    
	    return xml;
	}
	
	/**
	 * Roots follow the order of thoughtIds. A root with children is marked "closed" so it starts
	 * collapsed.
	 */
	private List buildRoots() {
		List rootNodes = new ArrayList();
		
		for (Iterator it = thoughtIds.iterator(); it.hasNext();) {
			Long thoughtId = (Long)it.next();
			Thought thought = thoughtDao.findById(thoughtId.longValue());
			JsonThought rootNode = buildNode(thought); 
			// buildNode returns null when the thought was already placed under an earlier root.
			if ((rootNode != null)) {
				if (rootNode.getChildren()!=null && rootNode.getChildren().size()>0) {
					// There are child nodes to be loaded.
					rootNode.setState("closed");
				}
				rootNodes.add(rootNode);	
			}					
		}
		
		return rootNodes;
	}
	
	/**
	 * Marks the id before recursing, which also stops cycles. Order matters: with ids [1,2] and 2
	 * a child of 1, root 1 contains 2 and 2 is not repeated as a root. With [2,1], 2 becomes a
	 * root and 1 gets no children.
	 */
	private JsonThought buildNode(Thought thought) {
		JsonThought node;
		
		// Do not process the same thought twice
		if (exportedIds.contains(thought.getId())) {
			return null;
		}
		exportedIds.add(thought.getId());
		
		// Load node attributes
		JsonThoughtAttr attr = new JsonThoughtAttr(thoughtUrl(thought.getId()));
		// Load node data
		JsonThoughtData data = new JsonThoughtData(StringHelper.normalizeUtf8(thought.getTitle()), attr, iconFor(thought));
		// Load all child nodes (also recursively)
		List children = new ArrayList();

		if (thoughtChildDao.hasChildren(thought.getId())) {
			List childList = thoughtChildDao.findChildren(thought.getId());

			for (Iterator it = childList.iterator(); it.hasNext();) {
				Thought childThought = (Thought) it.next();
				if (thoughtIds.contains(childThought.getId())) {
					JsonThought childNode = buildNode(childThought);
					if (childNode != null) {
						children.add(childNode);
					}
				}
			}
		}
		
		// Create result node.
		node = new JsonThought();
		// Children are set only when there is at least one, so the field otherwise stays null.
		if (children.size()>0) {
			node.setChildren(children);
		}
		node.setData(data);
				
		return node;
	}
	
    /**
     * For projects and tasks, a closed state gives the done icon and in-progress gives the go
     * icon, each with a _high variant for priority A. Other states keep the base icon. Events get
     * the calendar icon and all other thoughts the page icon.
     */
    private String iconFor(Thought thought) {
		String icon = "res/images/page.png";
		
		if (thought instanceof ThoughtProject) {
			ThoughtProject project = (ThoughtProject)thought;
			
			icon = "res/images/report.png";
			if (project.getProjectState() == ProjectState.CLOSED.getValue()) {
				icon = "res/images/report_done.png";
				if (project.getProjectPriority() == ProjectPriority.A.getValue()) {
					icon = "res/images/report_done_high.png";
				}
			} else if (project.getProjectState() == ProjectState.IN_PROGRESS.getValue()) {
				icon = "res/images/report_go.png";
				if (project.getProjectPriority() == ProjectPriority.A.getValue()) {
					icon = "res/images/report_go_high.png";
				}
			}
		} else if (thought instanceof ThoughtTask) {
			ThoughtTask task = (ThoughtTask)thought;
			
			icon = "res/images/note.png";
			if (task.getTaskState() == ProjectState.CLOSED.getValue()) {
				icon = "res/images/note_done.png";
				if (task.getTaskPriority() == ProjectPriority.A.getValue()) {
					icon = "res/images/note_done_high.png";
				}
			} else if (task.getTaskState() == ProjectState.IN_PROGRESS.getValue()) {
				icon = "res/images/note_go.png";
				if (task.getTaskPriority() == ProjectPriority.A.getValue()) {
					icon = "res/images/note_go_high.png";
				}
			}
		} else if (thought instanceof ThoughtEvent) {
			icon = "res/images/calendar.png";
		}
		
		return icon;
	}
	
	private String thoughtUrl(long thoughtId) {
		return "./thoughts/"+String.valueOf(thoughtId)+".html";
	}

}

/*
 * Wraps one ExportThought together with the collections that go with it in the XML export:
 * attachments, tags, links and already exported child entries. It also holds a flag for top-level
 * parents and a hash string. The lists are raw and stored by reference as given, so their element
 * types and any copying are up to the caller.
 */
package com.lormebex.export.version1;

import java.util.List;

/**
 * Class describes what we will export into XML
 * for each thought.
 * 
 */
public class XmlExportThought {
	
	public ExportThought getExportThought() {
		return thought;
	}
	
	public void setExportThought(ExportThought thought) {
		this.thought = thought;
	}

	public List getAttachments() {
		return attachments;
	}
	
	public void setAttachments(List attachments) {
		this.attachments = attachments;
	}

	public List getTags() {
		return tags;
	}
	
	public void setTags(List tags) {
		this.tags = tags;
	}
	
	public List getLinks() {
		return links;
	}
	
	public void setLinks(List links) {
		this.links = links;
	}
	
	public List getExportedChildren() {
		return exportedChildren;
	}
	
	public void setExportedChildren(List exportedChildren) {
		this.exportedChildren = exportedChildren;
	}
	
	public boolean isTopParentThought() {
		return topParentThought;
	}
	
	public void setTopParentThought(boolean topParentThought) {
		this.topParentThought = topParentThought;
	}
	
	public String getHash() {
		return hash;
	}
	
	public void setHash(String hash) {
		this.hash = hash;
	}
	
	private ExportThought thought;
	
	private List attachments;
	
	private List tags;
	
	private List links;
	
	private List exportedChildren;
	
	/**
	 * False unless set, since it keeps the Java default.
	 */
	private boolean topParentThought;
	
	private String hash;
}

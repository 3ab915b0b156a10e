package com.lormebex.ui.navigator.model;

import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.ThoughtType;

/**
 * Node of one tag in the tagged viewer; its children are the thoughts with that tag.
 */
public class TagNode extends ThoughtNode
{

	private final long tagId;

	/**
	 * @param name label of the tag (name and number of thoughts)
	 * @param count number of thoughts with this tag (already part of the label)
	 */
	public TagNode( String name, ThoughtType type, long id, int count, long tagId )
	{
		super( name, type, id, ThoughtState.VISIBLE );
		this.tagId = tagId;
	}

	public long getTagId()
	{
		return this.tagId;
	}

}

/*
 * Builds an always-expanded form section that lists facts about one thought as icon and text label
 * pairs in a two-column grid: creation date, age, modification and view dates with counts, an
 * optional sync date, and counts of links, attachments, tags, children and words. buildContent
 * creates the section and its client composite, then addMetaInfoLabels fills that composite.
 * refresh disposes every pair recorded in labelPairs, reloads the thought by id and fills the grid
 * again, so buildContent must run before refresh. The counts come from the DAOs, ModelHelper and
 * the editor open for the thought.
 */
package com.lormebex.ui.forms.task;

import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.database.util.DateHelper;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtState;
import com.lormebex.data.model.util.LinkType;
import com.lormebex.data.model.util.ModelHelper;
import com.lormebex.dialogs.ErrorDialogs;
import com.lormebex.dialogs.StringHelper;
import com.lormebex.cache.ImageCache;
import com.lormebex.ui.actions.AttachmentUtils;
import com.lormebex.ui.actions.DaoProvider;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.ui.actions.EditorUtils;
import com.lormebex.ui.actions.PalmSyncSettings;
import com.lormebex.ui.editor.ThoughtEditors;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.joda.time.Duration;

/**
 * Form section showing meta information about a thought.
 *
 */
public class MetaDataSection extends AbstractSection {
    
    /**
     * Used both as the section's title text and as the label passed with the toolbar icon.
     */
    private static final String title = Messages.MetaDataSection_0;

    private FormToolkit toolkit;
    /**
     * Replaced by reloadThought on each refresh; if the reload fails, the previous object stays
     * and the labels are rebuilt from it.
     */
    private Thought thought;
    
    private org.eclipse.ui.forms.widgets.Section section;
    
    /** Area holding the info labels. */
    private Composite clientArea;
	
	/**
	 * Raw map from each icon label to the text label beside it; disposeLabels casts its entries to
	 * Label pairs, so only Labels may be stored here.
	 */
	private Map labelPairs;
	
	/**
	 * Only stores the arguments; no widgets exist until buildContent is called.
	 */
	public MetaDataSection(Thought thought, FormToolkit toolkit) {
        super();
		this.toolkit = toolkit;
		this.thought = thought;
		
		labelPairs = new HashMap();
	}
	
	@Override
    public void buildContent(Form form) {
		
        	this.section = new org.eclipse.ui.forms.widgets.Section (
                	form.getBody(), Section.TITLE_BAR);

		section.setText(title);
        	section.setLayoutData(super.createFillLayoutData());

		section.setExpanded(true);
        
        	super.styleSection(section);
        
        	section.setTextClient(createToolBar(section, "icons/apps/information.png",
                	title));

        	// Composite that receives every label pair; refresh adds its new labels to this same
        	// composite.
        	clientArea = toolkit.createComposite(section, SWT.WRAP);
	        GridData layoutData = new GridData(GridData.FILL_BOTH);
	
	        // Preferred height of 100 pixels for the label grid.
	        layoutData.heightHint = 100;
	
		// Two columns, icon then text, so labels must be created strictly in icon/text order or
		// every later row shifts by one cell.
		clientArea.setLayout(new GridLayout(2, false));
	    clientArea.setLayoutData(layoutData);

	    try {
			this.addMetaInfoLabels();
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithLog("DB Error",
                    "Can't create link area section!", e, true);	
		}

        	section.setClient(clientArea);
    }
    

    /**
     * Adds info labels.
     */
    private void addMetaInfoLabels() {

		// One GridData object is reused for every icon label in this call, giving each a 15-pixel
		// indent.
		GridData indentData = new GridData();
		indentData.horizontalIndent = 15;

		Label imageLabel, infoLabel;

		long viewCounter = thought.getViewCounter();
		long modCounter = thought.getModifyCounter();

		// Add the internal meta information
		String createDate = new StringBuilder(Messages.MetaDataSection_1).append(
                DateFormatUtils.formatDateTimeShort(thought.getCreatedDate()))
                .toString();

		StringBuilder modString = new StringBuilder();
		modString.append(Messages.MetaDataSection_2);
		modString.append(DateFormatUtils.formatDateTimeShort(thought
                .getModifiedDate()));

		String cntHint = "";

		// Picks the message by count: 0 or 1 uses MetaDataSection_3, 2 or more uses the _times
		// variant, so a count of 3 binds "3" into MetaDataSection_3_times.
		if (modCounter > 1)
			cntHint = NLS.bind(Messages.MetaDataSection_3_times, String
                    .valueOf(modCounter));
		else
			cntHint = NLS.bind(Messages.MetaDataSection_3, String
                    .valueOf(modCounter));

		modString.append(cntHint);

		StringBuilder viewString = new StringBuilder();
		viewString.append(Messages.MetaDataSection_4);
		viewString.append(DateFormatUtils
                .formatDateTimeShort(thought.getViewDate()));

		cntHint = "";

		// Same rule as the modification count, applied to views.
		if (viewCounter > 1)
			cntHint = NLS.bind(Messages.MetaDataSection_5_times, String
                    .valueOf(viewCounter));
		else
			cntHint = NLS.bind(Messages.MetaDataSection_5, String
                    .valueOf(viewCounter));

		viewString.append(cntHint);

		// Outgoing count sums the model's outgoing links and the links EditorUtils extracts for
		// the thought, for example 2 + 1 = 3.
		int linksFrom = ModelHelper
                .getLinks(LinkType.OUTGOING, thought.getId())
                .size()
                + EditorUtils.extractLinks(thought.getId()).size();
		int linksTo = ModelHelper.getLinks(LinkType.INCOMING,
                thought.getId()).size();
		int tags = DaoProvider.getTagDao().getTags(thought.getId()).size();
		long attachCount = DaoProvider.getAttachmentDao()
                .countAttachments(thought.getId());
		long attachSize = DaoProvider.getAttachmentDao()
                .getTotalSize(thought.getId());
		// Gives 0 when no editor is open for the thought.
		int wordCount = countWords();

		int children = DaoProvider.getThoughtChildDao().countChildren(
                thought.getId());
		
		//Millis since creation time
		long current = DateHelper.now();
		// Age in milliseconds from the creation time to now.
		long age = new Duration(thought.getCreatedDate().getTime(), current).getMillis();
		
		imageLabel = toolkit.createLabel(clientArea, "", SWT.WRAP);
		imageLabel.setLayoutData(indentData);
		imageLabel.setImage(ImageCache.getInstance().getImage(
                "icons/apps/time_add.png"));

		infoLabel = toolkit.createLabel(clientArea, createDate, SWT.WRAP);
		labelPairs.put(imageLabel, infoLabel);
		
		
		// The age row appears only when the thought is older than 60 * 1000 = 60000 ms, so a
		// thought created 45 seconds ago gets no hourglass row.
		if(age > 60 * 1000){
			String ageText = new StringBuilder(Messages.MetaDataSection_6).append(DateFormatUtils.formatAge(age)).toString();
			
			imageLabel = toolkit.createLabel(clientArea, "", SWT.WRAP);
			imageLabel.setLayoutData(indentData);
			imageLabel.setImage(ImageCache.getInstance().getImage(
	                "icons/apps/hourglass.png"));

			infoLabel = toolkit.createLabel(clientArea, ageText, SWT.WRAP);
			labelPairs.put(imageLabel, infoLabel);
		}
		

		imageLabel = toolkit.createLabel(clientArea, "", SWT.WRAP);
		imageLabel.setLayoutData(indentData);
		imageLabel.setImage(ImageCache.getInstance().getImage(
                "icons/apps/pencil.png"));

		infoLabel = toolkit.createLabel(clientArea, modString.toString(), SWT.WRAP);
		labelPairs.put(imageLabel, infoLabel);


		imageLabel = toolkit.createLabel(clientArea, "", SWT.WRAP);
		imageLabel.setLayoutData(indentData);
		imageLabel.setImage(ImageCache.getInstance().getImage(
                "icons/apps/eye.png"));


		infoLabel = toolkit.createLabel(clientArea, viewString.toString(), SWT.WRAP);
		labelPairs.put(imageLabel, infoLabel);
		
		// The sync row needs all three: a last sync date, the sync setting enabled, and a state
		// equal to MOBILE's value.
		if (thought.getLastSyncDate() != null &&
			PalmSyncSettings.isPalmSyncEnabled() &&
			thought.getState() == ThoughtState.MOBILE.getValue()) {

			StringBuilder syncString = new StringBuilder();
			syncString.append(Messages.MetaDataSection_7);
			syncString.append(DateFormatUtils.formatDateTimeShort(
				thought.getLastSyncDate()));

			imageLabel = toolkit.createLabel(clientArea, "", SWT.WRAP);
			imageLabel.setLayoutData(indentData);
			imageLabel.setImage(ImageCache.getInstance().getImage(
                "icons/apps/page_refresh.png"));

			infoLabel = toolkit.createLabel(clientArea, syncString.toString(), SWT.WRAP);
			labelPairs.put(imageLabel, infoLabel);				
		}		

		imageLabel = toolkit.createLabel(clientArea, "", SWT.WRAP);
		imageLabel.setLayoutData(indentData);
		imageLabel.setImage(ImageCache.getInstance().getImage(
                "icons/apps/page_white_put.png"));

		infoLabel = toolkit.createLabel(clientArea, new StringBuilder(Messages.MetaDataSection_8).append(linksFrom).toString(),
				SWT.WRAP);
		labelPairs.put(imageLabel, infoLabel);

		imageLabel = toolkit.createLabel(clientArea, "", SWT.WRAP);
		imageLabel.setLayoutData(indentData);
		imageLabel.setImage(ImageCache.getInstance().getImage(
                "icons/apps/page_white_get.png"));

		infoLabel = toolkit.createLabel(clientArea, new StringBuilder(Messages.MetaDataSection_9).append(linksTo).toString(), SWT.WRAP);
		labelPairs.put(imageLabel, infoLabel);

		imageLabel = toolkit.createLabel(clientArea, "", SWT.WRAP);
		imageLabel.setLayoutData(indentData);
		imageLabel.setImage(ImageCache.getInstance().getImage(
                "icons/apps/attach.png"));

		String attachStr = new StringBuilder(Messages.MetaDataSection_13).append(String.valueOf(attachCount)).toString();
		
		// The total size is appended only when there is at least one attachment, giving the count
		// followed by the formatted size in parentheses.
		if(attachCount > 0){
			attachStr = new StringBuilder(attachStr).append(" (").append(
                    AttachmentUtils.formatSize(attachSize)).append(")").toString();
		}
		infoLabel = toolkit.createLabel(clientArea, attachStr, SWT.WRAP);
		labelPairs.put(imageLabel, infoLabel);
		

		imageLabel = toolkit.createLabel(clientArea, "", SWT.WRAP);
		imageLabel.setLayoutData(indentData);
		imageLabel.setImage(ImageCache.getInstance().getImage(
                "icons/apps/tag_orange.png"));

		infoLabel = toolkit.createLabel(clientArea, new StringBuilder(Messages.MetaDataSection_10).append(tags).toString(),
				SWT.WRAP);
		labelPairs.put(imageLabel, infoLabel);

		imageLabel = toolkit.createLabel(clientArea, "", SWT.WRAP);
		imageLabel.setLayoutData(indentData);
		imageLabel.setImage(ImageCache.getInstance().getImage(
                "icons/items/page.png"));

		infoLabel = toolkit.createLabel(clientArea, new StringBuilder(Messages.MetaDataSection_11).append(children)
				.toString(), SWT.WRAP);
		labelPairs.put(imageLabel, infoLabel);
		
		imageLabel = toolkit.createLabel(clientArea, "", SWT.WRAP);
		imageLabel.setLayoutData(indentData);
		imageLabel.setImage(ImageCache.getInstance().getImage(
                "icons/apps/keyboard.png"));

		infoLabel = toolkit.createLabel(clientArea, new StringBuilder(Messages.MetaDataSection_12).append(wordCount)
				.toString(), SWT.WRAP);
		labelPairs.put(imageLabel, infoLabel);		

	}    

    public void refresh() {
		// Old labels are disposed first so they do not stay in the grid beside the new ones, and
		// the thought is reloaded before the labels are rebuilt so the new labels show current
		// values.
		this.disposeLabels();
		this.reloadThought();    	
        try {
    		this.addMetaInfoLabels();
		} catch (ThoughtDataException e) {
			ErrorDialogs.showErrorWithLog("DB Error",
                    "Can't create meta data area section!", e, true);			
		}
        
        // Collapse and expand again so the section lays out its new labels
        section.setExpanded(false);
        section.setExpanded(true);
    }
    
    private void reloadThought(){
		// With no thought there is no id to reload by, so the current field is kept.
		if(this.thought != null){
			try {
				this.thought = DaoProvider.getThoughtDao().getThought(thought
                        .getId());
			} catch (ThoughtDataException e) {			
				// The error is only logged; refresh goes on and rebuilds the labels from the old
				// thought.
				LogHelper.logError("Can't update thought data!", e);
			}
		}

    }
    
    private void disposeLabels(){
		// Disposes both labels of each pair; the map is cleared afterwards so a later call does
		// not touch widgets that are already disposed.
		for(Map.Entry<Label, Label> entry : ((Set<Map.Entry<Label, Label>>)labelPairs.entrySet())){
			entry.getKey().dispose();
			entry.getValue().dispose();
		}
	
		labelPairs.clear();    	
    }
    
    /**
     * Counts the words in the text of the related editor.
     * 
     * @return int
     */
    private int countWords(){
    	
    	int ret = 0;
    	
    	try{
	    	// Looks up the editor by thought id, so the count reflects the text shown in that
	    	// editor rather than the stored thought.
	    	ThoughtEditors editor = EditorUtils.getEditorForThought(thought.getId());
	    	
	    	if(editor != null && editor.getCurrentThought() != null){
	    		String txt = editor.getCurrentThought().getTextWidget().getText();
	    		
	    		if(txt != null){
	    			// With the default delimiters, tokens are split on spaces, tabs, newlines,
	    			// carriage returns and form feeds, so "a  b\nc" yields three words.
	    			StringTokenizer tokenizer = new StringTokenizer(txt);
	    			String word;
	    			
	    			while(tokenizer.hasMoreTokens()){
	    				word = tokenizer.nextToken();
	    				
	    				if(word != null && !StringHelper.isEmpty(word)){
	    					ret++;
	    				}
	    			}  			
	    		}	    			    		
	    	}    
    	}catch(ThoughtDataException e){
    		// On failure the count gathered so far is returned, which is 0 because the lookup
    		// comes first.
    		LogHelper.logError("Can't retrieve related editor!", e);
    	}
    	
    	return ret;
    }

}

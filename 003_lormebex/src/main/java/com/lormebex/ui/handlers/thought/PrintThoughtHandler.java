/*
 * Prints the thought shown in an editor. It takes the editor's serialized rich text and, for
 * projects, tasks and events, inserts a block of fields read from the editor page right after the
 * opening body tag. The resulting HTML is pasted into a RichTextViewer created under a temporary
 * composite, and the viewer's StyledText is printed to the printer chosen in the print dialog. The
 * input comes either from the constructor or, when an event is given, from the active editor. The
 * temporary widgets are disposed whether or not a printer was chosen.
 */
package com.lormebex.ui.handlers.thought;

import com.onpositive.richtexteditor.viewer.RichTextViewer;
import com.lormebex.Messages;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.ThoughtDataException;
import com.lormebex.data.model.Thought;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.data.model.subthought.ProjectCategory;
import com.lormebex.data.model.subthought.ProjectEstimationType;
import com.lormebex.data.model.subthought.ProjectPriority;
import com.lormebex.data.model.subthought.ProjectState;
import com.lormebex.ui.actions.DateFormatUtils;
import com.lormebex.ui.actions.UiHelper;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.sections.ProjectFormPart;
import com.lormebex.ui.sections.ReminderFormPart;
import com.lormebex.ui.sections.ThoughtPart;
import com.lormebex.ui.sections.TaskSection;

import java.sql.Timestamp;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.StyledTextPrintOptions;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class PrintThoughtHandler extends AbstractHandler {

	private static final String spaceText = " "; //$NON-NLS-1$
	/**
	 * Holds the constructor's input until execute replaces it with the active editor's input; it
	 * keeps that value between calls.
	 */
	private IEditorInput editorInput;
	private static final String bodyStartTag = "<body>"; //$NON-NLS-1$
	/**
	 * Every inserted field is wrapped in this left-aligned paragraph and in paragraphEndTag.
	 */
	private static final String paragraphStartTag = "<p align = \"left\">"; //$NON-NLS-1$
	private static final String paragraphEndTag = "</p>"; //$NON-NLS-1$
	
	
	public PrintThoughtHandler() {
	}
	
	public PrintThoughtHandler( final IEditorInput iei ) {
		this.editorInput = iei;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {		
		// A null event keeps the input given to the constructor, so this handler can print a known
		// input without an active editor.
		if ( event != null ) {
			IEditorPart editor = HandlerUtil.getActiveEditor(event);
			if ( editor != null ) {
				editorInput = editor.getEditorInput();
			}			
		}
		// Any input that is not a ThoughtEditorInput, including null, prints nothing.
		if ( editorInput instanceof ThoughtEditorInput ) {
			ThoughtEditorInput teInput = (ThoughtEditorInput) editorInput;
			Shell shell = UiHelper.getActiveShell();
			String serializedThought = 
				teInput.getEditorContent().getLayerManager().getSerializedString();
			String thoughtHtml = this.buildPrintHtml( 
				teInput.getEditorContent().getThought(),
				teInput.getEditorContent().getEditors(),
				serializedThought );
			// The composite and viewer exist only to turn the HTML into a StyledText for printing;
			// both are disposed at the end of this block.
			Composite temporaryParent = new Composite( shell, 0 );
			final RichTextViewer richTextViewer = new RichTextViewer( temporaryParent, null,
				SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP );			
			// The HTML is pasted at offset 0 of the empty viewer, so the viewer holds exactly the
			// built document.
			richTextViewer.getLayerManager().pasteHTML( thoughtHtml, 0 );
			StyledText toPrint = richTextViewer.getTextWidget();
			PrintDialog printDialog = new PrintDialog( shell,
				SWT.NULL );
			printDialog.setText( Messages.PrintDialog );
			// A null result means the user cancelled; the temporary widgets are still disposed
			// below.
			PrinterData printData = printDialog.open();
			if ( printData != null ) {			
				Printer printer = new Printer( printData );
				StyledTextPrintOptions options = new StyledTextPrintOptions();
				// StyledTextPrintOptions splits the header and footer at tabs into left, center
				// and right parts, so the title and the "<page>" page-number placeholder are
				// centered.
				options.header = '\t' + teInput.getTitle() + '\t';
				options.footer = "\t<page>\t"; //$NON-NLS-1$
				options.jobName = teInput.getTitle();
				options.printLineBackground = true;
				options.printTextBackground = true;
				options.printTextFontStyle = true;
				options.printTextForeground = true;

				// print returns a Runnable that does the printing; it runs synchronously here, and
				// the printer is disposed afterwards.
				Runnable runnable = toPrint.print( printer, options );
				runnable.run();
				if ( !printer.isDisposed() ) {
					printer.dispose();
				}
			}

			richTextViewer.getTextWidget().dispose();
			temporaryParent.dispose();
		}
		
		return null;
	}
	
	/**
	 * Splits the serialized HTML just after the first "<body>" and places the type-specific
	 * section between the two halves. For "<html><body>text</body></html>", beginBody is
	 * "<html><body>" and endBody is "text</body></html>", so the fields come before the thought's
	 * own text.
	 */
	private String buildPrintHtml( Thought thought, ThoughtEditors editors,
			String serializedThought ) {
		StringBuffer buffer = new StringBuffer();
		String beginBody = serializedThought.substring( 0,
			serializedThought.indexOf( bodyStartTag ) + bodyStartTag.length() );
		String endBody = serializedThought.substring( serializedThought.indexOf( bodyStartTag )
			+ bodyStartTag.length(), serializedThought.length() );
		// If the type cannot be read, the error is logged and THOUGHT is used, so the serialized
		// HTML is printed with no inserted fields.
		ThoughtType type = ThoughtType.THOUGHT;
		try {
			type = ThoughtType.getThoughtType( thought.getType() );			
		} catch (ThoughtDataException e) {
			LogHelper.logError( "Can't retrieve thought type.", e ); //$NON-NLS-1$
		}
		if ( type == ThoughtType.PROJECT ) {
			buffer.append( beginBody );
			appendProjectSection( buffer, type, editors );
			buffer.append( endBody );			
		} else if ( type == ThoughtType.TASK ) {
			buffer.append( beginBody );
			appendTaskSection( buffer, type, editors );
			buffer.append( endBody );
		} else if ( type == ThoughtType.EVENT ) {
			buffer.append( beginBody );
			appendEventSection( buffer, type, editors );
			buffer.append( endBody );
		} else {
			buffer.append( serializedThought );
		}
		return buffer.toString();	
	}

	/**
	 * Adds the bold type label, then location, start and end time, and an empty paragraph. It adds
	 * nothing when editors is null or when the editor page is not a ReminderFormPart.
	 */
	private void appendEventSection( StringBuffer buffer, ThoughtType type,
			ThoughtEditors editors ) {		
		if ( editors == null ) {
			return;
		}
		ThoughtPart section = editors.getEditorPage();
		ReminderFormPart reminderSection = null;
		if ( section instanceof ReminderFormPart ) {
			reminderSection = (ReminderFormPart) section;
		}
		if ( reminderSection != null ) {
			buffer.append( paragraphStartTag );
			buffer.append( "<b>" + UiHelper.getThoughtTypeLabel( type ) + "</b>" ); //$NON-NLS-1$ //$NON-NLS-2$
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( Messages.EventSection_1 ).append( spaceText );
			buffer.append( reminderSection.getLocation() );
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( Messages.EventSection_2 ).append( spaceText );
			buffer.append( this.formatTimestamp( reminderSection.getStartDate() ) );
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( Messages.EventSection_3 ).append( spaceText );
			buffer.append( this.formatTimestamp( reminderSection.getEndDate() ) );
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag ).append( "<br/>" ).append( paragraphEndTag ); //$NON-NLS-1$
		}
	}

	/**
	 * Adds the bold type label, category, priority, state, start and end time, and the estimate
	 * with its unit, followed by an empty paragraph. It adds nothing when editors is null or when
	 * the page is not a TaskSection.
	 */
	private void appendTaskSection( StringBuffer buffer, ThoughtType type,
			ThoughtEditors editors ) {
		if ( editors == null ) {
			return;
		}
		ThoughtPart section = editors.getEditorPage();
		TaskSection taskSection = null;
		if ( section instanceof TaskSection ) {
			taskSection = (TaskSection) section;
		}
		if ( taskSection != null ) {
			buffer.append( paragraphStartTag );
			buffer.append( "<b>" + UiHelper.getThoughtTypeLabel( type ) + "</b>" ); //$NON-NLS-1$ //$NON-NLS-2$
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( Messages.TaskSection_0 ).append( spaceText );
			buffer.append( ProjectCategory.getResourceString( taskSection.getCategory() ) );
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( Messages.TaskSection_2 ).append( spaceText );
			buffer.append( ProjectPriority.getResourceString( taskSection.getPriority() ) );
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( Messages.TaskSection_4 ).append( spaceText );
			buffer.append( ProjectState.getResourceString( taskSection.getState() ) );
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( Messages.TaskSection_1 ).append( spaceText );
			buffer.append( this.formatTimestamp( taskSection.getStartTimestamp() ) );
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( Messages.TaskSection_3 ).append( spaceText );
			buffer.append( this.formatTimestamp( taskSection.getEndTimestamp() ) );
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( Messages.TaskSection_5 ).append( spaceText );
			// The estimate is formatted with one decimal and followed by a space and the
			// estimation unit text, which may be empty.
			buffer.append( DateFormatUtils.formatOneDecimal( taskSection.getEstimate() ) );
			buffer.append( spaceText ).append( this.estimationTypeText( taskSection ) );
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( "<br/>" ).append( paragraphEndTag ); //$NON-NLS-1$

		}
	}
	
	/**
	 * Maps the section's estimation type value to its resource text; when the lookup throws, the
	 * error is logged and an empty string is returned.
	 */
	private String estimationTypeText( TaskSection section ) {
		try {
			return ProjectEstimationType.getResourceString( 
				ProjectEstimationType.getProjectEstimationType( 
					section.getEstimationType() ) );			
		} catch ( ThoughtDataException e ) {		
			LogHelper.logError( "Can't retrieve task estimation type.", e ); //$NON-NLS-1$
		};
		return ""; //$NON-NLS-1$
	}
	
	
	/**
	 * Adds the same fields as the task section except the estimate. It adds nothing when editors
	 * is null or when the page is not a ProjectFormPart.
	 */
	private void appendProjectSection( StringBuffer buffer, ThoughtType type,
			ThoughtEditors editors ) {
		if ( editors == null ) {
			return;
		}
		ThoughtPart section = editors.getEditorPage();
		ProjectFormPart projectSection = null;
		if ( section instanceof ProjectFormPart ) {
			projectSection = (ProjectFormPart) section;
		}
		if ( projectSection != null ) {
			buffer.append( paragraphStartTag );
			buffer.append( "<b>" + UiHelper.getThoughtTypeLabel( type ) + "</b>" ); //$NON-NLS-1$ //$NON-NLS-2$
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( Messages.ProjectSection_0 ).append( spaceText );
			buffer.append( ProjectCategory.getResourceString( projectSection.getCategory() ) );
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( Messages.ProjectSection_2 ).append( spaceText );
			buffer.append( ProjectPriority.getResourceString( projectSection.getPriority() ) );
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( Messages.ProjectSection_4 ).append( spaceText );
			buffer.append( ProjectState.getResourceString( projectSection.getState() ) );
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( Messages.ProjectSection_1 ).append( spaceText );
			buffer.append( this.formatTimestamp( projectSection.getStartTimestamp() ) );
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag );
			buffer.append( Messages.ProjectSection_3 ).append( spaceText );
			buffer.append( this.formatTimestamp( projectSection.getEndTimestamp() ) );
			buffer.append( paragraphEndTag );
			buffer.append( paragraphStartTag ).append( "<br/>" ).append( paragraphEndTag ); //$NON-NLS-1$
		}		
	}

	/**
	 * A null timestamp prints as "---"; any other value is formatted as a short date and time. The
	 * result is always a String, returned as Object for StringBuffer.append.
	 */
	private Object formatTimestamp( final Timestamp timeStamp ) {
		String dateStr = "---"; //$NON-NLS-1$
		if ( timeStamp != null ) {
			dateStr = DateFormatUtils.formatDateTimeShort( timeStamp );
		}
		return dateStr;
	}

}

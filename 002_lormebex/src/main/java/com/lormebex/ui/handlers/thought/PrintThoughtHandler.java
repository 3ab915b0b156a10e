/*
 * Prints the thought in the active editor, adding a header block of type-specific fields for
 * projects, tasks and events. execute takes the editor's serialized HTML and passes it to
 * buildPrintableHtml, which inserts the header paragraphs right after the body tag. It then pastes
 * the result into a separate RichTextViewer and prints that viewer's StyledText through SWT
 * printing. The append methods read their values from the editor page of the given ThoughtEditors
 * and format dates with formatTimestamp.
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
import com.lormebex.ui.helper.DateFormatUtils;
import com.lormebex.ui.helper.UiHelper;
import com.lormebex.ui.editor.ThoughtEditorInput;
import com.lormebex.ui.editor.ThoughtEditors;
import com.lormebex.ui.project.EditorPage;
import com.lormebex.ui.project.EventEditorPart;
import com.lormebex.ui.project.ProjectEditorPage;
import com.lormebex.ui.project.ProjectEditorPart;

import java.sql.Timestamp;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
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

    private static final String SPACE = " ";

    /**
     * These markup pieces wrap each header line, so every line is its own left-aligned paragraph.
     */
    private static final String BODY_START = "<body>";
    private static final String PARAGRAPH_START = "<p align = \"left\">";
    private static final String PARAGRAPH_END = "</p>";

    /**
     * This is the input to print. The second constructor sets it, execute overwrites it with the
     * active editor's input when an event is given, and it is kept between calls.
     */
    private IEditorInput editorInput;

    public PrintThoughtHandler() {
        super();
    }

    public PrintThoughtHandler(IEditorInput editorInput) {
        this.editorInput = editorInput;
    }

    @Override
    public Object execute(ExecutionEvent event) {
        // With a null event the input given to the constructor is used; with an event and an
        // active editor, that editor's input replaces it. If neither gives a ThoughtEditorInput,
        // nothing is printed.
        if (event != null) {
            IEditorPart editorPart = HandlerUtil.getActiveEditor(event);
            if (editorPart != null) {
                editorInput = editorPart.getEditorInput();
            }
        }

        if (editorInput instanceof ThoughtEditorInput) {
            ThoughtEditorInput input = (ThoughtEditorInput) editorInput;
            Shell shell = UiHelper.getActiveShell();
            String htmlString = input.getViewer().getLayerManager().getSerializedString();
            RichTextViewer viewer = null;
            Composite composite = null;
            htmlString = buildPrintableHtml(input.getViewer().getThought(), input.getViewer().getEditors(), htmlString);
            // A temporary composite on the active shell holds a second RichTextViewer, which
            // receives the printable HTML at position 0, so the editor's own widget is not
            // touched.
            composite = new Composite(shell, SWT.NONE);
            viewer = new RichTextViewer(composite, null, SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL);
            viewer.getLayerManager().pasteHTML(htmlString, 0);
            StyledText textWidget = viewer.getTextWidget();

            PrintDialog dlg = new PrintDialog(shell, SWT.NULL);
            dlg.setText(Messages.PrintDialog);
            // open returns null when the print dialog is cancelled, and then nothing is printed.
            PrinterData printerData = dlg.open();
            if (printerData != null) {
                Printer printer = new Printer(printerData);
                StyledTextPrintOptions options = new StyledTextPrintOptions();
                // In SWT print options, tabs split the header and footer into left, center and
                // right segments. So the title is centered in the header, and the "<page>" tag,
                // which SWT replaces with the page number, is centered in the footer.
                options.header = new StringBuilder("\t").append(input.getTitle()).append("\t").toString();
                options.footer = "\t<page>\t";
                options.jobName = input.getTitle();
                // All four flags are on so the printout keeps the text's backgrounds, font styles
                // and colours.
                options.printLineBackground = true;
                options.printTextBackground = true;
                options.printTextFontStyle = true;
                options.printTextForeground = true;

                // StyledText.print returns a Runnable that does the job; running it directly
                // prints on this thread before the printer is disposed.
                Runnable runnable = textWidget.print(printer, options);

                runnable.run();
                if (!printer.isDisposed()) {
                    printer.dispose();
                }
            }
            // This cleanup runs on both the printed and the cancelled path.
            viewer.getTextWidget().dispose();
            composite.dispose();
        }

        return null;
    }

    /**
     * Splits the HTML just after the first <body> tag and puts the header paragraphs there, so
     * they print before the thought's text; for "<html><body>Hi" the parts are "<html><body>" and
     * "Hi". The split relies on that tag being present. Only project, task and event thoughts get
     * a header; any other type gets the HTML back unchanged.
     */
    private String buildPrintableHtml(Thought thought, ThoughtEditors editors, String htmlString) {
        StringBuffer resultBuffer = new StringBuffer();
        String beforeBodyNode = htmlString.substring(0, htmlString.indexOf(BODY_START) + BODY_START.length());
        String startingFromBody = htmlString.substring(htmlString.indexOf(BODY_START) + BODY_START.length(), htmlString.length());
        // If the type cannot be read it stays THOUGHT, which leads to the unchanged-HTML branch.
        ThoughtType thoughtType = ThoughtType.THOUGHT;
        try {
            thoughtType = ThoughtType.getThoughtType(thought.getType());
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't retrieve thought type.", e);
        }
        if (thoughtType == ThoughtType.PROJECT) {
            resultBuffer.append(beforeBodyNode);
            appendProjectSection(resultBuffer, thoughtType, editors);
            resultBuffer.append(startingFromBody);
        } else if (thoughtType == ThoughtType.TASK) {
            resultBuffer.append(beforeBodyNode);
            appendTaskSection(resultBuffer, thoughtType, editors);
            resultBuffer.append(startingFromBody);
        } else if (thoughtType == ThoughtType.EVENT) {
            resultBuffer.append(beforeBodyNode);
            appendEventSection(resultBuffer, thoughtType, editors);
            resultBuffer.append(startingFromBody);
        } else {
            resultBuffer.append(htmlString);
        }
        return resultBuffer.toString();
    }

    /**
     * Adds the event header only when editors is non-null and its page is an EventEditorPart. The
     * header is a bold type label, the name, and the start and end times, followed by an empty
     * paragraph as a gap before the text.
     */
    private void appendEventSection(StringBuffer resultBuffer, ThoughtType thoughtType, ThoughtEditors editors) {
        if (editors == null)
            return;
        final EditorPage editorPage = editors.getEditorPage();
        EventEditorPart eventPart = null;
        if (editorPage instanceof EventEditorPart) {
            eventPart = (EventEditorPart) editorPage;
        }
        if (eventPart != null) {
            resultBuffer.append(PARAGRAPH_START).append("<b>").append(UiHelper.getThoughtTypeLabel(thoughtType)).append("</b>").append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append(Messages.EventSection_1).append(SPACE).append(eventPart.getName()).append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append(Messages.EventSection_2).append(SPACE).append(formatTimestamp(eventPart.getStartTimestamp())).append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append(Messages.EventSection_3).append(SPACE).append(formatTimestamp(eventPart.getEndTimestamp())).append(PARAGRAPH_END);

            resultBuffer.append(PARAGRAPH_START).append("<br/>").append(PARAGRAPH_END);
        }
    }

    /**
     * The task header needs a ProjectEditorPage. Besides category, priority, state, start and end,
     * it prints the estimate to one decimal place followed by the estimation unit label.
     */
    private void appendTaskSection(StringBuffer resultBuffer, ThoughtType thoughtType, ThoughtEditors editors) {
        if (editors == null)
            return;
        final EditorPage editorPage = editors.getEditorPage();
        ProjectEditorPage projectEditorPage = null;
        if (editorPage instanceof ProjectEditorPage) {
            projectEditorPage = (ProjectEditorPage) editorPage;
        }
        if (projectEditorPage != null) {
            resultBuffer.append(PARAGRAPH_START).append("<b>").append(UiHelper.getThoughtTypeLabel(thoughtType)).append("</b>").append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append(Messages.TaskSection_0).append(SPACE)
                    .append(ProjectCategory.getResourceString(projectEditorPage.getCategory())).append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append(Messages.TaskSection_2).append(SPACE)
                    .append(ProjectPriority.getResourceString(projectEditorPage.getPriority())).append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append(Messages.TaskSection_4).append(SPACE)
                    .append(ProjectState.getResourceString(projectEditorPage.getState())).append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append(Messages.TaskSection_1).append(SPACE).append(formatTimestamp(projectEditorPage.getStartTimestamp())).append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append(Messages.TaskSection_3).append(SPACE).append(formatTimestamp(projectEditorPage.getEndTimestamp())).append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append(Messages.TaskSection_5).append(SPACE)
                    .append(DateFormatUtils.formatOneDecimal(projectEditorPage.getEstimate())).append(SPACE).
                    append(getEstimationLabel(projectEditorPage)).append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append("<br/>").append(PARAGRAPH_END);
        }
    }

    /**
     * Turns the page's estimation type into its display label; if the type cannot be resolved, the
     * error is logged and the label is empty, leaving only the number.
     */
    private String getEstimationLabel(ProjectEditorPage projectEditorPage) {
        try {
            return ProjectEstimationType.getResourceString(ProjectEstimationType.getProjectEstimationType(projectEditorPage.getEstimationType()));
        } catch (ThoughtDataException e) {
            LogHelper.logError("Can't retrieve task estimation type.", e);
        }
        return "";
    }

    /**
     * The project header needs a ProjectEditorPart and shows category, priority, state, start and
     * end, with no estimate line; any other page adds nothing.
     */
    private void appendProjectSection(StringBuffer resultBuffer, ThoughtType thoughtType, ThoughtEditors editors) {
        if (editors == null)
            return;
        final EditorPage editorPage = editors.getEditorPage();
        ProjectEditorPart projectEditorPart = null;
        if (editorPage instanceof ProjectEditorPart) {
            projectEditorPart = (ProjectEditorPart) editorPage;
        }
        if (projectEditorPart != null) {
            resultBuffer.append(PARAGRAPH_START).append("<b>").append(UiHelper.getThoughtTypeLabel(thoughtType)).append("</b>").append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append(Messages.ProjectSection_0).append(SPACE)
                    .append(ProjectCategory.getResourceString(projectEditorPart.getCategory())).append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append(Messages.ProjectSection_2).append(SPACE)
                    .append(ProjectPriority.getResourceString(projectEditorPart.getPriority())).append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append(Messages.ProjectSection_4).append(SPACE)
                    .append(ProjectState.getResourceString(projectEditorPart.getState())).append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append(Messages.ProjectSection_1).append(SPACE).append(formatTimestamp(projectEditorPart.getStartTimestamp())).append(PARAGRAPH_END);
            resultBuffer.append(PARAGRAPH_START).append(Messages.ProjectSection_3).append(SPACE).append(formatTimestamp(projectEditorPart.getEndTimestamp())).append(PARAGRAPH_END);

            resultBuffer.append(PARAGRAPH_START).append("<br/>").append(PARAGRAPH_END);
        }
    }

    /**
     * Null timestamps print as "---"; all others go through DateFormatUtils.formatDateTime.
     */
    private Object formatTimestamp(Timestamp timestamp) {
        String resultString = "---";
        if (timestamp != null) {
            resultString = DateFormatUtils.formatDateTime(timestamp);
        }
        return resultString;
    }
}

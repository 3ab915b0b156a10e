/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * A SourceViewer whose control is a composite holding an optional toolbar, a separator line and
 * the StyledText. While it is built (inside the SourceViewer constructor, so the fields set there
 * have no initialisers) it creates the document, the layer manager, the action factory, the
 * toolbar and the context menu through overridable hooks. Rich styles are merged into every JFace
 * text presentation so that presentation repairs keep them; configure() installs a rich undo
 * manager (Ctrl+Z, Ctrl+Y / Ctrl+Shift+Z); copy, cut and paste carry HTML and plain text.
 */
package com.onpositive.richtexteditor.viewer;

import com.onpositive.richtext.model.IRichDocumentListener;
import com.onpositive.richtexteditor.actions.ActionFactory;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.onpositive.richtexteditor.util.DocumentWrapper;
import com.onpositive.richtexteditor.viewer.undo.RichViewerUndoManager;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IUndoManager;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.HTMLTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;

public class RichTextViewer extends SourceViewer {

    protected int layoutMarginWidth;
    protected int layoutMarginHeight;
    protected boolean toolbarSeparatorLine;
    protected ActionFactory factory;
    private Composite viewerArea;
    private Label separator;
    private IContributionManager toolbarManager;
    private LayerManager layerManager;
    private RichTextViewerControlConfiguration configuration;

    public RichTextViewer(Composite parent, IVerticalRuler ruler, int style) {
        super(parent, ruler, style);
    }

    @Override
    protected void createControl(Composite parent, int styles) {
        viewerArea = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.verticalSpacing = 0;
        viewerArea.setLayout(layout);
        layoutMarginWidth = layout.marginWidth;
        layoutMarginHeight = layout.marginHeight;
        toolbarSeparatorLine = true;
        configuration = new RichTextViewerControlConfiguration();
        if (configuration.isCreateToolbar() && (styles & SWT.READ_ONLY) == 0) {
            toolbarManager = createToolbarManager();
            separator = new Label(viewerArea, SWT.SEPARATOR | SWT.HORIZONTAL);
            separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }
        super.createControl(viewerArea, styles);
        super.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
        setDocument(new Document());
        layerManager = createLayerManager(getTextWidget(), getDocument());
        factory = createActionFactory();
        if (toolbarManager != null) {
            factory.fillToolbarManager(toolbarManager);
        }
        MenuManager menu = new MenuManager();
        menu.setRemoveAllWhenShown(true);
        menu.addMenuListener(this::fillPopupMenu);
        getTextWidget().setMenu(menu.createContextMenu(getTextWidget()));
        addSelectionChangedListener(factory);
        addTextPresentationListener(presentation -> {
            StyleRange[] ranges = layerManager.getStyleRanges(presentation.getExtent().getOffset(),
                    presentation.getExtent().getLength());
            if (ranges.length > 0) {
                presentation.mergeStyleRanges(ranges);
            }
        });
        appendVerifyKeyListener(e -> {
            boolean z = e.keyCode == 'z';
            int op = (e.stateMask & SWT.MOD1) == 0 ? -1 : z && (e.stateMask & SWT.SHIFT) == 0 ? UNDO
                    : z || e.keyCode == 'y' ? REDO : -1;
            if (op != -1 && canDoOperation(op)) {
                doOperation(op);
                e.doit = false;
            }
        });
    }

    /** The composite holding toolbar and text (already while the toolbar is made). */
    @Override
    public Control getControl() {
        return viewerArea != null ? viewerArea : super.getControl();
    }

    protected IContributionManager createToolbarManager() {
        ToolBar bar = new ToolBar(viewerArea, SWT.FLAT | SWT.HORIZONTAL);
        bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        return new ToolBarManager(bar);
    }

    protected LayerManager createLayerManager(StyledText widget, IDocument document) {
        return new LayerManager(widget, new DocumentWrapper(document));
    }

    protected ActionFactory createActionFactory() {
        return new ActionFactory(getLayerManager(), this);
    }

    protected void fillPopupMenu(IMenuManager manager) {
        for (Object item : factory.getActionsList()) {
            manager.add(item instanceof ActionContributionItem a
                    ? new ActionContributionItem(a.getAction()) : new Separator());
        }
    }

    @Override
    public void configure(SourceViewerConfiguration config) {
        int lineSpacing = getTextWidget().getLineSpacing();
        super.configure(config);
        if (getTextWidget().getLineSpacing() == 0) {
            getTextWidget().setLineSpacing(lineSpacing);
        }
        if (getUndoManager() != null && !(getUndoManager() instanceof RichViewerUndoManager)) {
            RichViewerUndoManager undo = new RichViewerUndoManager(25);
            setUndoManager(undo);
            undo.connect(this);
        }
        GridLayout layout = (GridLayout) viewerArea.getLayout();
        layout.marginWidth = layoutMarginWidth;
        layout.marginHeight = layoutMarginHeight;
        if (separator != null) {
            separator.setVisible(toolbarSeparatorLine);
            ((GridData) separator.getLayoutData()).exclude = !toolbarSeparatorLine;
        }
        viewerArea.layout(true);
    }

    @Override
    public void setUndoManager(IUndoManager undoManager) {
        IUndoManager old = getUndoManager();
        if (old != null && old != undoManager) {
            old.disconnect();
        }
        super.setUndoManager(undoManager);
    }

    public RichTextViewerControlConfiguration getConfiguration() {
        return configuration;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public void addRichDocumentListener(IRichDocumentListener listener) {
        layerManager.getLayer().addRichDocumentListener(listener);
    }

    public void copy() {
        Point sel = getSelectedRange();
        if (sel.y > 0) {
            Clipboard clipboard = new Clipboard(getTextWidget().getDisplay());
            clipboard.setContents(
                    new Object[] { layerManager.getSerializedString(sel.x, sel.y), getTextWidget().getSelectionText() },
                    new Transfer[] { HTMLTransfer.getInstance(), TextTransfer.getInstance() });
            clipboard.dispose();
        }
    }

    public void cut() {
        copy();
        Point sel = getSelectedRange();
        getTextWidget().replaceTextRange(sel.x, sel.y, "");
    }

    /** Pastes HTML when the clipboard offers it, else plain text. */
    public void paste() {
        Clipboard clipboard = new Clipboard(getTextWidget().getDisplay());
        String html = (String) clipboard.getContents(HTMLTransfer.getInstance());
        String text = (String) clipboard.getContents(TextTransfer.getInstance());
        clipboard.dispose();
        Point sel = getSelectedRange();
        int length = getDocument().getLength();
        if (html != null) {
            layerManager.pasteHTML(html, sel.x, sel.y);
        } else if (text != null) {
            getTextWidget().replaceTextRange(sel.x, sel.y, text);
        }
        getTextWidget().setSelection(sel.x + sel.y + getDocument().getLength() - length);
    }
}

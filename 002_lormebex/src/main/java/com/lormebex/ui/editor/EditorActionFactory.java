/*
 * Configures the actions of the rich-text editor. It takes the inherited formatting, alignment,
 * list, indent and style actions and gives them this application's icons, and gives the formatting
 * ones localized labels. Link, clipboard and print actions are created the first time their getter
 * is called and then kept in fields for reuse. The constructor builds the menu item list at once.
 * createToolbarItems returns a longer list that adds cut, copy, paste and print with platform
 * shortcuts. The clipboard and print actions hold this factory and read its viewer field only when
 * they run.
 */
package com.lormebex.ui.editor;

import com.onpositive.richtexteditor.actions.ActionFactory;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.onpositive.richtexteditor.viewer.RichTextViewer;
import com.lormebex.Activator;
import com.lormebex.Messages;
import com.lormebex.ui.editor.actions.HighlightAction;
import com.lormebex.ui.editor.actions.RemoveLinkAction;
import com.lormebex.ui.editor.actions.CreateLinkAction;
import com.lormebex.ui.helper.UiHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;

/**
 * Action factory for the editor.
 */
public class EditorActionFactory extends ActionFactory {
    /**
     * Read from Messages once, when the class loads. Each label is used both as the action text
     * and as its tooltip.
     */
    private static final String STRIKETHROUGH_LABEL = Messages.RichTextActionFactory_2;

    private static final String UNDERLINE_LABEL = Messages.RichTextActionFactory_3;

    private static final String ITALIC_LABEL = Messages.RichTextActionFactory_4;

    private static final String BOLD_LABEL = Messages.RichTextActionFactory_5;

    /**
     * Each getter creates its action on the first call and returns the same instance after that.
     * Every contribution item that wraps one of these actions therefore shares a single action and
     * its enabled state.
     */
    private CreateLinkAction newLinkAction;
    private RemoveLinkAction deleteLinkAction;
    private Action copyAction;
    private Action pasteAction;
    private Action cutAction;
    private Action printAction;

    public EditorActionFactory(final LayerManager manager, final RichTextViewer viewer) {
        super(manager, viewer);
        // initContainers must run before createActionsList. Building the list calls
        // getDeleteLinkAction, which fills deleteLinkAction; selectionChanged relies on that field
        // being non-null.
        initContainers();
        createActionsList();
    }

    @Override
    public ArrayList createActionsList() {
        // Replaces the inherited resList field on each call. The list holds bold, italic,
        // underline and strike-through, a separator, then create link and remove link, then a
        // trailing separator. Alignment, list, indent and style actions are not added to it.
        resList = new ArrayList();

        resList.add(new ActionContributionItem(getBoldAction()));
        resList.add(new ActionContributionItem(getItalicAction()));
        resList.add(new ActionContributionItem(getUnderlineAction()));
        resList.add(new ActionContributionItem(getStrikeThroughAction()));
        resList.add(new Separator());

        resList.add(new ActionContributionItem(getNewLinkAction()));
        resList.add(new ActionContributionItem(getDeleteLinkAction()));
        resList.add(new Separator());

        return resList;
    }

    public List createToolbarItems() {
        // Builds a new list on each call, in the groups formatting, links, clipboard and print,
        // with a separator between groups. The cached actions are reused, but each call wraps them
        // in new ActionContributionItem objects.
        final List list = new ArrayList();

        list.add(new ActionContributionItem(getBoldAction()));
        list.add(new ActionContributionItem(getItalicAction()));
        list.add(new ActionContributionItem(getUnderlineAction()));
        list.add(new ActionContributionItem(getStrikeThroughAction()));

        list.add(new Separator());

        list.add(new ActionContributionItem(getNewLinkAction()));
        list.add(new ActionContributionItem(getDeleteLinkAction()));

        list.add(new Separator());

        list.add(new ActionContributionItem(getCutAction()));
        list.add(new ActionContributionItem(getCopyAction()));
        list.add(new ActionContributionItem(getPasteAction()));

        list.add(new Separator());

        list.add(new ActionContributionItem(getPrintAction()));

        return list;
    }

    private IAction getPrintAction() {
        if (printAction == null) {
            printAction = new PrintAction(this, Messages.Print);
            final ImageDescriptor imageDescriptor = Activator.getImageDescriptor("icons/apps/printer.png");
            printAction.setImageDescriptor(imageDescriptor);
            // The accelerator is the modifier bit ORed with the key character. For example, on a
            // system that uses Ctrl this is SWT.CTRL | 'P'.
            printAction.setAccelerator(getAcceleratorModifier() | 'P');
        }
        return printAction;
    }

    /**
     * Uses the Command key unless UiHelper reports that Ctrl is the shortcut modifier. Shortcuts
     * are therefore Cmd+C in one case and Ctrl+C in the other.
     */
    private int getAcceleratorModifier() {
        int result = SWT.COMMAND;
        if (UiHelper.usesCtrlAccelerator()) {
            result = SWT.CTRL;
        }
        return result;
    }

    private IAction getCopyAction() {
        if (copyAction == null) {
            copyAction = new CopyAction(this, Messages.Copy);
            copyAction.setAccelerator(getAcceleratorModifier() | 'C');
        }
        return copyAction;
    }

    private IAction getPasteAction() {
        if (pasteAction == null) {
            pasteAction = new PasteAction(this, Messages.Paste);
            pasteAction.setAccelerator(getAcceleratorModifier() | 'V');
        }
        return pasteAction;
    }

    private IAction getCutAction() {
        if (cutAction == null) {
            cutAction = new CutAction(this, Messages.Cut);
            cutAction.setAccelerator(getAcceleratorModifier() | 'X');
        }
        return cutAction;
    }


    @Override
    public IAction getBoldAction() {
        // Each call takes the superclass action and sets its icon, text and tooltip again. The
        // change is applied every time the getter is called, not once.
        final IAction boldAction = super.getBoldAction();
        boldAction.setImageDescriptor(Activator.getImageDescriptor("icons/editor/text_bold.png"));
        boldAction.setText(BOLD_LABEL);
        boldAction.setToolTipText(BOLD_LABEL);
        return boldAction;
    }

    @Override
    public IAction getItalicAction() {
        final IAction italicAction = super.getItalicAction();
        italicAction.setImageDescriptor(Activator.getImageDescriptor("icons/editor/text_italic.png"));
        italicAction.setText(ITALIC_LABEL);
        italicAction.setToolTipText(ITALIC_LABEL);
        return italicAction;
    }

    @Override
    public IAction getUnderlineAction() {
        final IAction underlineAction = super.getUnderlineAction();
        underlineAction.setImageDescriptor(Activator.getImageDescriptor("icons/editor/text_underline.png"));
        underlineAction.setText(UNDERLINE_LABEL);
        underlineAction.setToolTipText(UNDERLINE_LABEL);
        return underlineAction;
    }

    @Override
    public IAction getStrikeThroughAction() {
        final IAction strikeThroughAction = super.getStrikeThroughAction();
        strikeThroughAction.setImageDescriptor(Activator.getImageDescriptor("icons/editor/text_strikethrough.png"));
        strikeThroughAction.setText(STRIKETHROUGH_LABEL);
        strikeThroughAction.setToolTipText(STRIKETHROUGH_LABEL);
        return strikeThroughAction;
    }

    @Override
    public IAction getAlignLeftAction() {
        // Only the icon is replaced here. The text and tooltip keep whatever the superclass gave
        // them, and the list, indent and style getters below follow the same pattern.
        final IAction alignLeftAction = super.getAlignLeftAction();
        alignLeftAction.setImageDescriptor(Activator.getImageDescriptor("icons/editor/text_align_left.png"));
        return alignLeftAction;
    }

    @Override
    public IAction getAlignRightAction() {
        final IAction alignRightAction = super.getAlignRightAction();
        alignRightAction.setImageDescriptor(Activator.getImageDescriptor("icons/editor/text_align_right.png"));
        return alignRightAction;
    }

    @Override
    public IAction getAlignCenterAction() {
        final IAction alignCenterAction = super.getAlignCenterAction();
        alignCenterAction.setImageDescriptor(Activator.getImageDescriptor("icons/editor/text_align_center.png"));
        return alignCenterAction;
    }

    @Override
    public IAction getAlignJustifyAction() {
        final IAction alignJustifyAction = super.getAlignJustifyAction();
        alignJustifyAction.setImageDescriptor(Activator.getImageDescriptor("icons/editor/text_align_justify.png"));
        return alignJustifyAction;
    }

    public IAction getNewLinkAction() {
        if (newLinkAction == null) {
            final ImageDescriptor imageDescriptor = Activator.getImageDescriptor("icons/editor/link.png");
            // Built with the factory's own manager and viewer, so link editing works on the same
            // document as the formatting actions.
            newLinkAction = new CreateLinkAction(Messages.RichTextActionFactory_0, imageDescriptor, manager, viewer);
        }
        return newLinkAction;
    }

    private IAction getDeleteLinkAction() {
        if (deleteLinkAction == null) {
            final ImageDescriptor imageDescriptor = Activator.getImageDescriptor("icons/editor/link_delete.png");
            deleteLinkAction = new RemoveLinkAction(Messages.RichTextActionFactory_1, imageDescriptor,
                    manager, viewer);
        }
        return deleteLinkAction;
    }

    @Override
    public IAction getBulletedListAction() {
        final IAction bulletedListAction = super.getBulletedListAction();
        bulletedListAction.setImageDescriptor(Activator.getImageDescriptor("icons/editor/text_list_bullets.png"));
        return bulletedListAction;
    }

    @Override
    public IAction getNumberedListAction() {
        final IAction numberedListAction = super.getNumberedListAction();
        numberedListAction.setImageDescriptor(Activator.getImageDescriptor("icons/editor/text_list_numbers.png"));
        return numberedListAction;
    }

    public IAction getBackgroundColorAction() {
        // Unlike the link and clipboard getters, this creates a new HighlightAction on every call.
        // Callers therefore get separate instances that share no state.
        final ImageDescriptor imageDescriptor = Activator.getImageDescriptor("icons/editor/paintbrush.png");
        return new HighlightAction("Text marker", imageDescriptor, manager);
    }

    @Override
    public IAction getCustomizeFontStyleAction() {
        final IAction customizeFontStyleAction = super.getCustomizeFontStyleAction();
        customizeFontStyleAction.setImageDescriptor(Activator.getImageDescriptor("icons/editor/style.png"));
        return customizeFontStyleAction;
    }

    @Override
    public IAction getDecreaseFirstLineIndentAction() {
        final IAction decreaseFirstLineIndentAction = super.getDecreaseFirstLineIndentAction();
        decreaseFirstLineIndentAction.setImageDescriptor(Activator.getImageDescriptor("icons/editor/text_indent_remove.png"));
        return decreaseFirstLineIndentAction;
    }

    @Override
    public IAction getIncreaseFirstLineIndentAction() {
        final IAction increaseFirstLineIndentAction = super.getIncreaseFirstLineIndentAction();
        increaseFirstLineIndentAction.setImageDescriptor(Activator.getImageDescriptor("icons/editor/text_indent.png"));
        return increaseFirstLineIndentAction;
    }

    @Override
    public void selectionChanged(final SelectionChangedEvent event) {
        // The superclass handles the selection first. The remove-link action then recomputes
        // whether it is enabled for the new selection.
        super.selectionChanged(event);
        deleteLinkAction.updateEnabledState();
    }
}

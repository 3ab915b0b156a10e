/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * The editor actions: bold / italic / underline / strike-through toggles (on the selection, or on
 * the text typed next when nothing is selected), paragraph alignment, bulleted and numbered lists,
 * first-line indent and a font style chooser. Follows the selection to check the toggles.
 */
package com.onpositive.richtexteditor.actions;

import com.onpositive.richtext.model.BasePartition;
import com.onpositive.richtext.model.FontStyle;
import com.onpositive.richtext.model.IPartition;
import com.onpositive.richtext.model.LinkPartition;
import com.onpositive.richtexteditor.model.resources.FontStyleManager;
import com.onpositive.richtexteditor.model.resources.LayerManager;
import com.onpositive.richtexteditor.model.resources.LayerManager.LineStyle;
import com.onpositive.richtexteditor.viewer.RichTextViewer;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.dialogs.ListDialog;

public class ActionFactory implements ISelectionChangedListener {

    protected LayerManager manager;
    public RichTextViewer viewer;
    protected ArrayList resList;
    private IAction bold;
    private IAction italic;
    private IAction underline;
    private IAction strike;
    private IAction alignLeft;
    private IAction alignRight;
    private IAction alignCenter;
    private IAction alignJustify;
    private IAction bulletedList;
    private IAction numberedList;
    private IAction fontStyle;
    private IAction decreaseIndent;
    private IAction increaseIndent;

    public ActionFactory(LayerManager manager, RichTextViewer viewer) {
        this.manager = manager;
        this.viewer = viewer;
    }

    public void initContainers() {
        resList = new ArrayList();
    }

    @SuppressWarnings("unchecked")
    public ArrayList createActionsList() {
        resList = new ArrayList();
        IAction[] actions = { getBoldAction(), getItalicAction(), getUnderlineAction(), getStrikeThroughAction(), null,
            getAlignLeftAction(), getAlignCenterAction(), getAlignRightAction(), getAlignJustifyAction(), null,
            getBulletedListAction(), getNumberedListAction(), getDecreaseFirstLineIndentAction(),
            getIncreaseFirstLineIndentAction(), null, getCustomizeFontStyleAction() };
        for (IAction a : actions) {
            resList.add(a == null ? new Separator() : new ActionContributionItem(a));
        }
        return resList;
    }

    public ArrayList getActionsList() {
        if (resList == null || resList.isEmpty()) {
            createActionsList();
        }
        return resList;
    }

    public void fillToolbarManager(IContributionManager toolbar) {
        for (Object item : getActionsList()) {
            toolbar.add((IContributionItem) item);
        }
        toolbar.update(true);
    }

    public IAction getBoldAction() {
        return bold == null ? bold = toggle("Bold", SWT.BOLD) : bold;
    }

    public IAction getItalicAction() {
        return italic == null ? italic = toggle("Italic", SWT.ITALIC) : italic;
    }

    public IAction getUnderlineAction() {
        return underline == null ? underline = toggle("Underline", FontStyle.UNDERLINE) : underline;
    }

    public IAction getStrikeThroughAction() {
        return strike == null ? strike = toggle("Strikethrough", FontStyle.STRIKETHROUGH) : strike;
    }

    public IAction getAlignLeftAction() {
        return alignLeft == null ? alignLeft = align("Align Left", SWT.LEFT, false) : alignLeft;
    }

    public IAction getAlignRightAction() {
        return alignRight == null ? alignRight = align("Align Right", SWT.RIGHT, false) : alignRight;
    }

    public IAction getAlignCenterAction() {
        return alignCenter == null ? alignCenter = align("Center", SWT.CENTER, false) : alignCenter;
    }

    public IAction getAlignJustifyAction() {
        return alignJustify == null ? alignJustify = align("Justify", SWT.LEFT, true) : alignJustify;
    }

    public IAction getBulletedListAction() {
        return bulletedList == null ? bulletedList = list("Bulleted List", false) : bulletedList;
    }

    public IAction getNumberedListAction() {
        return numberedList == null ? numberedList = list("Numbered List", true) : numberedList;
    }

    public IAction getDecreaseFirstLineIndentAction() {
        return decreaseIndent == null
                ? decreaseIndent = lineAction("Decrease Indent", s -> s.indent = Math.max(0, s.indent - 20))
                : decreaseIndent;
    }

    public IAction getIncreaseFirstLineIndentAction() {
        return increaseIndent == null
                ? increaseIndent = lineAction("Increase Indent", s -> s.indent += 20)
                : increaseIndent;
    }

    /** Lets the user pick a font style (Normal, Header n) for the lines of the selection. */
    public IAction getCustomizeFontStyleAction() {
        if (fontStyle == null) {
            fontStyle = new Action("Font Style...") {
                @Override
                public void run() {
                    StyledText text = viewer.getTextWidget();
                    ListDialog dialog = new ListDialog(text.getShell());
                    dialog.setTitle("Font Style");
                    dialog.setContentProvider(ArrayContentProvider.getInstance());
                    dialog.setLabelProvider(LabelProvider.createTextProvider(o -> ((FontStyle) o).getFontDataName()));
                    dialog.setInput(manager.getFontStyleManager().getFontStyles());
                    if (dialog.open() == Window.OK && dialog.getResult().length > 0) {
                        FontStyle chosen = (FontStyle) dialog.getResult()[0];
                        Point sel = viewer.getSelectedRange();
                        int start = text.getOffsetAtLine(text.getLineAtOffset(sel.x));
                        int last = text.getLineAtOffset(sel.x + sel.y);
                        int end = text.getOffsetAtLine(last) + text.getLine(last).length();
                        manager.getLayer().fontStyleCommand(chosen, start, end - start,
                                !FontStyleManager.NORMAL_FONT_NAME.equals(chosen.getFontDataName()));
                    }
                }
            };
        }
        return fontStyle;
    }

    @Override
    public void selectionChanged(SelectionChangedEvent event) {
        Point sel = viewer.getSelectedRange();
        IPartition p = sel.y > 0 ? manager.defineSumStylePartition(sel.x, sel.y).getSumPartition()
                : manager.getLayer().getPartitionAtOffset(Math.max(0, sel.x - 1));
        BasePartition b = p instanceof BasePartition bp ? bp : new BasePartition(null, 0, 0);
        getBoldAction().setChecked(b.isBold());
        getItalicAction().setChecked(b.isItalic());
        getUnderlineAction().setChecked(b.isUnderlined());
        getStrikeThroughAction().setChecked(b.isStrikethrough());
    }

    private IAction toggle(String text, int bit) {
        return new Action(text, IAction.AS_CHECK_BOX) {
            @Override
            public void run() {
                Point sel = viewer.getSelectedRange();
                if (sel.y > 0) {
                    manager.getLayer().fontStyleCommand(new FontStyle(bit), sel.x, sel.y, isChecked());
                } else {
                    BasePartition typing = new BasePartition(null, 0, 0);
                    IPartition left = manager.getLayer().getTypingStyle(sel.x);
                    left = left != null ? left : manager.getLayer().getPartitionAtOffset(Math.max(0, sel.x - 1));
                    if (left instanceof BasePartition b && !(left instanceof LinkPartition)) {
                        typing.applyAttributes(b);
                    }
                    new FontStyle(bit).applyTo(typing, isChecked());
                    manager.getLayer().setTypingStyle(typing, sel.x);
                }
            }
        };
    }

    private IAction lineAction(String text, Consumer<LineStyle> change) {
        return new Action(text) {
            @Override
            public void run() {
                Point sel = viewer.getSelectedRange();
                manager.changeLines(sel.x, sel.y, change);
            }
        };
    }

    private IAction align(String text, int alignment, boolean justify) {
        return lineAction(text, s -> {
            s.alignment = alignment;
            s.justify = justify;
        });
    }

    /** Puts the selected lines in a new list, or takes them out when the first one is in such a list. */
    private IAction list(String text, boolean numbered) {
        return new Action(text) {
            @Override
            public void run() {
                Point sel = viewer.getSelectedRange();
                Bullet old = manager.getLineStyle(viewer.getTextWidget().getLineAtOffset(sel.x)).bullet;
                boolean same = old != null && ((old.type & ST.BULLET_NUMBER) != 0) == numbered;
                Bullet bullet = same ? null : LayerManager.createBullet(numbered);
                manager.changeLines(sel.x, sel.y, s -> s.bullet = bullet);
            }
        };
    }
}

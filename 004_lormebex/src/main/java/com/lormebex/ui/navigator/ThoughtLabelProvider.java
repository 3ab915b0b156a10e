/*
 * Supplies the text, icon and colours for elements of the navigator tree. The text is the
 * element's toString. A ThoughtNode gets its icon from UiHelper.getIconFor, built from its type,
 * marker colour, label index, priority and state; a flagged tweet thought gets a calendar icon
 * instead, and any other element keeps a page icon. The colour methods return null for elements
 * that are not ThoughtNodes.
 */
package com.lormebex.ui.navigator;

import com.lormebex.cache.ColorRegistry;
import com.lormebex.cache.ImageCache;
import com.lormebex.cache.Palette;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.navigator.model.ThoughtNode;
import com.lormebex.ui.actions.UiHelper;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * A label provider for {@link ThoughtNode}s.
 * 
 * 
 */
public class ThoughtLabelProvider extends LabelProvider implements IColorProvider {

    /** 
     * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
     */
    public String getText(Object element) {
        return element.toString();
    }

    /** 
     * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
     */
    public Image getImage(Object element) {

        ImageCache ic = ImageCache.getInstance();
        Image ret;
        // This is the default icon, kept for any element that is not a ThoughtNode.
        ret = ic.getImage("icons/items/page.png");

        // fail safe
        if (element instanceof ThoughtNode) {
            ThoughtNode node = (ThoughtNode) element;
            // Both conditions must hold, so a flagged node of any other type still goes through
            // getIconFor.
            if(node.isFlagged() && node.getType() == ThoughtType.TWEETS){
                ret = ic.getImage("icons/apps/calendar_view_month.png");
            }else{
                ret = UiHelper.getIconFor(node.getType(), node.getMarkerColor(), node.getLabelIndex(), node.getPriority(), node.getState());
            }
        }

        return ret;
    }

    /** 
     * @see org.eclipse.jface.viewers.IColorProvider#getBackground(java.lang.Object)
     */
    public Color getBackground(Object element) {
        Color ret = null;
        if (element instanceof ThoughtNode) {
            Color c = ((ThoughtNode) element).getMarkerColor();
            // A black marker (RGB 0,0,0) and the light grey used for search highlighting both
            // become a white background. Any other non-null colour is used as is. A null marker
            // passes both checks as false, so the result is null and the viewer's default
            // background applies.
            if(isBlackColor(c) || isHighlightColor(c)){
                ret = ColorRegistry.getInstance().getColor(Palette.WHITE);
            }else{
                ret = c;
            }
        }
        return ret;
    }

    /** 
     * @see org.eclipse.jface.viewers.IColorProvider#getForeground(java.lang.Object)
     */
    public Color getForeground(Object element) {
        Color ret = null;
        if (element instanceof ThoughtNode) {
            // Highlighted nodes get light grey text on the white background that getBackground
            // chooses for them.
            if(isHighlightColor(((ThoughtNode) element).getMarkerColor())){
                ret = ColorRegistry.getInstance().getColor(Palette.LIGHT_GREY);
            }
        }
        return ret;
    }
    
    /**
     * Checks whether given color is the same as used for
     * searchterm highlighting
     * 
     * @param color the color to check
     * @return <code>TRUE</code> if color is equal or <code>FALSE</code> otherwise
     */
    private boolean isHighlightColor(Color color){
        boolean ret = false;
        
        if(color != null){
            // Compares the RGB components, not object identity, so any Color with the same
            // components as Palette.LIGHT_GREY counts as the highlight colour.
            if(color.getGreen() == Palette.LIGHT_GREY.green && 
                color.getBlue() == Palette.LIGHT_GREY.blue && 
                color.getRed() == Palette.LIGHT_GREY.red){
                ret = true;
            }
        }
        return ret;
    }
    
    /**
     * Checks whether given color is black
     * 
     * @param color the color to check
     * @return <code>TRUE</code> if color is equal or <code>FALSE</code> otherwise
     */
    private boolean isBlackColor(Color color){
        boolean ret = false;
        
        // A null colour returns false, so getBackground falls through to returning the null
        // marker.
        if(color != null){
            if(color.getGreen() == 0 && 
                color.getBlue() == 0 && 
                color.getRed() == 0){
                ret = true;
            }
        }
        return ret;
    }
}

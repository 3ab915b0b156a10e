package com.lormebex.ui.navigator;

import com.lormebex.icons.ColorConstants;
import com.lormebex.icons.ColorRegistry;
import com.lormebex.icons.ImageRegistry;
import com.lormebex.data.model.ThoughtType;
import com.lormebex.ui.util.ThoughtUiHelper;
import com.lormebex.ui.navigator.nodes.ThoughtNode;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class ThoughtLabelProvider extends LabelProvider implements IColorProvider
{

    public String getText( Object obj )
    {
        return obj.toString();
    }

    public Image getImage( Object obj )
    {
        ImageRegistry images = ImageRegistry.getInstance();

        // the fallback for objects that are not thought nodes
        Image iconImage = images.getImage( "icons/items/page.png" );

        // icon within the navigator (tree viewer)
        if( obj instanceof ThoughtNode )
        {
            ThoughtNode node = (ThoughtNode)obj;

            // container node of tweets
            if( node.isContainer() && node.getType() == ThoughtType.TWEETS )
            {
                iconImage = images.getImage( "icons/apps/calendar_view_month.png" );
            }
            // normal thought identified by it's node 
            else
            {
                iconImage = ThoughtUiHelper.getThoughtImage(
                    node.getType(), node.getColor(), node.getState() );
            }
        }

        return iconImage;
    }

    public Color getBackground( Object element )
    {
        Color result = null;

        if( element instanceof ThoughtNode )
        {
            Color rgbcolor = ((ThoughtNode)element).getColor();

            // get standard background for pure black / bold font color ...
            if( isBlackColor( rgbcolor ) || isHighlightColor( rgbcolor ) )
            {
                result = ColorRegistry.getInstance().getColor( ColorConstants.DEFAULT_BACKGROUND );
            }
            else
            {
                result = rgbcolor;
            }
        }

        return result;
    }

    public Color getForeground( Object element )
    {
        Color result = null;

        if( element instanceof ThoughtNode )
        {
            Color rgbcolor = ((ThoughtNode)element).getColor();

            // get bold font color
            if( isHighlightColor( rgbcolor ) )
            {
                result = ColorRegistry.getInstance().getColor( ColorConstants.HIGHLIGHT );
            }
        }
        return result;
    }

    /**
     * Checks if the color equals the highlight color
     * 
     * @param colordata
     *            the SWT color
     * @return true if highlight, otherwise false
     */
    private boolean isHighlightColor( Color colordata )
    {
        boolean result = false;

        if( colordata != null )
        {
            if( colordata.getGreen() == ColorConstants.HIGHLIGHT.green
                && colordata.getBlue() == ColorConstants.HIGHLIGHT.blue
                && colordata.getRed() == ColorConstants.HIGHLIGHT.red )
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Checks if the color is pure black
     * 
     * @param colordata
     *            the SWT color
     * @return true if black, otherwise false
     */
    private boolean isBlackColor( Color colordata )
    {
        boolean result = false;

        if( colordata != null )
        {
            if( colordata.getGreen() == 0 && colordata.getBlue() == 0
                && colordata.getRed() == 0 )
            {
                result = true;
            }
        }
        return result;
    }
}

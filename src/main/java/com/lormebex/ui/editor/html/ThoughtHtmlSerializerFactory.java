package com.lormebex.ui.editor.html;

import com.onpositive.richtexteditor.io.html.HTMLSerializer;
import com.onpositive.richtexteditor.io.html.IHTMLSerializerFactory;
import com.onpositive.richtexteditor.model.resources.LayerManager;

/**
 * Makes the serializer the thought editors write the content of a thought as HTML with.
 */
public class ThoughtHtmlSerializerFactory implements IHTMLSerializerFactory {

    @Override
    public HTMLSerializer getNewSerializer(LayerManager manager) {
        return new HTMLSerializer(manager);
    }
}

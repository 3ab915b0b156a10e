package com.lormebex.ui.editor.html;

import com.onpositive.richtexteditor.io.html.HTMLLoader;
import com.onpositive.richtexteditor.io.html.IHTMLLoaderFactory;
import com.onpositive.richtexteditor.model.resources.LayerManager;

/**
 * Makes the loader the thought editors and viewers read the HTML content of a thought with.
 */
public class ThoughtHtmlLoaderFactory implements IHTMLLoaderFactory {

    @Override
    public HTMLLoader getNewLoader(LayerManager manager) {
        return new HTMLLoader(manager);
    }
}

/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * Makes the loader a layer manager reads HTML with (pasteHTML).
 */
package com.onpositive.richtexteditor.io.html;

import com.onpositive.richtexteditor.model.resources.LayerManager;

public interface IHTMLLoaderFactory {

    HTMLLoader getNewLoader(LayerManager manager);
}

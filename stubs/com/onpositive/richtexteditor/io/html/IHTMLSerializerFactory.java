/*
 * Small stand-in for the onpositive rich text editor, written for LormeBex because the library
 * cannot be had. It offers only the members LormeBex calls.
 * Makes the serializer a layer manager writes HTML with (getSerializedString).
 */
package com.onpositive.richtexteditor.io.html;

import com.onpositive.richtexteditor.model.resources.LayerManager;

public interface IHTMLSerializerFactory {

    HTMLSerializer getNewSerializer(LayerManager manager);
}

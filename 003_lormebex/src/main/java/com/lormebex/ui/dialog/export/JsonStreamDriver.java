/*
 * XStream driver whose writer emits JSON in drop-root mode, so the outer list's element name is
 * left out of the output.
 */
package com.lormebex.ui.dialog.export;

import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.json.JsonHierarchicalStreamDriver;
import com.thoughtworks.xstream.io.json.JsonWriter;

import java.io.Writer;

class JsonStreamDriver extends JsonHierarchicalStreamDriver
{
	final JsonExporter exporter;
	
	JsonStreamDriver(JsonExporter exporter) {
		super();
		
		this.exporter = exporter;
	}
	
	public HierarchicalStreamWriter createWriter(Writer writer) {	
		return new JsonWriter(writer, JsonWriter.DROP_ROOT_MODE);		
	}
}

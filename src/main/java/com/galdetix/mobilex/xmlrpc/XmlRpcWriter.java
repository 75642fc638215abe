package com.galdetix.mobilex.xmlrpc;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlSerializer;

/**
 * Escribe una llamada XML-RPC (methodCall) en el XmlSerializer dado. Tipos admitidos: String,
 * Integer, Boolean, Map (struct) y List (array), anidados a cualquier profundidad.
 */
public class XmlRpcWriter {

	private XmlSerializer serializer;

	public XmlRpcWriter(XmlSerializer serializer) {
		this.serializer = serializer;
	}

	/**
	 * Writes the whole document, e.g. &lt;methodCall&gt;&lt;methodName&gt;openads.view&lt;/methodName&gt;
	 * &lt;params&gt;&lt;param&gt;&lt;value&gt;...; the caller flushes the serializer afterwards. Any
	 * other value type throws IllegalArgumentException.
	 */
	public void writeXml(String metodo, Vector<?> parametros) throws IOException {
		// A null encoding and null standalone are left out of the XML declaration.
		serializer.startDocument(null, null);
		serializer.startTag(null, "methodCall");
		serializer.startTag(null, "methodName").text(metodo).endTag(null, "methodName");
		serializer.startTag(null, "params");
		// A null parameter is not a supported type, so it throws IllegalArgumentException.
		for (Object parametro : parametros) {
			serializer.startTag(null, "param");
			writeValue(parametro);
			serializer.endTag(null, "param");
		}
		serializer.endTag(null, "params");
		serializer.endTag(null, "methodCall");
		serializer.endDocument();
	}

	private void writeValue(Object valor) throws IOException {
		serializer.startTag(null, "value");
		if (valor instanceof String) {
			serializer.startTag(null, "string").text((String) valor).endTag(null, "string");
		} else if (valor instanceof Integer) {
			// Only Integer is written as int; Long, Double and other numbers throw.
			serializer.startTag(null, "int").text(valor.toString()).endTag(null, "int");
		} else if (valor instanceof Boolean) {
			// XML-RPC booleans are 1 or 0, never true/false.
			serializer.startTag(null, "boolean").text((Boolean) valor ? "1" : "0").endTag(null, "boolean");
		} else if (valor instanceof Map) {
			serializer.startTag(null, "struct");
			// Members are written in the map's iteration order, which a HashMap does not fix.
			for (Map.Entry<?, ?> miembro : ((Map<?, ?>) valor).entrySet()) {
				serializer.startTag(null, "member");
				// Keys are turned into text with String.valueOf, so a null key becomes "null".
				serializer.startTag(null, "name").text(String.valueOf(miembro.getKey())).endTag(null, "name");
				// Nested values recurse, and each closes its own value tag.
				writeValue(miembro.getValue());
				serializer.endTag(null, "member");
			}
			serializer.endTag(null, "struct");
		} else if (valor instanceof List) {
			serializer.startTag(null, "array").startTag(null, "data");
			for (Object elemento : (List<?>) valor) {
				writeValue(elemento);
			}
			serializer.endTag(null, "data").endTag(null, "array");
		} else {
			throw new IllegalArgumentException("Tipo XML-RPC no soportado: " + valor);
		}
		serializer.endTag(null, "value");
	}
}

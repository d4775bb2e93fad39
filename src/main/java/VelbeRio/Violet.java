/*
 * Reads a Violet XML file through the DOM. The first element under the root is taken as the graph,
 * and each of its element children is a method call. An addNode call records its first object by
 * id with that object's properties. A connect call records the label of its first object and the
 * idrefs of its second and third objects as the edge's start and end. Calls with any other method
 * are ignored.
 */
package VelbeRio;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a Violet diagram: its nodes' text properties and its edges.
 */
public class Violet {
    // node id -> property -> text
    Map<String, Map<String, String>> nodes = new LinkedHashMap<>();
    // label, start node id, end node id
    List<String[]> edges = new ArrayList<>();

    Violet(String file) throws Exception {
        // For the <java><object>... shape built in the tests, this is the <object> element.
        Element graph = children(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(file)).getDocumentElement()).get(0);
        for (Element call : children(graph)) {
            List<Element> objects = children(call);
            if (call.getAttribute("method").equals("addNode"))
                nodes.put(objects.get(0).getAttribute("id"), properties(objects.get(0)));
            else if (call.getAttribute("method").equals("connect"))
                edges.add(new String[]{properties(objects.get(0)).getOrDefault("label", ""),
                        objects.get(1).getAttribute("idref"), objects.get(2).getAttribute("idref")});
        }
    }

    static List<Element> children(Element element) {
        List<Element> children = new ArrayList<>();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) children.add((Element) n);
        return children;
    }

    static Map<String, String> properties(Element object) {
        Map<String, String> properties = new LinkedHashMap<>();
        for (Element p : children(object))
            properties.put(p.getAttribute("property"), p.getTextContent().trim());
        return properties;
    }

    // writes the text to the file, or exits with status 1 when errors were reported
    static void write(String file, StringBuilder text, boolean ok) throws IOException {
        // System.exit ends the whole JVM, including any caller running in the same process.
        if (!ok) System.exit(1);
        Files.writeString(Path.of(file), text);
    }
}

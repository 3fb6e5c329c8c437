/*
 * Stand-in for the browser that hosts the applet: no browser plug-in or appletviewer runs on this
 * JDK. Reads the <applet> tag of an HTML page and its <param> tags, creates the applet that "code"
 * names, serves as its AppletStub and AppletContext, and shows it in a Frame of the tag's size.
 * A followed link is printed to standard output as "showDocument <url> <target>".
 * Run: java -cp target/classes stubs/AppletViewer.java example/index.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext {

    private final URL page;
    private final Map<String, String> params = new HashMap<>();
    private final Applet applet;

    AppletViewer(URL page, String html) throws Exception {
        this.page = page;
        Matcher tag = Pattern.compile("(?is)<applet\\b([^>]*)>(.*?)</applet>").matcher(html);
        if (!tag.find()) {
            throw new IllegalArgumentException("no <applet> tag in " + page);
        }
        Map<String, String> attrs = attributes(tag.group(1));
        Matcher param = Pattern.compile("(?is)<param\\b([^>]*)>").matcher(tag.group(2));
        while (param.find()) {
            Map<String, String> p = attributes(param.group(1));
            params.put(p.get("name").toLowerCase(), p.get("value"));
        }
        String code = attrs.get("code").replaceAll("\\.class$", "");
        applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        Frame frame = new Frame(code);
        frame.add(applet);
        frame.addNotify();
        Insets in = frame.getInsets();
        frame.setSize(Integer.parseInt(attrs.get("width")) + in.left + in.right,
            Integer.parseInt(attrs.get("height")) + in.top + in.bottom);
        frame.setResizable(false);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
            public void windowIconified(WindowEvent e) {
                applet.stop();
            }
            public void windowDeiconified(WindowEvent e) {
                applet.start();
            }
        });
        applet.init();
        applet.start();
        frame.setVisible(true);
    }

    /** The name="value" pairs of a tag, names lower-cased; values may be quoted or bare. */
    private static Map<String, String> attributes(String s) {
        Map<String, String> a = new HashMap<>();
        Matcher m = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))")
            .matcher(s);
        while (m.find()) {
            String v = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            a.put(m.group(1).toLowerCase(), v);
        }
        return a;
    }

    public static void main(String[] args) throws Exception {
        URL page = new File(args[0]).toURI().toURL();
        try (InputStream in = page.openStream()) {
            new AppletViewer(page, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return page; }
    /**
     * Returns the page itself. A browser returns the directory the applet's classes load from.
     */
    public URL getCodeBase() { return page; }
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    /**
     * Ignored here, while a browser resizes the applet.
     */
    public void appletResize(int width, int height) { }

    // AppletContext
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    /**
     * Does nothing, where a browser would open the url.
     */
    public void showDocument(URL url) { }
    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + url + " " + target);
    }
    public AudioClip getAudioClip(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    /**
     * Returns null, while a browser enumerates the applets on the page.
     */
    public Enumeration<Applet> getApplets() { return null; }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}

/*
 * Tests navbutton by hosting it in the same JVM, with no browser. Each test builds a parameter map
 * from MENU plus its own overrides. It then starts the applet through a dynamic proxy that acts as
 * both AppletStub and AppletContext, and paints it once into an offscreen image so that it lays
 * out its buttons. After that it inspects the NavButton list nbv or calls the buttons' mouse
 * handlers directly. The proxy stores the last showDocument call in opened, which the link test
 * reads back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives navbutton as a browser does: the test is its AppletStub and AppletContext, calls init,
 * gives it a size, paints it once and then sends the NavButtons their mouse events.
 */
public class navbuttonTest {

    /**
     * Flat name, value pairs. There are two levels and three top menus: menu1 has two items, menu2
     * has one and menu3 is a direct link. The expected layouts also hold a button named veri that
     * no pair here declares.
     */
    private static final String[] MENU = {
        "level", "2", "buttonspacing", "2", "minimage1", "l1.png", "minimage2", "l2.png",
        "hfontcolor1", "FF0000", "nfontcolor1", "00FF00",
        "menu1", "Products", "menu1target", "main",
        "menu1i1", "A", "menu1i1url", "a.html", "menu1i1target", "frame1",
        "menu1i2", "B", "menu1i2url", "b.html",
        "menu2", "Docs", "menu2i1", "C", "menu2i1url", "c.html",
        "menu3", "Home", "menu3url", "home.html"};

    /**
     * Shared by all tests and filled once before any of them. It also serves as the directory that
     * relative urls are expected to resolve against.
     */
    private static File dir;
    /**
     * The url and target of the last showDocument call, joined by a space. JUnit 4 makes a new
     * instance for each test, so it starts as null in every test.
     */
    private String opened;

    @BeforeClass
    public static void images() throws Exception {
        dir = Files.createTempDirectory("navbutton").toFile();
        // Only the image sizes matter: 100x20 for level 1 and 80x16 for level 2, which are the
        // sizes the first test asserts.
        ImageIO.write(new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "l1.png"));
        ImageIO.write(new BufferedImage(80, 16, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "l2.png"));
    }

    /** Starts the applet on MENU plus the given name, value pairs and lays it out with a paint. */
    private navbutton applet(String... extra) throws Exception {
        Map<String, String> params = new HashMap<>();
        // MENU is read first, so a pair in extra overwrites it. Passing a null value stores null,
        // which getParameter returns just as it would for a missing name.
        for (String[] list : new String[][] {MENU, extra}) {
            for (int i = 0; i < list.length; i += 2) {
                params.put(list[i], list[i + 1]);
            }
        }
        // index.html need not exist. The link test expects "a.html" to become dir's url plus
        // "a.html".
        URL base = new File(dir, "index.html").toURI().toURL();
        navbutton a = new navbutton();
        // One proxy implements both interfaces, so getAppletContext can return the proxy itself.
        // Any method not listed answers null.
        a.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {AppletStub.class, AppletContext.class}, (browser, m, args) -> {
                switch (m.getName()) {
                    case "getParameter": return params.get(args[0]);
                    case "getDocumentBase": return base;
                    case "getAppletContext": return browser;
                    case "getImage": return Toolkit.getDefaultToolkit().getImage((URL) args[0]);
                    case "showDocument": opened = args[0] + " " + args[1]; return null;
                    default: return null;
                }
            }));
        // The order matters: init reads parameters and images, and the paint after setSize is what
        // places the buttons.
        a.init();
        a.setSize(200, 300);
        paint(a);
        return a;
    }

    private static void paint(navbutton a) {
        // Drawing goes into an offscreen image of the applet's size, so no screen is needed.
        a.paint(new BufferedImage(200, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    private static navbutton.NavButton button(navbutton a, int i) {
        return (navbutton.NavButton) a.nbv.elementAt(i);
    }

    /** The visible buttons in nbv order, as name@x,y. */
    private static String visible(navbutton a) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.nbv.size(); i++) {
            navbutton.NavButton b = button(a, i);
            if (b.isVisible()) {
                s.append(b.name).append('@').append(b.getX()).append(',').append(b.getY()).append(' ');
            }
        }
        return s.toString().trim();
    }

    private void click(navbutton a, int i) {
        // Calls the old AWT event handler directly, with no Event and position 0,0.
        button(a, i).mouseDown(null, 0, 0);
    }

    @Test
    public void showsTopLevelButtonsStackedAndAligned() throws Exception {
        navbutton a = applet();
        // Each row steps by 22: the 20-pixel level 1 image plus a buttonspacing of 2.
        assertEquals("menu1@0,0 menu2@0,22 menu3@0,44 veri@0,66", visible(a));
        for (int i = 0; i < a.nbv.size(); i++) {
            navbutton.NavButton b = button(a, i);
            assertEquals(b.level == 1 ? 100 : 80, b.getWidth());
            assertEquals(b.level == 1 ? 20 : 16, b.getHeight());
        }
        // Right alignment gives x = 200 - 100 = 100; center gives (200 - 100) / 2 = 50.
        assertEquals("menu1@100,0 menu2@100,22 menu3@100,44 veri@100,66",
            visible(applet("buttonalignment", "right")));
        assertEquals("menu1@50,0 menu2@50,22 menu3@50,44 veri@50,66",
            visible(applet("buttonalignment", "center")));
        // Without "level" the applet expects nine levels; those with no hover image are skipped.
        assertEquals("menu1@0,0 menu2@0,22 menu3@0,44 veri@0,66", visible(applet("level", null)));
    }

    @Test
    public void hoverSwitchesToTheLevelsHighlightColour() throws Exception {
        navbutton.NavButton b = button(applet(), 0);
        b.mouseEnter(null, 0, 0);
        assertEquals(new Color(0xFF0000), b.fontcolor);
        b.mouseExit(null, 0, 0);
        assertEquals(new Color(0x00FF00), b.fontcolor);
    }

    @Test
    public void submenuOpensBelowItsParentClosesAndClosesItsSibling() throws Exception {
        navbutton a = applet();
        click(a, 0);
        // The level 2 items are 16 pixels high, so the rows run 22, 22+16+2 = 40, 40+18 = 58, then
        // 58+22 = 80.
        assertEquals("menu1@0,0 menu1i1@0,22 menu1i2@0,40 menu2@0,58 menu3@0,80 veri@0,102", visible(a));
        click(a, 0);
        assertEquals("menu1@0,0 menu2@0,22 menu3@0,44 veri@0,66", visible(a));
        click(a, 0);
        // nbv keeps hidden buttons, so index 3 is always menu2. Opening it is expected to close
        // menu1 and move the current flag.
        click(a, 3);
        assertEquals("menu1@0,0 menu2@0,22 menu2i1@0,44 menu3@0,62 veri@0,84", visible(a));
        assertFalse(button(a, 0).current);
        assertTrue(button(a, 3).current);
    }

    @Test
    public void linkOpensItsUrlInTheTargetItFinds() throws Exception {
        navbutton a = applet("target", "_top");
        // File.toURI ends an existing directory's url with a slash, so relative names append
        // directly to it.
        String base = dir.toURI().toURL().toString();
        click(a, 0);
        // Index 1 has its own target, frame1. Index 2 has none and is expected to use its menu's
        // menu1target, main. Index 5, menu3, has no menu target and falls back to the applet's
        // target parameter.
        click(a, 1);
        assertEquals(base + "a.html frame1", opened);
        click(a, 2);
        assertEquals(base + "b.html main", opened);
        click(a, 5);
        assertEquals(base + "home.html _top", opened);
        // On a fresh applet, index 6 is veri, which is expected to open a fixed absolute url in
        // _new.
        click(applet(), 6);
        assertEquals("http://www.menu-vendor.example _new", opened);
    }

    @Test
    public void startHidesTheMenuAndTheNextPaintLaysItOutAgain() throws Exception {
        navbutton a = applet();
        click(a, 0);
        // start is expected to hide every button, even the top level. The next paint brings the
        // menu back closed.
        a.start();
        assertEquals("", visible(a));
        paint(a);
        assertEquals("menu1@0,0 menu2@0,22 menu3@0,44 veri@0,66", visible(a));
    }

    @Test
    public void parameterRules() throws Exception {
        // A malformed url ends the scan of its level only: menu1i3 is lost, menu2 and menu3 stay.
        navbutton a = applet("menu1i2url", "nosuchscheme:b", "menu1i3", "D", "menu1i3url", "d.html");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < a.nbv.size(); i++) {
            names.append(button(a, i).name).append(' ');
        }
        // The item with the bad url is missing too. Because nbv also lists hidden buttons, these
        // are all the buttons created.
        assertEquals("menu1 menu1i1 menu2 menu2i1 menu3 veri ", names.toString());
        // The expected style is BOLD | ITALIC, which is 3, from a fontstyle value of 7.
        assertEquals(Font.BOLD | Font.ITALIC, applet("font", "Serif", "fontstyle", "7").getFont().getStyle());
    }
}

/*
 * Runs an applet that builds a vertical, collapsible navigation menu from applet parameters and
 * shows it as stacked Canvas buttons. init reads the settings and per-level colours, loads the
 * per-level images, and then builds the button tree recursively. The first paint waits for the
 * hover images, sizes each button to its level's image and stacks the top-level buttons. After
 * that, clicks on a NavButton show, hide and restack its siblings and children in the shared list
 * nbv, and leaf buttons open their URL.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public class navbutton extends Applet implements Runnable {

/**
 * Deepest nesting level; the per-level arrays are sized layer+1 and use indexes 1..layer, leaving
 * index 0 unused.
 */
private int layer = 9;
private Image bgimage = null;
Image[] minimage;
Image[] moutimage;    
int buttonspacing = 0;
private int size = 12; 
int[] buttonheight;
private int[] buttonwidth;
private Font ft = new Font("TimesRoman", Font.BOLD, size); 
FontMetrics fm = getFontMetrics(ft);
String target = "_new";
String textalignment = "left";
private String buttonalignment = "left";
private int fontstyle = Font.BOLD;
Color bgcolor = new Color(255, 255, 255); 
private Color buttoncolor = new Color(255, 0, 0);
Color[] hfontcolor;
Color[] nfontcolor;
MediaTracker tracker;
int mheight;
/**
 * Every button in depth-first pre-order, each parent directly before its descendants; the click
 * handlers rely on this order to restack.
 */
Vector nbv = new Vector();
/**
 * True until the first paint after start() has laid out the buttons.
 */
private boolean start = true;

public void stop() {
}


public void paint(Graphics g) {
// Layout runs once per start: it blocks until the tracked hover images arrive so their sizes are
// known.
if (start) {
    g.setColor(nfontcolor[1]);
    g.setFont(new Font("TimesRoman", Font.PLAIN, 10));
    g.drawString("Loading images ...", 5, (size().height/2));
        try {
        tracker.waitForAll();
        } catch (InterruptedException e) {
        }
    g.setColor(bgcolor);
    g.fillRect(0,0,size().width, size().height);
    int tmp = 0;
        // A level's button size is taken from its hover image, so every button on one level has
        // the same size; a level without a hover image keeps size 0.
        for (int i = 1; i <= layer; i++) {
        if (minimage[i] != null) {
        buttonwidth[i] = minimage[i].getWidth(this);
    buttonheight[i] = minimage[i].getHeight(this);
        }
        }
        for (int i = 0; i < nbv.size(); i++) {
        NavButton nb = (NavButton)nbv.elementAt(i);
        nb.resize(buttonwidth[nb.level], buttonheight[nb.level]);
            if (buttonalignment.equals("left")) {
            nb.move(0, 0);
            } else if (buttonalignment.equals("right")) {
        nb.move((size().width-buttonwidth[nb.level]), 0);
            } else {
            nb.move((size().width-buttonwidth[nb.level])/2, 0);
        }
        // Only top-level buttons are shown, stacked downward; with height 20 and spacing 2 they
        // land at y = 0, 22, 44 and so on.
        if (nb.level == 1) {
            nb.move(nb.location().x, tmp);
            tmp += (buttonheight[1] + buttonspacing);
        nb.show();
        }
    }
    start = false;
}
    if (bgimage != null) {
        g.drawImage(bgimage, 0, 0, this);
    } 
}


public boolean imageUpdate(Image img, int infoflags, int x, 
int y, int width, int height) {
    // Returning false once ALLBITS is set stops further updates for that image after one last
    // repaint.
    if ((infoflags & ALLBITS) != 0) {
        repaint();
    return false;
    } else {
        return true;
    }
}

/**
 * Hides all buttons and re-arms the one-time layout in paint.
 */
public void start() {
    start = true;
        for (int i = 0; i < nbv.size(); i++) {
        ((NavButton)nbv.elementAt(i)).hide();
    }
}


/**
 * Reads parameters s1, s2, … until one is missing, for example menu1, menu2. A name with a "url"
 * parameter becomes a link; otherwise its children are read from s+i+"i", for example menu1i1. A
 * MalformedURLException ends the scan at that level and keeps the buttons built so far.
 */
private Vector createMenus(String s) {
Vector v = new Vector();
int i = 1;
        try {
        while (getParameter(s+i) != null) {
        NavButton np;
            // tmp is captured before the recursion appends the children, so the parent is inserted
            // ahead of them.
            int tmp = nbv.size();
            if (getParameter(s+i+"url") != null) {
            np = new NavButton(this, s+i, new URL(getDocumentBase(),
             getParameter(s+i+"url")));
            } else {
            np = new NavButton(this, s+i, createMenus(s+i+"i"));
            }
            add(np);
            v.addElement(np);
        nbv.insertElementAt(np, tmp);
        i++;
    }
        } catch(MalformedURLException e) {
        }
    return v;
}


private void getImages() {
    String str;
    // Only the hover images join the tracker, so paint's waitForAll never waits for the normal
    // images.
    tracker = new MediaTracker(this);
        for (int i = 1; i<=layer; i++) {
        minimage[i] = null;
    str = getParameter("minimage"+i);
        if (str != null) {
            minimage[i] = getImage(getDocumentBase(), str);
        prepareImage(minimage[i], this);
        tracker.addImage(minimage[i], 1);
        }
        moutimage[i] = null;
        str = getParameter("moutimage"+i);
        if (str != null) {
            moutimage[i] = getImage(getDocumentBase(), str);
        prepareImage(moutimage[i], this);
    }
    }
}


public void run() {
}

public void init() {
String str;
    str = getParameter("size");
        if (str != null) {
            size = Integer.parseInt(str);
         }
    str = getParameter("buttonspacing");
        if (str != null) {
            buttonspacing = Integer.parseInt(str);
         }
    str = getParameter("level");
        if (str != null) {
            layer = Integer.parseInt(str); 
         }
    str = getParameter("fontstyle");
    if (str != null) {
            fontstyle = Integer.parseInt(str); 
         }
    // Clamps the style to 3, which is BOLD|ITALIC.
    if (fontstyle > 3) fontstyle = 3;
    str = getParameter("font");
        if (str != null) {
        // size and fontstyle affect the font only when a "font" parameter is also given.
        ft = new Font(str, fontstyle, size); 
         }
    fm = getFontMetrics(ft);
    str = getParameter("target");
    if (str != null) {
        target = str;
    }
        str = getParameter("textalignment");
        if (str != null) {
        textalignment = str;
    }
        str = getParameter("buttonalignment");
        if (str != null) {
        buttonalignment = str;
    }
    str = getParameter("bgcolor");
        if (str != null) {
        // Colours are hex RGB, for example "FF0000" gives red.
        bgcolor = new Color(Integer.parseInt(str, 16));
         }
    str = getParameter("buttoncolor");
        if (str != null) {
            buttoncolor = new Color(Integer.parseInt(str, 16));
         }
    str = getParameter("bgimage");
        if (str != null) {
            bgimage = getImage(getDocumentBase(), str);
           prepareImage(bgimage, this);
         }
        minimage = new Image[layer+1];
        moutimage = new Image[layer+1];
        buttonheight = new int[layer+1]; 
        buttonwidth = new int[layer+1]; 
        hfontcolor = new Color[layer+1];
        nfontcolor = new Color[layer+1];
        // Every level defaults to white text, both normal and highlighted.
        for (int i = 1; i<=layer; i++) {
        hfontcolor[i] = new Color(255, 255, 255);
        nfontcolor[i] = new Color(255, 255, 255);
        str = getParameter("hfontcolor"+i);
        if (str != null) hfontcolor[i] = new Color(Integer.parseInt(str,16));
        str = getParameter("nfontcolor"+i);
        if (str != null) nfontcolor[i] = new Color(Integer.parseInt(str,16));
    }
    setFont(ft);
    setBackground(bgcolor); 
    // The colour arrays must be filled before createMenus, because the button constructors read
    // nfontcolor[level].
    getImages(); 
    createMenus("menu"); 
    try {
    // This extra button is appended after the menu tree, so it sits at the bottom of the top-level
    // stack; "veri" contains no "i"-separated part, so its level is 1.
    NavButton np = new NavButton(this, "veri", new URL(getDocumentBase(),
      "http://www.menu-vendor.example"));
    add(np);
    nbv.addElement(np);
    } catch(MalformedURLException e) {
    }
}



/**
 * A single menu entry, either a link (u set, v null) or a submenu (v holds its direct children).
 * current marks an expanded submenu, and fontcolor is the text colour in use.
 */
public static class NavButton extends Canvas {

boolean mousein;     
boolean current;     
boolean submenu;         
int level;         
Color fontcolor;             
String name;         
URL u;              
Vector v;
final navbutton outer;

    public boolean mouseEnter(Event e, int x, int y) {
        mousein = true;
        fontcolor = outer.hfontcolor[level];
        repaint();
    return true;
    }

    public boolean mouseExit(Event e, int x, int y) {
        mousein = false;
        fontcolor = outer.nfontcolor[level];
        repaint();
    return true;
    }

    NavButton(navbutton parent, String s, URL url) {
        this.outer = parent;
        submenu = false;
        current = false;
    // nesting depth: number of "i"-separated parts in the parameter name
    level = new StringTokenizer(s,"i",false).countTokens();
        super.setBackground(parent.bgcolor);
        super.hide();
        name = s;
        fontcolor = parent.nfontcolor[level]; 
        u = url;
        v = null;
    }

    NavButton(navbutton parent, String s, Vector vec) {
        this.outer = parent;
        submenu = true;
        current = false;
        level = new StringTokenizer(s,"i",false).countTokens();
        super.setBackground(parent.bgcolor);
        super.hide();
        name = s;
        fontcolor = parent.nfontcolor[level]; 
        u = null;
        v = vec;
    }

    public void paint(Graphics g) {
    String str = null;
        int tmp = 0;
        Image im = null;
        if (name.equals("veri")) {
            str = "  About the applet  ";
        } else {
            // The label is the value of the parameter whose name is this button's name, padded
            // with two spaces on each side.
            str = "  "+outer.getParameter(name)+"  ";
        }
        if (mousein) { 
            // minimage is the hover image and moutimage the normal one.
            im = outer.minimage[level];
        } else {
            im = outer.moutimage[level];
        }
        if (im != null) {
        g.drawImage(im, 0, 0, this); 
        }
        if (outer.textalignment.equals("right")) {
            tmp = (super.size().width)-(outer.fm.stringWidth(str));
        } else if (outer.textalignment.equals("center")) {
            tmp = (super.size().width-(outer.fm.stringWidth(str)))/2;
        } else {
            tmp = 0;
        }
        g.setColor(fontcolor);
        // Baseline formula: height 20, ascent 10, leading 0 and descent 4 give y = 10 + 5 − 0 − 2
        // = 13.
        g.drawString(str, tmp, (size().height/2+(outer.fm.getAscent()/2)-
          (outer.fm.getLeading())-(outer.fm.getDescent()/2)));
    }


    public boolean mouseDown(Event e, int x, int y) {
    // Clicking a link keeps only the visible buttons at this level or above, restacks them from y
    // = 0, clears the expanded flag of same-level buttons and hides all deeper ones before opening
    // the URL.
    if (v == null) {                             
       
        int tmp = 0;
        for (int i = 0; i < outer.nbv.size(); i++) {
            NavButton np = (NavButton)outer.nbv.elementAt(i);
            if ((np.level <= level) && (np.isVisible())) {
            np.show();
                np.move(np.location().x, tmp);
                tmp += (outer.buttonheight[np.level] + outer.buttonspacing);
                if (np.level == level) {
                np.current = false;
                }
            } else {
            np.hide();
            }
        }
        // The target comes first from "<name>target", then from the name with two characters
        // removed, so "menu1i2" checks "menu1target", and last from the applet-wide target.
        if (outer.getParameter((name)+"target") != null) {
        outer.getAppletContext().showDocument(u, 
        outer.getParameter((name)+"target"));
        } else if ((name.substring(0, name.length()-2) != null) 
        && (outer.getParameter((name.substring(0, name.length()-2)
        +"target")) != null)) {
                outer.getAppletContext().showDocument(u, 
                outer.getParameter((name.substring(0, 
                name.length()-2)+"target")));
        } else {
            outer.getAppletContext().showDocument(u, outer.target);
        }
        return true;
    }
    // Clicking an expanded submenu collapses it: deeper buttons are hidden and lose their expanded
    // flag, and same-level buttons are cleared too.
    if (current) {                       
    
    current = false;
        int tmp = 0;   
        for (int i = 0; i < outer.nbv.size(); i++) {
            NavButton np = (NavButton)outer.nbv.elementAt(i);
            if ((np.level <= level) && (np.isVisible())) {
                np.move(np.location().x, tmp);
                tmp += (outer.buttonheight[np.level] + outer.buttonspacing);
                if (np.level == level) {
                np.current = false;
                }
                np.show();
            } else {
            np.hide();
            np.current = false;
            }
        }
        repaint();         
    return true;
    }
    // Otherwise the submenu expands: its children are placed directly below it, any other expanded
    // same-level sibling is cleared so one submenu per level stays open, and deeper buttons are
    // hidden.
    int tmp = 0;               
        for (int i = 0; i < outer.nbv.size(); i++) {
        NavButton np = (NavButton)outer.nbv.elementAt(i);
            if (np.equals(this)) {
                np.move(np.location().x, tmp);
                tmp += (outer.buttonheight[np.level] + outer.buttonspacing);
                np.show();
                for (int j = 0; j < v.size(); j++) {
                NavButton child = (NavButton)v.elementAt(j);
                    child.move(child.location().x, tmp);
                    tmp += (outer.buttonheight[child.level] + 
                    outer.buttonspacing);
                    child.hide();
                    child.current = false;
                }
            } else if ((np.level <= level) && (np.isVisible())) {
                np.move(np.location().x, tmp);
                tmp += (outer.buttonheight[np.level] + outer.buttonspacing);
                np.show();
                if (np.level == level) {  
                np.current=false;
                np.repaint();
                }
            } else {
            np.hide();
            }
            // Runs on every pass of the outer loop, so the children end up shown even after the
            // else branch hides them.
            for (int j = 0; j < v.size(); j++) {
            NavButton child = (NavButton)v.elementAt(j);
                child.show();
            }
        }
        current = true;
        repaint();
    return true;
    }
}
}

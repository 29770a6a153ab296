/*
 * Resolves app strings, string arrays, colors, dimensions and PNG images from XML and image files
 * kept under the app's external cache directory, rather than from packaged resources. The
 * constructor fixes two path selectors once: the language of the configuration locale, used for
 * strings, and a screen size class, used for dimensions. Each lookup walks a fixed chain of files,
 * preferring new/res over res and, where it applies, the qualified values folder over plain
 * values, and returns the first element whose name attribute matches. XML parsing goes through
 * MainActivity.getXMLDocument, and every lookup stores the stream it opens in the shared
 * inputStream field. Lookups that find nothing return "", null or 0.
 */
package biz.ralsavio.axhym;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads resources (strings, colors, dimensions, images) from files stored under the
 * external cache directory, preferring the copies under "/new/" over those under "/res/".
 */
public class ExternalResources {

    /**
     * Root of every lookup path: both the new/res and res trees are resolved under it, so resource
     * files must be placed inside the external cache directory to be seen.
     */
    public File extStore;
    /**
     * Captured once at construction and only its language code is used, so a pt_BR locale reads
     * values-pt and never a region-qualified folder; being public, reassigning it changes the
     * folders that later string lookups read.
     */
    public Locale locale;
    /**
     * Reassigned by each lookup to the stream it has just opened; no method reads it back, so it
     * carries nothing from one call to the next.
     */
    private InputStream inputStream;
    /**
     * Read only in the constructor, to take the locale.
     */
    private Configuration config;
    private Context context;
    /**
     * Fixed at construction; its enum constant name becomes the values-<name> folder suffix used
     * by getDimens.
     */
    private ScreenType screenType;

    public ExternalResources(Context context) {
        this.context = context;
        this.extStore = context.getExternalCacheDir();

        this.config = context.getResources().getConfiguration();

        this.locale = config.locale;

        int screenLayout = context.getResources().getConfiguration().screenLayout;

        // screenLayout packs several flags together; masking keeps only the size bits so they can
        // be compared with the size constants.
        screenLayout = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                this.screenType = ScreenType.small;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                this.screenType = ScreenType.normal;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                this.screenType = ScreenType.large;
                break;
            // The value 4 is mapped to xlarge alongside the named constants; any other value falls
            // to the height-based estimate.
            case 4:
                this.screenType = ScreenType.xlarge;
                break;
            default:
                // Unknown size class: derive it from the display height in dp
                this.screenType = getScreenType(context);
                break;
        }
    }

    /**
     * Divides the pixel height by density, giving the height in density-independent pixels, and
     * buckets it at 470, 640 and 960. For example 1920 px at density 3.0 gives 640, which is not
     * below 640 and so is large. heightPixels is the current height, so in landscape the shorter
     * side is measured.
     */
    public ScreenType getScreenType(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;

        float yInches = height / displayMetrics.density;

        ScreenType type;

        if (yInches < 470) {
            type = ScreenType.small;
        } else if (yInches < 640) {
            type = ScreenType.normal;
        } else if (yInches < 960) {
            type = ScreenType.large;
        } else if (yInches >= 960) {
            type = ScreenType.xlarge;
        } else {
            // Reached only when the quotient is NaN, as with 0 pixels over a density of 0, since
            // every other float satisfies one of the comparisons above.
            type = ScreenType.normal;
        }

        return type;
    }


    /**
     * Searches new/res/values-<lang>, then new/res/values, then res/values-<lang> (or res/values
     * when that file cannot be opened), then res/values. Within one file the first matching string
     * element wins. Returns "" when no location yields the name, which a caller cannot tell apart
     * from a string defined as empty.
     */
    public String getString(String string_name) {
        Document doc;
        Element root;
        NodeList nList;
        Element eElement;

        try {
            // A missing file throws FileNotFoundException, caught below, and control moves to the
            // next location; a file that opens but lacks the name also falls through once the loop
            // ends.
            inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/new/res/values-" + locale.getLanguage() + "/" + "strings.xml"));

            doc = MainActivity.getXMLDocument(inputStream);

            root = doc.getDocumentElement();
            nList = root.getElementsByTagName("string");

            for (int temp = 0; temp < nList.getLength(); temp++) {

                Node nNode = nList.item(temp);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    eElement = (Element) nNode;

                    String name_value = eElement.getAttribute("name");

                    if (name_value.equals(string_name)) {
                        // The two-character sequence backslash-n, as stored in the XML text,
                        // becomes the platform line separator, so Line1\nLine2 comes back as two
                        // lines.
                        return eElement.getTextContent().replace("\\n", System.getProperty("line.separator"));
                    }
                }
            }
        } catch (IOException e) {
            // not available here, try the next location
        }

        try {
            inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/new/res/values/strings.xml"));

            doc = MainActivity.getXMLDocument(inputStream);

            root = doc.getDocumentElement();
            nList = root.getElementsByTagName("string");

            for (int temp = 0; temp < nList.getLength(); temp++) {

                Node nNode = nList.item(temp);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    eElement = (Element) nNode;

                    String name_value = eElement.getAttribute("name");

                    if (name_value.equals(string_name)) {
                        return eElement.getTextContent().replace("\\n", System.getProperty("line.separator"));
                    }
                }
            }
        } catch (IOException ee2) {
            // not available here, try the next location
        }

        try {
            inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/res/values-" + locale.getLanguage() + "/" + "strings.xml"));

            doc = MainActivity.getXMLDocument(inputStream);
        } catch (IOException eee) {
            try {
                inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/res/values/strings.xml"));
                doc = MainActivity.getXMLDocument(inputStream);
            } catch (IOException eeee2) {
                // Reached only when neither res file can be opened.
                return "";
            }
        }

        // doc is definitely assigned here because each catch path either assigns it or returns.
        root = doc.getDocumentElement();
        nList = root.getElementsByTagName("string");

        for (int temp = 0; temp < nList.getLength(); temp++) {

            Node nNode = nList.item(temp);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                eElement = (Element) nNode;

                String name_value = eElement.getAttribute("name");

                if (name_value.equals(string_name)) {
                    return eElement.getTextContent().replace("\\n", System.getProperty("line.separator"));
                }
            }
        }

        // Last resort: the default (non-localized) strings
        try {
            // Trace for locale fr with a name present only in res/values: both new/res files are
            // missing, res/values-fr opens but has no match, and this read returns it. When
            // res/values-fr was missing, this same file was already parsed above and is parsed
            // again.
            inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/res/values/strings.xml"));

            doc = MainActivity.getXMLDocument(inputStream);
        } catch (IOException eeee2) {
            return "";
        }

        root = doc.getDocumentElement();
        nList = root.getElementsByTagName("string");

        for (int temp = 0; temp < nList.getLength(); temp++) {

            Node nNode = nList.item(temp);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                eElement = (Element) nNode;

                String name_value = eElement.getAttribute("name");

                if (name_value.equals(string_name)) {
                    return eElement.getTextContent().replace("\\n", System.getProperty("line.separator"));
                }
            }
        }

        return "";
    }

    /**
     * Reads only res (never new), localized first and then default. Returns null if neither file
     * can be read or no string-array element has the name.
     */
    public String[] getStringArray(String string_name) {
        String[] stringArray = null;
        Document doc;
        Element eElement;

        // Only the file that opens is searched: if res/values-<lang> opens but lacks the array,
        // the default file is never consulted and null comes back.
        try {
            inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/res/values-" + locale.getLanguage() + "/" + "strings.xml"));

            doc = MainActivity.getXMLDocument(inputStream);

        } catch (IOException e) {
            try {
                inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/res/values/strings.xml"));

                doc = MainActivity.getXMLDocument(inputStream);

            } catch (IOException ee) {
                return stringArray;
            }
        }

        Element root = doc.getDocumentElement();
        NodeList nList = root.getElementsByTagName("string-array");

        for (int temp = 0; temp < nList.getLength(); temp++) {
            Node nNode = nList.item(temp);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                eElement = (Element) nNode;
                if (!eElement.getAttribute("name").equals(string_name)) {
                    continue;
                }

                // getElementsByTagName gathers item elements at any depth under the array, in
                // document order; an array with no items yields a zero-length array rather than
                // null.
                NodeList nRoot = eElement.getElementsByTagName("item");

                // Each string-array element of that name replaces the previous result, so the
                // last one in the file is what gets returned.
                stringArray = new String[nRoot.getLength()];

                for (int i = 0; i < nRoot.getLength(); i++) {
                    // Item text is taken verbatim; unlike getString, backslash-n sequences are not
                    // turned into line breaks.
                    stringArray[i] = nRoot.item(i).getTextContent();
                }
            }
        }

        return stringArray;
    }

    /**
     * Ignores locale and screen size, trying new/res/values/colors.xml and then
     * res/values/colors.xml. Returns 0, the same int as fully transparent black, when nothing
     * matches, so an entry of #00000000 looks like a missing one.
     */
    public int getColor(String string_name) {
        Document doc;
        Element eElement;

        try {
            // When this file cannot be opened, doc comes from res/values instead, and if the name
            // is missing there, the step below parses res/values a second time.
            inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/new/res/values/colors.xml"));

            doc = MainActivity.getXMLDocument(inputStream);
        } catch (IOException e) {
            try {
                inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/res/values/colors.xml"));

                doc = MainActivity.getXMLDocument(inputStream);
            } catch (FileNotFoundException eee) {
                return 0;
            }
        }

        Element root = doc.getDocumentElement();
        NodeList nList = root.getElementsByTagName("color");

        for (int temp = 0; temp < nList.getLength(); temp++) {

            Node nNode = nList.item(temp);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                eElement = (Element) nNode;

                String name_value = eElement.getAttribute("name");

                if (name_value.equals(string_name)) {
                    String result = eElement.getTextContent();
                    // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known color name and throws
                    // IllegalArgumentException otherwise, including for an @color reference;
                    // #FF0000 gives 0xFFFF0000, the six-digit form being made opaque.
                    return Color.parseColor(result);
                }
            }
        }

        // Not found: fall back to the default colors
        try {

            inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/res/values/colors.xml"));

            doc = MainActivity.getXMLDocument(inputStream);
        } catch (FileNotFoundException e) {
            return 0;
        }

        root = doc.getDocumentElement();

        nList = root.getElementsByTagName("color");

        for (int temp = 0; temp < nList.getLength(); temp++) {

            Node nNode = nList.item(temp);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                eElement = (Element) nNode;

                String name_value = eElement.getAttribute("name");

                if (name_value.equals(string_name)) {
                    String result = eElement.getTextContent();
                    return Color.parseColor(result);
                }
            }
        }

        return 0;
    }


    /**
     * Same four-step order as getString, with the screen size class in place of the language:
     * new/res/values-<type>, new/res/values, res/values-<type> (or res/values if it cannot be
     * opened), then res/values. Returns the bare number from the file, with no unit conversion, or
     * 0 when nothing matches.
     */
    public int getDimens(String string_name) {
        Document doc;
        Element root;
        NodeList nList;
        Element eElement;

        try {
            // toString on the enum yields its constant name, so large reads values-large.
            inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/new/res/values-" + screenType.toString() + "/" + "dimens.xml"));

            doc = MainActivity.getXMLDocument(inputStream);

            root = doc.getDocumentElement();
            nList = root.getElementsByTagName("dimen");

            for (int temp = 0; temp < nList.getLength(); temp++) {

                Node nNode = nList.item(temp);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    eElement = (Element) nNode;

                    String name_value = eElement.getAttribute("name");

                    if (name_value.equals(string_name)) {
                        String result = eElement.getTextContent();
                        // Every occurrence of dp and sp is removed before parsing: 16dp and 16sp
                        // both give 16, while 12.5dp, 16px or a value with surrounding whitespace
                        // makes Integer.parseInt throw NumberFormatException, which none of the
                        // IOException handlers here catch.
                        result = result.replace("dp", "");
                        result = result.replace("sp", "");

                        return Integer.parseInt(result);
                    }
                }
            }
        } catch (IOException e) {
            // not available here, try the next location
        }

        try {
            inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/new/res/values/dimens.xml"));

            doc = MainActivity.getXMLDocument(inputStream);

            root = doc.getDocumentElement();
            nList = root.getElementsByTagName("dimen");

            for (int temp = 0; temp < nList.getLength(); temp++) {

                Node nNode = nList.item(temp);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    eElement = (Element) nNode;

                    String name_value = eElement.getAttribute("name");

                    if (name_value.equals(string_name)) {
                        String result = eElement.getTextContent();
                        result = result.replace("dp", "");
                        result = result.replace("sp", "");

                        return Integer.parseInt(result);
                    }
                }
            }
        } catch (IOException ee) {
            // not available here, try the next location
        }

        try {
            // A read failure of the size-specific file switches to res/values here. If that file
            // opens but lacks the name, the step further down reads res/values.
            inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/res/values-" + screenType.toString() + "/" + "dimens.xml"));

            doc = MainActivity.getXMLDocument(inputStream);
        } catch (IOException eee) {
            try {
                inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/res/values/dimens.xml"));
                doc = MainActivity.getXMLDocument(inputStream);
            } catch (IOException erer) {
                // Reached only when neither res dimens file can be opened.
                return 0;
            }
        }

        root = doc.getDocumentElement();
        nList = root.getElementsByTagName("dimen");

        for (int temp = 0; temp < nList.getLength(); temp++) {

            Node nNode = nList.item(temp);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                eElement = (Element) nNode;

                String name_value = eElement.getAttribute("name");

                if (name_value.equals(string_name)) {
                    String result = eElement.getTextContent();
                    result = result.replace("dp", "");
                    result = result.replace("sp", "");

                    return Integer.parseInt(result);
                }
            }
        }

        // Last resort: the default dimens
        try {
            // Reached when res/values-<type> opened but lacked the name, or when res/values itself
            // was parsed above without a match, in which case it is read again.
            inputStream = new FileInputStream(new File(extStore.getAbsolutePath() + "/res/values/dimens.xml"));

            doc = MainActivity.getXMLDocument(inputStream);
        } catch (IOException e) {
            return 0;
        }

        root = doc.getDocumentElement();
        nList = root.getElementsByTagName("dimen");

        for (int temp = 0; temp < nList.getLength(); temp++) {

            Node nNode = nList.item(temp);
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                eElement = (Element) nNode;

                String name_value = eElement.getAttribute("name");

                if (name_value.equals(string_name)) {
                    String result = eElement.getTextContent();
                    result = result.replace("dp", "");
                    result = result.replace("sp", "");

                    return Integer.parseInt(result);
                }
            }
        }

        return 0;
    }


    /**
     * Treats the number from getDimens as dp, even when the file wrote sp, and scales it by the
     * display density; the cast truncates, so 15 at density 2.75 gives 41.25 and returns 41. A
     * missing name yields 0 px.
     */
    public int getDimensPx(String string_name) {
        int getDimens = getDimens(string_name);

        Resources r = context.getResources();
        int Px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getDimens, r.getDisplayMetrics());
        return Px;
    }

    /**
     * Chooses the new/res copy only when that exact PNG file exists; otherwise the res path is
     * decoded without checking it. BitmapFactory.decodeFile returns null when the file is absent
     * or cannot be decoded. Only .png is tried, so imageName is given without an extension.
     */
    public Bitmap getBitmap(String imageName) {
        File file = new File(extStore.getAbsolutePath() + "/new/res/drawable/" + imageName + ".png");
        boolean exist = file.exists();

        if (exist)
            return BitmapFactory.decodeFile(extStore.getAbsolutePath() + "/new/res/drawable/" + imageName + ".png");
        else return BitmapFactory.decodeFile(extStore.getAbsolutePath() + "/res/drawable/" + imageName + ".png");
    }

    /**
     * Same path choice as getBitmap, but wraps the file in a BitmapDrawable built with the
     * context's resources, which sets its target density from the display; if the file cannot be
     * decoded the drawable holds no bitmap.
     */
    public Drawable getDrawable(String imageName) {
        File file = new File(extStore.getAbsolutePath() + "/new/res/drawable/" + imageName + ".png");
        boolean exist = file.exists();

        if (exist)
            return new BitmapDrawable(context.getResources(), extStore.getAbsolutePath() + "/new/res/drawable/" + imageName + ".png");
        else
            return new BitmapDrawable(context.getResources(), extStore.getAbsolutePath() + "/res/drawable/" + imageName + ".png");
    }

    /**
     * Constant names are used verbatim as folder suffixes by getDimens, so renaming one changes
     * which values-<name> directory is read.
     */
    enum ScreenType {
        small,
        normal,
        large,
        xlarge,
    }
}

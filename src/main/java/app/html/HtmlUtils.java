/*
 * Builds complete HTML pages for a web view from card text or any body fragment. buildHtmlDocument
 * wraps the body in a viewport meta tag, a stylesheet from buildStyleSheet and a trailing script
 * from colorSchemeScript. When a font size is given, it also rewrites inline pixel font sizes in
 * the body to match. The stylesheet picks table border colours from a scheme attribute on body,
 * which only the script's onColorSchemeChange sets, so light and dark styling waits until the host
 * calls window.onColorSchemeChange. getFontScale works apart from the rest and maps a stored font
 * level to a multiplier.
 */
package app.html;

import android.text.TextUtils;

import app.AppManager;
import app.data.model.FastMemoryCard;

public class HtmlUtils {

    /**
     * A fontSize of -1 means no font-size rules at all; any other value, including 0 or a negative
     * one, is written as pixels into the body, span and p rules, so 16 yields "font-size: 16px;".
     */
    public static String buildStyleSheet(int fontSize) {
        // The two returned strings share every rule except the three font-size declarations, so a
        // change to image or table styling has to be made in both.
        if (fontSize == -1) {
            return "<style type=\"text/css\"> " +
                    "img {width:100%;" +
                    "height:auto;}" +
                    "body {word-break:break-all;}" +
                    "p{margin:5px 0}" +
                    ".selectTdClass{background-color:#edf5fa!important}" +
                    "table.noBorderTable caption,table.noBorderTable td,table.noBorderTable th{border:1px solid #ddd!important}" +
                    "table{margin-bottom:5px;border-collapse:collapse;display:table}" +
                    "td,th{padding:3px 7px!important;border:1px solid #ddd}" +
                    "caption{border:1px dashed #ddd;border-bottom:0;padding:3px;text-align:center}" +
                    "th{border-top:1px dashed #bbb}" +
                    "table tr.firstRow th{border-top-width:2px}" +
                    "td p{margin:0;padding:0}" +
                    "body[scheme=light] table.noBorderTable caption," +
                    "body[scheme=light] table.noBorderTable td," +
                    "body[scheme=light] table.noBorderTable th{border:1px solid #000!important}" +
                    "body[scheme=light] td,body[scheme=light] th{padding:3px 7px!important;border:1px solid #000!important}" +
                    "body[scheme=light] caption{border:1px dashed #000!important}" +
                    "body[scheme=light] th{border-top:1px dashed #000!important}" +
                    "body[scheme=dark] table.noBorderTable caption," +
                    "body[scheme=dark] table.noBorderTable td," +
                    "body[scheme=dark] table.noBorderTable th{border:1px solid #ddd!important}" +
                    "body[scheme=dark] td,body[scheme=dark] th{padding:3px 7px!important;border:1px solid #ddd!important}" +
                    "body[scheme=dark] caption{border:1px dashed #ddd!important}" +
                    "body[scheme=dark] th{border-top:1px dashed #ddd!important}</style>";
        }
        return "<style type=\"text/css\"> " +
                "img {width:100%;" +
                "height:auto;}" +
                "body {word-break:break-all;" +
                "font-size: " + fontSize + "px;}" +
                "span {font-size: " + fontSize + "px;}" +
                "p {font-size: " + fontSize + "px;}" +
                "p{margin:5px 0}" +
                ".selectTdClass{background-color:#edf5fa!important}" +
                "table.noBorderTable caption,table.noBorderTable td,table.noBorderTable th{border:1px solid #ddd!important}" +
                "table{margin-bottom:5px;border-collapse:collapse;display:table}" +
                "td,th{padding:3px 7px!important;border:1px solid #ddd}" +
                "caption{border:1px dashed #ddd;border-bottom:0;padding:3px;text-align:center}" +
                "th{border-top:1px dashed #bbb}" +
                "table tr.firstRow th{border-top-width:2px}" +
                "td p{margin:0;padding:0}" +
                "body[scheme=light] table.noBorderTable caption," +
                "body[scheme=light] table.noBorderTable td," +
                "body[scheme=light] table.noBorderTable th{border:1px solid #000!important}" +
                "body[scheme=light] td,body[scheme=light] th{padding:3px 7px!important;border:1px solid #000!important}" +
                "body[scheme=light] caption{border:1px dashed #000!important}" +
                "body[scheme=light] th{border-top:1px dashed #000!important}" +
                "body[scheme=dark] table.noBorderTable caption," +
                "body[scheme=dark] table.noBorderTable td," +
                "body[scheme=dark] table.noBorderTable th{border:1px solid #ddd!important}" +
                "body[scheme=dark] td,body[scheme=dark] th{padding:3px 7px!important;border:1px solid #ddd!important}" +
                "body[scheme=dark] caption{border:1px dashed #ddd!important}" +
                "body[scheme=dark] th{border-top:1px dashed #ddd!important}</style>";
    }


    /**
     * Wraps the card's review content, not its answer, with the default sizing of -1.
     */
    public static String htmlFromTitle(FastMemoryCard fastMemoryCard) {
        return wrapHtmlDefault(fastMemoryCard.getReviewContent());
    }


    /**
     * Wraps the card's review answer with the default sizing of -1.
     */
    public static String htmlFromContent(FastMemoryCard fastMemoryCard) {
        return wrapHtmlDefault(fastMemoryCard.getReviewAnswer());
    }


    /**
     * Level 1 maps to 1, 2 to 1.2 and 3 to 1.4; any other stored level, including 0, falls back to
     * 1.
     */
    public static float getFontScale() {
        int level = AppManager.getInstance().getDataManager().getFontSize();
        if (level == 1) {
            return 1;
        }
        if (level == 2) {
            return (float) 1.2;
        }
        if (level == 3) {
            return (float) 1.4;
        }
        return 1;
    }

    public static String buildHtmlDocument(String body, int fontSize) {
        // A null or empty body becomes an empty string, so the concatenation below never inserts
        // the text "null".
        if (TextUtils.isEmpty(body)) {
            body = "";
        }
        if (fontSize != -1) {
            // Matches "font-size", optional spaces, a colon, optional spaces, any run of digits
            // (even none) and "px"; with fontSize 18, "font-size : 12px" becomes "font-size:
            // 18px", while sizes in em or pt are left as they are.
            String fontSizeRegPx = "font-size *: *\\d*px";
            body = body.replaceAll(fontSizeRegPx, "font-size: " + fontSize + "px");
        }
        // The script comes after the body, so when it runs the tables it resizes have already been
        // parsed.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">"
                + buildStyleSheet(fontSize)
                + "</head><body>"
                + body
                + "</body>"
                + colorSchemeScript()
                + "</html>";
    }


    /**
     * Same as wrapHtmlDefault: -1 keeps the body's own font sizes and adds no size rules.
     */
    public static String wrapHtml(String html) {
        return buildHtmlDocument(html, -1);
    }


    public static String wrapHtmlDefault(String html) {
        return buildHtmlDocument(html, -1);
    }

    /**
     * On load the script sets every table's width to 100%, then exposes onColorSchemeChange on
     * window so native code can set body's scheme to dark or light and switch on the matching
     * body[scheme=...] rules.
     */
    public static String colorSchemeScript() {
        return "<script type=\"text/javascript\">\n" +
                "var tables = document.getElementsByTagName('table');\n" +
                "    for(var i=0;i<tables.length;i++)\n" +
                "    {\n" +
                "        tables[i].style.width = 100+\"%\";\n" +
                "    }\n" +
                "function onColorSchemeChange(isDarkMode) {\n" +
                "  const colorScheme = isDarkMode ? 'dark' : 'light';\n" +
                "  document.body.setAttribute('scheme', colorScheme);\n" +
                "}\n" +
                "window.onColorSchemeChange = onColorSchemeChange\n" +
                "</script >";
    }

}

// Stand-in for pdfium-android (not served, native): the document's metadata and bookmarks as
// AgreementActivity reads them.
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {

    public static class Meta {
        final String[] values = new String[8];

        public String getTitle() { return values[0]; }
        public String getAuthor() { return values[1]; }
        public String getSubject() { return values[2]; }
        public String getKeywords() { return values[3]; }
        public String getCreator() { return values[4]; }
        public String getProducer() { return values[5]; }
        public String getCreationDate() { return values[6]; }
        public String getModDate() { return values[7]; }
    }

    public static class Bookmark {
        final List<Bookmark> children = new ArrayList<Bookmark>();
        String title;
        long pageIdx;

        public List<Bookmark> getChildren() { return children; }
        public boolean hasChildren() { return !children.isEmpty(); }
        public String getTitle() { return title; }
        public long getPageIdx() { return pageIdx; }
    }

    /** Reads the values of the Info dictionary's keys from a PDF file's bytes (plain or hex strings). */
    public static Meta readMeta(String pdf) {
        Meta meta = new Meta();
        String[] keys = {"Title", "Author", "Subject", "Keywords", "Creator", "Producer", "CreationDate", "ModDate"};
        for (int i = 0; i < keys.length; i++) {
            meta.values[i] = readString(pdf, "/" + keys[i]);
        }
        return meta;
    }

    /**
     * Unlike pdfium, which parses the document natively, this stub scans the raw text for the
     * first key not followed by a letter and ends a literal string at the first ')', so escaped or
     * nested parentheses and indirect references are not resolved; a missing or unmatched value
     * gives an empty string.
     */
    private static String readString(String pdf, String key) {
        int at = pdf.indexOf(key);
        while (at >= 0 && at + key.length() < pdf.length() && Character.isLetter(pdf.charAt(at + key.length()))) {
            at = pdf.indexOf(key, at + 1);
        }
        if (at < 0) {
            return "";
        }
        int i = at + key.length();
        while (i < pdf.length() && pdf.charAt(i) == ' ') {
            i++;
        }
        if (i >= pdf.length()) {
            return "";
        }
        if (pdf.charAt(i) == '(') {
            int end = pdf.indexOf(')', i);
            return end < 0 ? "" : pdf.substring(i + 1, end);
        }
        if (pdf.charAt(i) == '<') {
            int end = pdf.indexOf('>', i);
            String hex = end < 0 ? "" : pdf.substring(i + 1, end).replaceAll("\\s", "");
            byte[] bytes = new byte[hex.length() / 2];
            for (int k = 0; k < bytes.length; k++) {
                bytes[k] = (byte) Integer.parseInt(hex.substring(2 * k, 2 * k + 2), 16);
            }
            try {
                if (bytes.length >= 2 && (bytes[0] & 0xff) == 0xfe && (bytes[1] & 0xff) == 0xff) {
                    return new String(bytes, 2, bytes.length - 2, "UTF-16BE");
                }
                return new String(bytes, "ISO-8859-1");
            } catch (java.io.UnsupportedEncodingException e) {
                return "";
            }
        }
        return "";
    }
}

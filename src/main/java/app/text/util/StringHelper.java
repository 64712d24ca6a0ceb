/*
 * Static helpers that build strings by plain concatenation or by appending to a StringBuilder.
 * Methods that take a builder change the caller's builder and return its whole text, including
 * anything appended before, so the same builder can keep growing across calls.
 */
package app.text.util;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {
    /**
     * Appends a space, then the RecyclerView, its adapter, its layout manager and its context,
     * each rendered by its toString; a missing adapter or layout manager shows as null.
     */
    public static String appendViewDescription(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:"
                + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String concatWithObject(String str, Fragment value, String str2) {
        return str + value + str2;
    }

    public static String concat(String str, String str2) {
        return str + str2;
    }

    public static String concat3(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static String concatInt(String str, int number) {
        return str + number;
    }

    public static String appendTwo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newBuilderOf3(String str, String str2, String str3) {
        return new StringBuilder().append(str).append(str2).append(str3);
    }

    public static String appendThree(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    /**
     * Puts the parser's current position description before str in the builder.
     */
    public static String appendPosition(XmlPullParser xmlPullParser, StringBuilder sb, String str) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }
}

/*
 * Adds colour and optional font size to the text inside each bluefont tag while Html.fromHtml
 * converts a string. The converter calls handleTag once when the tag opens and once when it
 * closes. On opening, the handler pushes a Mark holding the current output length and the raw
 * color and size attributes, which are read from the parser's current element by reflection. On
 * closing, it pops the newest Mark and spans the text from that start to the current end. The
 * stack lives in the instance, so nested tags pair up innermost first across calls.
 */
package com.evletix.life.ehome.ui.taipingexpert;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Html.fromHtml 的自定义标签处理：内容里的 font 标签被改名为 bluefont（LvAdapter 里 replaceAll），
 * 交给这里处理：标签里的文字按 color 属性着色（没有或认不出时用蓝色 #237dcb），有 size 属性时按 sp 设字号。
 * 属性取自解析器当前元素（Android 自带的 TagSoup 解析器），取不到时只着默认蓝色。
 */
public class HtmlTagHandler implements Html.TagHandler {
    private static final String TAG_BLUE_FONT = "bluefont";
    private static final int DEFAULT_COLOR = Color.parseColor("#237dcb");

    /** 未闭合的 bluefont 标签（可嵌套）。 */
    private final Deque<Mark> marks = new ArrayDeque<>();

    /**
     * Called for every tag that Html.fromHtml does not handle itself, at both opening and closing.
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The name check ignores case, so BLUEFONT and bluefont both count; every other unknown
        // tag is passed over with no effect.
        if (!TAG_BLUE_FONT.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            Attributes atts = attributesOf(xmlReader);
            // At opening, the output length is the index where the tag's text will start. If
            // reading the attributes fails, both values are null, and the closing step then uses
            // the default colour and no size.
            marks.push(new Mark(output.length(),
                    atts == null ? null : atts.getValue("color"),
                    atts == null ? null : atts.getValue("size")));
        } else if (!marks.isEmpty()) {
            // Only reached when something is open, so a closing tag with no matching opening is
            // dropped. Closing pairs with the newest opening: for bluefont(a bluefont(b)), the
            // inner close spans "b" and the outer close spans "ab".
            Mark mark = marks.pop();
            int end = output.length();
            // Tags with no text between them get no span, because the start and end are the same.
            if (end <= mark.start) {
                return;
            }
            // With exclusive-exclusive flags, text inserted later at either edge does not take on
            // the colour.
            output.setSpan(new ForegroundColorSpan(colorOf(mark.color)), mark.start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Integer size = sizeOf(mark.size);
            if (size != null) {
                // Passing true means the size is in density-independent units, not raw pixels.
                output.setSpan(new AbsoluteSizeSpan(size, true), mark.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Color.parseColor accepts forms such as "#ff0000", "#80ff0000" and a few names such as "red",
     * and rejects others with IllegalArgumentException. Trimming lets " #ff0000 " through, while
     * an unknown value like "rgb(1,2,3)" falls back to the default.
     */
    private static int colorOf(String color) {
        if (color != null) {
            try {
                return Color.parseColor(color.trim());
            } catch (IllegalArgumentException e) {
                // 认不出的颜色用默认蓝色
            }
        }
        return DEFAULT_COLOR;
    }

    /** 字号：整数 sp（可带 "px"/"sp" 后缀）；没有或不是数字时 null。 */
    private static Integer sizeOf(String size) {
        if (size == null) {
            return null;
        }
        // Every "px" and "sp" is removed wherever it appears. So "16px" and " 14 sp" become 16 and
        // 14, while "1.5em" fails to parse and gives null.
        String digits = size.trim().replace("px", "").replace("sp", "").trim();
        try {
            int value = Integer.parseInt(digits);
            // Zero and negative sizes count as missing, so no size span is set for them.
            return value > 0 ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 解析器正在处理的元素的属性（TagSoup Parser.theNewElement.theAtts），取不到时 null。 */
    private static Attributes attributesOf(XMLReader xmlReader) {
        // Any reflection failure gives null rather than an exception: a missing field, a parser
        // with different internals, or denied access.
        try {
            Object element = field(xmlReader, "theNewElement");
            Object atts = element == null ? null : field(element, "theAtts");
            // The instanceof check also covers a field that exists but holds something that is not
            // an Attributes.
            return atts instanceof Attributes ? (Attributes) atts : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Walks from the runtime class up through its superclasses and returns the first declared
     * field with this name. A subclass field therefore shadows a parent's field of the same name.
     * It returns null both when no class declares the field and when the field holds null.
     */
    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Needed because the parser's fields are not public.
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // 看父类
            }
        }
        return null;
    }

    /**
     * Snapshot taken at the opening tag; color and size stay raw strings until the closing tag
     * parses them.
     */
    private static final class Mark {
        final int start;
        final String color;
        final String size;

        Mark(int start, String color, String size) {
            this.start = start;
            this.color = color;
            this.size = size;
        }
    }
}

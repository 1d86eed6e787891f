/*
 * Turns a markup string into styled parts grouped into lines, and draws and measures those lines.
 * parse splits the input at "/m" and turns each segment into plain, colour, image, item and
 * animation parts through stringToMultiText, indexOf and parseMask. It joins the segments with
 * plus, strips '&' escapes, and wraps the parts to a pixel width, by character or by word
 * depending on the static checkWord flag. It then applies the "/c" centring prefix and calls init
 * on every part. A line is the part recorded in linesIndex plus the parts after it up to the next
 * part flagged partNewLine. The static create and getColorString methods build the tag syntax the
 * parser reads.
 */
package xyj.utils.styles;

import com.qq.engine.graphics.GFont;
import com.qq.engine.graphics.Graphics;
import com.qq.engine.utils.Debug;

import java.util.ArrayList;

import xyj.utils.GameUtils;

public class Styles {

    /**
     * Placed directly before a tag opener or delimiter, makes indexOf skip that occurrence;
     * removeEscapeChar later deletes it from the displayed text.
     */
    public static final char ESCAPE_CHAR = '&';


    /**
     * Prefix on a part's text that parsePosition strips, marking that part and the rest of its
     * line as horizontally centred.
     */
    public static final String HCENTER = "/c";

    /**
     * Mask values select which field layout parseMask reads; they are compared only inside
     * parseMask.
     */
    private static final byte MASK_COLOR = 0;
    private static final byte MASK_IMG = 1;

    private static final byte MASK_ITEM = 2;

    private static final byte MASK_ANIMI = 3;

    /**
     * Delimiters of each tag, searched in this order; the position of delimiter i goes into
     * indexOfMatches[i], so no list may have more than five entries. For example
     * "<COL=0xff0000|Hi>" has its delimiters at 0, 13 and 16.
     */
    private static final String COLOR_MATCHES[] = { "<COL=", "|", ">"};
    private static final String IMG_MATCHES[] = { "<IMAGE=", "|", "|", ">"};
    private static final String ITEM_MATCHES[] = { "<ITEM=", "|", "|", "|", ">"};
    private static final String ANIMI_MATCHES[] = { "<ANIMI=", "|", "|", "|", ">"};

    /**
     * Shared by every call: indexOf fills it and parseMask reads it, so each successful indexOf
     * must be consumed by parseMask before the next indexOf call.
     */
    private static int indexOfMatches[] = new int[5];

    /**
     * Line-break marker; parse splits the source at it, and every resulting segment begins a new
     * line.
     */
    public static final String STR_ENTER = "/m";
    /**
     * linesIndex[k] is the index in tags of the first part of line k; only the first lineCount
     * entries are set.
     */
    private int linesIndex[];
    private int lineCount;

    /**
     * Width passed to parse, handed to each tag's draw and drawInCount.
     */
    private int lineWidth;

    /**
     * Number of filled slots in tags; the array itself may be longer.
     */
    private int partsCount;
    private Tag tags[];

    static final byte POSITION_HCENTER = 1;// 水平居中

    /**
     * Global switch read by every later parse call: true wraps by words, false by characters.
     */
    private static boolean checkWord = false;

    /**
     * The count is only the capacity of tags and linesIndex; partsCount is reset because it is the
     * fill counter for addPartInfo. linesIndex can share the capacity since each part starts at
     * most one line.
     */
    private Styles(int count) {

        this.partsCount = count;
        tags = new Tag[partsCount];
        linesIndex = new int[partsCount];
        this.partsCount = 0;
        this.lineCount = 0;
    }

    /**
     * 添加一段文本
     * @param info
     */
    private void addPartInfo(Tag info) {

        tags[partsCount] = info;
        if (info.partNewLine || lineCount == 0) {
            linesIndex[lineCount] = partsCount;
            lineCount++;
        }
        partsCount++;
    }

    /**
     * 颜色值转换为十六进制字符串
     * @param color
     * @return
     */
    public static String convertColor(int color) {

        // Hex digits are left-padded with zeros to six and prefixed with "0x": 0xff becomes "ff",
        // then "0000ff", then "0x0000ff". Values needing more than six digits, such as negative
        // ints, are neither padded nor cut.
        StringBuffer buf = new StringBuffer();
        buf.append(Integer.toHexString(color));
        for (int count = buf.length(), i = count; i < 6; i++) {
            buf.insert(0, '0');
        }
        buf.insert(0, 'x');
        buf.insert(0, '0');
        return buf.toString();
    }

    /**
     * 动画模式
     *
     * @param width
     * @param height
     * @param duration
     * @param src
     * @return
     */
    public static String createAnimiTagString(int width, int height, int duration, String src) {

        // Produces the layout read back by the ANIMI branch of parseMask; (32, 32, 1, "a") gives
        // "<ANIMI=32|32|1|a>". Width, height and duration are read back as decimal integers.
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(ANIMI_MATCHES[0]).append(width);
        strBuf.append(ANIMI_MATCHES[1]).append(height);
        strBuf.append(ANIMI_MATCHES[2]).append(duration);
        strBuf.append(ANIMI_MATCHES[3]).append(src);
        strBuf.append(ANIMI_MATCHES[4]);
        return strBuf.toString();
    }

    /**
     * Shorthand with a duration of 1.
     */
    public static String createAnimiTagString(int width, int height, String src) {

        return createAnimiTagString(width, height, 1, src);
    }

    /**
     * 图片模式
     * @param width
     * @param height
     * @param imgPath
     * @return
     */
    public static String createImageTagString(int width, int height, String imgPath) {

        // Produces "<IMAGE=w|h|path>", which the IMAGE branch of parseMask reads back with width
        // and height as decimal integers.
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(IMG_MATCHES[0]).append(width);
        strBuf.append(IMG_MATCHES[1]).append(height);
        strBuf.append(IMG_MATCHES[2]).append(imgPath);
        strBuf.append(IMG_MATCHES[3]);
        return strBuf.toString();
    }

    /**
     * 物品模式
     * @param key
     * @param color
     * @param roleId
     * @param label
     * @return
     */
    public static String createItemString(int key, int color, int roleId, String label) {

        // Produces "<ITEM=key|color|roleId|label>"; the color is written in decimal here, matching
        // the Integer.parseInt in the ITEM branch of parseMask, unlike the "0x" hex form used by
        // COL tags.
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(ITEM_MATCHES[0]).append(key);
        strBuf.append(ITEM_MATCHES[1]).append(color);
        strBuf.append(ITEM_MATCHES[2]).append(roleId);
        strBuf.append(ITEM_MATCHES[3]).append(label);
        strBuf.append(ITEM_MATCHES[4]);
        return strBuf.toString();
    }

    /**
     * Character wrapping in two passes with the same width rule: the first pass only counts pieces
     * to size the result, and the second cuts each part's text where the next character would make
     * the line reach width. A piece starts a new line exactly when its x offset is 0. With width
     * 50 and every character 10 wide, "abcdefgh" gives "abcd" (40, and adding 'e' makes 50, which
     * is not below 50) and then "efgh", each on its own line, leaving offsetX at 40.
     */
    private Styles format(GFont font, int width) {

        int count = 0;
        int tagLineWidth = 0;
        int charWidth;
        for (int j = 0; j < partsCount; j++) {
            // One piece per part, plus one for each break that falls after the part's first
            // character; this must stay in step with the pieces the second pass emits.
            count++;
            if (tags[j].partNewLine) {
                tagLineWidth = 0;
            }
            int length = tags[j].partText.length();
            for (int i = 0; i < length; i++) {
                charWidth = tags[j].getCharWidth(i, font);
                // Strict comparison: a line's width always stays below width, and a character that
                // does not fit starts the next line with its own width.
                if (tagLineWidth + charWidth < width) {
                    tagLineWidth += charWidth;
                } else {
                    // A break at i == 0 cuts nothing off this part; the part simply begins on the
                    // new line, so it costs no extra piece.
                    if (i > 0) {
                        count++;
                    }
                    tagLineWidth = charWidth;
                }
            }
        }
        Styles formatTxt = new Styles(count);
        int offsetX = 0;
        int off = 0;
        tagLineWidth = 0;
        int addCount = 0;
        for (int j = 0; j < partsCount; j++) {
            addCount++;
            // An empty part that starts a line emits an empty piece so the blank line survives; a
            // part with text gets its line start from offsetX being 0.
            if (tags[j].partNewLine) {
                if (tags[j].partText.length() == 0) {
                    Tag info = new Tag();
                    info.partText = "";
                    info.partOffX = 0;
                    info.partNewLine = true;
                    formatTxt.addPartInfo(info);
                }
                offsetX = 0;
                tagLineWidth = 0;
            }
            // A part with empty text and no line start emits no piece at all.
            int length = tags[j].partText.length();
            for (int i = 0; i < length; i++) {
                charWidth = tags[j].getCharWidth(i, font);
                if (tagLineWidth + charWidth < width) {
                    tagLineWidth += charWidth;
                } else {
                    if (i > 0) {
                        // off marks where the not-yet-emitted text of this part begins; the piece
                        // up to i fills the current line and starts a new line only if nothing
                        // precedes it there (offsetX 0).
                        String top = tags[j].partText.substring(off, i);
                        boolean is1stLine = offsetX == 0;
                        Tag info = tags[j].copyNew();
                        info.partText = top;
                        info.partOffX = offsetX;
                        info.partNewLine = is1stLine;
                        formatTxt.addPartInfo(info);
                        addCount++;
                    }
                    tagLineWidth = charWidth;
                    // Everything after the break starts at x 0 of a new line.
                    offsetX = 0;
                    off = i;
                }
                // The last character flushes the remainder; offsetX then records the line width so
                // far, where the next part continues, and off resets for the next part.
                if (i == length - 1) {
                    String top = tags[j].partText.substring(off, i + 1);
                    boolean is1stLine = offsetX == 0;
                    Tag info = tags[j].copyNew();
                    info.partText = top;
                    info.partOffX = offsetX;
                    info.partNewLine = is1stLine;
                    formatTxt.addPartInfo(info);
                    offsetX = tagLineWidth;
                    off = 0;
                }
            }
        }
        return formatTxt;
    }

    /**
     * 按单词换行的format方法
     * @param font
     * @param width
     * @return
     */
    private Styles formatForWorld(GFont font, int width) {

        int count = 0;
        ArrayList<String> arrWord = new ArrayList<String>();
        int tagLineWidth = 0;
        int charWidth;
        for (int j = 0; j < partsCount; j++) {
            arrWord = searchWord(tags[j].partText);
            count++;
            if (tags[j].partNewLine) {
                tagLineWidth = 0;
            }
            int size = arrWord.size();
            for (int i = 0; i < size; i++) {
                charWidth = (tags[j] instanceof ImageTag || tags[j] instanceof AnimiTag) ? tags[j].getCharWidth(0, font) : GameUtils.getStringLength(arrWord.get(i), font);
                if (tagLineWidth + charWidth < width) {
                    tagLineWidth += charWidth;
                } else {
                    // Every wrap adds one piece with no i > 0 exception, because the second pass
                    // emits a piece at every wrap, even while its buffer is still empty.
                    count++;
                    tagLineWidth = charWidth;
                }
            }
        }
        Debug.i("MultiText.  partcount =" + count);
        Styles formatTxt = new Styles(count);
        int addCount = 0;
        tagLineWidth = 0;
        int offsetX = 0;
        for (int j = 0; j < partsCount; j++) {
            arrWord = searchWord(tags[j].partText);
            addCount++;
            // Same handling as in format: an empty line-starting part becomes an empty piece so
            // the blank line is kept.
            if (tags[j].partNewLine) {
                tagLineWidth = 0;
                offsetX = 0;
                if (tags[j].partText.length() == 0) {
                    Tag info = new Tag();
                    info.partText = "";
                    info.partOffX = 0;
                    info.partNewLine = true;
                    formatTxt.addPartInfo(info);
                }
            }
            // Collects the words of this part that fit on the current line.
            StringBuffer buf = new StringBuffer();

            // 多词换行处理
            int len = arrWord.size();
            for (int i = 0; i < len; i++) {
                charWidth = (tags[j] instanceof ImageTag || tags[j] instanceof AnimiTag) ? tags[j].getCharWidth(0, font) : GameUtils.getStringLength(arrWord.get(i), font);
                Debug.i("MultiText.  str =" + arrWord.get(i) + "   charwidth =" + charWidth);
                if (tagLineWidth + charWidth < width) {
                    buf.append(arrWord.get(i));
                    Debug.i("MultiText.  append str =" + arrWord.get(i));
                    tagLineWidth += charWidth;
                } else {
                    // The words gathered so far become one piece; if the first word of the part
                    // already overflowed, buf is empty and the piece has no text.
                    String str = buf.toString();
                    Debug.i("MultiText.  str =" + str);
                    boolean is1stLine = offsetX == 0;
                    Tag info = tags[j].copyNew();
                    info.partText = str;
                    info.partOffX = offsetX;
                    info.partNewLine = is1stLine;
                    formatTxt.addPartInfo(info);
                    // The word that did not fit opens the next line at x 0.
                    offsetX = 0;
                    addCount++;
                    buf = new StringBuffer();
                    buf.append(arrWord.get(i));
                    tagLineWidth = charWidth;
                }
                // The last word flushes the buffer, which holds just that word if it has just
                // wrapped; offsetX records the line width so far, where the next part continues.
                if (i == len - 1) {
                    String str = buf.toString();
                    Debug.i("MultiText.  last str =" + str);
                    boolean is1stLine = offsetX == 0;
                    Tag info = tags[j].copyNew();
                    info.partText = str;
                    info.partOffX = offsetX;
                    info.partNewLine = is1stLine;
                    formatTxt.addPartInfo(info);
                    offsetX = tagLineWidth;
                }
            }
        }
        return formatTxt;
    }

    /**
     * 将颜色字符串转换
     * @param str
     * @return
     */
    private static int getColor(String str) {
        // Skips a two-character prefix such as "0x" and parses the rest as hex, so "0x00ff00"
        // gives 0x00ff00. Any failure, including a string shorter than two characters or non-hex
        // digits, falls back to white, 0xffffff.
        int out = 0xffffff;
        try {
                out = Integer.parseInt(str.substring(2), 16);
        } catch (Exception e) {
        }
        return out;
    }

    /***
     * 获得颜色代码
     * @param color
     * @param text
     * @return
     */
    public static String getColorString(int color, String text) {
        // Routes through convertColor so the tag carries the "0x"-prefixed form getColor expects:
        // (0xff0000, "Hi") gives "<COL=0xff0000|Hi>".
        return getColorString(convertColor(color), text);
    }

    /**
     * 字符串颜色修饰
     * @param color
     * @param text
     * @return
     */
    public static String getColorString(String color, String text) {
        // The colour string is inserted as is, so it needs a two-character prefix before its hex
        // digits for getColor to read it.
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(COLOR_MATCHES[0]).append(color);
        strBuf.append(COLOR_MATCHES[1]).append(text);
        strBuf.append(COLOR_MATCHES[2]);
        return strBuf.toString();
    }

    /**
     * 依次查找各匹配串的位置（跳过被转义的匹配），结果存入indexOfMatches
     *
     * @param source
     * @param begin
     * @param matches
     * @return 全部匹配串都找到时返回true
     */
    private static boolean indexOf(String source, int begin, String[] matches) {

        boolean res = false;
        for (int i = 0, length = matches.length; i < length; i++) {

            int index;
            String match = matches[i];
            // Occurrences preceded by '&' are skipped and the search resumes one character later;
            // one at position 0 cannot be escaped. Each delimiter is searched after the previous
            // one, so they must appear in list order, and the first search starts at begin, not at
            // the '<' the caller looked at.
            while (true) {
                index = source.indexOf(match, begin);
                if (index != -1 && index > 0 && source.charAt(index - 1) == ESCAPE_CHAR) {
                    begin = index + 1;
                } else {
                    break;
                }
            }
            // A missing delimiter ends the search with false; indexOfMatches may then hold partial
            // positions, and the caller skips parseMask.
            if (index == -1) {
                break;
            }
            indexOfMatches[i] = index;
            begin = index + matches[i].length();
            if (i == length - 1) {
                res = true;
                break;
            }
        }
        return res;
    }

    /** 是否按单词换行 */
    public static boolean isCheckWord() {
        return checkWord;
    }

    /**
     * An empty string yields zero segments and an empty Styles with no lines. Escapes are stripped
     * before wrapping so the '&' characters are not measured, while "/c" is handled after
     * wrapping, so its two characters are still measured when lines are broken.
     */
    public static Styles parse(String s, GFont font, int w) {

        String[] str = split(s, STR_ENTER);
        Styles result = null;
        if (str.length > 0) {
            int i = 0;
            while (i < str.length) {
                result = plus(result, stringToMultiText(str[i]));
                i++;
            }
            result.removeEscapeChar();
            if (checkWord) {
                // 需要换行处理多词的转换
                result = result.formatForWorld(font, w);
            } else {// 不需要换行处理多词的转换
                result = result.format(font, w);
            }
            // init runs only on the wrapped pieces, never on the unwrapped parts they were cut
            // from.
            result.parsePosition();
            result.lineWidth = w;
            result.init();
        } else {
            result = new Styles(0);
            result.init();
        }
        return result;
    }

    /**
     * 解析文本
     * @param str
     * @param index
     * @param mask
     * @param matches
     * @param formatTxt
     * @return
     */
    private static int parseMask(String str, int index, byte mask, String matches[], Styles formatTxt) {

        // Consumes one tag whose delimiter positions indexOf has just stored and returns the index
        // just past its closing '>', where the caller resumes. Text between index and the tag's
        // opener becomes a plain part first. is1stPart is true only when this call starts at
        // position 0 of the segment, which is how each "/m" segment begins a new line.
        boolean is1stPart = (index == 0);
        if (index != indexOfMatches[0]) {
            Tag text = new Tag();
            text.partText = str.substring(index, indexOfMatches[0]);
            text.partOffX = 0;
            text.partNewLine = is1stPart;
            formatTxt.addPartInfo(text);
            is1stPart = false;
        }
        ColorTag text;
        ImageTag imgTag;
        ItemTag itemTag;
        int width = 0;
        int height = 0;
        int key = 0;
        int color = 0;
        int roleId = 0;
        int duration = 0;
        String src = null;

        // A colour tag's visible text is what lies between "|" and '>'; a bad colour value does
        // not reach the catch because getColor falls back to white.
        if (mask == MASK_COLOR) {
            try {
                color = getColor(str.substring(indexOfMatches[0] + matches[0].length(), indexOfMatches[1]));
                String t = str.substring(indexOfMatches[1] + matches[1].length(), indexOfMatches[2]);
                index = indexOfMatches[2] + matches[2].length();
                text = new ColorTag();
                text.partText = t;
                text.partNewLine = is1stPart;
                text.color = color;
                formatTxt.addPartInfo(text);
            } catch (Exception e) {
                text = new ColorTag();
                text.partText = "";
                text.partNewLine = is1stPart;
                text.color = 0;
                formatTxt.addPartInfo(text);
            }
        } else if (mask == MASK_IMG) {
            // The visible text is the single character "1", so wrapping treats the image as one
            // unit measured by its getCharWidth.
            try {
                width = Integer.parseInt(str.substring(indexOfMatches[0] + matches[0].length(), indexOfMatches[1]));
                height = Integer.parseInt(str.substring(indexOfMatches[1] + matches[1].length(), indexOfMatches[2]));
                String img = str.substring(indexOfMatches[2] + matches[2].length(), indexOfMatches[3]);
                index = indexOfMatches[3] + matches[3].length();
                imgTag = new ImageTag();
                imgTag.partText = "1";
                imgTag.partNewLine = is1stPart;
                imgTag.width = width;
                imgTag.height = height;
                imgTag.imgPath = img;
                formatTxt.addPartInfo(imgTag);
            } catch (Exception e) {
                // A width or height that is not a decimal integer still consumes the tag up to its
                // '>', adding a zero-sized image so parsing continues.
                index = indexOfMatches[3] + matches[3].length();
                imgTag = new ImageTag();
                imgTag.partText = "1";
                imgTag.partNewLine = is1stPart;
                imgTag.width = 0;
                imgTag.height = 0;
                imgTag.imgPath = "";
                formatTxt.addPartInfo(imgTag);

            }
        } else if (mask == MASK_ITEM) {
            try {
                // The label is the text between the third "|" and '>'; key, color and roleId must
                // be decimal integers, or the catch replaces the whole tag with an empty item part
                // that does not start a line.
                String t = str.substring(indexOfMatches[3] + matches[3].length(), indexOfMatches[4]);
                key = Integer.parseInt(str.substring(indexOfMatches[0] + matches[0].length(), indexOfMatches[1]));
                color = Integer.parseInt(str.substring(indexOfMatches[1] + matches[1].length(), indexOfMatches[2]));
                roleId = Integer.parseInt(str.substring(indexOfMatches[2] + matches[2].length(), indexOfMatches[3]));
                index = indexOfMatches[4] + matches[4].length();
                itemTag = new ItemTag();
                itemTag.partText = t;
                itemTag.partNewLine = is1stPart;
                itemTag.key = key;
                itemTag.color = color;
                itemTag.roleId = roleId;
                formatTxt.addPartInfo(itemTag);
            } catch (Exception e) {
                index = indexOfMatches[4] + matches[4].length();
                itemTag = new ItemTag();
                itemTag.partText = "";
                itemTag.partNewLine = false;
                itemTag.key = 0;
                itemTag.color = 0;
                itemTag.roleId = 0;
                formatTxt.addPartInfo(itemTag);
            }

        } else if (mask == MASK_ANIMI) {
            // Like the image branch, the visible text is "1"; on a bad number the tag is still
            // consumed and a zero-sized animation part that does not start a line is added
            // instead.
            try {
                width = Integer.parseInt(str.substring(indexOfMatches[0] + matches[0].length(), indexOfMatches[1]));
                height = Integer.parseInt(str.substring(indexOfMatches[1] + matches[1].length(), indexOfMatches[2]));
                duration = Integer.parseInt(str.substring(indexOfMatches[2] + matches[2].length(), indexOfMatches[3]));
                src = str.substring(indexOfMatches[3] + matches[3].length(), indexOfMatches[4]);
                index = indexOfMatches[4] + matches[4].length();
                AnimiTag animiTag = new AnimiTag();
                animiTag.partText = "1";
                animiTag.partNewLine = is1stPart;
                animiTag.width = width;
                animiTag.height = height;
                animiTag.src = src;
                animiTag.duration = duration;
                formatTxt.addPartInfo(animiTag);
            } catch (Exception e) {
                index = indexOfMatches[4] + matches[4].length();
                AnimiTag animiTag = new AnimiTag();
                animiTag.partText = "1";
                animiTag.partNewLine = false;
                animiTag.width = 0;
                animiTag.height = 0;
                animiTag.src = "";
                formatTxt.addPartInfo(animiTag);
            }
        }
        return index;
    }

    /**
     * A prefix test on each part's text, so "/cTitle" becomes "Title". Centring spreads forward to
     * the next part flagged partNewLine, covering the rest of that line and no further; earlier
     * parts on the same line keep their position.
     */
    private void parsePosition() {
        for (int i = 0; i < partsCount; i++) {
            if (tags[i].partText.length() >= HCENTER.length()) {
                String pos = HCENTER;
                int len = pos.length();
                boolean isSame = true;
                for (int j = 0; j < len; j++) {
                    if (tags[i].partText.charAt(j) != pos.charAt(j)) {
                        isSame = false;
                        break;
                    }
                }
                if (isSame) {
                    tags[i].partText = tags[i].partText.substring(HCENTER.length());
                    tags[i].partPosition = POSITION_HCENTER;
                    int k = i + 1;
                    for (; k < partsCount; k++) {
                        if (tags[k].partNewLine) {
                            break;
                        } else {
                            tags[k].partPosition = POSITION_HCENTER;
                        }
                    }
                }
            }
        }
    }

    /**
     * 将作用相同的文本内容相加 后面项加到其后 相同object的内容不会改变
     */
    public static Styles plus(Styles first, Styles last) {
        // 先判断是否为空
        if (first == null) {
            // Either side may be null, so parse can start folding its segments from null.
            return last;
        }
        if (last == null) {
            return first;
        }
        // The result holds the same Tag objects, not copies, so a change to a part through one
        // Styles shows in the other. Lines are rebuilt by addPartInfo from each part's
        // partNewLine, so if last's first part lacks the flag it continues first's last line.
        Styles result = new Styles(first.partsCount + last.partsCount);
        for (int i = 0; i < first.partsCount; i++) {
            result.addPartInfo(first.tags[i]);
        }
        for (int i = 0; i < last.partsCount; i++) {
            result.addPartInfo(last.tags[i]);
        }
        return result;
    }

    private void removeEscapeChar() {

        for (int j = 0; j < partsCount; j++) {
            StringBuffer strBuf = new StringBuffer(tags[j].partText);
            int idx;
            // Every '&' is deleted, and because i still advances after a deletion, the character
            // that moved into its place is skipped; "&&" thus leaves one literal '&', so "a&&b"
            // becomes "a&b".
            for (int i = 0; i < strBuf.length(); i++) {
                idx = i;
                char c = strBuf.charAt(idx);
                if (c == ESCAPE_CHAR) {
                    strBuf.deleteCharAt(idx);
                }
            }
            tags[j].partText = strBuf.toString();
        }
    }

    /**
     * 以空格为分隔符，将文本拆分为单词和分隔字符的列表
     * @param str 字符串
     * @return
     */
    private ArrayList<String> searchWord(String str) {
        Debug.e("MultiText.  str =" + str);
        ArrayList<String> tempLst = new ArrayList<String>();
        int off = 0;// 改变起始位置
        // Words and single spaces become separate entries: "ab cd" gives ["ab", " ", "cd"], two
        // spaces give two " " entries, and an empty string gives an empty list.
        for (int i = 0; i < str.length(); i++) {
            // 如果str中有空格时，那么之前的内容为一个词语 添加到数组后截断字符串
            char temp = str.charAt(i);
            if (temp == ' ' || i == str.length() - 1) {
                int end = (temp == ' ') ? i : i + 1;
                // end > off drops the empty word between adjacent spaces.
                if (end > off) {
                    String word = str.substring(off, end);
                    tempLst.add(word);
                    Debug.i("MultiText.  word =" + word + " off=" + off);
                }
                if (temp == ' ') {
                    tempLst.add(temp + "");
                }
                Debug.i("MultiText  temp=" + temp);
                off = i + 1;
            }
        }
        return tempLst;
    }

    public static void setCheckWord(boolean needCheckWord) {
        Styles.checkWord = needCheckWord;
    }

    /**
     * Two passes over the same search: the first counts pieces to size the array, the second fills
     * it. "a/m/mb" gives ["a", "", "b"]; a leading marker gives an empty first piece, a trailing
     * one adds no piece, and an empty source gives an empty array.
     */
    private static String[] split(String source, String key) {

        int sourceLen = source.length();
        int count = 0;
        int pos = 0;
        int temp;
        while (pos < sourceLen) {
            temp = source.indexOf(key, pos);
            count++;
            if (temp == -1) {
                break;
            }
            pos = temp + key.length();
        }
        String[] dim = new String[count];
        pos = 0;
        temp = 0;
        count = 0;
        while (pos < sourceLen) {
            temp = source.indexOf(key, pos);
            count++;
            int end = count - 1;
            if (temp == -1) {
                count--;
                dim[count] = source.substring(pos);
                break;
            }
            dim[end] = source.substring(pos, temp);
            pos = temp + key.length();
        }
        return dim;
    }

    public static Styles stringToMultiText(String str) {
        int idx = 0;
        // Each '<' may add a plain text part and a tag part, and one more slot is kept for
        // trailing text, so "a<COL=0xff0000|b>c" reserves 3 slots and fills them with "a", the
        // colour part "b" and "c". A '<' that starts no tag still reserves its two slots.
        int partCount = 1;
        while (true) {
            idx = str.indexOf('<', idx);
            if (idx == -1) {
                break;
            }
            partCount++;
            idx++;
            partCount++;
        }
        Styles formatTxt = new Styles(partCount);
        int begin = 0;
        boolean success;
        do {
            success = false;
            idx = str.indexOf('<', begin);
            // A '<' with fewer than three characters after it cannot start a tag, so parsing stops
            // and the rest stays plain text.
            if (idx == -1 || idx + 3 >= str.length()) {
                break;
            }

            // Dispatch uses the characters after the first '<' from begin; any other character, or
            // a tag with missing delimiters, ends the loop, and everything from begin on, later
            // tags included, becomes one plain part.
            switch (str.charAt(idx + 1)) {
                case 'C':
                    if (indexOf(str, begin, COLOR_MATCHES)) {
                        begin = parseMask(str, begin, MASK_COLOR, COLOR_MATCHES, formatTxt);
                        success = true;
                    }
                    break;

                case 'I':
                    switch (str.charAt(idx + 2)) {
                        case 'T':
                            if (indexOf(str, begin, ITEM_MATCHES)) {
                                begin = parseMask(str, begin, MASK_ITEM, ITEM_MATCHES, formatTxt);
                                success = true;
                            }
                            break;
                        case 'M':
                            if (indexOf(str, begin, IMG_MATCHES)) {
                                begin = parseMask(str, begin, MASK_IMG, IMG_MATCHES, formatTxt);
                                success = true;
                            }
                            break;
                    }
                    break;
                case 'A':
                    if (indexOf(str, begin, ANIMI_MATCHES)) {
                        begin = parseMask(str, begin, MASK_ANIMI, ANIMI_MATCHES, formatTxt);
                        success = true;
                    }
                    break;
            }
        } while (success);
        // begin == 0 also covers an empty segment, which yields one empty line-starting part, that
        // is, a blank line. The tail starts a line only when no tag was consumed before it.
        if (begin == 0 || begin < str.length()) {
            Tag info = new Tag();
            info.partText = str.substring(begin);
            info.partOffX = 0;
            info.partNewLine = (begin == 0);
            formatTxt.addPartInfo(info);
        }
        return formatTxt;
    }

    public void clean() {

        // Afterwards tags and linesIndex are null, so drawLine and the line getters must not be
        // called; init, setGray and setTextLoadAysn check for that.
        if (tags != null) {
            for (int j = 0; j < partsCount; j++) {
                tags[j].clean();
            }
        }
        tags = null;
        linesIndex = null;
    }

    /**
     * 绘制全部行
     *
     * @param g
     * @param x
     * @param y
     * @param rowTall
     * @param rowAlpha
     * @return
     */
    public int draw(Graphics g, int x, int y, int rowTall, int rowAlpha) {

        // Draws every line and returns the y just below the last one.
        return draw(g, x, y, 0, getLineCount(), rowTall, rowAlpha);
    }

    /**
     * 从第几行开始 绘制几行
     *
     * @param g
     * @param x
     * @param y
     * @param startLine
     * @param lineCountPrint
     * @param rowTall
     * @param rowAlpha
     * @return
     */
    public int draw(Graphics g, int x, int y, int startLine, int lineCountPrint, int rowTall, int rowAlpha) {

        // Stops at lineCount even when more lines are requested; for y 10, rowTall 20 and three
        // lines drawn the result is 70.
        for (int j = startLine; j < startLine + lineCountPrint && j < lineCount; j++) {
            drawLine(g, j, x, y, rowAlpha);
            y += rowTall;
        }
        return y;
    }

    public void drawInCount(Graphics g, int x, int y, int rowTall, int rowAlpha, int count) {

        // render counts characters handed out so far. Before each part the loop stops once render
        // + 1 reaches count, and each part is drawn with the same render and count. For count 5
        // and parts of 3 and 4 characters, both are drawn (render 0, then 3), and the next part
        // stops the loop at render 7.
        int render = 0;
        for (int line = 0; line < lineCount; line++) {
            boolean textEnd = false;
            int begin = linesIndex[line];
            for (int part = begin; part < partsCount; part++) {
                if (part == begin || !tags[part].partNewLine) {
                    if (render + 1 >= count) {
                        textEnd = true;
                        break;
                    }
                    tags[part].drawInCount(g, x, y, rowAlpha, lineWidth, render, count);
                    render += tags[part].getCharCount();
                } else {
                    break;
                }
            }
            if (textEnd) {
                break;
            }
            // y advances only for lines walked to their end.
            y += rowTall;
        }
    }

    public void drawLine(Graphics g, int line, int x, int y, int rowAlpha) {

        // A line is its first part plus the following parts up to the next partNewLine;
        // getLineCharCount, getLineLength and getPartText walk lines the same way. Lines past the
        // end of linesIndex are only logged.
        if (line < linesIndex.length) {
            int begin = linesIndex[line];
            for (int j = begin; j < partsCount; j++) {
                if (j == begin || !tags[j].partNewLine) {
                    tags[j].draw(g, x, y, rowAlpha, lineWidth);
                } else {
                    break;
                }
            }
        } else {
            Debug.e("MultiText  drawLine  error  lineIndex > length lineIndex = " + line + "  length=" + linesIndex.length);
        }
    }

    /**
     * Returns the key of the first item part only, cast to short, which keeps the low 16 bits, so
     * 40000 becomes -25536; -1 means there is no item part.
     */
    public short getItemTagItemKey() {
        for (int i = 0; i < partsCount; i++) {
            if(tags[i] != null && tags[i] instanceof ItemTag){
                ItemTag temp = (ItemTag) tags[i];
                return (short)temp.key;
            }
        }
        return -1;
    }

    /**
     * roleId of the first item part, or -1 when there is none; later item parts are ignored.
     */
    public int getItemTagRoleID() {
        for (int i = 0; i < partsCount; i++) {
            if(tags[i] != null && tags[i] instanceof ItemTag){
                ItemTag temp = (ItemTag) tags[i];
                return temp.roleId;
            }
        }
        return -1;
    }

    /**
     * Sums getLength over all parts, regardless of lines.
     */
    public int getLength(GFont font) {

        int countWidth = 0;
        for (int j = 0; j < partsCount; j++) {
            countWidth += tags[j].getLength(font);
        }
        return countWidth;
    }

    /**
     * 根据排数 获取某行的字数
     * @param lineNum 排数 从0开始
     * @return
     */
    public int getLineCharCount(int lineNum) {
        // lineNum must be below lineCount; the partsCount check only covers an empty Styles.
        if (partsCount > 0) {
            int count = 0;
            int begin = linesIndex[lineNum];
            for (int i = begin; i < partsCount; i++) {
                if (i == begin || !tags[i].partNewLine) {
                    count += tags[i].getCharCount();
                } else {
                    break;
                }
            }
            return count;
        } else {
            return 0;
        }
    }

    /** 多文本的总行数 */
    public int getLineCount() {
        return lineCount;
    }

    /**
     * 根据排数 获取某行的宽度
     * @param lineNum 排数 从0开始
     * @param font
     * @return
     */
    public int getLineLength(int lineNum, GFont font) {
        if (partsCount > 0) {
            int lineLen = 0;
            int begin = linesIndex[lineNum];
            for (int i = begin; i < partsCount; i++) {
                if (i == begin || !tags[i].partNewLine) {
                    lineLen += tags[i].getLength(font);
                } else {
                    break;
                }
            }
            return lineLen;
        } else {
            return 0;
        }
    }

    /**
     * 获取总字数
     * @return
     */
    public int getLinesCharCount() {
        int count = 0;
        // Total character count as the sum over all lines.
        for (int i = 0; i < lineCount; i++) {
            count += getLineCharCount(i);
        }
        return count;

    }

    /**
     * 获取所有行的总宽度
     * @param font
     * @return
     */
    public int getLinesLength(GFont font) {
        int count = 0;
        for (int i = 0; i < lineCount; i++) {
            count += getLineLength(i, font);
        }
        return count;
    }

    /**
     * 获得当前行的文本
     * @param lineNum
     * @return
     */
    public String getPartText(int lineNum) {
        StringBuffer str = new StringBuffer();
        // lineNum must be below lineCount; on an empty Styles linesIndex has no entries, so any
        // call throws ArrayIndexOutOfBoundsException.
        int begin = linesIndex[lineNum];
        for (int i = begin; i < partsCount; i++) {
            if (i == begin || !tags[i].partNewLine) {
                str.append(tags[i].partText);
            } else {
                break;
            }
        }
        return str.toString();
    }

    /**
     * Returns the internal array itself; its length is the capacity, so slots from partsCount on
     * may be null.
     */
    public Tag[] getTags() {
        return tags;
    }

    /**
     * parse already calls this on its result.
     */
    public void init() {
        if (tags != null) {
            for (int i = 0; i < partsCount; i++) {
                tags[i].init();
            }
        }
    }

    /**
     * Applied to every filled part; parts added later are not affected.
     */
    public void setGray(boolean gray) {
        if (tags != null) {
            for (int i = 0; i < partsCount; i++) {
                tags[i].gray = gray;
            }
        }
    }

    /**
     * Applied to every filled part, like setGray.
     */
    public void setTextLoadAysn(boolean asyn) {
        if (tags != null) {
            for (int i = 0; i < partsCount; i++) {
                tags[i].textLoadAsyn = asyn;
            }
        }
    }
}

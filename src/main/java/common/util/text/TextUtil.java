/*
 * Treats null and zero-length text as empty; spaces count as content.
 */
package common.util.text;

public class TextUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}

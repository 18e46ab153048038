package app.core;

import java.io.IOException;
import java.io.Writer;

/**
 * Escapes code points as unicode escape sequences, either inside or outside a given range.
 */
@Deprecated
public class UnicodeEscaper extends Escaper {

    /**
     * If true, characters between {@link #min} and {@link #max} are escaped; otherwise the
     * characters outside that range are escaped.
     */
    public final boolean inverted;


    public final int min;
    public final int max;


    public UnicodeEscaper( int min, int max, boolean inverted) {
        this.min = min;
        this.max = max;
        this.inverted = inverted;
    }

    /**
     * Keeps the characters in the given range unescaped, and escapes all other characters.
     */
    public static UnicodeEscaper outsideRange( int min,  int max)
    {
        return new UnicodeEscaper(min, max, false);
    }


    /**
     * Appends the escaped version of {@code cp} to the given Writer.
     *
     * @return True if the char was escaped, in which case the escaped form has been appended already.
     * False otherwise.
     */
    @Override
    public boolean escapeCodePoint( int cp,  Writer writer) throws IOException {

            if (inverted ? cp >= min && cp <= max : cp < min || cp > max) {
                if (cp > Character.MAX_VALUE) {
                    // Converts to surrogate pair. First element is high surrogate, second element is
                    // low surrogate.
                    char[] ch = Character.toChars(cp);
                    writer.write(CodeHelpers.newBuilder("\\u").append(HexUtils.hex(ch[0])).append("\\u").append(HexUtils.hex(ch[1])).toString());
                } else {
                    writer.write("\\u");
                    writer.write(HexUtils.HEX_DIGITS[(cp >> 12) & 0xf]);
                    writer.write(HexUtils.HEX_DIGITS[(cp >> 8) & 0xf]);
                    writer.write(HexUtils.HEX_DIGITS[(cp >> 4) & 0xf]);
                    writer.write(HexUtils.HEX_DIGITS[cp & 0xf]);
                }
                return true;
            }

        return false;
    }

}

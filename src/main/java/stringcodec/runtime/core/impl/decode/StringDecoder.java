package stringcodec.runtime.core.impl.decode;

/**
 * The decoder behind ConfigStrings: it passes each value through unchanged.
 */
public class StringDecoder {

    public String decode(String value, String key) {
        return value;
    }
}

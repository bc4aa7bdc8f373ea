package app.util;

public class NumberUtils {
    public static boolean isInteger(String value) {
        return isIntegerInRadix(value, 10);
    }

    public static boolean isIntegerInRadix(String value, int radix) {
        // empty is not an integer
        if (value.isEmpty())
            return false;

        // check for negative numbers
        int start = 0;
        // A single leading minus is allowed; a lone "-" is rejected, and digit checks start after
        // it.
        if (value.charAt(0) == '-') {
            if (value.length() == 1)
                return false;

            // skip first charater
            start++;
        }

        // check digits
        for (int i = start; i < value.length(); i++) {
            // Any character with no value in the radix fails, including "+" and spaces.
            if (Character.digit(value.charAt(i), radix) < 0)
                return false;
        }
        return true;
    }

    // for use if both variable types can be null
    public static boolean isEqual(Object first, Object second) {
        // Two nulls are equal; a null first argument against a non-null second gives false.
        return first == second || (first != null && first.equals(second));
    }
}

/*
 * Builds an eight-character code from one SecureRandom float. The float's decimal text becomes a
 * string of digits 1 to 9. Two-digit slices of it are folded into 0..25 and mapped to uppercase
 * letters, and single digits fill the remaining places, giving the pattern letter, letter, digit,
 * digit, letter, digit, digit, letter.
 */
package com.mitarel.mitarel;

import java.security.SecureRandom;
import java.util.Locale;

public class RandomCodeGenerator
{
    String generateCode()
    {
        String number = null;
        String digits = null;
        int value1 = -1;
        int value2 = -1;
        int value3 = -1;
        int value4 = -1;
        String letter1 = "";
        String letter2 = "";
        String letter3 = "";
        String letter4 = "";

        String code = null;

        SecureRandom rnd = new SecureRandom();
        float rndfloat1 = rnd.nextFloat();
        rndfloat1 = rndfloat1*100;

        // The remainder keeps the value below 100, so its text has at most two integer digits.
        rndfloat1 = rndfloat1%100;
        // %f prints six decimals, so 42.5 becomes "42.500000", which the replacements turn into
        // "425522222": nine characters of digits 1 to 9, or eight when the value is under 10, so
        // every later substring index fits.
        number = String.format(Locale.US, "%f", rndfloat1);
        number = number.replace('.', '5');
        number = number.replace('0', '2');

                    // generating codes
        digits = number + number.substring(3, 5) + number + number.substring(1, 5);
        // With the example, digits is "425522222554255222222552", and the four slices are "25",
        // "22", "54" and "25".
        letter1 = digits.substring(1, 3);
        letter2 = digits.substring(6, 8);
        letter3 = digits.substring(10, 12);
        letter4 = digits.substring(12, 14);


        // Each slice lies between 11 and 99, and subtracting 26 repeatedly brings it into 0..25,
        // so "54" gives 28 and then 2.
        while (Integer.parseInt(letter1) > 25)
        {
            value1 = Integer.parseInt(letter1);
            value1 = value1-26;
            letter1 = Integer.toString(value1);
        }
        while (Integer.parseInt(letter2) > 25)
        {
            value2 = Integer.parseInt(letter2);
            value2 = value2-26;
            letter2 = Integer.toString(value2);
        }
        while (Integer.parseInt(letter3) > 25)
        {
            value3 = Integer.parseInt(letter3);
            value3 = value3-26;
            letter3 = Integer.toString(value3);
        }

        while (Integer.parseInt(letter4) > 25)
        {
            value4 = Integer.parseInt(letter4);
            value4 = value4-26;
            letter4 = Integer.toString(value4);
        }

                    //generate letters from numbers
        value1 = Integer.parseInt(letter1);
        value2 = Integer.parseInt(letter2);
        value3 = Integer.parseInt(letter3);
        value4 = Integer.parseInt(letter4);

        // Adding 65 maps 0..25 onto 'A'..'Z', so 25, 22, 2 and 25 become Z, W, C and Z.
        value1 = value1+65;
        value2 = value2+65;
        value3 = value3+65;
        value4 = value4+65;

        Character letter = new Character((char)value1);
        letter1 = letter.toString();
        letter = new Character((char)value2);
        letter2 = letter.toString();
        letter = new Character((char)value3);
        letter3 = letter.toString();
        letter = new Character((char)value4);
        letter4 = letter.toString();

        // The example yields "ZW22C25Z".
        code = letter1 + letter2 + digits.substring(1, 2) + digits.substring(5, 6) + letter3 + digits.substring(7, 8) + digits.substring(9, 10) + letter4;

        return code;
    }

}

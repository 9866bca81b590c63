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
        String temp1 = "";
        String temp2 = "";
        String temp3 = "";
        String temp4 = "";

        String code = null;

        SecureRandom rnd = new SecureRandom();
        float rndfloat1 = rnd.nextFloat();
        rndfloat1 = rndfloat1*100;

        rndfloat1 = rndfloat1%100;
        number = String.format(Locale.US, "%f", rndfloat1);
        number = number.replace('.', '5');
        number = number.replace('0', '2');

                    // generating codes
        digits = number + number.substring(3, 5) + number + number.substring(1, 5);
        temp1 = digits.substring(1, 3);
        temp2 = digits.substring(6, 8);
        temp3 = digits.substring(10, 12);
        temp4 = digits.substring(12, 14);


        while (Integer.parseInt(temp1) > 25)
        {
            value1 = Integer.parseInt(temp1);
            value1 = value1-26;
            temp1 = Integer.toString(value1);
        }
        while (Integer.parseInt(temp2) > 25)
        {
            value2 = Integer.parseInt(temp2);
            value2 = value2-26;
            temp2 = Integer.toString(value2);
        }
        while (Integer.parseInt(temp3) > 25)
        {
            value3 = Integer.parseInt(temp3);
            value3 = value3-26;
            temp3 = Integer.toString(value3);
        }

        while (Integer.parseInt(temp4) > 25)
        {
            value4 = Integer.parseInt(temp4);
            value4 = value4-26;
            temp4 = Integer.toString(value4);
        }

                    //generate letters from numbers
        value1 = Integer.parseInt(temp1);
        value2 = Integer.parseInt(temp2);
        value3 = Integer.parseInt(temp3);
        value4 = Integer.parseInt(temp4);

        value1 = value1+65;
        value2 = value2+65;
        value3 = value3+65;
        value4 = value4+65;

        Character temp11 = new Character((char)value1);
        temp1 = temp11.toString();
        temp11 = new Character((char)value2);
        temp2 = temp11.toString();
        temp11 = new Character((char)value3);
        temp3 = temp11.toString();
        temp11 = new Character((char)value4);
        temp4 = temp11.toString();

        code = temp1 + temp2 + digits.substring(1, 2) + digits.substring(5, 6) + temp3 + digits.substring(7, 8) + digits.substring(9, 10) + temp4;

        return code;
    }

}

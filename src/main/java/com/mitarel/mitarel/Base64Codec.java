/*
 * Converts bytes to standard Base64 text and back, using a 64-character alphabet built once at
 * class load and an inverse table derived from it. encode packs each group of three input bytes
 * into four six-bit indices and pads the end with '='. decode strips trailing '=' padding, maps
 * characters back through decodeTable and rebuilds the bytes. It rejects input whose length is not
 * a multiple of four and any character outside the alphabet.
 */
package com.mitarel.mitarel;

public class Base64Codec
{
    
    /**
     * Index order is A-Z at 0..25, a-z at 26..51, digits at 52..61, '+' at 62 and '/' at 63.
     */
    private static char[] alphabet = new char[64];
    
    static {
        int pos = 0;
        for(char ch='A'; ch<='Z'; ch++)
            alphabet[pos++] = ch;
        for(char ch='a'; ch<='z'; ch++)
            alphabet[pos++] = ch;
        for(char ch='0'; ch<='9'; ch++)
            alphabet[pos++] = ch;
        alphabet[pos++] = '+';
        alphabet[pos++] = '/';
    }
    
    /**
     * Translates the specified byte array into Base 64 string.
     *
     * @param buf the byte array (not null)
     * @return the translated Base 64 string (not null)
     */
    public static String encode( byte[] buf )
    {
        int size = buf.length;
        // Each group of up to three bytes yields four characters; for example, 4 bytes give
        // ((4+2)/3)*4 = 8.
        char[] ar = new char[((size + 2) / 3) * 4];
        int a = 0;
        int i = 0;
        while(i < size)
        {
            byte b0 = buf[i++];
            // Missing trailing bytes are read as zero so the last group uses the same formulas
            // before padding overwrites its extra characters.
            byte b1 = (i < size) ? buf[i++] : 0;
            byte b2 = (i < size) ? buf[i++] : 0;
            
            int mask = 0x3F;
            ar[a++] = alphabet[(b0 >> 2) & mask];
            // Masking b1 with 0xFF stops a negative byte's sign extension from pushing 1 bits into
            // the index, and the final mask keeps six bits.
            ar[a++] = alphabet[((b0 << 4) | ((b1 & 0xFF) >> 4)) & mask];
            ar[a++] = alphabet[((b1 << 2) | ((b2 & 0xFF) >> 6)) & mask];
            ar[a++] = alphabet[b2 & mask];
        }
        // Case 1 falls through to case 2, so one leftover byte turns the last two characters into
        // '=' and two leftover bytes turn only the last one.
        switch(size % 3)
        {
            case 1:
                ar[--a] = '=';
            case 2:
                ar[--a] = '=';
        }
        return new String(ar);
    }
    
    
    /**
     * Entries stay -1 for ASCII characters outside the alphabet, which decode rejects; the size of
     * 128 covers every character allowed past the range check.
     */
    private static byte[] decodeTable = new byte[128];
    
    static
    {
        for(int i=0; i<decodeTable.length; i++)
            decodeTable[i] = -1;
        for(byte i=0; i<64; i++)
            decodeTable[alphabet[i]] = i;
    }
    
    /**
     * Translates the specified Base64 string into a byte array.
     @param
     s the Base64 string (not null)
     @return the byte array (not null)
     */
    
    
    public static byte[] decode( char[] s)
    {
        int delta = s.length;
        if(delta % 4 != 0)
            throw new IllegalArgumentException(
                    "Length of Base64 encoded input string is not a multiple of 4.");
        // Padding is dropped before the length is computed; for example, "QQ==" gives delta 2 and
        // len (2*3)/4 = 1, and Q=16 yields (16<<2)|(16>>4) = 65.
        while(delta > 0 && s[0+delta-1] == '=')
            delta--;
        int len =  (delta * 3) / 4;
        byte[] buf = new byte[len];
        int i0 = 0;
        int i1 = 0+delta;
        int d = 0;
        while(i0 < i1)
        {
            char c0 = s[i0++];
            char c1 = s[i0++];
            // Third and fourth characters absent after padding removal read as 'A', which maps to
            // zero, and the d < len checks keep the surplus bytes from being written.
            char c2 = (i0 < i1) ? s[i0++] : 'A';
            char c3 = (i0 < i1) ? s[i0++] : 'A';
            
            // Characters above 127 are rejected before the lookup, so decodeTable is never indexed
            // out of range.
            if(c0 > 127 || c1 > 127 || c2 > 127 || c3 > 127)
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            int b0 = decodeTable[c0];
            int b1 = decodeTable[c1];
            int b2 = decodeTable[c2];
            int b3 = decodeTable[c3];
            if(b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
                throw new IllegalArgumentException(
                        "Illegal character in Base64 encoded data.");
            int mask = 0xFF;
            buf[d++] = (byte)(((b0 << 2) | (b1 >> 4)) & mask);
            if(d < len)
                buf[d++] = (byte) (((b1 << 4) | (b2 >> 2)) & mask);
            if(d < len)
                buf[d++] = (byte) (((b2 << 6) | b3) & mask);
        }
        return buf;
    }
}

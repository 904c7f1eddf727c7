/*
 * Reduces a word to a four-character sound code: its first letter kept as it is, then up to three
 * digits for the consonant groups that follow, padded with zeros. getCode first maps every
 * character to a group digit in place, then builds the code from those digits in a second pass.
 */
package com.lorroto.philippinefestival.fragments.ChatTab;

public class Soundex {


    /**
     * Throws on a null word. An empty word (a chunk of punctuation only) gives an empty code.
     */
    public static String getCode(String word) {
        if (word.isEmpty()) return "";

        // Letters outside the six groups, digits and punctuation all become '0'. A '0' is never
        // written, but it does split runs of equal digits.
        char[] sx = word.toUpperCase().toCharArray();
        char firstLetter = sx[0];

        for (int i = 0; i < sx.length; i++) {
            switch (sx[i]) {
                case 'B':
                case 'F':
                case 'P':
                case 'V':
                    sx[i] = '1';
                    break;
                case 'C':
                case 'G':
                case 'J':
                case 'K':
                case 'Q':
                case 'S':
                case 'X':
                case 'Z':
                    sx[i] = '2';
                    break;
                case 'D':
                case 'T':
                    sx[i] = '3';
                    break;
                case 'L':
                    sx[i] = '4';
                    break;
                case 'M':
                case 'N':
                    sx[i] = '5';
                    break;
                case 'R':
                    sx[i] = '6';
                    break;
                default:
                    sx[i] = '0';
                    break;
            }
        }

        String output = "" + firstLetter;
        // A digit is kept only when it differs from the one before it, counting the first letter's
        // own digit. Example: BOB maps to 1,0,1, which gives B1, then is padded and cut to B100.
        for (int i = 1; i < sx.length; i++)
            if (sx[i] != sx[i-1] && sx[i] != '0')
                output += sx[i];

        output = output + "0000";
        return output.substring(0, 4);
    }
}

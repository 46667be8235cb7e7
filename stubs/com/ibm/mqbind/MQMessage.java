// Stand-in for IBM MQ's class of the same name, which no registry serves: a message's bytes and a
// read position.
package com.ibm.mqbind;

import java.io.IOException;
import java.util.Arrays;

public class MQMessage {

    byte[] data = new byte[0];

    int position;

    /**
     * Appends each char of text as one byte.
     */
    public void writeBytes(String text) throws IOException {
        int start = data.length;
        data = Arrays.copyOf(data, start + text.length());
        for (int i = 0; i < text.length(); i++) {
            data[start + i] = (byte) text.charAt(i);
        }
    }

    /**
     * Reads from the read position up to the next line end, or to the end of the message, and moves
     * past it. At the end of the message the line is empty.
     */
    public String readLine() throws IOException {
        StringBuilder line = new StringBuilder();
        while (position < data.length) {
            char c = (char) (data[position++] & 0xff);
            if (c == '\n' || c == '\r') {
                break;
            }
            line.append(c);
        }
        return line.toString();
    }
}

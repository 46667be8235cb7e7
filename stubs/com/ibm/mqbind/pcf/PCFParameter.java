// Stand-in for IBM MQ's class of the same name, which no registry serves. In a message the stand-in
// writes each PCF structure as one line of text: its class's name, then its fields.
package com.ibm.mqbind.pcf;

import com.ibm.mqbind.MQMessage;

import java.io.EOFException;
import java.io.IOException;

public abstract class PCFParameter {

    int parameter;

    /**
     * The value as text, as it is written in a message and in a definition.
     */
    abstract String value();

    void write(MQMessage message) throws IOException {
        message.writeBytes(getClass().getSimpleName() + " " + parameter + " " + value() + "\n");
    }

    /**
     * Reads the next structure of message as count space-separated fields; the last takes the rest.
     * An EOFException past the end of the data.
     */
    static String[] nextFields(MQMessage message, int count) throws IOException {
        String line = message.readLine();
        if (line.isEmpty()) {
            throw new EOFException("No more PCF data in the message");
        }
        return line.split(" ", count);
    }

    public static PCFParameter nextParameter(MQMessage message)
            throws IOException, InstantiationException {
        String[] field = nextFields(message, 3);
        switch (field[0]) {
            case "MQCFIN":
                return new MQCFIN(Integer.parseInt(field[1]), Integer.parseInt(field[2]));
            case "MQCFST":
                return new MQCFST(Integer.parseInt(field[1]), field[2]);
            default:
                throw new InstantiationException("Unknown PCF parameter type " + field[0]);
        }
    }

    public String toString() {
        return getClass().getSimpleName() + " parameter=" + parameter + " value=" + value();
    }
}

// Stand-in for IBM MQ's class of the same name: a queue is a folder of the stand-in queue manager
// (see MQQueueManager), each message one file <number>.msg in it, got in the order of the numbers.
package com.ibm.mqbind;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

public class MQQueue {

    private final File folder;

    MQQueue(File folder) {
        this.folder = folder;
    }

    public void put(MQMessage message, MQPutMessageOptions options) throws MQException, IOException {
        String[] messages = messages();
        long next = messages.length == 0 ? 1 : number(messages[messages.length - 1]) + 1;
        Files.write(new File(folder, next + ".msg").toPath(), message.data);
    }

    /**
     * Takes the oldest message off the queue into message. Reason 2033 when the queue is empty, 2080
     * when the message is longer than maxLength, and then it stays on the queue.
     */
    public void get(MQMessage message, MQGetMessageOptions options, int maxLength)
            throws MQException, IOException {
        String[] messages = messages();
        if (messages.length == 0) {
            throw new MQException(2, 2033); // MQRC_NO_MSG_AVAILABLE
        }
        File oldest = new File(folder, messages[0]);
        byte[] data = Files.readAllBytes(oldest.toPath());
        if (data.length > maxLength) {
            throw new MQException(2, 2080); // MQRC_TRUNCATED_MSG_FAILED
        }
        Files.delete(oldest.toPath());
        message.data = data;
        message.position = 0;
    }

    /**
     * Nothing is held open between calls, so there is nothing to release.
     */
    public void close() throws MQException {
    }

    private String[] messages() {
        String[] messages = folder.list((dir, name) -> name.endsWith(".msg"));
        Arrays.sort(messages, Comparator.comparingLong(MQQueue::number));
        return messages;
    }

    private static long number(String message) {
        return Long.parseLong(message.replace(".msg", ""));
    }
}

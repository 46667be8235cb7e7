// Stand-in for IBM MQ's class of the same name and for the queue manager itself, which cannot run
// here. A queue manager is running when the folder <data>/<name>/ exists, where <data> is named by
// the environment variable MQBIND_DATA, or is qmgrs in the current folder. Its local queues are the
// folders queues/<queue>/ in it.
package com.ibm.mqbind;

import java.io.File;

public class MQQueueManager {

    private final File folder;

    public MQQueueManager(String name) throws MQException {
        folder = folder(name);
    }

    /**
     * The folder of the queue manager name, which PCFAgent shares. Reason 2059 when it is not running.
     */
    public static File folder(String name) throws MQException {
        File folder = new File(System.getenv().getOrDefault("MQBIND_DATA", "qmgrs"), name);
        if (!folder.isDirectory()) {
            throw new MQException(2, 2059); // MQRC_Q_MGR_NOT_AVAILABLE
        }
        return folder;
    }

    /**
     * Opens a queue of this queue manager. Reason 2085 when the queue does not exist.
     */
    public MQQueue accessQueue(String name, int openOptions, String queueManagerName,
            String dynamicQueueName, String alternateUserId) throws MQException {
        File queue = new File(folder, "queues/" + name);
        if (!queue.isDirectory()) {
            throw new MQException(2, 2085); // MQRC_UNKNOWN_OBJECT_NAME
        }
        return new MQQueue(queue);
    }

    /**
     * Nothing is held open between calls, so there is nothing to release.
     */
    public void disconnect() throws MQException {
    }
}

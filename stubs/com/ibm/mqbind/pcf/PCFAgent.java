// Stand-in for IBM MQ's class of the same name, which no registry serves: carries the PCF commands
// that this project sends out on the stand-in queue manager's folder (see MQQueueManager). Queues are
// its folders queues/<name>/, channel definitions its files channels/<name>, and a channel runs
// while the file running/<name> exists.
package com.ibm.mqbind.pcf;

import com.ibm.mqbind.MQException;
import com.ibm.mqbind.MQMessage;
import com.ibm.mqbind.MQQueueManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class PCFAgent {

    private final File folder;

    public PCFAgent(String queueManager) throws MQException {
        folder = MQQueueManager.folder(queueManager);
    }

    /**
     * Carries out command on the object named by its queue or channel name parameter. Answers one
     * message, a header with reason 0, on success; on failure two, a header with the reason and the
     * name, then a header with reason 3008 (command failed).
     */
    public MQMessage[] send(int command, PCFParameter[] parameters) throws MQException, IOException {
        PCFParameter name = null;
        for (PCFParameter parameter : parameters) {
            if (parameter.parameter == 2016 || parameter.parameter == 3501) {
                name = parameter;
            }
        }
        File queue = new File(folder, "queues/" + name.value());
        File channel = new File(folder, "channels/" + name.value());
        File running = new File(folder, "running/" + name.value());
        int reason = 0;
        switch (command) {
            case 11: // MQCMD_CREATE_Q: the messages already on the queue stay
                queue.mkdirs();
                define(new File(queue, "definition"), parameters);
                break;
            case 12: // MQCMD_DELETE_Q
                if (!queue.isDirectory()) {
                    reason = 2085; // MQRC_UNKNOWN_OBJECT_NAME
                    break;
                }
                for (File message : queue.listFiles()) {
                    message.delete();
                }
                queue.delete();
                break;
            case 23: // MQCMD_CREATE_CHANNEL
                if (channel.exists()) {
                    reason = 4042; // MQRCCF_CHANNEL_ALREADY_EXISTS
                } else {
                    define(channel, parameters);
                }
                break;
            case 27: // MQCMD_RESET_CHANNEL
                if (!channel.exists()) {
                    reason = 4032; // MQRCCF_CHANNEL_NOT_FOUND
                }
                break;
            case 28: // MQCMD_START_CHANNEL
                if (!channel.exists()) {
                    reason = 4032;
                } else if (running.exists()) {
                    reason = 4031; // MQRCCF_CHANNEL_IN_USE
                } else {
                    running.getParentFile().mkdirs();
                    running.createNewFile();
                }
                break;
            case 29: // MQCMD_STOP_CHANNEL
                if (!channel.exists()) {
                    reason = 4032;
                } else if (!running.delete()) {
                    reason = 3065; // MQRCCF_CHL_STATUS_NOT_FOUND
                }
                break;
            case 42: // MQCMD_INQUIRE_CHANNEL_STATUS
                if (!running.exists()) {
                    reason = 3065;
                }
                break;
            default:
                throw new IOException("PCF command " + command + " is not carried out by this stand-in");
        }

        MQMessage response = new MQMessage();
        if (reason == 0) {
            new MQCFH(command, 0, 0, 0).write(response);
            return new MQMessage[] { response };
        }
        new MQCFH(command, 2, reason, 1).write(response);
        name.write(response);
        MQMessage failed = new MQMessage();
        new MQCFH(command, 2, 3008, 0).write(failed); // MQRCCF_COMMAND_FAILED
        return new MQMessage[] { response, failed };
    }

    /**
     * Records every parameter sent, id=value, one a line.
     */
    private static void define(File file, PCFParameter[] parameters) throws IOException {
        StringBuilder definition = new StringBuilder();
        for (PCFParameter parameter : parameters) {
            definition.append(parameter.parameter).append('=').append(parameter.value()).append('\n');
        }
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), definition);
    }
}

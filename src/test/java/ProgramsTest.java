/*
 * Tests each program end to end by starting its main in a separate JVM on target/classes.
 * MQBIND_DATA points that JVM at a temporary folder, so every queue manager is a folder there, its
 * queues are folders of numbered .msg files and its channels are files. Each test builds the queue
 * managers, queues and input files it needs with make, runs one or more programs through run, then
 * checks the printed text and the files left behind. Tests that run several programs in turn rely
 * on what earlier runs leave in the folder, such as running channel markers or messages already
 * taken off a queue.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts each program as a user does, in its own JVM on the built classes, against the stand-in
 * queue managers kept in a fresh folder.
 */
public class ProgramsTest {

    /**
     * JUnit makes a new folder before each test and deletes it afterwards, so no queue, channel or
     * message carries over from one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs the main of program with args in a child JVM and answers what it printed.
     */
    private String run(String program, String... args) throws Exception {
        // Four fixed slots come before the program's arguments: the java executable, -cp, the
        // class path and the main class. With two args the array has six entries, and the args
        // land at indexes 4 and 5.
        String[] command = new String[args.length + 4];
        // Uses the java of the running JVM, so the child runs on the same Java version as the
        // test.
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        // Resolved against the test's working directory, because the child's working directory
        // becomes the temporary folder, where a relative class path would not find the classes.
        command[2] = new File("target/classes").getAbsolutePath();
        command[3] = program;
        System.arraycopy(args, 0, command, 4, args.length);
        // Relative file arguments such as order.txt resolve inside the temporary folder. Error
        // output is merged into the captured text, so error messages can be asserted too.
        ProcessBuilder builder = new ProcessBuilder(command).directory(folder.getRoot())
                .redirectErrorStream(true);
        // MQQueueManager.folder looks up queue managers under this folder instead of qmgrs.
        builder.environment().put("MQBIND_DATA", folder.getRoot().getPath());
        Process process = builder.start();
        // Reading all output before waitFor drains the pipe, so the child cannot block on a full
        // buffer. readAllBytes returns only when the child closes its output.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The exit code is ignored: tests judge only the printed text and the files.
        process.waitFor();
        return output;
    }

    /**
     * Makes the folder, or the file with lines, at path under the data folder.
     */
    private void make(String path, String... lines) throws IOException {
        File file = file(path);
        // With no lines the path becomes a folder, such as a queue manager or a queue. With lines
        // it becomes a text file, and each line is followed by a line separator.
        if (lines.length == 0) {
            file.mkdirs();
        } else {
            // Creating the parents means a path such as BRANCHA/queues/REGISTERQ.REMOTE/1.msg also
            // creates the queue manager and queue folders.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), Arrays.asList(lines));
        }
    }

    /**
     * The messages on a queue, oldest first.
     */
    private String[] messages(String qmgr, String queue) throws IOException {
        // Only .msg files count, so a queue's definition file is skipped. The queue folder must
        // exist, or listFiles yields null and the sort fails.
        File[] files = file(qmgr + "/queues/" + queue).listFiles((dir, name) -> name.endsWith(".msg"));
        // Sorts by name as text, so 10.msg would come before 2.msg, whereas MQQueue orders by
        // number. The two orders agree only while a queue holds fewer than ten messages.
        Arrays.sort(files);
        String[] messages = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            // ISO_8859_1 turns each byte into one char, which matches MQMessage.writeBytes storing
            // each char as one byte.
            messages[i] = Files.readString(files[i].toPath(), StandardCharsets.ISO_8859_1);
        }
        return messages;
    }

    private File file(String path) {
        return new File(folder.getRoot(), path);
    }

    private boolean exists(String path) {
        return file(path).exists();
    }

    @Test
    public void assembleOrderCreatePutsTheOrderAsOneMessage() throws Exception {
        make("BRANCHA/queues/MQSI_IN");
        make("order.txt", "ORDERNO 4711", "MATERIAL A-100", "QTY 5");

        run("AssembleOrderCreate", "BRANCHA", "order.txt");

        // In the expected message each line keeps the text after its first word, followed by #,
        // and the keys ORDERNO, MATERIAL and QTY are gone.
        assertArrayEquals(new String[] { "4711#A-100#5#" }, messages("BRANCHA", "MQSI_IN"));
    }

    @Test
    public void assembleOrderCreateSkipsCommentsAndEmptyLinesAndKeepsTags() throws Exception {
        make("BRANCHA/queues/MQSI_IN");
        make("order.txt", "* order header", "<ORDER type=\"new\">ignored", "CUSTOMER ACME LTD", "",
                "QTY 5");

        run("AssembleOrderCreate", "BRANCHA", "order.txt");

        // The expected message keeps the tag but not the text after it, keeps the space inside
        // CUSTOMER's value, and has nothing for the comment or the empty line.
        assertArrayEquals(new String[] { "<ORDER type=\"new\">ACME LTD#5#" },
                messages("BRANCHA", "MQSI_IN"));
    }

    @Test
    public void putGetMsgPutsEachLineAndGetsTheFirst() throws Exception {
        make("BRANCHA/queues/Q1");
        make("in.txt", "first", "second");

        run("PutGetMsg", "PUT", "in.txt", "Q1", "BRANCHA");
        assertArrayEquals(new String[] { "first", "second" }, messages("BRANCHA", "Q1"));

        assertTrue(run("PutGetMsg", "GET", "out.txt", "Q1", "BRANCHA").contains("complete"));
        // out.txt holds the message with no line end.
        assertEquals("first", Files.readString(file("out.txt").toPath()));
        assertArrayEquals(new String[] { "second" }, messages("BRANCHA", "Q1"));
    }

    @Test
    public void putGetMsgReportsAFailedPut() throws Exception {
        make("BRANCHA/queues/Q1");
        make("in.txt", "first");

        // There is no Q2 folder, so accessQueue fails with reason 2085.
        String output = run("PutGetMsg", "PUT", "in.txt", "Q2", "BRANCHA");

        assertTrue(output, output.contains("MQPUT from in.txt to queue Q2 failed"));
        assertFalse(output.contains("complete"));
    }

    @Test
    public void putGetMsg2PutsEachLineAndGetsTheFirst() throws Exception {
        make("BRANCHA/queues/Q1");
        make("in.txt", "first", "second");

        assertTrue(run("PutGetMsg2", "PUT", "in.txt", "Q1", "BRANCHA").contains("Line read: first length: 5"));
        assertArrayEquals(new String[] { "first", "second" }, messages("BRANCHA", "Q1"));

        assertTrue(run("PutGetMsg2", "GET", "out.txt", "Q1", "BRANCHA").contains("Line written: first length: 5"));
        assertEquals("first", Files.readString(file("out.txt").toPath()));
    }

    @Test
    public void supplyShortnameDefinesTheFrontEndAndSendsTheShortname() throws Exception {
        make("BRANCHA/queues/REGISTERQ.REMOTE");

        String output = run("SupplyShortname", "BRANCHA", "REGSYS", "localhost(1414)");

        assertTrue(output, output.contains("Define requester channel 'REGSYS.BRANCHA'... OK"));
        assertTrue(exists("BRANCHA/queues/BRANCHA.REMOTE/definition"));
        assertTrue(exists("BRANCHA/queues/MQSI_OUT2SAP/definition"));
        assertTrue(exists("BRANCHA/queues/BRANCHA.LOCAL/definition"));
        // PCFAgent.define records each parameter as id=value, so parameter 3506 carries the
        // connection name given on the command line.
        assertTrue(Files.readAllLines(file("BRANCHA/channels/REGSYS.BRANCHA").toPath())
                .contains("3506=localhost(1414)"));
        assertArrayEquals(new String[] { "BRANCHA" }, messages("BRANCHA", "REGISTERQ.REMOTE"));
    }

    @Test
    public void supplyShortnameAgainFindsTheChannelDefined() throws Exception {
        make("BRANCHA/queues/REGISTERQ.REMOTE");
        // The first run creates the channel file, so the create in the second run gets reason
        // 4042.
        run("SupplyShortname", "BRANCHA", "REGSYS", "localhost(1414)");

        String output = run("SupplyShortname", "BRANCHA", "REGSYS", "localhost(1414)");

        assertTrue(output, output.contains("'REGSYS.BRANCHA'... Channel already exists"));
        assertTrue(output.contains("All front-end processing complete"));
    }

    @Test
    public void checkRegistrationDefinesTheChannelChainOnRegSys() throws Exception {
        // The shortname message is already on the queue, written by make with a line end.
        make("BRANCHA/queues/REGISTERQ.REMOTE/1.msg", "BRANCHA");
        make("REGSYS");
        make("registration.txt", "* system branch office", "SYS1 BRANCHA 8012");

        String output = run("CheckRegistration", "BRANCHA", "REGISTERQ.REMOTE", "registration.txt");

        assertTrue(output, output.contains("Using SAP system: SYS1 with Sales Office: 8012"));
        assertTrue(exists("REGSYS/queues/BRANCHA.REMOTE/definition"));
        assertTrue(exists("REGSYS/queues/SYS1.OUT/definition"));
        assertTrue(exists("REGSYS/queues/BRANCHA/definition"));
        assertTrue(exists("REGSYS/channels/REGSYS.BRANCHA"));
    }

    @Test
    public void checkRegistrationFindsAnEntryOnTheFirstLine() throws Exception {
        make("BRANCHA/queues/REGISTERQ.REMOTE/1.msg", "BRANCHA");
        make("REGSYS");
        make("registration.txt", "SYS1 BRANCHA 8012");

        String output = run("CheckRegistration", "BRANCHA", "REGISTERQ.REMOTE", "registration.txt");

        assertTrue(output, output.contains("Response from LookUpName: SYS1 BRANCHA 8012"));
        assertTrue(exists("REGSYS/channels/REGSYS.BRANCHA"));
    }

    @Test
    public void checkRegistrationStopsWithoutShortnameOrEntry() throws Exception {
        make("BRANCHA/queues/REGISTERQ.REMOTE");
        make("REGSYS");
        make("registration.txt", "* system branch office", "SYS1 BRANCHA 8012");

        // The queue is empty, so get fails with reason 2033.
        assertTrue(run("CheckRegistration", "BRANCHA", "REGISTERQ.REMOTE", "registration.txt")
                .contains("MQGET from REGISTERQ.REMOTE failed (null data). Quitting!"));

        // This shortname differs from the BRANCHA in the registration entry.
        make("BRANCHA/queues/REGISTERQ.REMOTE/1.msg", "BRANCHB");
        String output = run("CheckRegistration", "BRANCHA", "REGISTERQ.REMOTE", "registration.txt");
        assertTrue(output, output.contains("Cross-check unsuccessful"));
        // A failed cross-check leaves nothing defined on REGSYS.
        assertFalse(exists("REGSYS/queues"));
        assertFalse(exists("REGSYS/channels"));
    }

    @Test
    public void resetChannelResetsTheChannelNamedOnTheQueue() throws Exception {
        make("REGSYS/queues/RESETQ/1.msg", "BRANCHA");
        make("REGSYS/channels/REGSYS.BRANCHA", "3501=REGSYS.BRANCHA");

        String output = run("ResetChannel", "REGSYS", "RESETQ");

        // The reset succeeds because the channel file exists.
        assertTrue(output, output.contains("Reset Channel           'REGSYS.BRANCHA'... Created/Reset OK"));
    }

    /**
     * The channels between BRANCHA and REGSYS, defined on BRANCHA.
     */
    private void defineBranchChannels() throws IOException {
        // PCFAgent checks that these channel files exist before it starts or stops a channel.
        make("BRANCHA/channels/FRONTEND.REGSYS", "3501=FRONTEND.REGSYS");
        make("BRANCHA/channels/REGSYS.BRANCHA", "3501=REGSYS.BRANCHA");
    }

    @Test
    public void startChannelsThenChannelStatusThenStopChannels() throws Exception {
        defineBranchChannels();

        String output = run("StartChannels", "BRANCHA", "REGSYS");
        assertTrue(output, output.contains("'FRONTEND.REGSYS'... OK"));
        assertTrue(output.contains("'REGSYS.BRANCHA'... OK"));

        output = run("ChannelStatus", "BRANCHA", "REGSYS");
        assertTrue(output, output.contains("'FRONTEND.REGSYS'... OK"));
        assertTrue(output.contains("'REGSYS.BRANCHA'... OK"));

        output = run("StopChannels", "BRANCHA", "REGSYS");
        assertTrue(output, output.contains("'FRONTEND.REGSYS'... OK"));
        assertTrue(output.contains("'REGSYS.BRANCHA'... OK"));

        // The stop deleted the running file, so the status inquiry gets reason 3065.
        output = run("ChannelStatus", "BRANCHA", "REGSYS");
        assertTrue(output, output.contains("'FRONTEND.REGSYS'... Channel status unknown"));
    }

    @Test
    public void startRqstrChannelStartsOnceThenFindsItInUse() throws Exception {
        defineBranchChannels();

        String output = run("StartRqstrChannel", "BRANCHA", "REGSYS");
        assertTrue(output, output.contains("Start requester channel          'REGSYS.BRANCHA'... OK"));

        // The first run left running/REGSYS.BRANCHA behind, so this start gets reason 4031.
        output = run("StartRqstrChannel", "BRANCHA", "REGSYS");
        assertTrue(output, output.contains("'REGSYS.BRANCHA'... Channel in use"));
    }

    @Test
    public void aQueueManagerNotRunningIsReported() throws Exception {
        // There is no BRANCHA folder, so connecting fails with reason 2059.
        String output = run("SupplyShortname", "BRANCHA", "REGSYS", "localhost(1414)");

        assertTrue(output, output.contains("RC 2059. Local Queue Manager not started"));
    }
}

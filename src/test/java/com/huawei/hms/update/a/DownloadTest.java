/*
 * Tests the update-download task h against a local HTTP server that serves a fixed random body
 * from whatever offset the Range header names. Before each test, serve fills the 100000-byte
 * update from a seeded Random and starts the server on a free port, and stop shuts it down
 * afterwards. One test downloads into a new file from an empty record. It checks the bytes, the
 * record's count and the last callback status. The other test writes the first 40000 bytes and
 * sets the record to 40000. It then checks that the resumed download completes the same file.
 */
package com.huawei.hms.update.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] update = new byte[100000];
    private final List<int[]> statuses = new ArrayList<>();
    private HttpServer server;
    private String url;

    /** Serves the update from the offset that the Range header asks for on. */
    @Before
    public void serve() throws Exception {
        // The fixed seed gives the same 100000 bytes on every run.
        new Random(21).nextBytes(update);
        // Port 0 lets the system pick a free port, which is read back when url is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.apk", exchange -> {
            // Removing every non-digit from the header leaves the offset: "bytes=40000-" gives
            // 40000 and a fresh record's "bytes=0-" gives 0. The 206 length is what remains, 60000
            // in the resume case, and h adds it to its offset to get the total.
            int from = Integer.parseInt(exchange.getRequestHeaders().getFirst("Range").replaceAll("\\D", ""));
            exchange.sendResponseHeaders(206, update.length - from);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(update, from, update.length - from);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/update.apk";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private h task(c record) {
        // Each callback status is kept with its size and total, so a test can check the last one.
        return new h(url, record, (status, size, total) -> statuses.add(new int[] {status, size, total}));
    }

    @Test
    public void downloadsTheWholeFileAndReportsItsEnd() throws Exception {
        File file = new File(folder.getRoot(), "update.apk");
        c record = new c();
        task(record).a(file);
        assertArrayEquals(update, Files.readAllBytes(file.toPath()));
        assertEquals(update.length, record.b());
        // The final report carries status 2100 with size and total both 100000, because offset 0
        // plus the content length gives the full total.
        assertArrayEquals(new int[] {2100, update.length, update.length}, statuses.get(statuses.size() - 1));
    }

    @Test
    public void resumesFromTheBytesTheRecordHolds() throws Exception {
        File file = new File(folder.getRoot(), "update.apk");
        // The file already holds the first 40000 bytes and the record says 40000 are written. The
        // request therefore starts at 40000. The file matches only if the other 60000 bytes land
        // after the kept ones.
        Files.write(file.toPath(), Arrays.copyOf(update, 40000));
        c record = new c();
        record.a(url, 40000, file.getName());
        task(record).a(file);
        assertArrayEquals(update, Files.readAllBytes(file.toPath()));
        // The record ends at 100000, so writing advances it past the 40000 it started with.
        assertEquals(update.length, record.b());
    }
}

package recorder

import java.io.File
import java.net.Socket
import java.nio.file.Files

/**
 * Starts stubs/servers/StandInServers.java on [port] as a subprocess with a copy of its data files, which a test may
 * change; its log goes to server.out in the copy. Returns once the port answers.
 */
fun startStandInServer(port: Int): Pair<Process, File> {
    val data = Files.createTempDirectory("standin").toFile()
    File("stubs/servers/data").listFiles()!!.forEach { it.copyTo(File(data, it.name)) }
    val server = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path, "stubs/servers/StandInServers.java", "$port", data.path)
        .redirectErrorStream(true).redirectOutput(File(data, "server.out")).start()
    repeat(300) { if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) return server to data; Thread.sleep(100) }
    throw AssertionError("stand-in server did not start")
}

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the Videotex host that the applet connects to, which can't be had here: a TCP
 * server on 127.0.0.1 that sends each connection the bytes of a page file, then echoes every byte
 * it receives, so that what the terminal sends shows on its screen.
 *
 * Usage: java -cp target/classes VideotexHost 3615 stubs/page.vdt
 */
public class VideotexHost {

    public static void main(String[] args) throws IOException {
        final byte[] page = Files.readAllBytes(Paths.get(args[1]));
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("Videotex host on 127.0.0.1:" + server.getLocalPort() + ", page " + args[1]);
        while (true) {
            final Socket socket = server.accept();
            new Thread() {
                public void run() {
                    try {
                        OutputStream out = socket.getOutputStream();
                        InputStream in = socket.getInputStream();
                        out.write(page);
                        for (int c; (c = in.read()) >= 0; )
                            out.write(c);
                        socket.close();
                    } catch (IOException e) {
                        System.out.println(e);
                    }
                }
            }.start();
        }
    }
}

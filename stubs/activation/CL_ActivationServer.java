// Stand-in for the licence activation server: always refuses, see README.
package activation;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Answers every request on 127.0.0.1:<port> with "9999;9999" (count;max: refused).
 */
public class CL_ActivationServer {
    /**
     * Listens on loopback at port args[0], drains each request and answers 200 with fixed plain
     * text.
     */
    public static void main( String[] args ) throws Exception {
        HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", Integer.parseInt( args[ 0 ] ) ), 0 );
        server.createContext( "/", exchange -> {
            byte[] abAnswer = "9999;9999".getBytes( StandardCharsets.US_ASCII );
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set( "Content-Type", "text/plain" );
            exchange.sendResponseHeaders( 200, abAnswer.length );
            try ( OutputStream os = exchange.getResponseBody() ) {
                os.write( abAnswer );
            }
        } );
        server.start();
        System.out.println( "Activation stand-in on 127.0.0.1:" + args[ 0 ] );
    }
}

/*
 * A stand-in for the activation server (https://www.activation-server.example/a_wagadu.php),
 * a licence server that can't be had here. It refuses every code: whatever is POSTed, it answers
 * "refused", never "activated". It listens on 127.0.0.1:443 with the key store that the build
 * makes; the tests' JVM resolves the server's host to this machine and trusts that key (pom.xml).
 */
package ml.fakan.wagadu;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class ActivationServer {

    /** Each request received, as its method, a space and its body. */
    final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpsServer server;

    void start() throws Exception {
        char[] password = System.getProperty("activation.storepass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("activation.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(
                KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/a_wagadu.php", exchange -> {
            requests.add(exchange.getRequestMethod() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "refused".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    void stop() {
        server.stop(0);
    }
}
